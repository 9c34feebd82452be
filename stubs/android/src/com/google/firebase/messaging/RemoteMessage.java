// Stand-in for Firebase's push message (the push service can't be had here): the message's data
// key/value pairs.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
