package com.meldelix.utilsapp;

public class BuildConfig {
    public static final String DEFAULT_API_HOST = "http://203.0.113.12:38080/app";
    public static final String TRIAL_API_HOST = "http://api.server.example:63721/app";   //远程
    public static final String BASEURL = "http://api.b.server.example:9540/app";         //远程B端
    public static final String BASEURLC = "http://api.c.server.example:9540/app";          //远程C端
    public static final String BASEURL_computer = "http://203.0.113.90:8081/app";
}
