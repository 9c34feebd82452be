package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server: links between users (model/CallRelationShip, model/CallContacts). A link runs
 * from the user who acted to the other, in one of these states: pending (an invitation),
 * pending_postponed (an invitation its receiver put off), accepted (contacts), postponed (a
 * suggestion put off), refused (a suggestion or an invitation turned down), directmessage (a
 * direct message paid for, awaiting auto-validation), blocked and blocked_with_report.
 */
final class RelationshipRoutes {

    static final String PENDING_POSTPONED = "pending_postponed";
    static final String POSTPONED = "postponed";
    static final String REFUSED = "refused";
    static final String DIRECT_MESSAGE = "directmessage";
    static final int NO_SUGGESTIONS = 1001;
    static final int NO_INVITATION = 1002;
    static final int CANNOT_UPDATE = 1005;

    private RelationshipRoutes() {
    }

    static void register(Router router, Store store, Views views, BillingRoutes billing) {
        // The user id may be empty (a trailing '/').
        router.add("GET", "api/relationship/{type}/{lang}/{page}/{limit}/{user_id}",
                req -> list(store, views, billing, req, req.pathValue("user_id")));

        router.add("POST", "api/relationship", req -> {
            reply(store, req.user, other(store, req), req.required("state"));
            return Json.ok();
        });

        router.add("DELETE", "api/relationship", req -> {
            Store.User other = other(store, req);
            Store.Relationship r = store.relationship(req.user.id, other.id);
            // Any link but a block by the other user.
            if (r == null || (r.state.startsWith("blocked") && r.fromId != req.user.id)) {
                throw ApiError.soft(CANNOT_UPDATE, "no link to remove");
            }
            store.relationships.remove(r);
            return Json.ok();
        });

        router.add("POST", "api/relationship/seen", req -> {
            Store.User other = other(store, req);
            for (Store.Notification n : store.notifications) {
                if (n.userId == req.user.id && n.fromUserId == other.id
                        && ("invitation".equals(n.type) || "contact".equals(n.type))) {
                    n.readed = true;
                }
            }
            return Json.ok();
        });

        router.add("POST", "api/relationship/autovalidated", req -> {
            Store.User other = other(store, req);
            Store.Relationship r = store.relationship(req.user.id, other.id);
            if (r != null && Store.CONTACT.equals(r.state)) {
                return Json.ok();
            }
            if (r == null || !DIRECT_MESSAGE.equals(r.state) || r.fromId != req.user.id) {
                throw ApiError.soft(CANNOT_UPDATE, "no direct message paid for this user");
            }
            set(r, Store.CONTACT);
            r.direct = true;
            notify(store, other.id, "contact", req.user.id);
            return Json.ok();
        });

        router.add("GET", "api/relationship/my/{date}/{page}/{length}", req -> {
            long seen = req.pathLong("date");
            int me = req.user.id;
            List<Store.Relationship> contacts = new ArrayList<>();
            int fresh = 0;
            int invitations = 0;
            for (Store.Relationship r : store.relationships) {
                if (Store.CONTACT.equals(r.state) && (r.fromId == me || r.toId == me)) {
                    contacts.add(r);
                    if (r.updatedAt > seen) {
                        fresh++;
                    }
                } else if (Store.INVITATION.equals(r.state) && r.toId == me) {
                    invitations++;
                }
            }
            contacts.sort((a, b) -> Long.compare(b.updatedAt, a.updatedAt));
            JsonArray users = new JsonArray();
            for (Store.Relationship r : Json.page(contacts, req.pathInt("page"), req.pathInt("length"))) {
                JsonObject u = views.user(store.users.get(r.fromId == me ? r.toId : r.fromId), req.user);
                u.addProperty("new", r.updatedAt > seen);
                users.add(u);
            }
            JsonObject counters = new JsonObject();
            counters.addProperty("general", fresh);
            counters.addProperty("invitations", invitations);
            JsonObject o = Json.ok();
            o.add("users", users);
            o.add("counters", counters);
            return o;
        });
    }

    /**
     * Suggestions (propositions, propositions_hf, propositions_other): the users who fit the
     * caller's criteria and have no link with them, the newest first and those the caller put off
     * last. Invitations: the
     * users whose invitation to the caller waits. A given user comes first.
     */
    private static JsonObject list(Store store, Views views, BillingRoutes billing, Req req, String userId) {
        String type = req.pathValue("type");
        boolean invitations = "invitations".equals(type);
        if (!invitations && !type.startsWith("propositions")) {
            throw ApiError.soft(400, "unknown type " + type);
        }
        int me = req.user.id;
        List<Store.User> found = new ArrayList<>();
        List<Store.User> later = new ArrayList<>();
        if (invitations) {
            for (Store.Relationship r : store.relationships) {
                if (r.toId == me && (Store.INVITATION.equals(r.state) || PENDING_POSTPONED.equals(r.state))) {
                    (Store.INVITATION.equals(r.state) ? found : later).add(0, store.users.get(r.fromId));
                }
            }
        } else {
            List<Store.User> all = new ArrayList<>(store.users.values());
            Collections.reverse(all);
            for (Store.User u : all) {
                Store.Relationship r = store.relationship(me, u.id);
                if (u.quizzFinished && StoryRoutes.fits(store, req.user, u)) {
                    if (r == null) {
                        found.add(u);
                    } else if (POSTPONED.equals(r.state) && r.fromId == me) {
                        later.add(u);
                    }
                }
            }
        }
        found.addAll(later);
        List<Store.User> page = new ArrayList<>(Json.page(found, req.pathInt("page"), req.pathInt("limit")));
        if (!userId.isEmpty()) {
            Store.User first = store.users.get(req.pathInt("user_id"));
            if (first == null || first.id == me) {
                throw ApiError.soft(404, "no such user");
            }
            page.remove(first);
            // Any user's profile, but only an invitation that waits.
            if (!invitations || found.contains(first)) {
                page.add(0, first);
            }
        }
        if (page.isEmpty()) {
            throw ApiError.soft(invitations ? NO_INVITATION : NO_SUGGESTIONS, "nothing to show");
        }
        JsonArray users = new JsonArray();
        for (Store.User u : page) {
            users.add(views.user(u, req.user));
        }
        JsonObject o = Json.ok();
        o.add("users", users);
        o.addProperty("free_match", billing.freeMatchesLeft(req.user));
        return o;
    }

