package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Stand-in server: stories (model/story/CallStories, model/story/Story): the feed of other users'
 * published stories, those whose owner fits the caller's criteria in "stories" and the others in
 * "last_stories"; the same by hashtag; one story; likes and who liked; hashtag search;
 * reports of a user or a story; and deleting one's own story. Stories of a user whom the viewer
 * blocked, or who blocked the viewer, stay out of the viewer's answers.
 */
final class StoryRoutes {

    private StoryRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        router.add("GET", "api/story/criterias/{page}/{limit}", req -> feed(store, views, req, s -> true));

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

        // Other users' published stories that hold every tag of {hashtag} (joined with "_"), split
        // as the feed is.
        router.add("GET", "api/story/hashtag/{hashtag}/{page}/{limit}", req -> {
            List<String> tags = new ArrayList<>();
            for (String tag : req.pathValue("hashtag").split("_")) {
                if (!tag.isEmpty()) {
                    tags.add(tag.toLowerCase(Locale.ROOT));
                }
            }
            return feed(store, views, req, s -> lower(s.hashtags).containsAll(tags));
        });

        // Opening another user's story counts the caller among its viewers.
        router.add("GET", "api/story/get/{story_id}", req -> {
            Store.Story story = visibleStory(store, req.user, req.pathInt("story_id"));
            if (story.ownerId != req.user.id) {
                story.views.add(req.user.id);
            }
            JsonObject o = Json.ok();
            o.add("story", views.story(story, req.user, true));
            return o;
        });

        // A like tells the story's owner (a "crush" notification); a dislike takes both back.
        router.add("POST", "api/crush/like", req -> {
            Store.Story story = visibleStory(store, req.user, req.requiredInt("story_id"));
            if (story.likes.add(req.user.id) && story.ownerId != req.user.id) {
                Store.Notification n = new Store.Notification();
                for (Store.Notification other : store.notifications) {
                    n.id = Math.max(n.id, other.id);
                }
                n.id++;
                n.userId = story.ownerId;
                n.type = "crush";
                n.fromUserId = req.user.id;
                n.storyId = story.id;
                n.createdAt = Store.now();
                store.notifications.add(n);
            }
            return Json.ok();
        });

        router.add("DELETE", "api/crush/dislike", req -> {
            Store.Story story = visibleStory(store, req.user, req.requiredInt("story_id"));
            story.likes.remove(req.user.id);
            store.notifications.removeIf(n -> "crush".equals(n.type) && n.storyId != null
                    && n.storyId == story.id && n.fromUserId == req.user.id);
            return Json.ok();
        });

        // The users who liked one of the caller's stories, the latest first.
        router.add("GET", "api/crush/content/story/{story_id}/{page}/{length}", req -> {
            Store.Story story = store.stories.get(req.pathInt("story_id"));
            if (story == null || story.ownerId != req.user.id) {
                throw ApiError.soft(404, "no such story among yours");
            }
            List<Integer> likers = new ArrayList<>(story.likes);
            Collections.reverse(likers);
            JsonArray users = new JsonArray();
            for (int id : Json.page(likers, req.pathInt("page"), req.pathInt("length"))) {
                users.add(views.user(store.users.get(id), req.user));
            }
            JsonObject o = Json.ok();
            o.add("users", users);
            return o;
        });

        // The tags of published stories that start with the term ('#' left out), at most ten.
        router.add("GET", "api/hashtag/search/{term}", req -> {
            String term = req.pathValue("term").replace("#", "").trim().toLowerCase(Locale.ROOT);
            Set<String> found = new TreeSet<>();
            for (Store.Story s : store.stories.values()) {
                if (visible(store, req.user, s)) {
                    for (String tag : s.hashtags) {
                        if (tag.toLowerCase(Locale.ROOT).startsWith(term)) {
                            found.add(tag);
                        }
                    }
                }
            }
            JsonArray hashtags = new JsonArray();
            for (String tag : found) {
                if (hashtags.size() < 10) {
                    hashtags.add(Json.obj("name", tag));
                }
            }
            JsonObject o = Json.ok();
            o.add("hashtags", hashtags);
            return o;
        });

        router.add("POST", "api/reports", req -> {
            String target = req.required("target");
            Store.Report report = new Store.Report();
            report.userId = req.user.id;
            report.target = target;
            if ("user".equals(target)) {
                Store.User other = store.users.get(req.requiredInt("related_user_id"));
                if (other == null || other.id == req.user.id) {
                    throw ApiError.soft(404, "no such user");
                }
                report.targetId = other.id;
            } else if ("story".equals(target)) {
                report.targetId = visibleStory(store, req.user, req.requiredInt("story_id")).id;
            } else {
                throw ApiError.soft(400, "unknown target " + target);
            }
            if (!store.reported(report.userId, target, report.targetId)) {
                report.createdAt = Store.now();
                store.reports.add(report);
            }
            return Json.ok();
        });
    }

    /** A published story whose owner and the viewer have not blocked each other, or the viewer's own. */
    static boolean visible(Store store, Store.User viewer, Store.Story s) {
        if (s.ownerId == viewer.id) {
            return true;
        }
        return "validated".equals(s.state) && store.users.containsKey(s.ownerId) && !store.blocked(viewer.id, s.ownerId);
    }

    private static Store.Story visibleStory(Store store, Store.User viewer, int id) {
        Store.Story story = store.stories.get(id);
        if (story == null || !visible(store, viewer, story)) {
            throw ApiError.soft(404, "no such story");
        }
        return story;
    }

    private static List<String> lower(List<String> tags) {
        List<String> lower = new ArrayList<>();
        for (String tag : tags) {
            lower.add(tag.toLowerCase(Locale.ROOT));
        }
        return lower;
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

    /**
     * Other users' published stories that the viewer sees and that pass, newest first: those whose
     * owner fits the viewer's criteria in "stories", the others in "last_stories".
     */
    private static JsonObject feed(Store store, Views views, Req req, Predicate<Store.Story> shown) {
        List<Store.Story> filtered = new ArrayList<>();
        List<Store.Story> others = new ArrayList<>();
        for (Store.Story s : store.stories.values()) {
            if (s.ownerId != req.user.id && visible(store, req.user, s) && shown.test(s)) {
                (fits(store, req.user, store.users.get(s.ownerId)) ? filtered : others).add(s);
            }
        }
        Collections.reverse(filtered);
        Collections.reverse(others);
        int page = req.pathInt("page");
        int limit = req.pathInt("limit");
        JsonObject o = Json.ok();
        o.add("stories", list(views, req.user, Json.page(filtered, page, limit)));
        o.add("last_stories", list(views, req.user, Json.page(others, page, limit)));
        return o;
    }

    private static JsonArray list(Views views, Store.User viewer, List<Store.Story> stories) {
        JsonArray a = new JsonArray();
        for (Store.Story s : stories) {
            a.add(views.story(s, viewer, true));
        }
        return a;
    }
}
