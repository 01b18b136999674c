/*
 * Stores one user's id, username, display name, image, privacy value, phone and token as mutable
 * strings. Each is null until set and is returned exactly as stored.
 */
package com.altalor.app.Nogram.Datamodel;

public class Datamodel_nogram_users {
    String userid;
    String username;
    String name;
    String image;
    /**
     * privacy is free text with no allowed set of values enforced here, so any string, including
     * null, is accepted.
     */
    String privacy;
    String phone;
    /**
     * token sits in the same object as the profile fields, so any code holding this instance can
     * read it through getToken.
     */
    String token;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
