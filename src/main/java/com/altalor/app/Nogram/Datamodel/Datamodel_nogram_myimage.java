/*
 * Holds one image record with its own id, an owner's id, name and avatar, the image value, a type,
 * text content, and a date and time, all as strings that start as null. Getters and setters move
 * references in and out with no conversion. The formats of date and time come entirely from
 * whoever sets them.
 */
package com.altalor.app.Nogram.Datamodel;

public class Datamodel_nogram_myimage {
    /**
     * id is a String here, unlike the int id of the list models in this package, so ids from those
     * classes must be converted before they can be compared.
     */
    String id;
    String userid;
    String username;
    String userimage;
    String image;
    String type;
    String content;
    String date;
    String time;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
