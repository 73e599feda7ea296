/*
 * Darkens a drawing color whenever any one of its red, green or blue values lies near the same
 * value of a fixed background color.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

import java.awt.Color;

public class ColorExchanger {

    /**
     * Tolerance per channel on the 0 to 255 scale; it is used both for the nearness test and as
     * the darkening step.
     */
    private final int minVariance = 25;

    private final Color backgroundColor;

    public ColorExchanger(Color newBackgroundColor) {
        backgroundColor = newBackgroundColor;
    }

    private boolean equalsNearly(int source, int destination) {
        return (destination >= source - minVariance) && (destination <= source + minVariance);
    }

    private int changeColorValue(int originValue) {
        int colorValue = originValue - minVariance;
        // Clamps at 0 so Color's constructor gets a valid component; for example, 10 becomes 0
        // instead of -15.
        return colorValue < 0 ? 0 : colorValue;
    }

    public Color exchangeColor(Color color) {
        Color exchangedColor = color;
        // One near channel is enough. With background (255,255,255) and color (240,100,50), red
        // 240 lies within 230..280, so every channel drops by 25, giving (215,75,25). The result
        // is not tested again.
        if (equalsNearly(backgroundColor.getRed(), color.getRed()) || equalsNearly(backgroundColor.getGreen(), color.getGreen()) || equalsNearly(backgroundColor.getBlue(), color.getBlue())) {
            exchangedColor = new Color(changeColorValue(color.getRed()), changeColorValue(color.getGreen()), changeColorValue(color.getBlue()));
        }
        return exchangedColor;
    }

}
