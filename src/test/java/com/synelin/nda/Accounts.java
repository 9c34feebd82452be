package com.synelin.nda;

import com.google.gson.Gson;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.tools.Tools;

import java.util.concurrent.atomic.AtomicInteger;

/** Accounts made on the stand-in server through its API, as if on another day or device. */
final class Accounts {
    static final String PASSWORD = "secret1";
    private static final AtomicInteger COUNT = new AtomicInteger();

    private Accounts() {
    }

    /** An e-mail address that no account uses yet. */
    static String newEmail() {
        return "user" + System.nanoTime() + "-" + COUNT.incrementAndGet() + "@example.com";
    }

    /** Signs up a man looking for a woman, born on 17 May 1990, living in Lyon; returns the e-mail. */
    static String signUp(String firstName) throws Exception {
        String email = newEmail();
        AppTest.call("POST", "/api/user/subscription?attraction=woman&birthdate=1990-05-17&city_id=5&firstname="
                + firstName + "&email=" + email + "&password=" + Tools.encryptPassword(PASSWORD) + "&sex=man&service=777", null);
        return email;
    }

    /** The account's profile as the log-in answers it: {token, user, moderation}. */
    static org.json.JSONObject logIn(String email) throws Exception {
        return AppTest.call("GET", "/api/user/login/" + email + "/" + Tools.encryptPassword(PASSWORD) + "/777", null)
                .getJSONObject("profile");
    }

    /** Logs in and keeps the session on the device, as the log-in screen does; returns the token. */
    static String session(String email) throws Exception {
        Profile profile = new Gson().fromJson(logIn(email).toString(), Profile.class);
        NdaApplication.app().getPreferences().setProfile(profile);
        return profile.getToken();
    }
}
