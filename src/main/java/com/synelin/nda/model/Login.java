package com.synelin.nda.model;

/**
 * Login request; the password is already encrypted when it is set here.
 */
public class Login {

    private String mail;
    private String password;

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
