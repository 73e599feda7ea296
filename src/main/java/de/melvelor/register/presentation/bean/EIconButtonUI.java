/*
 * Abstract base that paints icon buttons in layers. It draws the background icon, a colour-layer
 * hook, the foreground icon, the button's own icon at the origin, and finally a text overlay. The
 * overlay puts the display name near the top and the info text, centred or clipped with an
 * ellipsis, near the bottom. Subclasses supply getIconSize, which positions the text. Minimum and
 * maximum sizes equal the preferred size, so layouts can neither stretch nor shrink these buttons.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.touch.EButtonUI;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.macio.commons.gui.TripleIconHorizontal;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Abstract Icon Button ui class. The superclass of all Icon Buttons.
 * 
 * 
 */
public abstract class EIconButtonUI extends EButtonUI {

    /**
     * Left margin for the display name and clipped info text; it is also reused as the gap between
     * the bottom of the icon and the info-text baseline.
     */
    protected static final int TEXT_OFFSET_X = 8;

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.touch.EButtonUI#installIcons(javax.swing.JComponent)
     */
    @Override
    protected void installIcons(final JComponent c) {
        super.installIcons(c);
    }

    protected abstract Dimension getIconSize();

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.ComponentUI#getPreferredSize(javax.swing.JComponent)
     */
    @Override
    public Dimension getPreferredSize(final JComponent c) {
        return super.getPreferredSize(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.ComponentUI#getMaximumSize(javax.swing.JComponent)
     */
    @Override
    public Dimension getMaximumSize(final JComponent c) {
        // Pinning the maximum size to the preferred size stops layouts from stretching the button.
        return getPreferredSize(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.ComponentUI#getMinimumSize(javax.swing.JComponent)
     */
    @Override
    public Dimension getMinimumSize(final JComponent c) {
        return getPreferredSize(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.touch.EButtonUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void paint(final Graphics g, final JComponent c) {
        final AbstractButton button = (AbstractButton) c;
        final ButtonModel model = ((AbstractButton) c).getModel();

        // The order matters because each layer paints over the previous ones.
        paintBackgroundIcon(g, c, model);
        paintColorLayer(g, c);
        paintForegroundIcon(g, c, model);

        final Icon icon = button.getIcon();
        if (icon != null) {
            icon.paintIcon(c, g, 0, 0);
        }

        // paint display name and index
        paintTextOverlay(g, c);
    }

    protected void paintForegroundIcon(final Graphics g, final JComponent c, final ButtonModel model) {
        // Compute foreground icon
        final TripleIconHorizontal fgIcon = getIconFromModel(model, foregroundIcon);

        // Paint foreground icon
        if (fgIcon != null) {
            fgIcon.paintIcon(c, g);
        }
    }

    protected void paintBackgroundIcon(final Graphics g, final JComponent c, final ButtonModel model) {
        // Compute background icon
        final TripleIconHorizontal bgIcon = getIconFromModel(model, backgroundIcon);

        // Paint background icon
        if (bgIcon != null) {
            bgIcon.paintIcon(c, g);
        }
    }

    /**
     * Empty hook between the background and foreground icons; subclasses may override it to tint
     * the button.
     */
    protected void paintColorLayer(final Graphics g, final JComponent c) {

    }

    protected void paintTextOverlay(final Graphics g, final JComponent c) {
        // Display name and info text come from EIconButton, so other components get no text.
        if (!(c instanceof EIconButton)) {
            return;
        }
        g.setColor(MelvelorColor.getTextColor());
        g.setFont(MelvelorFont.MELVELOR_11_PLAIN);
        // Centres the icon vertically, for example a height of 80 with a 64-pixel icon gives 8.
        final int yOffset = (c.getHeight() - getIconSize().height) / 2;
        final int fontHeight = g.getFontMetrics().getHeight();

        if (((EIconButton) c).getDisplayName() != null) {
            // The baseline sits one font height plus 2 below the top of the icon, so the name is
            // drawn inside the icon.
            g.drawString(((EIconButton) c).getDisplayName(), TEXT_OFFSET_X, yOffset + fontHeight + 2);
        }

        String infoText = ((EIconButton) c).getInfoText();
        if (infoText != null) {
            final FontMetrics metrics = g.getFontMetrics();
            final int strWidth = metrics.stringWidth(infoText);
            int xOffset = TEXT_OFFSET_X;
            // The usable width leaves 5 pixels of the button free.
            final int buttonWidth = c.getWidth() - 5;
            // if string is to long don't use offset but clip it
            if (strWidth > buttonWidth) {
                String clipString = "...";
                // The loop starts from the width of "..." and adds characters until the total
                // exceeds the usable width. nChars then counts the characters that fit. For
                // example, with a width of 60, "..." 9 wide and 7-pixel characters, the eighth
                // character brings the total to 65, so 7 characters are kept before the ellipsis.
                int totalWidth = SwingUtilities.computeStringWidth(metrics, clipString);

                int nChars;
                for (nChars = 0; nChars < infoText.length(); nChars++) {
                    totalWidth += metrics.charWidth(infoText.charAt(nChars));
                    if (totalWidth > buttonWidth) {
                        break;
                    }
                }

                infoText = infoText.substring(0, nChars) + clipString;
            } else {

                // Centres over the icon width, not the button width, for example (64 - 40) / 2 =
                // 12.
                xOffset = (getIconSize().width - strWidth) / 2;
            }
            // The baseline is TEXT_OFFSET_X above the bottom edge of the icon.
            g.drawString(infoText, xOffset, yOffset + getIconSize().height - TEXT_OFFSET_X);
        }
    }
}
