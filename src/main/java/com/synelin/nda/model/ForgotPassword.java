package com.synelin.nda.model;

/**
 * Password reset: mail is the request side, code and message come back.
 */
public class ForgotPassword extends GenericModel {

    private String mail;

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
