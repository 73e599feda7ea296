package de.macio.commons.gui;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * A background made of three images side by side: the left and the right image keep their width,
 * the middle image is stretched over the width between them; all three are stretched to the
 * height of the painted area. The images are loaded through the {@link IconCache}; a missing
 * image is left out.
 */
public class TripleIconHorizontal
{
    private final ImageIcon leftIcon;
    private final ImageIcon middleIcon;
    private final ImageIcon rightIcon;

    /**
     * @param leftName file name of the left image
     * @param middleName file name of the middle image
     * @param rightName file name of the right image
     * @param path resource path the file names are relative to, e.g. "/de/melvelor/touch/"
     */
    public TripleIconHorizontal(String leftName, String middleName, String rightName, String path) {
        leftIcon = IconCache.getIcon(path + leftName);
        middleIcon = IconCache.getIcon(path + middleName);
        rightIcon = IconCache.getIcon(path + rightName);
    }

    private static int getWidth(ImageIcon icon) {
        return icon == null ? 0 : icon.getIconWidth();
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
     * @return the height of the highest of the three images
     */
    public int getIconHeight() {
        return Math.max(getHeight(leftIcon), Math.max(getHeight(middleIcon), getHeight(rightIcon)));
    }

    /**
     * Paints the icon over the whole area of the component.
     */
    public void paintIcon(Component c, Graphics g) {
        paintIconInRectangle(g, new Rectangle(0, 0, c.getWidth(), c.getHeight()));
    }

    /**
     * Paints the icon into the given rectangle.
     */
    public void paintIconInRectangle(Graphics g, Rectangle r) {
        int leftWidth = Math.min(getWidth(leftIcon), r.width);
        int rightWidth = Math.min(getWidth(rightIcon), r.width - leftWidth);
        paint(g, leftIcon, r.x, r.y, leftWidth, r.height);
        paint(g, middleIcon, r.x + leftWidth, r.y, r.width - leftWidth - rightWidth, r.height);
        paint(g, rightIcon, r.x + r.width - rightWidth, r.y, rightWidth, r.height);
    }
}
