/*
 * Mutable holder for a direction arrow's three int colors: fill, border and stroke. Each is 0
 * until set, and setters only store the value without notifying any map manager.
 */
package com.valsaren.sdk.map;

public final class DirectionArrowStyle {
    private int fillColor;
    private int borderColor;
    private int strokeColor;

    public final int getFillColor() {
        return fillColor;
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
}
