package com.synelin.nda.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the route table of the REST API. A pattern is a path with {name} segments;
 * the match with the most literal segments wins. Routes added with auth need a known bearer
 * token (else HTTP 403). Answers to a known token get the caller's "user":{"boosters":n} unless
 * they carry a "user" of their own, and the caller's "moderation":{"firstname":b,"photo":b}.
 */
final class Router {

    interface Handler {
        JsonObject handle(Req req);
    }

    /** An answer: HTTP status and JSON body. */
    static final class Reply {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/", -1);
            this.auth = auth;
            this.handler = handler;
            int n = 0;
            for (String part : parts) {
                if (!isName(part)) {
                    n++;
                }
            }
            this.literals = n;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    Router(Store store) {
        this.store = store;
    }

    /** A route that needs a bearer token. */
    void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /** A route open to anyone. */
    void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /**
     * Answers one request. rawPath has its leading '/' and is still percent-encoded; the token is
     * the Authorization header's value, or null.
     */
    Reply dispatch(String method, String rawPath, Map<String, List<String>> query,
                   Map<String, List<String>> form, String authorization) {
        String[] segments = (rawPath.startsWith("/") ? rawPath.substring(1) : rawPath).split("/", -1);
        Route best = null;
        for (Route route : routes) {
            if (route.method.equals(method) && matches(route, segments)
                    && (best == null || route.literals > best.literals)) {
                best = route;
            }
        }
        if (best == null) {
            return new Reply(404, ApiError.soft(404, "no route " + method + " " + rawPath).body());
        }
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < best.parts.length; i++) {
            if (isName(best.parts[i])) {
                values.put(best.parts[i].substring(1, best.parts[i].length() - 1), percentDecode(segments[i]));
            }
        }
        Req req = new Req(method, values, query, form);
        synchronized (store) {
            Reply reply;
            req.user = store.userByToken(bearer(authorization));
            try {
                if (best.auth && req.user == null) {
                    throw ApiError.forbidden();
                }
                reply = new Reply(200, best.handler.handle(req));
            } catch (ApiError e) {
                reply = new Reply(e.httpStatus, e.body());
            }
            if (req.user != null && store.users.containsKey(req.user.id)) {
                if (!reply.body.has("user")) {
                    reply.body.add("user", Json.obj("boosters", req.user.boosters));
                }
                if (!reply.body.has("moderation")) {
                    reply.body.add("moderation", ModerationSocket.flags(store, req.user));
                }
            }
            return reply;
        }
    }

    private static String bearer(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return authorization.substring(7).trim();
    }

    private static boolean matches(Route route, String[] segments) {
        if (route.parts.length != segments.length) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!isName(route.parts[i]) && !route.parts[i].equals(segments[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean isName(String part) {
        return part.length() > 2 && part.startsWith("{") && part.endsWith("}");
    }

    /** Decodes %XX escapes only: a '+' stays a '+'. */
    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            if (s.charAt(i) == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int end = i + Character.charCount(s.codePointAt(i));
                byte[] b = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
