package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's MyLocationData: the user's position, accuracy radius and
 * heading that the map's location layer shows. No layer is drawn here, so they are not kept.
 */
public class MyLocationData {
    public static class Builder {
        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
