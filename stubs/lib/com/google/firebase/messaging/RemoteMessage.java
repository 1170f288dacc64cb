/*
 * Stand-in for Firebase's pushed message: the sender, the data payload and the notification part.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Firebase builds it from a Bundle; this stub takes sender, data and notification directly,
     * keeping each as given.
     */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;
        private final String clickAction;

        public Notification(String body, String clickAction) {
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
