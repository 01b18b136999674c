/*
 * Bundles a user's id and token, several profile strings and a Socket.IO client socket into one
 * mutable object. Every field is null until set. The class never reads from or emits on the socket
 * itself; it only stores the reference and returns that same reference.
 */
package com.altalor.app.Nogram.Datamodel;

import io.socket.client.Socket;

public class Datamodel_user_event {
    String userid;
    String token;
    String bio;
    String name;
    String city;
    String expert;
    String unifield;
    String privacy;
    /**
     * No setter depends on another field, so they may be called in any order. Any getter called
     * before its setter returns null.
     */
    Socket socket;

    public String getBio() {
        return bio;
    }

    public String getCity() {
        return city;
    }

    public String getExpert() {
        return expert;
    }

    public String getName() {
        return name;
    }

    public String getPrivacy() {
        return privacy;
    }

    public Socket getSocket() {
        return socket;
    }

    public String getToken() {
        return token;
    }

    public String getUnifield() {
        return unifield;
    }

    public String getUserid() {
        return userid;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnifield(String unifield) {
        this.unifield = unifield;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
