/*
 * Groups four strings about a reply: an id, message text, user and type. Each is null until its
 * setter runs.
 */
package com.altalor.app.Nogram.Datamodel;

public class Datamodel_nogram_reply {
    /**
     * The setters are independent, so a partly filled reply, such as an id with no text, is stored
     * as given.
     */
    String idreply;
    String msgreply;
    String userreply;
    String typereply;

    public String getIdreply() {
        return idreply;
    }

    public String getMsgreply() {
        return msgreply;
    }

    public String getTypereply() {
        return typereply;
    }

    public String getUserreply() {
        return userreply;
    }

    public void setIdreply(String idreply) {
        this.idreply = idreply;
    }

    public void setMsgreply(String msgreply) {
        this.msgreply = msgreply;
    }

    public void setTypereply(String typereply) {
        this.typereply = typereply;
    }

    public void setUserreply(String userreply) {
        this.userreply = userreply;
    }
}
