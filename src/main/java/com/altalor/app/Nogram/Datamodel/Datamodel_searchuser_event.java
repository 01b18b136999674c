/*
 * Pairs a Socket.IO client socket with user search text so both pass as one value. The text is
 * stored as given, null or empty included.
 */
package com.altalor.app.Nogram.Datamodel;

import io.socket.client.Socket;

public class Datamodel_searchuser_event {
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
