package com.synelin.nda.stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: all state, in memory: accounts and their tokens, photos (and the image files
 * served under /photos/), stories, relationships, talkings and notifications. Callers hold the
 * store's lock (synchronized on it) while they read or change it.
 */
final class Store {

    static final class User {
        int id;
        String email;
        /** As the app sends it (already a one-way digest): stored and compared verbatim. */
        String password;
        String firstname;
        String birthdate;
        String sex;
        String attraction;
        String cityId;
        String description;
        boolean tutorialFinished;
        boolean quizzFinished;
        int boosters;
        /** Free matches used, of those billing.json gives each user. */
        int freeMatchesUsed;
        long createdAt;
        String deviceToken;
        String deviceType;
        int resetMails;
        /** Profile photo ids, the main photo first. */
        final List<Integer> photoIds = new ArrayList<>();
        /** Chosen answer ids by quiz id. */
        final Map<Integer, List<Integer>> quizAnswers = new LinkedHashMap<>();
        int ageStart = 18;
        int ageEnd = 99;
        /** Kilometres around criteriaCityId, or -1 for the whole country. */
        int distance = -1;
        String criteriaCityId;
        /** A moderator refused the first name; a new one clears it. */
        boolean nameModerated;
        /** A coach of the app (model/user/User.is_coach): users talk to it for boosters. */
        boolean coach;
        /** Messages to a coach paid for and not sent yet. */
        int coachTalks;
    }

    static final class Photo {
        int id;
        int ownerId;
        /** profile, story or message. */
        String kind;
        String file;
        String cropFile;
        int crops;
        /** validated, rejected, or pending while awaiting moderation. */
        String state = "validated";
        long createdAt;
    }

    static final class Story {
        int id;
        int ownerId;
        final List<Integer> photoIds = new ArrayList<>();
        final List<String> hashtags = new ArrayList<>();
        /** pending or validated. */
        String state;
        long createdAt;
        /** In the order they came. */
        final Set<Integer> likes = new LinkedHashSet<>();
        final Set<Integer> views = new HashSet<>();
    }

    /** A link between two users; fromId asked, toId answers. */
    static final class Relationship {
        int fromId;
        int toId;
        String state;
        long createdAt;
        long updatedAt;
        /** Made contacts by a paid direct message: its first talking awaits the receiver's yes. */
        boolean direct;
    }

    static final class Message {
        int id;
        int userId;
        String text;
        Integer photoId;
        long createdAt;
    }

    /** A conversation that userA opened with userB. */
    static final class Talking {
        int id;
        int userA;
        int userB;
        /** A direct message from userA that userB has not accepted yet. */
        boolean silent;
        final List<Message> messages = new ArrayList<>();
        /** Last message id each user has read. */
        final Map<Integer, Integer> lastRead = new HashMap<>();
        /** Deleted by one of its users: listed no more, and closed to messages. */
        boolean removed;
        /** The ice-breaker answers each user gave in this talking. */
        final Map<Integer, List<Integer>> icebreak = new HashMap<>();
    }

    static final class Notification {
        long id;
        int userId;
        String type;
        int fromUserId;
        Integer storyId;
        long createdAt;
        boolean readed;
    }

    /** A report that userId made of a user or a story (target user or story, targetId its id). */
    static final class Report {
        int userId;
        String target;
        int targetId;
        long createdAt;
    }

    static final String INVITATION = "pending";
    static final String CONTACT = "accepted";

    final Data data;
    final String baseUrl;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Photo> photos = new HashMap<>();
    /** Served bytes by file name (under /photos/). */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, Story> stories = new LinkedHashMap<>();
    final List<Relationship> relationships = new ArrayList<>();
    final Map<Integer, Talking> talkings = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextPhotoId = 1;
    private int nextStoryId = 1;
    private int nextTalkingId = 1;
    private int nextMessageId = 1;

