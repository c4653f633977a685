// Stand-in for the Kochava tracking SDK (not available here): nothing is sent anywhere. Each event
// sent after configure is logged with android.util.Log (tag "Kochava"); events sent before are
// dropped.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker {

    private static final String LOG_TAG = "Kochava";

    private static volatile Configuration configuration;

    public static void configure(Configuration config) {
        configuration = config;
    }

    public static void sendEvent(Event event) {
        if (configuration == null || event == null) {
            return;
        }
        Log.i(LOG_TAG, "sendEvent: " + event);
    }

    public static class Configuration {

        /** The context, app guid and log level are not used here. */
        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            return this;
        }
    }

    public static class Event {

        private Integer type;
        private String eventName;
        private String name;
        private Double price;
        private String contentType;
        private String description;
        private String contentId;

        /** A standard event of this type. */
        public Event(int type) {
            this.type = type;
        }

        /** A custom event of this name. */
        public Event(String eventName) {
            this.eventName = eventName;
        }

        public Event setName(String name) {
            this.name = name;
            return this;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Event setDescription(String description) {
            this.description = description;
            return this;
        }

        public Event setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        /** Lists the event's type or event name, then each field that was set. */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder();
            if (type != null) {
                text.append("type=").append(type);
            } else {
                text.append("event=").append(eventName);
            }
            append(text, "name", name);
            append(text, "price", price);
            append(text, "contentType", contentType);
            append(text, "description", description);
            append(text, "contentId", contentId);
            return text.toString();
        }

        private static void append(StringBuilder text, String key, Object value) {
            if (value != null) {
                text.append(' ').append(key).append('=').append(value);
            }
        }
    }
}
