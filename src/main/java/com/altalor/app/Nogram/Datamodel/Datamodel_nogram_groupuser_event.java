/*
 * Bundles a Socket.IO client socket with a user id and a group id so all three travel as one
 * value. The socket is held by reference, so getSocket returns the same instance that was set.
 */
package com.altalor.app.Nogram.Datamodel;

import io.socket.client.Socket;

public class Datamodel_nogram_groupuser_event {
    Socket socket;
    String userid;
    String groupid;

    public String getGroupid() {
        return groupid;
    }

    public Socket getSocket() {
        return socket;
    }

    public String getUserid() {
        return userid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
