/*
 * Holds one chat message as a mutable record of text: its sender and receiver, the body, reply and
 * forward details, timing, seen status, and attachment or link data. Each field starts as null and
 * is filled through its setter, or directly by other classes in this package, because the fields
 * are package-private. Getters return exactly what was stored, with no parsing, defaulting or
 * checking. Callers must therefore handle null and convert values such as file_size themselves.
 */
package com.altalor.app.Nogram.Datamodel;

public class Datamodel_nogram_chat {
    /**
     * None of the fields has an initializer. An instance made with the implicit no-argument
     * constructor reports null for each field until its setter runs.
     */
    String idchat;
    String sender;
    String receiver;
    String message;
    String username;
    String userimage;
    /**
     * The four reply fields are set independently and nothing here keeps them consistent, so a
     * message with replyid set but replymsg still null is stored as given.
     */
    String replymsg;
    String replyid;
    String replyuser;
    String replytype;
    /**
     * forward and idforward are likewise set separately, and neither setter reads, clears or
     * checks the other.
     */
    String forward;
    String idforward;
    /**
     * date, time and militime are kept as the strings supplied, with no format enforced. Ordering
     * by militime as text differs from numeric order once lengths differ: by String.compareTo,
     * "999" sorts after "1000".
     */
    String date;
    String time;
    String militime;
    String token;
    String seen;
    String url;
    String type;
    String file_name;
    /**
     * file_size is text, so a value such as "2048" must be parsed before any arithmetic or size
     * comparison, and a null value makes Integer.parseInt throw NumberFormatException.
     */
    String file_size;
    String link;
    String creator;

    public String getCreator() {
        return creator;
    }

    public String getDate() {
        return date;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getForward() {
        return forward;
    }

    public String getIdchat() {
        return idchat;
    }

    public String getIdforward() {
        return idforward;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getMilitime() {
        return militime;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReplyid() {
        return replyid;
    }

    public String getReplymsg() {
        return replymsg;
    }

    public String getReplytype() {
        return replytype;
    }

    public String getReplyuser() {
        return replyuser;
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

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public void setIdchat(String idchat) {
        this.idchat = idchat;
    }

    public void setIdforward(String idforward) {
        this.idforward = idforward;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMilitime(String militime) {
        this.militime = militime;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setReplymsg(String replymsg) {
        this.replymsg = replymsg;
    }

    public void setReplytype(String replytype) {
        this.replytype = replytype;
    }

    public void setReplyuser(String replyuser) {
        this.replyuser = replyuser;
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

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
