// Stand-in for the EaseMob chat UI module: a contact.
package com.easemob.chatuidemo.domain;

public class User {
    private String username, nick, header;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /** Sets the sort header (initial letter) of the contact. */
    public void a(String header) {
        this.header = header;
    }
}