    /** Moves the link between me and other by the app's reply (model RelationShipState). */
    static void reply(Store store, Store.User me, Store.User other, String state) {
        Store.Relationship r = store.relationship(me.id, other.id);
        boolean toMe = r != null && r.toId == me.id;
        boolean invited = r != null && toMe && (Store.INVITATION.equals(r.state) || PENDING_POSTPONED.equals(r.state));
        switch (state) {
            case "accepted":
                // An invitation, or an answer to one the other sent.
                if (invited) {
                    accept(store, r);
                } else {
                    invite(store, me, other);
                }
                break;
            case "validated":
                if (!invited) {
                    throw ApiError.soft(CANNOT_UPDATE, "no invitation from this user");
                }
                accept(store, r);
                break;
            case "refused":
            case "rejected":
                if (r != null && !invited && !(POSTPONED.equals(r.state) && r.fromId == me.id)) {
                    throw ApiError.soft(CANNOT_UPDATE, "already linked");
                }
                link(store, me, other, REFUSED);
                break;
            case "postponed":
                if (invited) {
                    r.state = PENDING_POSTPONED;
                    r.updatedAt = Store.now();
                } else if (r == null) {
                    link(store, me, other, POSTPONED);
                } else if (!(POSTPONED.equals(r.state) && r.fromId == me.id)) {
                    throw ApiError.soft(CANNOT_UPDATE, "already linked");
                }
                break;
            case "blocked":
            case "blocked_with_report":
                link(store, me, other, state);
                break;
            default:
                throw ApiError.soft(400, "unknown state " + state);
        }
    }

    /**
     * Me invites other: a new link, or a suggestion me had put off. Anything else, such as an
     * invitation already sent, cannot change (1005).
     */
    static void invite(Store store, Store.User me, Store.User other) {
        Store.Relationship r = store.relationship(me.id, other.id);
        if (r != null && !(r.fromId == me.id && (POSTPONED.equals(r.state) || DIRECT_MESSAGE.equals(r.state)))) {
            throw ApiError.soft(CANNOT_UPDATE, "already linked");
        }
        link(store, me, other, Store.INVITATION);
        notify(store, other.id, "invitation", me.id);
    }

    private static void accept(Store store, Store.Relationship r) {
        set(r, Store.CONTACT);
        notify(store, r.fromId, "contact", r.toId);
    }

    /** Sets the one link between the two, from me. */
    static Store.Relationship link(Store store, Store.User me, Store.User other, String state) {
        Store.Relationship r = store.relationship(me.id, other.id);
        if (r == null) {
            r = new Store.Relationship();
            r.createdAt = Store.now();
            store.relationships.add(r);
        }
        r.fromId = me.id;
        r.toId = other.id;
        set(r, state);
        return r;
    }

    private static void set(Store.Relationship r, String state) {
        r.state = state;
        r.updatedAt = Store.now();
    }

    private static void notify(Store store, int userId, String type, int fromId) {
        Store.Notification n = new Store.Notification();
        for (Store.Notification other : store.notifications) {
            n.id = Math.max(n.id, other.id);
        }
        n.id++;
        n.userId = userId;
        n.type = type;
        n.fromUserId = fromId;
        n.createdAt = Store.now();
        store.notifications.add(n);
    }

    static Store.User other(Store store, Req req) {
        Store.User other = store.users.get(req.requiredInt("related_user_id"));
        if (other == null || other.id == req.user.id) {
            throw ApiError.soft(404, "no such user");
        }
        return other;
    }

    /** The link as viewer sees it (model/user/User.relationship, UserRelationShipState). */
    static String seenBy(Store store, int viewer, int other) {
        Store.Relationship r = store.relationship(viewer, other);
        if (r == null) {
            return "notfriend";
        }
        boolean mine = r.fromId == viewer;
        switch (r.state) {
            case Store.CONTACT:
                return "friend";
            case Store.INVITATION:
                return mine ? "waiting" : "pending";
            case PENDING_POSTPONED:
                return mine ? "waiting" : PENDING_POSTPONED;
            case POSTPONED:
                return mine ? POSTPONED : "notfriend";
            case DIRECT_MESSAGE:
                return mine ? "waiting" : "notfriend";
            default:
                return mine ? "reject" : "rejected";
        }
    }
}
