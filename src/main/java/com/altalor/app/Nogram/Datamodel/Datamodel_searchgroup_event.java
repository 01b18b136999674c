/*
 * Pairs a Socket.IO client socket with group search text so both pass as one value. The text is
 * kept unchanged, null included.
 */
package com.altalor.app.Nogram.Datamodel;

import io.socket.client.Socket;

public class Datamodel_searchgroup_event {
    Socket socket;
    String search_text;

    public String getSearch_text() {
        return search_text;
    }

    public Socket getSocket() {
        return socket;
    }

    public void setSearch_text(String search_text) {
        this.search_text = search_text;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }
}
