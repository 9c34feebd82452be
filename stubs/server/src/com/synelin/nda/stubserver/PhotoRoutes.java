package com.synelin.nda.stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stand-in server: photos: upload (base64 form field photo_b64), crop, main photo, delete, and
 * the crop/real pair of a photo that a moderator validated (model/CallUploadImageProfile,
 * model/user/PhotoResponse). The pictures are stored as JPEG and served at /photos/.
 */
final class PhotoRoutes {

    /** The photo screen has six slots. */
    static final int MAX_PROFILE_PHOTOS = 6;

    private PhotoRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        router.add("POST", "api/photo", req -> {
            String type = req.required("type");
            if ("profile".equals(type)) {
                return uploadProfile(store, views, req);
            }
            if ("story".equals(type)) {
                Store.Story story = store.stories.get(req.requiredInt("story_id"));
                if (story == null || story.ownerId != req.user.id) {
                    throw ApiError.soft(404, "no such story");
                }
                Store.Photo photo = store.addPhoto(req.user, "story", upload(req));
                story.photoIds.add(photo.id);
                JsonObject o = Json.ok();
                o.add("photo", views.photo(photo));
                return o;
            }
            if ("message".equals(type)) {
                Store.Talking talking = TalkingRoutes.mine(store, req, req.requiredInt("talking_id"));
                TalkingRoutes.open(store, req.user, store.users.get(talking.userA == req.user.id ? talking.userB : talking.userA));
                Store.Photo photo = store.addPhoto(req.user, "message", upload(req));
                return TalkingRoutes.sent(talking, store.addMessage(talking, req.user.id, null, photo.id), photo, store);
            }
            throw ApiError.soft(400, "unknown photo type " + type);
        });

        router.add("POST", "api/photo/crop", req -> {
            Store.Photo photo = ownPhoto(store, req);
            BufferedImage cropped;
            try {
                cropped = Images.crop(Images.read(store.files.get(photo.file)), req.requiredInt("x"),
                        req.requiredInt("y"), req.requiredInt("width"), req.requiredInt("height"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (cropped == null) {
                throw ApiError.soft(400, "the rectangle is outside the picture");
            }
            if (photo.cropFile != null) {
                store.files.remove(photo.cropFile);
            }
            photo.crops++;
            photo.cropFile = "p" + photo.id + "-c" + photo.crops + ".jpg";
            store.files.put(photo.cropFile, Images.jpeg(cropped));
            JsonObject o = Json.ok();
            o.add("photo", views.photo(photo));
            return o;
        });

        router.add("PUT", "api/photo/profile", req -> {
            Store.Photo photo = ownPhoto(store, req);
            if (!"validated".equals(photo.state)) {
                throw ApiError.hard(403, "photo awaiting moderation");
            }
            req.user.photoIds.remove(Integer.valueOf(photo.id));
            req.user.photoIds.add(0, photo.id);
            JsonObject o = Json.ok();
            o.add("photo", views.photo(photo));
            return o;
        });

        // The main photo goes only with force=true; the next one then becomes the main photo.
        router.add("DELETE", "api/user/photo", req -> {
            Store.Photo photo = ownPhoto(store, req);
            if (req.user.photoIds.get(0) == photo.id && !req.flag("force")) {
                throw ApiError.soft(400, "the main photo is deleted only with force=true");
            }
            req.user.photoIds.remove(Integer.valueOf(photo.id));
            boolean inStory = false;
            for (Store.Story story : store.stories.values()) {
                inStory |= story.photoIds.contains(photo.id);
            }
            if (!inStory) {
                store.photos.remove(photo.id);
                store.files.remove(photo.file);
                if (photo.cropFile != null) {
                    store.files.remove(photo.cropFile);
                }
            }
            JsonObject o = Json.ok();
            Store.Photo main = store.mainPhoto(req.user);
            if (main != null) {
                o.add("photo", views.photo(main));
            }
            return o;
        });

        router.add("GET", "api/photo/{photo_id}", req -> {
            Store.Photo photo = store.photos.get(req.pathInt("photo_id"));
            if (photo == null) {
                throw ApiError.hard(404, "no such photo");
            }
            if (!"validated".equals(photo.state)) {
                throw ApiError.hard(403, "photo awaiting moderation or refused");
            }
            JsonObject pair = new JsonObject();
            pair.add("crop", Json.obj("url", store.shownUrl(photo)));
            pair.add("real", Json.obj("url", store.fileUrl(photo.file)));
            JsonObject o = Json.ok();
            o.add("photo", pair);
            return o;
        });
    }

    /**
     * A new profile photo, pending until a moderator judges it: the main one if it is the first or
     * if it replaces a refused main photo; with autostory a story of it.
     */
    private static JsonObject uploadProfile(Store store, Views views, Req req) {
        Store.Photo main = store.mainPhoto(req.user);
        boolean replaces = main != null && "rejected".equals(main.state);
        if (replaces) {
            req.user.photoIds.remove(0);
        } else if (req.user.photoIds.size() >= MAX_PROFILE_PHOTOS) {
            throw ApiError.soft(400, "at most " + MAX_PROFILE_PHOTOS + " photos");
        }
        Store.Photo photo = store.addPhoto(req.user, "profile", upload(req));
        photo.state = "pending";
        req.user.photoIds.add(replaces ? 0 : req.user.photoIds.size(), photo.id);
        JsonObject o = Json.ok();
        o.add("photo", views.photo(photo));
        if (req.flag("autostory")) {
            Store.Story story = store.addStory(req.user, "validated");
            story.photoIds.add(photo.id);
            o.addProperty("story_id", story.id);
        }
        return o;
    }

    private static byte[] upload(Req req) {
        BufferedImage image = Images.fromBase64(req.required("photo_b64"));
        if (image == null) {
            throw ApiError.soft(400, "photo_b64 is not a picture");
        }
        return Images.jpeg(image);
    }

    private static Store.Photo ownPhoto(Store store, Req req) {
        Store.Photo photo = store.photos.get(req.requiredInt("photo_id"));
        if (photo == null || !req.user.photoIds.contains(photo.id)) {
            throw ApiError.soft(404, "no such photo among yours");
        }
        return photo;
    }
}
