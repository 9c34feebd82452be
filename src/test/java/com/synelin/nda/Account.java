package com.synelin.nda;

import android.widget.EditText;

import com.google.gson.Gson;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.view.activitie.HomePageActivity;
import com.synelin.nda.view.activitie.LoginActivity;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/** An account made through the stand-in server's API, as the app makes them. */
final class Account {
    static final String PASSWORD = "secret1";
    private static final AtomicInteger COUNT = new AtomicInteger();

    final String email = "user" + System.nanoTime() + "-" + COUNT.incrementAndGet() + "@example.com";
    final String token;
    final int id;

    /** A man who likes women, in Paris, with neither tutorial nor quiz done. */
    Account() throws Exception {
        this("Paul", "man", "woman");
    }

    Account(String firstname, String sex, String attraction) throws Exception {
        JSONObject datas = AppTest.call("POST", "/api/user/subscription?attraction=" + attraction
                + "&birthdate=1990-05-17&city_id=1&firstname=" + firstname + "&email=" + email
                + "&password=" + Tools.encryptPassword(PASSWORD) + "&sex=" + sex + "&service=777", null)
                .getJSONObject("datas");
        token = datas.getString("api_token");
        id = datas.getJSONObject("user").getInt("user_id");
    }

    Account tutorialDone() throws Exception {
        AppTest.call("PUT", "/api/user/tutorial?finished=1", token);
        return this;
    }

    /** Answers the welcome quiz (the first answer of each slide), which also ends the tutorial. */
    Account quizDone() throws Exception {
        JSONObject quiz = AppTest.call("GET", "/api/quizz/get/FR/welcome", token).getJSONObject("quiz");
        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < quiz.getJSONArray("slides").length(); i++) {
            answers.append("&answers[]=").append(quiz.getJSONArray("slides").getJSONObject(i)
                    .getJSONArray("answers").getJSONObject(0).getInt("id"));
        }
        AppTest.call("POST", "/api/quizz/answers?quizz_id=" + quiz.getInt("id") + answers, token);
        return this;
    }

    /** Logs in through the API and keeps the session on the device, as the log-in screen does. */
    Account storeSession() throws Exception {
        String profile = AppTest.call("GET", "/api/user/login/" + email + "/" + Tools.encryptPassword(PASSWORD)
                + "/777", null).getJSONObject("profile").toString();
        NdaApplication.app().getPreferences().setProfile(new Gson().fromJson(profile, Profile.class));
        return this;
    }

    /** From the start, as a person would: HomePage, "Log in", the two fields and the button. */
    static LoginActivity logIn(AppTest test, String email, String password) {
        HomePageActivity home = test.startOn(HomePageActivity.class);
        test.click(home.findViewById(R.id.buttonLoginHomePage));
        LoginActivity login = test.waitFor(LoginActivity.class);
        send(test, login, email, password);
        return login;
    }

    static void send(AppTest test, LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editTextMailLogin)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPasswordLogin)).setText(password);
        test.click(login.findViewById(R.id.buttonConnectLogin));
    }
}
