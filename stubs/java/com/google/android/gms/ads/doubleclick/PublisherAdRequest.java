// Stand-in for Google Mobile Ads' PublisherAdRequest: what an ad request would send; no ad service is asked.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * No getters here, unlike Google Mobile Ads' PublisherAdRequest, which has getPublisherProvidedId;
 * only toString shows the fields.
 */
public final class PublisherAdRequest {
    private final String publisherProvidedId;
    private final Location location;
    private final Map<Class<?>, Bundle> networkExtras;

    private PublisherAdRequest(Builder builder) {
        this.publisherProvidedId = builder.publisherProvidedId;
        this.location = builder.location;
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    @Override
    public String toString() {
        return "PublisherAdRequest{publisherProvidedId=" + publisherProvidedId + ", location=" + location
                + ", networkExtras=" + networkExtras + "}";
    }

    public static final class Builder {
        private String publisherProvidedId;
        private Location location;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
