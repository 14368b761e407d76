// Stand-in for Slidr's config, written for this project. The builder keeps the swipe settings
// Slidr.attach reads: velocity threshold (px/s), distance threshold (share of the width), whether
// only the edge strip starts a swipe, and that strip's width (px). The position is always LEFT.
package com.r0adkll.slidr.model;

public class SlidrConfig {

    private final float velocityThreshold;
    private final float distanceThreshold;
    private final boolean edgeOnly;
    private final float touchSize;

    private SlidrConfig(Builder b) {
        velocityThreshold = b.velocityThreshold;
        distanceThreshold = b.distanceThreshold;
        edgeOnly = b.edgeOnly;
        touchSize = b.touchSize;
    }

    public float getVelocityThreshold() {
        return velocityThreshold;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public boolean isEdgeOnly() {
        return edgeOnly;
    }

    public float getTouchSize() {
        return touchSize;
    }

    public static class Builder {

        private float velocityThreshold;
        private float distanceThreshold;
        private boolean edgeOnly;
        private float touchSize;

        // LEFT is the only position there is, so there is nothing to keep.
        public Builder position(SlidrPosition position) {
            return this;
        }

        public Builder velocityThreshold(float velocityThreshold) {
            this.velocityThreshold = velocityThreshold;
            return this;
        }

        public Builder distanceThreshold(float distanceThreshold) {
            this.distanceThreshold = distanceThreshold;
            return this;
        }

        public Builder edge(boolean edgeOnly) {
            this.edgeOnly = edgeOnly;
            return this;
        }

        public Builder touchSize(float touchSize) {
            this.touchSize = touchSize;
            return this;
        }

        public SlidrConfig build() {
            return new SlidrConfig(this);
        }
    }
}
