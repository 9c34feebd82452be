package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in server: the JSON shapes of users, photos, stories, talkings and notifications, with
 * the keys of the app's models (model/user/User, model/story/Story, model/talking/Talking,
 * model/Notification).
 */
final class Views {

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    /**
     * A user as seen by viewer. Only the user themself gets "email", "device_token" and "boosters"
     * (the app copies any top-level user.boosters into its own balance).
     */
    JsonObject user(Store.User u, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("firstname", u.firstname);
        o.addProperty("birthdate", u.birthdate);
        o.addProperty("sex", u.sex);
        o.addProperty("attraction", u.attraction);
        Data.City city = store.data.city(u.cityId);
        if (city != null) {
            o.add("city", city(city));
            o.addProperty("cityID", city.id);
            Data.Country country = store.data.countries.countries.get(city.country);
            if (country != null) {
                o.addProperty("country", country.name);
            }
            o.addProperty("location", city.region);
        }
        if (u.description != null) {
            o.addProperty("description", u.description);
        }
        Store.Photo main = store.mainPhoto(u);
        if (main != null) {
            o.addProperty("photo", store.shownUrl(main));
            o.add("main_photo", photo(main));
        }
        JsonArray photos = new JsonArray();
        for (int id : u.photoIds) {
            Store.Photo photo = store.photos.get(id);
            // A refused photo stays in photoIds, where it marks the user as moderated, but is no
            // longer one of the user's photos.
            if (!"rejected".equals(photo.state)) {
                photos.add(photo(photo));
            }
        }
        o.add("photos", photos);
        o.add("topics", topics(u));
        o.addProperty("tutorial_finished", u.tutorialFinished);
        o.addProperty("quizz_finished", u.quizzFinished);
        if (u.coach) {
            o.addProperty("is_coach", true);
        }
        if (viewer != null && viewer.id != u.id) {
            String relationship = RelationshipRoutes.seenBy(store, viewer.id, u.id);
            o.addProperty("relationship", relationship);
            o.addProperty("directmessage", "notfriend".equals(relationship) || "postponed".equals(relationship));
        }
        if (viewer != null && viewer.id != u.id) {
            o.addProperty("reported", store.reported(viewer.id, "user", u.id));
        }
        if (viewer != null && viewer.id == u.id) {
            o.addProperty("email", u.email);
            o.addProperty("boosters", u.boosters);
            o.addProperty("device_token", u.deviceToken);
        }
        return o;
    }

    /** {id, name, region{country{name}}}, the shape of model/user/City. */
    JsonObject city(Data.City city) {
        JsonObject o = new JsonObject();
        o.addProperty("id", city.id);
        o.addProperty("name", city.name);
        Data.Country country = store.data.countries.countries.get(city.country);
        if (country != null) {
            JsonObject region = new JsonObject();
            region.add("country", Json.obj("name", country.name));
            o.add("region", region);
        }
        return o;
    }

    /** {id, url}: the shown (cropped) picture. */
    JsonObject photo(Store.Photo photo) {
        JsonObject o = new JsonObject();
        o.addProperty("id", photo.id);
        o.addProperty("url", store.shownUrl(photo));
        return o;
    }

    /** The answers the user chose in welcome quizzes, with their pictures. */
    JsonArray topics(Store.User u) {
        JsonArray topics = new JsonArray();
        for (List<Integer> answers : u.quizAnswers.values()) {
            for (int id : answers) {
                Data.Answer answer = store.data.answer(id);
                if (answer != null) {
                    JsonObject t = new JsonObject();
                    t.addProperty("name", answer.name);
                    t.addProperty("picture_url", answerPicture(answer));
                    topics.add(t);
                }
            }
        }
        return topics;
    }

    String answerPicture(Data.Answer answer) {
        return store.baseUrl + "/pictures/answers/" + answer.id + ".png";
    }

    JsonObject story(Store.Story s, Store.User viewer, boolean withUser) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("likes", s.likes.size());
        o.addProperty("views", s.views.size());
        JsonArray photos = new JsonArray();
        for (int id : s.photoIds) {
            Store.Photo photo = store.photos.get(id);
            if (photo != null) {
                photos.add(store.shownUrl(photo));
            }
        }
        o.add("photos", photos);
        Store.User owner = store.users.get(s.ownerId);
        if (withUser && owner != null) {
            o.add("user", user(owner, viewer));
        }
        o.add("hashtags", Json.array(s.hashtags));
        o.addProperty("liked", s.likes.contains(viewer.id));
        o.addProperty("already_seen", s.views.contains(viewer.id));
        o.addProperty("created_at", s.createdAt);
        o.addProperty("state", s.state);
        o.addProperty("reported", store.reported(viewer.id, "story", s.id));
        return o;
    }

    /** A talking as its participant viewer lists it: the other user and the last message. */
    JsonObject talking(Store.Talking t, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        Store.User other = store.users.get(t.userA == viewer.id ? t.userB : t.userA);
        if (other != null) {
            o.add("user", user(other, viewer));
        }
        if (!t.messages.isEmpty()) {
            Store.Message last = t.messages.get(t.messages.size() - 1);
            JsonObject m = new JsonObject();
            m.addProperty("text", last.text == null ? "" : last.text);
            m.addProperty("created_at", last.createdAt);
            m.addProperty("user_id", last.userId);
            o.add("message", m);
        }
        int unread = Store.unread(t, viewer.id);
        o.addProperty("new_message", unread);
        o.addProperty("readed", unread == 0);
        o.addProperty("silent", t.silent && t.userB == viewer.id);
        return o;
    }

    JsonObject notification(Store.Notification n, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("type", n.type);
        Store.User from = store.users.get(n.fromUserId);
        if (from != null) {
            o.add("user", user(from, viewer));
        }
        if (n.storyId != null) {
            o.addProperty("story_id", n.storyId);
            Store.Story story = store.stories.get(n.storyId);
            if (story != null) {
                o.add("story", story(story, viewer, false));
            }
        }
        o.addProperty("created_at", n.createdAt);
        o.addProperty("readed", n.readed ? 1 : 0);
        o.addProperty("validated", store.areContacts(viewer.id, n.fromUserId));
        return o;
    }
}
