/*
 * Pairs a notification list item type with a Notification, and nests MessageChat, the model for
 * one chat message. Gson fills MessageChat from keys such as text, created_at, user_id and photos.
 * Its int constants tag the row kind and the sending state. A photo reaches getPhotoFilePath
 * either through setUserPhoto, which copies the UserPhoto URL, or through setPhotoFilePath. The
 * getter then turns the stored string into a URL.
 */
package com.synelin.nda.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.user.User;
import com.synelin.nda.model.user.UserPhoto;
import com.synelin.nda.tools.enumerations.NotificationListItemType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List row entry combining a NotificationListItemType with a Notification; both start null until
 * set.
 */
public class NotificationRow {

    private NotificationListItemType type;

    private Notification notification;

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public NotificationListItemType getType() {
        return type;
    }

    public void setType(NotificationListItemType type) {
        this.type = type;
    }

    /**
     * Static nested class, so it can be created without a NotificationRow instance.
     */
    public static class MessageChat {

        /**
         * Row kinds 0 to 4 are stored in mType through setType. STATE_SEND and STATE_FAILED (5 and
         * 6) are stored in state through setState.
         */
        public static final int TYPE_MESSAGE_RECEIVED = 0;
        public static final int TYPE_MESSAGE_SENT = 1;
        public static final int TYPE_MESSAGE_LOADER = 2;
        public static final int TYPE_MESSAGE_PHOTO_SENT = 3;
        public static final int TYPE_MESSAGE_PHOTO_RECEIVED = 4;
        public static final int STATE_SEND = 5;
        public static final int STATE_FAILED = 6;
        private int mType;
        private From from;
        private String to;

        @SerializedName("text")
        private String content;
        private String profilePhotoSender;
        @SerializedName("created_at")
        private long date;
        private User user;
        @SerializedName("user_id")
        private int userId;

        private int id;
        @SerializedName("photos")
        private UserPhoto userPhoto;
        /**
         * Raw photo value, which may be a JSON object string with a url key or a plain URL string;
         * see getPhotoFilePath.
         */
        private String photoFilePath;
        private String localFilePath;
        /**
         * New messages start in STATE_SEND until setState changes it, for example to STATE_FAILED.
         */
        private int state = STATE_SEND;

        public MessageChat(){}

        /**
         * Builds a message from its sender, text, sender photo and date. The type stays at 0
         * (TYPE_MESSAGE_RECEIVED) until setType is called, and id, userId and the photo fields
         * keep their defaults.
         */
        public MessageChat(From from, String content, String profilePhotoSender, long date){
            this.mType = mType;
            this.from = from;
            this.content = content;
            this.profilePhotoSender = profilePhotoSender;
            this.date = date;
        }

        public int getType() {
            return mType;
        }

        public void setType(int mType) {
            this.mType = mType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }



        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public From getFrom() {
            return from;
        }

        public void setFrom(From from) {
            this.from = from;
        }

        public String getProfilePhotoSender() {
            return profilePhotoSender;
        }

        public void setProfilePhotoSender(String profilePhotoSender) {
            this.profilePhotoSender = profilePhotoSender;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }



        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getPhotoFilePath() {
            // Null, an empty string and the literal four-letter text null all go straight to the
            // placeholder.
            if(photoFilePath!=null && !TextUtils.isEmpty(photoFilePath) && !photoFilePath.equals("null")) {
                try {
                    // Parsing as a JSONObject picks the branch: a plain URL string throws
                    // JSONException and is handled in the catch below.
                    JSONObject jsonObjectTest = new JSONObject(photoFilePath);
                    if (jsonObjectTest.has("url") && jsonObjectTest.getString("url") != null && !jsonObjectTest.getString("url").isEmpty()) {
                        return "" + jsonObjectTest.getString("url");
                    }else{
                        return "http://";

                    }

                } catch (JSONException e) {
                    // The exception is expected for plain URL strings. It is only printed, and
                    // then the raw string itself is checked.
                    e.printStackTrace();
                    // Only values beginning with http pass, which covers https too; any other text
                    // gives the placeholder.
                    if(!TextUtils.isEmpty(photoFilePath) && photoFilePath.startsWith("http")) {
                        return "" + photoFilePath;
                    }else{
                        return "http://";

                    }
                }
            }else{
                return "http://";

            }
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

        public void setPhotoFilePath(String photoFilePath) {
            this.photoFilePath = photoFilePath;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public UserPhoto getUserPhoto() {
            return userPhoto;
        }

        /**
         * Copies the photo's URL into photoFilePath, so later getPhotoFilePath calls see it. The
         * argument must be non-null because getUrl is called on it.
         */
        public void setUserPhoto(UserPhoto userPhoto) {
            this.userPhoto =userPhoto;
            this.photoFilePath = userPhoto.getUrl();
        }

        @Override
        public String toString() {
            return "MessageChat{" +
                    "mType=" + mType +
                    ", from=" + from +
                    ", to='" + to + '\'' +
                    ", content='" + content + '\'' +
                    ", profilePhotoSender='" + profilePhotoSender + '\'' +
                    ", date=" + date +
                    ", user=" + user +
                    ", userId=" + userId +
                    ", id=" + id +
                    ", userPhoto=" + userPhoto +
                    ", photoFilePath='" + photoFilePath + '\'' +
                    ", localFilePath='" + localFilePath + '\'' +
                    ", state=" + state +
                    '}';
        }

        /**
         * Sender identified by id and name strings, both set in the constructor and changeable
         * through setters.
         */
        public static class From {

            private String id;
            private String name;

            public From(String id, String name) {
                this.id = id;
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }


}
