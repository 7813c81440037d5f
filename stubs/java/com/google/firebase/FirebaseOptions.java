// Stand-in for Firebase's FirebaseOptions: the ids a Firebase app is set up with.
package com.google.firebase;

public final class FirebaseOptions {
    private final String applicationId;
    private final String apiKey;
    private final String projectId;
    private final String storageBucket;

    private FirebaseOptions(Builder builder) {
        this.applicationId = builder.applicationId;
        this.apiKey = builder.apiKey;
        this.projectId = builder.projectId;
        this.storageBucket = builder.storageBucket;
    }

    @Override
    public String toString() {
        return "FirebaseOptions{applicationId=" + applicationId + ", apiKey=" + apiKey + ", projectId=" + projectId
                + ", storageBucket=" + storageBucket + "}";
    }

    public static final class Builder {
        private String applicationId;
        private String apiKey;
        private String projectId;
        private String storageBucket;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            this.storageBucket = storageBucket;
            return this;
        }

        /** An application id is required. */
        public FirebaseOptions build() {
            // Only a null or empty id is refused here; Firebase's own builder also refuses an id
            // made only of whitespace.
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalStateException("ApplicationId must be set.");
            }
            return new FirebaseOptions(this);
        }
    }
}
