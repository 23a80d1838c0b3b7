// Stand-in for Firebase's FirebaseOptions, which can't be had here (see FirebaseApp).
package com.google.firebase;

public final class FirebaseOptions {
    private final String applicationId;
    private final String apiKey;

    private FirebaseOptions(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public static final class Builder {
        private String applicationId;
        private String apiKey;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /**
         * Builds even when no application ID was set, unlike Firebase's builder, which throws when
         * the ID is missing.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(applicationId, apiKey);
        }
    }
}
