package com.mm.android.mobilecommon.jjevent;

import android.content.Context;

/**
 * Settings of the event service; Builder.build() applies them and starts the service.
 */
public class EventConfig {
    final Context context;
    final boolean uploadEnabled;
    final int flushCount;
    final double sampleRate;
    final int flushInterval;
    final EventCallback callback;

    private EventConfig(Builder builder) {
        this.context = builder.context;
        this.uploadEnabled = builder.uploadEnabled;
        this.flushCount = builder.flushCount;
        this.sampleRate = builder.sampleRate;
        this.flushInterval = builder.flushInterval;
        this.callback = builder.callback;
    }

    public static class Builder {
        private final Context context;
        private boolean uploadEnabled = true;
        private int flushCount = JJEventConfig.batchSize;
        private double sampleRate = JJEventConfig.sampleRate;
        private int flushInterval;
        private EventCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the periodic push runs; a full batch is uploaded either way. */
        public Builder setUploadEnabled(boolean enabled) {
            this.uploadEnabled = enabled;
            return this;
        }

        /** How many stored events make a batch that is uploaded at once. */
        public Builder setFlushCount(int count) {
            this.flushCount = count;
            return this;
        }

        /** Share of events kept, 0..1. */
        public Builder setSampleRate(double rate) {
            this.sampleRate = rate;
            return this;
        }

        /** Seconds between periodic pushes. */
        public Builder setFlushInterval(int seconds) {
            this.flushInterval = seconds;
            return this;
        }

        public Builder setCallback(EventCallback callback) {
            this.callback = callback;
            return this;
        }

        public EventConfig build() {
            EventConfig config = new EventConfig(this);
            JJEventManager.init(config);
            return config;
        }
    }
}
