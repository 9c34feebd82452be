package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server: the badge counts (model/CallNotifications) and the notification list
 * (model/CallNotif, model/Notification). A listed notification counts as read afterwards.
 */
final class NotificationRoutes {

    private NotificationRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        router.add("GET", "api/notifications/general/{dateContacts}/{dateAdvices}/{lang}", req -> {
            long contactsSeen = req.pathLong("dateContacts");
            int me = req.user.id;
            int news = 0;
            for (Store.Notification n : store.notifications) {
                if (n.userId == me && !n.readed) {
                    news++;
                }
            }
            int invitations = 0;
            int newContacts = 0;
            for (Store.Relationship r : store.relationships) {
                if (r.toId == me && Store.INVITATION.equals(r.state)) {
                    invitations++;
                }
                if ((r.toId == me || r.fromId == me) && Store.CONTACT.equals(r.state) && r.updatedAt > contactsSeen) {
                    newContacts++;
                }
            }
            int messages = 0;
            for (Store.Talking t : store.talkings.values()) {
                if ((t.userA == me || t.userB == me) && !t.removed && Store.unread(t, me) > 0) {
                    messages++;
                }
            }
            JsonObject o = Json.ok();
            o.add("news", Json.obj("count", news));
            o.add("invitations", Json.obj("count", invitations));
            o.add("messages", Json.obj("count", messages));
            o.add("new_contacts", Json.obj("count", newContacts));
            // The app never lists advices (its advice screen is unused), so none are held and
            // none are newer than {dateAdvices}.
            o.add("new_advices", Json.obj("count", 0));
            return o;
        });

        router.add("GET", "api/notifications/details/{page}/{length}", req -> {
            List<Store.Notification> mine = new ArrayList<>();
            for (Store.Notification n : store.notifications) {
                if (n.userId == req.user.id) {
                    mine.add(n);
                }
            }
            Collections.reverse(mine);
            JsonArray list = new JsonArray();
            List<Store.Notification> page = Json.page(mine, req.pathInt("page"), req.pathInt("length"));
            for (Store.Notification n : page) {
                list.add(views.notification(n, req.user));
            }
            for (Store.Notification n : page) {
                n.readed = true;
            }
            JsonObject o = Json.ok();
            o.add("notifications", list);
            o.addProperty("timestamp", Store.now());
            return o;
        });
    }
}
