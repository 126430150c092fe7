// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (FCM needs Google's servers, Play
// services and a Firebase project, none of which can be had here): it remembers the topics the app
// subscribes to and talks to no cloud.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
