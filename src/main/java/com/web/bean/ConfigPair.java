package com.web.bean;

public class ConfigPair {

    public final String userId;
    public final String email;
    public final String gender;
    public final String birthday;

    public ConfigPair(String userId, String email, String gender, String birthday) {
        this.userId = userId;
        this.email = email;
        this.gender = gender;
        this.birthday = birthday;
    }

}
