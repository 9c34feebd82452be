/*
 * Shared constants: error prefixes and indexes, distance choices, picture sizes, web service
 * values, socket event names, billing ids and home tab positions. server rewrites a URL's scheme,
 * host and port when the nda.server system property is set.
 */
package com.synelin.nda.tools;

public class Constants {

    /**
     * Error messages prefixes.
     */
    public static final String ERROR_API_PREFIX = "#A-";
    public static final String ERROR_NODE_PREFIX = "#NO-";
    public static final String ERROR_NETWORKING_PREFIX = "#NE-";

    /**
     * Errors indexes.
     */
    public static final int INDEX_TIMEOUT = 1;
    public static final int INDEX_SERVER_PROBLEM = 2;
    public static final int INDEX_INVALID_JSON = 3;
    public static final int NODE_TIMEOUT_INDEX = 4;
    public static final int AUTHENTIFICATION_FAILURE_INDEX = 7;
    /**
     * JOIN_ROOM_FAILURE_INDEX shares 3 with INDEX_INVALID_JSON, and QUIZZ_BREAKER_ANSWER_FAIL
     * shares 1 with INDEX_TIMEOUT, so the int alone does not tell either pair apart.
     */
    public static final int JOIN_ROOM_FAILURE_INDEX = 3;
    public static final int QUIZZ_BREAKER_ANSWER_FAIL = 1;


    public static final class Distance {
        /**
         * Distance criteria units.
         */
        public static final String UNIT_KM = "KM";

        /**
         * Distance criteria values.
         */
        public static final int ONE_KM = 1;
        public static final int FIFTY_KM = 50;
        public static final int TWO_HUNDRED_KM = 200;
        /**
         * FRANCE is the only negative value among these distances, so it cannot be handled as a
         * kilometre count like the other three.
         */
        public static final int FRANCE = -1;
    }

    public static final class Crop {
        /**
         * These are non-final, so they are read at runtime and any code can reassign them.
         */
        public static int GRID_MIN_VALUE = 150;
        public static int EXPECTED_TIME = 200;
    }

    public static final String USER_NAME_PLACE_HOLDER = "Swipi_boy";
    public static final String HASHTAG_DIVIDER = "_";
    /**
     * DEFAULT_UNIT is "Km" while Distance.UNIT_KM is "KM", so a case-sensitive comparison between
     * the two fails.
     */
    public static final String DEFAULT_UNIT = "Km";
    public static final int AGE_DELAY = 18;
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 25;
    /**
     * DONE and MODERATION_NOT_CHECKED are non-final, so they act as process-wide mutable flags
     * seen by every reader.
     */
    public static boolean DONE = true;
    public static final int USER_PICTURE_SIZE = 30;
    public static final int CHAT_USER_PICTURE_SIZE = 55;
    public static final int CONTACT_USER_PICTURE_SIZE = 70;
    public static final int VERDICT_USER_PICTURE_SIZE = 70;
    public static final int BOOSTER_USER_PICTURE_SIZE = 90;
    public static final int BREAKER_ANSWERS_PICTURE_SIZE = 75;
    public static final int NOTIFICATION_USER_PICTURE_SIZE = 50;
    public static final int BIG_CHAT_USER_PICTURE_SIZE = 120;
    public static final int BIG_USER_PICTURE_SIZE = 40;
    public static final int MESSAGE_PHOTO_PICTURE_SIZE = 150;
    /**
     * Holds 63 characters: the 52 ASCII letters, the ten digits and the underscore, which is also
     * HASHTAG_DIVIDER.
     */
    public static String autorisedCharacter = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_";
    public static final int MAX_HASHTAG_SUGGESTION = 5;
    public static final int MY_PROFILE_PICTURE = 100;
    public static final int MY_PROFILE_COVER_PICTURE = 226;
    public static final int SETTING_REQUEST_CODE = 2;
    public static boolean MODERATION_NOT_CHECKED = true;
    /**
     * MODERATION, NAME and PHOTO hold the same strings as Socket.MODIRATION, Socket.FIRSTNAME and
     * Socket.PHOTO.
     */
    public static String MODERATION = "moderation";
    public static String NAME = "firstname";
    public static String FIRST_NAME_PH = "swipi_boy";
    public static String PHOTO = "photo";

    /* WEBSERVICES CONSTANTS */
    public static class WebService {
        public static final int EVENT_TIMEOUT = 40000;
        public static final int EVENT_CONNECT_TIMEOUT = 20000;
        public static final int START = 1;
        public static final int COUNT_IN_PAGE = 10;
        public static final int SPECIFIC_COUNT_IN_PAGE = 12;
        public static final String SERVICE_VALUE = "777";

    }

