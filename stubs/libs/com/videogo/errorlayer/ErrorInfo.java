// Stand-in for the EZVIZ SDK error info: only the fields this app reads.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;
}
