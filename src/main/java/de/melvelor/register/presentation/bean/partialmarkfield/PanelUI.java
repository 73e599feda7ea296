/*
 * Paints the mark preview. After the base panel painting it turns on antialiasing and passes the
 * graphics to the panel's Renderer through a new MFCanvas built on each paint. Components that are
 * not a Panel get only the base painting.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.touch.EPanelUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PanelUI extends EPanelUI {

    public static ComponentUI createUI(JComponent c) {
        PanelUI ui = new PanelUI();
        return ui;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        Panel panel = null;
        if (c instanceof Panel) {
            panel = (Panel) c;
        }
        if (panel != null) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Renderer renderer = panel.getRenderer();
            if (renderer != null) {
                renderer.render(new MFCanvas(g, c));
            } else {
                // With no renderer set, red text marks the empty preview instead of leaving it
                // blank.
                g.setColor(Color.red);
                g.drawString("no renderer", 10, 10);
            }
        }
    }
}
