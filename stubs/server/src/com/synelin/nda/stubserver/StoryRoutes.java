package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server: stories (model/story/CallStories, model/story/Story): the feed of other users'
 * published stories that fit the caller's criteria, the last day's in "last_stories" and the
 * older ones in "stories"; and deleting one's own story.
 */
final class StoryRoutes {

    static final long RECENT_SECONDS = 24 * 3600;

    private StoryRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        router.add("GET", "api/story/criterias/{page}/{limit}", req -> {
            long since = Store.now() - RECENT_SECONDS;
            List<Store.Story> recent = new ArrayList<>();
            List<Store.Story> older = new ArrayList<>();
            for (Store.Story s : store.stories.values()) {
                Store.User owner = store.users.get(s.ownerId);
                if (owner != null && "validated".equals(s.state) && fits(store, req.user, owner)) {
                    (s.createdAt >= since ? recent : older).add(s);
                }
            }
            Collections.reverse(recent);
            Collections.reverse(older);
            int page = req.pathInt("page");
            int limit = req.pathInt("limit");
            JsonObject o = Json.ok();
            o.add("stories", list(views, req.user, Json.page(older, page, limit)));
            o.add("last_stories", list(views, req.user, Json.page(recent, page, limit)));
            return o;
        });

        // A new story waits as pending until its owner validates it; its hashtags come joined
        // with "_".
        router.add("POST", "api/story", req -> {
            Store.Story story = store.addStory(req.user, "pending");
            String hashtags = req.opt("hashtags");
            for (String tag : hashtags == null ? new String[0] : hashtags.split("_")) {
                if (!tag.isEmpty() && !story.hashtags.contains(tag)) {
                    story.hashtags.add(tag);
                }
            }
            JsonObject o = Json.ok();
            o.add("story", Json.obj("id", story.id));
            return o;
        });

        router.add("PUT", "api/story", req -> {
            Store.Story story = store.stories.get(req.requiredInt("story_id"));
            if (story == null || story.ownerId != req.user.id) {
                throw ApiError.soft(404, "no such story among yours");
            }
            story.state = "validated";
            return Json.ok();
        });

        router.add("DELETE", "api/story", req -> {
            Store.Story story = store.stories.get(req.requiredInt("story_id"));
            if (story == null || story.ownerId != req.user.id) {
                throw ApiError.soft(404, "no such story among yours");
            }
            store.stories.remove(story.id);
            for (int id : story.photoIds) {
                Store.Photo photo = store.photos.get(id);
                if (photo != null && !"profile".equals(photo.kind)) {
                    store.photos.remove(id);
                    store.files.remove(photo.file);
                }
            }
            store.notifications.removeIf(n -> n.storyId != null && n.storyId == story.id);
            return Json.ok();
        });
    }

    /** Whether the owner is someone the viewer looks for: another user, sex, age and place. */
    static boolean fits(Store store, Store.User viewer, Store.User owner) {
        if (owner.id == viewer.id) {
            return false;
        }
        if (!"both".equals(viewer.attraction) && !owner.sex.equals(viewer.attraction)) {
            return false;
        }
        int age = Store.age(owner);
        if (age < viewer.ageStart || age > viewer.ageEnd) {
            return false;
        }
        Data.City from = store.data.city(CriteriaRoutes.criteriaCity(viewer));
        Data.City at = store.data.city(owner.cityId);
        if (from == null || at == null) {
            return false;
        }
        if (viewer.distance == -1) {
            return from.country.equals(at.country);
        }
        return CityRoutes.distanceKm(from.lat, from.lon, at.lat, at.lon) <= viewer.distance;
    }

    private static JsonArray list(Views views, Store.User viewer, List<Store.Story> stories) {
        JsonArray a = new JsonArray();
        for (Store.Story s : stories) {
            a.add(views.story(s, viewer, true));
        }
        return a;
    }
}
