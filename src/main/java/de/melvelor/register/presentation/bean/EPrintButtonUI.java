/*
 * Paints print unit buttons on top of the base icon button drawing: a filled color square for the
 * two print unit types, plus overlay icons for backward running and pulse measuring. createUI only
 * hands an instance to EButton components. installIcons fills two static icon arrays that all
 * instances share. paint draws the base button first and then both overlays, and each overlay
 * picks its icon from the button model through getIconFromModel.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.touch.EButton;
import de.melvelor.touch.EButtonUI;
import de.macio.commons.gui.TripleIconHorizontal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * PrintUnit-specific extension to the EIconButtonUI painting an additional color layer into the PrintUnit button.
 *
 * The color layer is painted for print buttons of type 1 or 9 that have a print color.
 * It also paints the direction and pulse indicator icons.
 */
public class EPrintButtonUI extends EIconButtonUI {

    /**
     * These give the color square's size and position in pixels. x is fixed, while y is offset by
     * half of any extra button height (see paintColorLayer).
     */
    public static final int COLOR_OFFSET_X = 19;
    public static final int COLOR_OFFSET_Y = 15;
    public static final int COLOR_WIDTH = 26;
    public static final int COLOR_HEIGHT = 26;

    /**
     * Preferred, minimum and maximum sizes all return this square, so layouts cannot stretch or
     * shrink the button.
     */
    public static final int ICON_SIZE = 64;

    /**
     * Icons indicating a backward running PrintUnit and a pulse measuring PrintUnit.
     */
    private static TripleIconHorizontal[] backwardIcon = new TripleIconHorizontal[6];
    /**
     * Six slots per icon set, static and so shared by every EPrintButtonUI. They are filled by
     * installSymbolIcons and read per model state.
     */
    private static final TripleIconHorizontal[] impulseIndicatorIcon = new TripleIconHorizontal[6];

    /**
     * Components that are not EButton get null here, not a UI from this class.
     */
    public static ComponentUI createUI(JComponent c) {
        EButtonUI ui = null;
        if (c instanceof EButton) {
            ui = new EPrintButtonUI();
        }
        return ui;
    }

    @Override
    protected void installIcons(JComponent c) {
        super.installIcons(c);

        EPrintButton b = null;
        if (c instanceof EPrintButton) {
            b = (EPrintButton) c;
        }
        if (b != null) {

            // Both static arrays are loaded again each time an EPrintButton is installed; other
            // components only get the base icons.
            installSymbolIcons(backwardIcon, "/de/melvelor/touch/printUnitIcon_Direction");
            installSymbolIcons(impulseIndicatorIcon, "/de/melvelor/touch/printUnitInd_Pulse");
        }
    }

    @Override
    protected Dimension getIconSize() {
        return new Dimension(ICON_SIZE, ICON_SIZE);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return new Dimension(ICON_SIZE, ICON_SIZE);
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        return getPreferredSize(c);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        return getPreferredSize(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The base paint runs first so that the direction and pulse icons end up drawn above it.
        super.paint(g, c);

        if (c instanceof EPrintButton) {
            paintDirectionIcon(g, c);
            paintPulseIndicatorIcon(g, c);
        }
    }

    private void paintDirectionIcon(Graphics g, JComponent c) {
        EPrintButton printButton = (EPrintButton) c;
        // Buttons of type 10 never show the direction icon, even when marked backward.
        if (printButton.getType() != 10 && printButton.isBackward) {
            AbstractButton button = (AbstractButton) c;
            ButtonModel model = button.getModel();
            TripleIconHorizontal icon = getIconFromModel(model, backwardIcon);
            if (icon != null) {
                if (icon != null) {
                    icon.paintIcon(c, g);
                }
            }
        }
    }

    private void paintPulseIndicatorIcon(Graphics g, JComponent c) {
        EPrintButton printButton = (EPrintButton) c;
        if (printButton.isImpulse()) {
            AbstractButton button = (AbstractButton) c;
            ButtonModel model = button.getModel();
            TripleIconHorizontal icon = getIconFromModel(model, impulseIndicatorIcon);
            if (icon != null) {
                if (icon != null) {
                    icon.paintIcon(c, g);
                }
            }
        }
    }

    @Override
    protected void paintColorLayer(Graphics g, JComponent c) {
        // A null print color leaves the square unpainted.
        if (c instanceof EPrintButton
                && (((EPrintButton) c).getType() == EPrintButton.PRINTUNIT || ((EPrintButton) c).getType() == EPrintButton.PRINTUNIT_REFERENCE_COLOR)) {
            Color color = ((EPrintButton) c).getPrintColor();
            if (color != null) {
                g.setColor(color);
                // For a 64 pixel high button, y = (64 - 64) / 2 + 15 = 15. For an 80 pixel high
                // one, y = 8 + 15 = 23, so the square moves down by half the extra height.
                g.fillRect(COLOR_OFFSET_X,
                           (c.getHeight() - ICON_SIZE) / 2 + COLOR_OFFSET_Y,
                           COLOR_WIDTH, COLOR_HEIGHT);
            }
        }
    }
}
