package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in server: the caller's conversations, the latest first (model/talking/CallTalking,
 * model/talking/Talking), their messages (model/talking/CallTalkingDetails, oldest first), read
 * marks, accepting a direct message, deleting, and sending a text (POST api/message, which the
 * socket's message.sent performs) or a photo (PhotoRoutes, type=message). Contacts open a
 * talking with their first message. The coach greets each user in a talking of its own.
 * Errors as the chat reads them: 17 a talking that was removed (or no link to talk over), 18 a
 * blocked contact, 1108 the coach unpaid, or a coach talking that can't be deleted.
 */
final class TalkingRoutes {

    static final int REMOVED = 17;
    static final int BLOCKED = 18;
    static final int COACH = 1108;

    private TalkingRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        Store.User coach = store.addUser();
        coach.coach = true;
        coach.email = "coach@coach.invalid";
        coach.password = UUID.randomUUID().toString();
        coach.firstname = store.data.coach.firstname;
        coach.sex = store.data.coach.sex;
        coach.attraction = "both";
        coach.tutorialFinished = true;
        coach.quizzFinished = true;

        router.add("GET", "api/talking/{page}/{length}", req -> {
            int me = req.user.id;
            greet(store, req.user);
            List<Store.Talking> mine = new ArrayList<>();
            for (Store.Talking t : store.talkings.values()) {
                if ((t.userA == me || t.userB == me) && !t.messages.isEmpty() && !t.removed) {
                    mine.add(t);
                }
            }
            mine.sort((a, b) -> Long.compare(lastTime(b), lastTime(a)));
            JsonArray list = new JsonArray();
            for (Store.Talking t : Json.page(mine, req.pathInt("page"), req.pathInt("length"))) {
                list.add(views.talking(t, req.user));
            }
            JsonObject o = Json.ok();
            o.add("talkings", list);
            o.addProperty("timestamp", Store.now());
            return o;
        });

        router.add("GET", "api/talking/messages/{talking_id}/{length}",
                req -> messages(store, views, req, Integer.MAX_VALUE));
        router.add("GET", "api/talking/messages/{talking_id}/{length}/{last_message_id}",
                req -> messages(store, views, req, req.pathInt("last_message_id")));

        router.add("PUT", "api/message/read", req -> {
            Store.Talking t = mine(store, req, req.requiredInt("talking_id"));
            int last = req.requiredInt("last_message_id");
            if (!t.lastRead.containsKey(req.user.id) || t.lastRead.get(req.user.id) < last) {
                t.lastRead.put(req.user.id, last);
            }
            return Json.ok();
        });

        router.add("PUT", "api/talking", req -> {
            Store.Talking t = mine(store, req, req.requiredInt("talking_id"));
            if (!req.flag("silent") && t.userB == req.user.id) {
                t.silent = false;
            }
            return Json.ok();
        });

        router.add("DELETE", "api/talking", req -> {
            Store.Talking t = mine(store, req, req.requiredInt("talking_id"));
            if (isCoach(store, t)) {
                throw ApiError.soft(COACH, "a coach talking stays");
            }
            t.removed = true;
            return Json.ok();
        });

        router.add("POST", "api/message", req -> {
            Store.User other = store.users.get(req.requiredInt("related_user_id"));
            if (other == null || other.id == req.user.id) {
                throw ApiError.soft(404, "no such user");
            }
            String content = req.required("content");
            Store.Talking t = open(store, req.user, other);
            Store.Message m = store.addMessage(t, req.user.id, content, null);
            return sent(t, m, null, store);
        });
    }

    /**
     * The talking in which the user may write to the other one, opened with the first message
     * between contacts.
     */
    static Store.Talking open(Store store, Store.User me, Store.User other) {
        Store.Relationship r = store.relationship(me.id, other.id);
        if (r != null && r.state != null && r.state.startsWith("blocked")) {
            throw ApiError.soft(BLOCKED, "blocked");
        }
        Store.Talking t = store.talking(me.id, other.id);
        if (t != null && t.removed) {
            throw ApiError.soft(REMOVED, "talking removed");
        }
        if (t == null && !store.areContacts(me.id, other.id)) {
            throw ApiError.soft(REMOVED, "not a contact");
        }
        if (other.coach) {
            if (me.coachTalks == 0) {
                throw ApiError.soft(COACH, "the coach is paid in boosters");
            }
            me.coachTalks--;
        }
        if (t == null) {
            t = store.addTalking(me.id, other.id);
            t.silent = r != null && r.direct && r.fromId == me.id;
        }
        return t;
    }

    /** What message.sent hands the room: the sender, the talking, the message and its photo. */
    static JsonObject sent(Store.Talking t, Store.Message m, Store.Photo photo, Store store) {
        JsonObject o = Json.ok();
        o.addProperty("user_id", m.userId);
        o.addProperty("talking_id", t.id);
        o.addProperty("timestamp", m.createdAt);
        JsonObject message = new JsonObject();
        message.addProperty("id", m.id);
        message.addProperty("text", m.text == null ? "" : m.text);
        o.add("message", message);
        if (photo != null) {
            JsonObject p = new JsonObject();
            p.addProperty("id", photo.id);
            p.addProperty("url", store.shownUrl(photo));
            o.add("photo", p);
        }
        return o;
    }

    /** A talking of the caller that is still open. */
    static Store.Talking mine(Store store, Req req, int talkingId) {
        Store.Talking t = store.talkings.get(talkingId);
        if (t == null || (t.userA != req.user.id && t.userB != req.user.id)) {
            throw ApiError.soft(404, "no such talking");
        }
        if (t.removed) {
            throw ApiError.soft(REMOVED, "talking removed");
        }
        return t;
    }

    /** The page of messages before the given id, oldest first, with the talking's two users. */
    private static JsonObject messages(Store store, Views views, Req req, int before) {
        Store.Talking t = mine(store, req, req.pathInt("talking_id"));
        Store.Relationship r = store.relationship(t.userA, t.userB);
        if (r != null && r.state != null && r.state.startsWith("blocked")) {
            throw ApiError.soft(BLOCKED, "blocked");
        }
        List<Store.Message> older = new ArrayList<>();
        for (Store.Message m : t.messages) {
            if (m.id < before) {
                older.add(m);
            }
        }
        int length = req.pathInt("length");
        JsonArray list = new JsonArray();
        for (Store.Message m : older.subList(Math.max(0, older.size() - length), older.size())) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("text", m.text == null ? "" : m.text);
            o.addProperty("created_at", m.createdAt);
            o.addProperty("user_id", m.userId);
            Store.Photo photo = m.photoId == null ? null : store.photos.get(m.photoId);
            o.add("photos", photo == null ? null : views.photo(photo));
            list.add(o);
        }
        JsonObject talking = new JsonObject();
        talking.addProperty("id", t.id);
        talking.add("user", member(store, views, t, t.userA, req.user));
        talking.add("related_user", member(store, views, t, t.userB, req.user));
        JsonObject o = Json.ok();
        o.add("talking", talking);
        o.add("messages", list);
        return o;
    }

    private static JsonObject member(Store store, Views views, Store.Talking t, int id, Store.User viewer) {
        JsonObject o = views.user(store.users.get(id), viewer);
        o.addProperty("icebreak_done", t.icebreak.containsKey(id));
        return o;
    }

    private static boolean isCoach(Store store, Store.Talking t) {
        return store.users.get(t.userA).coach || store.users.get(t.userB).coach;
    }

    /** The coach's talking with the user, opened with its greeting, which counts as read. */
    private static void greet(Store store, Store.User user) {
        Store.User coach = store.coach();
        if (coach != null && !user.coach && store.talking(coach.id, user.id) == null) {
            Store.Talking t = store.addTalking(coach.id, user.id);
            Store.Message m = store.addMessage(t, coach.id, store.data.coach.greeting, null);
            t.lastRead.put(user.id, m.id);
        }
    }

    private static long lastTime(Store.Talking t) {
        return t.messages.get(t.messages.size() - 1).createdAt;
    }
}
