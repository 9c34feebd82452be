/*
 * Registers the account routes on the router and keeps each user's record in the Store; the routes
 * registered with add read the caller from req.user, while sign-up, log-in and the reset-mail
 * route do not use it. Sign-up and profile edits run every value through the private checkers
 * before changing any field, and a failed check throws a soft ApiError. Sign-up and log-in both
 * answer with a fresh token from the Store. The profile pages list the target's stories, reversed
 * from the Store's iteration order, then paged.
 */
package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server: accounts: sign-up, log-in, password reset, device token, profile edits,
 * tutorial flag, account deletion and the profile pages (model/CallRegistration,
 * model/CallGeneric with model/user/Profile, model/user/UserProfile).
 */
final class AccountRoutes {

    static final int MIN_AGE = 18;
    private static final List<String> SEXES = Arrays.asList("man", "woman");
    private static final List<String> ATTRACTIONS = Arrays.asList("man", "woman", "both");

    private AccountRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        router.open("POST", "api/user/subscription", req -> {
            String email = email(req.required("email"));
            String password = req.required("password");
            String firstname = req.required("firstname");
            String birthdate = birthdate(req.required("birthdate"));
            String sex = oneOf("sex", req.required("sex"), SEXES);
            String attraction = oneOf("attraction", req.required("attraction"), ATTRACTIONS);
            Data.City city = city(store, req.required("city_id"));
            if (store.userByEmail(email) != null) {
                throw ApiError.hard(3, "e-mail already used");
            }
            Store.User u = store.addUser();
            u.email = email;
            u.password = password;
            u.firstname = firstname;
            u.birthdate = birthdate;
            u.sex = sex;
            u.attraction = attraction;
            u.cityId = city.id;
            u.criteriaCityId = city.id;
            JsonObject user = new JsonObject();
            user.addProperty("user_id", u.id);
            JsonObject datas = new JsonObject();
            datas.addProperty("api_token", store.newToken(u));
            datas.add("user", user);
            JsonObject o = Json.ok();
            o.add("datas", datas);
            return o;
        });

        router.open("GET", "api/user/login/{email}/{password}/{service}", req -> {
            Store.User u = store.userByEmail(req.pathValue("email"));
            if (u == null) {
                throw ApiError.hard(21001, "unknown e-mail");
            }
            if (!u.password.equals(req.pathValue("password"))) {
                throw ApiError.hard(21012, "wrong password");
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("token", store.newToken(u));
            profile.add("user", views.user(u, u));
            profile.add("moderation", ModerationSocket.flags(store, u));
            JsonObject o = Json.ok();
            o.add("profile", profile);
            return o;
        });

        // No mail is sent from here: the request is only counted on the account.
        router.open("GET", "api/user/sendResetPasswordMail/{email}", req -> {
            Store.User u = store.userByEmail(req.pathValue("email"));
            if (u == null) {
                throw ApiError.hard(7, "unknown e-mail");
            }
            u.resetMails++;
            JsonObject o = Json.ok();
            o.addProperty("message", "A link to choose a new password was sent to " + u.email);
            return o;
        });

        router.add("PUT", "api/user/devicetoken", req -> {
            req.user.deviceToken = req.required("token");
            req.user.deviceType = req.opt("type");
            return Json.ok();
        });

        router.add("DELETE", "api/user", req -> {
            if (!req.user.password.equals(req.opt("password"))) {
                throw ApiError.hard(20, "wrong password");
            }
            store.deleteUser(req.user);
            return Json.ok();
        });

        router.add("PUT", "api/user", req -> {
            Store.User u = req.user;
            // Everything is checked before anything changes.
            String description = req.opt("description");
            String firstname = req.opt("firstname");
            String birthdate = req.opt("birthdate") == null ? null : birthdate(req.opt("birthdate"));
            String attraction = req.opt("sexual_attraction") == null ? null
                    : oneOf("sexual_attraction", req.opt("sexual_attraction"), ATTRACTIONS);
            Data.City city = req.opt("city_id") == null ? null : city(store, req.opt("city_id"));
            String email = req.opt("email") == null ? null : email(req.opt("email"));
            if (firstname != null && firstname.trim().isEmpty()) {
                throw ApiError.soft(400, "empty first name");
            }
            if (email != null) {
                Store.User owner = store.userByEmail(email);
                if (owner != null && owner != u) {
                    throw ApiError.soft(3, "e-mail already used");
                }
                u.email = email;
            }
            if (description != null) {
                u.description = description;
            }
            if (firstname != null) {
                u.firstname = firstname.trim();
                u.nameModerated = false;
            }
            if (birthdate != null) {
                u.birthdate = birthdate;
            }
            if (attraction != null) {
                u.attraction = attraction;
            }
            if (city != null) {
                u.cityId = city.id;
            }
            return Json.ok();
        });

        router.add("PUT", "api/user/password", req -> {
            if (!req.user.password.equals(req.opt("old_password"))) {
                throw ApiError.hard(22, "wrong password");
            }
            req.user.password = req.required("new_password");
            return Json.ok();
        });

        router.add("PUT", "api/user/tutorial", req -> {
            req.user.tutorialFinished = req.requiredInt("finished") != 0;
            return Json.ok();
        });

        router.add("GET", "api/user/get/{user_id}/{lang}/private/{page}/{limit}",
                req -> profile(store, views, req, true));
        router.add("GET", "api/user/get/{user_id}/{lang}/public/{page}/{limit}",
                req -> profile(store, views, req, false));
    }

