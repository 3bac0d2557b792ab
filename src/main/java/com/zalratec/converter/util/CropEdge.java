package com.zalratec.converter.util;

/**
 * The four edges of the crop window, each a coordinate in view pixels: x for LEFT and RIGHT, y for
 * TOP and BOTTOM. There is one crop window at a time, so the edges are shared by all callers.
 */
public enum CropEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    public float coordinate;

    public float getCoordinate() {
        return this.coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        this.coordinate += distance;
    }
}
