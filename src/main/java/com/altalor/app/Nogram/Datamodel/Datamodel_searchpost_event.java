/*
 * Pairs a Socket.IO client socket with post search text and a page number so all three travel as
 * one value.
 */
package com.altalor.app.Nogram.Datamodel;

import io.socket.client.Socket;

public class Datamodel_searchpost_event {
    Socket socket;
    String search_text;
    /**
     * page is an int that starts at 0 and has no range check, so a negative value is kept exactly
     * as set.
     */
    int page;

    public int getPage() {
        return page;
    }

    public String getSearch_text() {
        return search_text;
    }

    public Socket getSocket() {
        return socket;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSearch_text(String search_text) {
        this.search_text = search_text;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }
}
