package com.web.bean;

public class AccountInfo {

    public final String locale;
    public final String language;
    public final String deviceName;
    public final String deviceId;

    public AccountInfo(String locale, String language, String deviceName, String deviceId) {
        this.locale = locale;
        this.language = language;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
    }

}
