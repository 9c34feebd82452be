package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the caller's conversations, the latest first (model/talking/CallTalking,
 * model/talking/Talking).
 */
final class TalkingRoutes {

    private TalkingRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        router.add("GET", "api/talking/{page}/{length}", req -> {
            int me = req.user.id;
            List<Store.Talking> mine = new ArrayList<>();
            for (Store.Talking t : store.talkings.values()) {
                if ((t.userA == me || t.userB == me) && !t.messages.isEmpty()) {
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
    }

    private static long lastTime(Store.Talking t) {
        return t.messages.get(t.messages.size() - 1).createdAt;
    }
}
