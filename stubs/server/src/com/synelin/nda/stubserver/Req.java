package com.synelin.nda.stubserver;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: one API request as the route handlers see it: path values (percent-decoded,
 * '+' kept), query and form values, and the user its bearer token names.
 */
final class Req {

    final String method;
    final Map<String, String> path;
    final Map<String, List<String>> query;
    final Map<String, List<String>> form;
    /** The caller, set for routes that need a token. */
    Store.User user;

    Req(String method, Map<String, String> path, Map<String, List<String>> query, Map<String, List<String>> form) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.form = form;
    }

    /** A query value, else a form value, else null. */
    String opt(String name) {
        List<String> values = all(name);
        return values.isEmpty() ? null : values.get(0);
    }

    List<String> all(String name) {
        List<String> values = query.get(name);
        if (values == null || values.isEmpty()) {
            values = form.get(name);
        }
        return values == null ? Collections.<String>emptyList() : values;
    }

    String required(String name) {
        String value = opt(name);
        if (value == null || value.trim().isEmpty()) {
            throw ApiError.soft(400, "missing parameter " + name);
        }
        return value.trim();
    }

    int requiredInt(String name) {
        return toInt(name, required(name));
    }

    Integer optInt(String name) {
        String value = opt(name);
        return value == null || value.trim().isEmpty() ? null : toInt(name, value.trim());
    }

    boolean flag(String name) {
        String value = opt(name);
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }

    String pathValue(String name) {
        return path.get(name);
    }

    int pathInt(String name) {
        return toInt(name, path.get(name));
    }

    long pathLong(String name) {
        try {
            return Long.parseLong(path.get(name).trim());
        } catch (RuntimeException e) {
            throw ApiError.soft(400, name + " is not a number");
        }
    }

    private static int toInt(String name, String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw ApiError.soft(400, name + " is not a number");
        }
    }
}