    /**
     * A user with a page of their stories. The private page is for the user themself (all their
     * stories) and their contacts; the public page is for anyone (published stories only).
     */
    private static JsonObject profile(Store store, Views views, Req req, boolean full) {
        Store.User target = store.users.get(req.pathInt("user_id"));
        if (target == null) {
            throw ApiError.soft(404, "no such user");
        }
        boolean self = target.id == req.user.id;
        if (full && !self && !store.areContacts(req.user.id, target.id)) {
            throw ApiError.soft(403, "not a contact");
        }
        List<Store.Story> stories = new ArrayList<>();
        for (Store.Story s : store.stories.values()) {
            if (s.ownerId == target.id && (self || "validated".equals(s.state))) {
                stories.add(s);
            }
        }
        Collections.reverse(stories);
        JsonArray page = new JsonArray();
        for (Store.Story s : Json.page(stories, req.pathInt("page"), req.pathInt("limit"))) {
            page.add(views.story(s, req.user, false));
        }
        JsonObject user = views.user(target, req.user);
        user.add("stories", page);
        JsonObject o = Json.ok();
        o.add("user", user);
        Store.Talking talking = store.talking(req.user.id, target.id);
        if (talking != null) {
            o.addProperty("talking_id", talking.id);
        }
        if (!target.quizAnswers.isEmpty()) {
            o.addProperty("quiz_id", target.quizAnswers.keySet().iterator().next());
        }
        return o;
    }

    private static String email(String value) {
        String email = value.trim();
        int at = email.indexOf('@');
        // For example a@b passes, while @b, a@ and a@b@c are refused.
        if (at < 1 || at == email.length() - 1 || email.indexOf('@', at + 1) >= 0) {
            throw ApiError.soft(400, "not an e-mail address");
        }
        return email;
    }

    private static String birthdate(String value) {
        try {
            LocalDate date = LocalDate.parse(value.trim());
            if (date.plusYears(MIN_AGE).isAfter(LocalDate.now())) {
                throw ApiError.soft(400, "younger than " + MIN_AGE);
            }
            return date.toString();
        } catch (DateTimeParseException e) {
            throw ApiError.soft(400, "birthdate is not yyyy-MM-dd");
        }
    }

    private static String oneOf(String name, String value, List<String> allowed) {
        String v = value.trim().toLowerCase();
        if (!allowed.contains(v)) {
            throw ApiError.soft(400, name + " must be one of " + allowed);
        }
        return v;
    }

    private static Data.City city(Store store, String id) {
        Data.City city = store.data.city(id.trim());
        if (city == null) {
            throw ApiError.soft(400, "unknown city " + id);
        }
        return city;
    }
}
