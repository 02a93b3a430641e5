// Stand-in for the ads service's request: it carries nothing, since no ad is loaded.
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * Unlike the real builder, this one offers no setters, so every request is empty.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
