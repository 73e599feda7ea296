/*
 * UI delegate for panels: before the basic painting runs, it sets the antialiasing hint from the
 * global TouchConstants switch.
 */
package de.melvelor.touch;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Panel UI of the touch panels: paints with the touch antialiasing setting.
 */
public class EPanelUI extends BasicPanelUI {

	/**
	 * UIManager calls this static factory by reflection; each panel gets its own delegate
	 * instance.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new EPanelUI();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, TouchConstants.isAntialiasingOn
				? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		// The hint is set first so that the background fill done by the basic UI already uses it.
		super.paint(g, c);
	}
}
