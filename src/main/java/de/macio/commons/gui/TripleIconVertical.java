package de.macio.commons.gui;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * A background made of three images one above the other: the top and the bottom image keep their
 * height, the middle image is stretched over the height between them; all three are stretched to
 * the width of the painted area. The images are loaded through the {@link IconCache}; a missing
 * image is left out.
 */
public class TripleIconVertical
{
    private final ImageIcon topIcon;
    private final ImageIcon middleIcon;
    private final ImageIcon bottomIcon;

    /**
     * @param topName file name of the top image
     * @param middleName file name of the middle image
     * @param bottomName file name of the bottom image
     * @param path resource path the file names are relative to, e.g. "/de/melvelor/touch/"
     */
    public TripleIconVertical(String topName, String middleName, String bottomName, String path) {
        topIcon = IconCache.getIcon(path + topName);
        middleIcon = IconCache.getIcon(path + middleName);
        bottomIcon = IconCache.getIcon(path + bottomName);
    }

    private static int getHeight(ImageIcon icon) {
        return icon == null ? 0 : icon.getIconHeight();
    }

    private static void paint(Graphics g, ImageIcon icon, int x, int y, int width, int height) {
        if (icon != null && width > 0 && height > 0) {
            g.drawImage(icon.getImage(), x, y, width, height, null);
        }
    }

    /**
     * Paints the icon into the given rectangle.
     */
    public void paintIconInRectangle(Graphics g, Rectangle r) {
        int topHeight = Math.min(getHeight(topIcon), r.height);
        int bottomHeight = Math.min(getHeight(bottomIcon), r.height - topHeight);
        paint(g, topIcon, r.x, r.y, r.width, topHeight);
        paint(g, middleIcon, r.x, r.y + topHeight, r.width, r.height - topHeight - bottomHeight);
        paint(g, bottomIcon, r.x, r.y + r.height - bottomHeight, r.width, bottomHeight);
    }
}
