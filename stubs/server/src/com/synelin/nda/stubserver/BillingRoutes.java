/*
 * Reads prices, spending names, store products and the free-match count from billing.json once, at
 * construction, then serves the booster list, purchases and spending against each user's balance
 * in the Store. Spending checks the free-match allowance and the balance before any change, acts
 * by spending name, and only then takes off the price.
 */
package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: boosters (model/CallBoosters, model/booster/BoosterSpendResponse). Each user's
 * balance starts at zero, grows by a store purchase and shrinks by spending, at the prices and
 * with the free matches of billing.json in the data folder.
 */
final class BillingRoutes {

    /** Spending refused: the user was already paid for (2512), no free match is left (2506). */
    static final int ALREADY_SPENT = 2512;
    static final int NO_FREE_MATCH = 2506;
    /** Spending refused: the balance is below the price. */
    static final int TOO_FEW_BOOSTERS = 402;

    static final class Prices {
        int free_matches;
        LinkedHashMap<String, Integer> prices;
        Map<String, String> spendings;
        Map<String, Integer> products;
    }

    private final Store store;
    private final Prices data;

    BillingRoutes(Store store, Path dataDir) throws IOException {
        this.store = store;
        try (Reader in = Files.newBufferedReader(dataDir.resolve("billing.json"), StandardCharsets.UTF_8)) {
            data = Json.GSON.fromJson(in, Prices.class);
        }
    }

    int freeMatchesLeft(Store.User user) {
        // With three free matches and five used this gives zero, never a negative count.
        return Math.max(0, data.free_matches - user.freeMatchesUsed);
    }

    void register(Router router) {
        router.add("GET", "api/billing/boosters", req -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> price : data.prices.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", price.getKey());
                o.addProperty("credits", price.getValue());
                list.add(o);
            }
            JsonObject o = Json.ok();
            o.add("boosters", list);
            return o;
        });

        router.add("POST", "api/billing/purchasing", req -> {
            String product = req.required("product_id");
            Integer boosters = data.products.get(product);
            if (boosters == null) {
                throw ApiError.soft(404, "no such product " + product);
            }
            req.user.boosters += boosters;
            return balance(req.user, product);
        });

        router.add("POST", "api/billing/spending", req -> {
            String name = data.spendings.get(req.required("spending_id"));
            if (name == null) {
                throw ApiError.soft(400, "unknown spending_id");
            }
            Store.User me = req.user;
            Store.User other = RelationshipRoutes.other(store, req);
            int price = data.prices.get(name);
            if ("FREE_MATCH".equals(name) && freeMatchesLeft(me) == 0) {
                throw ApiError.hard(NO_FREE_MATCH, "no free match left");
            }
            if (me.boosters < price) {
                throw ApiError.soft(TOO_FEW_BOOSTERS, "too few boosters: " + me.boosters + " of " + price);
            }
            Store.Relationship r = store.relationship(me.id, other.id);
            switch (name) {
                case "PUSH_FORWARD":
                case "FREE_MATCH":
                    // A paid or free invitation.
                    if (r != null && r.fromId == me.id && Store.INVITATION.equals(r.state)) {
                        throw ApiError.hard(ALREADY_SPENT, "invitation already sent");
                    }
                    RelationshipRoutes.invite(store, me, other);
                    if ("FREE_MATCH".equals(name)) {
                        me.freeMatchesUsed++;
                    }
                    break;
                case "DIRECT_MESSAGE":
                    // Paid for; api/relationship/autovalidated then makes them contacts.
                    if (r != null && r.fromId == me.id && RelationshipRoutes.DIRECT_MESSAGE.equals(r.state)) {
                        throw ApiError.hard(ALREADY_SPENT, "direct message already paid for");
                    }
                    if (r != null && !(r.fromId == me.id && RelationshipRoutes.POSTPONED.equals(r.state))) {
                        throw ApiError.soft(RelationshipRoutes.CANNOT_UPDATE, "already linked");
                    }
                    RelationshipRoutes.link(store, me, other, RelationshipRoutes.DIRECT_MESSAGE);
                    break;
                default:
                    // COACH_TALKING: a talk with a coach, paid for each time.
                    me.coachTalks++;
                    break;
            }
            me.boosters -= price;
            return balance(me, null);
        });
    }

    private static JsonObject balance(Store.User user, String product) {
        JsonObject o = Json.ok();
        o.addProperty("boosters", user.boosters);
        if (product != null) {
            o.addProperty("productId", product);
        }
        return o;
    }
}
