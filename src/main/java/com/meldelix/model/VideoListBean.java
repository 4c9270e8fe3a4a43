/*
 * Holds one camera device from a camera list: its id, name, serial number, status, login account
 * and password, stream and device type, manufacturer, domain, verification code and its list of
 * sub-channels. It is a plain Serializable bean with one getter and setter per field and no other
 * logic. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * changing the fields makes previously serialized copies unreadable.
 */
package com.meldelix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 摄像头列表的bean
 */
public class VideoListBean implements Serializable {

    /**
     * 设备ID
     */
    private String id;

    /**
     * 设备名称
     */
    private String device_name;

    /**
     * 设备序列号
     */
    private String device_sn;
    /**
     * 设备状态
     */
    private String status;

    private String device_account;
    private String device_passwd;
    private String stream_type;
    private String device_type;
    private String device_manufacturer;
    private String domain;
    private String verify_code;

    /**
     * Java serialization writes this list together with each VideoChannel in it, so it throws
     * NotSerializableException unless the list and every element are serializable. A null list is
     * written as null.
     */
    private List<VideoChannel> sub_channels;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDevice_account() {
        return device_account;
    }

    public void setDevice_account(String device_account) {
        this.device_account = device_account;
    }

    public String getDevice_passwd() {
        return device_passwd;
    }

    public void setDevice_passwd(String device_passwd) {
        this.device_passwd = device_passwd;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_manufacturer() {
        return device_manufacturer;
    }

    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public List<VideoChannel> getSub_channels() {
        return sub_channels;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * also show through getSub_channels.
     */
    public void setSub_channels(List<VideoChannel> sub_channels) {
        this.sub_channels = sub_channels;
    }
}
