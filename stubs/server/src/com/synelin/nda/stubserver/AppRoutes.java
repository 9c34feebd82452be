package com.synelin.nda.stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in server: the start-up routes: the app version, the per-country config (social links and
 * analytics id, model/Config) and the country of the caller (model/Country).
 */
final class AppRoutes {

    private AppRoutes() {
    }

    static void register(Router router, Store store) {
        router.open("GET", "api/app/version/android", req -> {
            JsonObject o = Json.ok();
            o.addProperty("version", store.data.app.version);
            o.addProperty("force", store.data.app.force);
            return o;
        });

        router.open("GET", "configuration/getall", req -> {
            JsonObject o = new JsonObject();
            if (!store.data.countries.application_id.equals(req.opt("application_id"))) {
                o.addProperty("error", 1);
                o.add("data", JsonNull.INSTANCE);
                return o;
            }
            JsonObject data = new JsonObject();
            for (Map.Entry<String, Data.Country> e : store.data.countries.countries.entrySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("url_instagram", e.getValue().url_instagram);
                c.addProperty("url_twitter", e.getValue().url_twitter);
                c.addProperty("url_facebook", e.getValue().url_facebook);
                c.addProperty("analytics_id", e.getValue().analytics_id);
                data.add(e.getKey(), c);
            }
            o.addProperty("error", 0);
            o.add("data", data);
            return o;
        });

        // Only loopback callers reach this server, and no address table is held: every caller
        // gets the data's default country.
        router.open("POST", "geoip/getCountryByIp", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("error", 0);
            o.add("data", Json.obj("success", store.data.countries.default_country));
            return o;
        });
    }
}