    Store(Data data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- accounts

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User addUser() {
        User user = new User();
        user.id = nextUserId++;
        user.createdAt = now();
        users.put(user.id, user);
        return user;
    }

    String newToken(User user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.ROOT, "%02x", b));
        }
        tokens.put(token.toString(), user.id);
        return token.toString();
    }

    /** Removes an account with its tokens, photos, stories, links, talkings and notifications. */
    void deleteUser(User user) {
        users.remove(user.id);
        tokens.values().removeIf(id -> id == user.id);
        for (Iterator<Photo> it = photos.values().iterator(); it.hasNext(); ) {
            Photo photo = it.next();
            if (photo.ownerId == user.id) {
                files.remove(photo.file);
                if (photo.cropFile != null) {
                    files.remove(photo.cropFile);
                }
                it.remove();
            }
        }
        stories.values().removeIf(s -> s.ownerId == user.id);
        for (Story story : stories.values()) {
            story.likes.remove(user.id);
            story.views.remove(user.id);
        }
        relationships.removeIf(r -> r.fromId == user.id || r.toId == user.id);
        talkings.values().removeIf(t -> t.userA == user.id || t.userB == user.id);
        notifications.removeIf(n -> n.userId == user.id || n.fromUserId == user.id);
    }

    static int age(User user) {
        try {
            return Period.between(LocalDate.parse(user.birthdate), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The country code of the user's city. */
    String country(User user) {
        Data.City city = data.city(user.cityId);
        return city == null ? data.countries.default_country : city.country;
    }

    // ---- photos

    Photo addPhoto(User owner, String kind, byte[] jpeg) {
        Photo photo = new Photo();
        photo.id = nextPhotoId++;
        photo.ownerId = owner.id;
        photo.kind = kind;
        photo.file = "p" + photo.id + ".jpg";
        photo.createdAt = now();
        files.put(photo.file, jpeg);
        photos.put(photo.id, photo);
        return photo;
    }

    String fileUrl(String file) {
        return baseUrl + "/photos/" + file;
    }

    /** The URL the app shows: the latest crop, else the whole picture. */
    String shownUrl(Photo photo) {
        return fileUrl(photo.cropFile != null ? photo.cropFile : photo.file);
    }

    Photo mainPhoto(User user) {
        return user.photoIds.isEmpty() ? null : photos.get(user.photoIds.get(0));
    }

    // ---- stories

    Story addStory(User owner, String state) {
        Story story = new Story();
        story.id = nextStoryId++;
        story.ownerId = owner.id;
        story.state = state;
        story.createdAt = now();
        stories.put(story.id, story);
        return story;
    }

    // ---- links between users

    Relationship relationship(int a, int b) {
        for (Relationship r : relationships) {
            if ((r.fromId == a && r.toId == b) || (r.fromId == b && r.toId == a)) {
                return r;
            }
        }
        return null;
    }

    boolean areContacts(int a, int b) {
        Relationship r = relationship(a, b);
        return r != null && CONTACT.equals(r.state);
    }

    /** Whether either user has blocked the other (with or without a report). */
    boolean blocked(int a, int b) {
        Relationship r = relationship(a, b);
        return r != null && ("blocked".equals(r.state) || "blocked_with_report".equals(r.state));
    }

    boolean reported(int userId, String target, int targetId) {
        for (Report r : reports) {
            if (r.userId == userId && r.target.equals(target) && r.targetId == targetId) {
                return true;
            }
        }
        return false;
    }

    Talking talking(int a, int b) {
        for (Talking t : talkings.values()) {
            if ((t.userA == a && t.userB == b) || (t.userA == b && t.userB == a)) {
                return t;
            }
        }
        return null;
    }

    /** Messages of the other participant that the user has not read. */
    static int unread(Talking talking, int userId) {
        int lastRead = talking.lastRead.containsKey(userId) ? talking.lastRead.get(userId) : 0;
        int count = 0;
        for (Message m : talking.messages) {
            if (m.userId != userId && m.id > lastRead) {
                count++;
            }
        }
        return count;
    }

    Talking addTalking(int from, int to) {
        Talking t = new Talking();
        t.id = nextTalkingId++;
        t.userA = from;
        t.userB = to;
        talkings.put(t.id, t);
        return t;
    }

    Message addMessage(Talking talking, int userId, String text, Integer photoId) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.userId = userId;
        m.text = text;
        m.photoId = photoId;
        m.createdAt = now();
        talking.messages.add(m);
        talking.lastRead.put(userId, m.id);
        return m;
    }

    User coach() {
        for (User user : users.values()) {
            if (user.coach) {
                return user;
            }
        }
        return null;
    }
}