    public static class Socket {
        public static final String CONNECTION = "connection";
        public static final String DISCONNECT = "disconnect";
        public static final String USER_TYPING = "user.typing";
        public static final String USER_CONNECTED = "user.connected";
        public static final String ROOM_JOIN = "room.join";
        public static final String ROOM_JOIN_FAIL = "room.join.failed";
        public static final String ROOM_LEAVE = "room.leave";
        public static final String ROOM_LEAVE_FAILED = "room.leave.failed";
        public static final String ROOM_MESSAGES = "room.messages";
        public static final String USER_AUTHENTIFICATION = "user.authentification";
        public static final String AUTHENTIFACATION_SUCCESS = "user.authentification.succeed";
        public static final String AUTHENTIFACATION_FAILED = "user.authentification.failed";
        public static final String MESSAGE_SENT = "message.sent";
        public static final String MESSAGE_SENT_FAILED = "message.sent.error";
        public static final String MESSAGE_NOTIFICATION = "message.notification";
        public static final String MODIRATION = "moderation";
        public static final String MODERATED_USER = "admin.swipi-moderation";
        public static final String FIRSTNAME = "firstname";
        public static final String PHOTO = "photo";
    }

    public static final class Pics {
        /**
         * Zero-based slots for six pictures, from FIRST at 0 to SIXTH at 5.
         */
        public static int FIRST = 0;
        public static int SECOND = 1;
        public static int THIRD = 2;
        public static int FOURTH = 3;
        public static int FIFTH = 4;
        public static int SIXTH = 5;
    }

    public static class Attraction {
        public static final String MAN = "man";
        public static final String WOMAN = "woman";
    }

    public static final class Boosters{
        public static String BOOSTERS = "boosters";
        public static String USER = "user";
    }

    public static class Billing {
        /**
         * Ids run from 1 to 4. The 10- and 50-booster ids have matching VALUE constants of 10 and
         * 50, while the free and direct-message ids have none.
         */
        public static int SPEND_10_BOOSTERS_ID = 1;
        public static int SPEND_10_BOOSTERS_VALUE = 10;
        public static int SPEND_FREE_BOOSTERS_ID = 2;
        public static int SPEND_50_BOOSTERS_ID = 3;
        public static int SPEND_50_BOOSTERS_VALUE = 50;
        public static int SPEND_DIRECT_MESSAGE_ID = 4;
    }

    public static class Font {
        public static final int REGULAR= 1;
        public static final int ITALIC = 2;
        public static final int BOLD = 3;
    }
    public static class HomeIndex {
        /**
         * Positions 0 to 3 for four home entries, in the order stories, notification, chat, menu.
         */
        public static final int STORIES_INDEX = 0;
        public static final int NOTIFICATION_INDEX = 1;
        public static final int CHAT_INDEX = 2;
        public static final int MENU_INDEX = 3;
    }
    public static final class BoosterSpend {
        public static final String DIRECT_MESSAGE = "DIRECT_MESSAGE";
        public static final String PUSH_FORWARD = "PUSH_FORWARD";
        public static final String FREE_MATCH = "FREE_MATCH";
        public static final String COACH_TALKING = "COACH_TALKING";
    }
    public static class ModerationWebSocket {
        public static final String STATUS_PHOTO_REJECTED = "REJECTED_PHOTO_MINOR";
    }

    /**
     * The one setting that points every server address at another host: the system property
     * "nda.server" (for example http://127.0.0.1:8080). When it is set, the scheme, host and port
     * of the given URL are replaced by it (ws for a wss or ws URL); otherwise the URL is returned
     * as it is.
     */
    public static String server(String url) {
        // An unset or empty property leaves the URL unchanged, so the rewrite is off by default.
        String host = System.getProperty("nda.server");
        if (host == null || host.isEmpty()) {
            return url;
        }
        // start is the index just past "://". If the URL has no "://", indexOf gives -1 and start
        // is 2. For a URL with 5 characters before "://" and an 8-character host and port, start
        // is 8 and the scan stops at 16.
        int start = url.indexOf("://") + 3;
        int end = start;
        // The scan stops at the first '/', '?' or '#', or at the end, so end marks where the path,
        // query or fragment begins. When the URL has none of these, nothing is appended and the
        // result is just the override.
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        // replaceFirst turns a leading "http" into "ws", so an http override becomes ws and an
        // https override becomes wss. URLs that do not start with "ws" take the override as it is,
        // and an override without a leading "http" is not changed.
        String base = url.startsWith("ws") ? host.replaceFirst("^http", "ws") : host;
        // The URL's scheme, host and port are dropped, and everything from its path onward is kept
        // exactly.
        return base + url.substring(end);
    }
}
