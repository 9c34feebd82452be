package com.synelin.nda.model.user;

import com.synelin.nda.model.Moderation;

/**
 * The signed-in session: API token, user and moderation flags. Stored as Gson JSON by
 * SharedPreferencesManager.
 */
public class Profile {

    private String token;
    private User user;
    private Moderation moderation;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Moderation getModeration() {
        return moderation;
    }
}
