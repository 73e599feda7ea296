/*
 * Swing Icon of fixed size; setColor swaps the fill colour, and because paintIcon reads the field
 * on each call, the next repaint shows the new colour. The constructor takes height before width.
 */
package de.melvelor.register.presentation.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon that is a rectangle filled with one colour; the colour can be changed in place.
 */
public class ColorRectangle implements Icon {

    private Color color;
    private final int height;
    private final int width;

    public ColorRectangle(Color color, int height, int width) {
        this.color = color;
        this.height = height;
        this.width = width;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
        g.setColor(Color.black);
        // drawRect spans size + 1 pixels, so width - 1 and height - 1 keep the outline inside the
        // icon: a 10-pixel-wide icon gets lines at x and x + 9.
        g.drawRect(x, y, width - 1, height - 1);
    }
}
