/*
 * Describes one group entry in a chat list: group identifiers, name and image, the last message
 * with its sender and timing, a seen flag, and user and chat counts. Values are stored and
 * returned exactly as given. String fields stay null and id stays 0 until set.
 */
package com.altalor.app.Nogram.Datamodel;

public class Datamodel_nogram_listchatgroup {
    /**
     * The int id is separate from the String fields idgroup and idname, and setting one never
     * updates the others.
     */
    int id;
    String idgroup;
    String idname;
    String name;
    String image;
    String sender;
    String message;
    String date;
    String time;
    String seen;
    String username;
    /**
     * usercount and chatcount are strings, so a group of 25 users holds "25" and must be parsed
     * before any arithmetic.
     */
    String usercount;
    String chatcount;
    String imagemessage;
    /**
     * imagemessage and typemessage are set independently of message, so a row can carry any mix of
     * the three, including all null.
     */
    String typemessage;


    public String getChatcount() {
        return chatcount;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getIdgroup() {
        return idgroup;
    }

    public String getIdname() {
        return idname;
    }

    public String getImage() {
        return image;
    }

    public String getImagemessage() {
        return imagemessage;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getSeen() {
        return seen;
    }

    public String getSender() {
        return sender;
    }

    public String getTime() {
        return time;
    }

    public String getTypemessage() {
        return typemessage;
    }

    public String getUsercount() {
        return usercount;
    }

    public String getUsername() {
        return username;
    }

    public void setChatcount(String chatcount) {
        this.chatcount = chatcount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdgroup(String idgroup) {
        this.idgroup = idgroup;
    }

    public void setIdname(String idname) {
        this.idname = idname;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImagemessage(String imagemessage) {
        this.imagemessage = imagemessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTypemessage(String typemessage) {
        this.typemessage = typemessage;
    }

    /**
     * The parameter is named count but it writes usercount; chatcount changes only through
     * setChatcount.
     */
    public void setUsercount(String count) {
        this.usercount = count;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
