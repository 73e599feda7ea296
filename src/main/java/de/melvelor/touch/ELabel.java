/*
 * A JLabel that applies transparency, the touch label font and the text color in every
 * constructor, and sets text antialiasing from TouchConstants on each paint. It also carries a
 * tristate flag: entering tristate replaces the text with "?", and leaving it keeps whatever text
 * is shown until the caller sets another.
 */
package de.melvelor.touch;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Touch label: a transparent JLabel in the touch font and text color.
 */
public class ELabel extends JLabel implements Tristateable {

	private static final long serialVersionUID = 1L;

	private boolean isTristate;

	public ELabel() {
		this("");
	}

	public ELabel(String text) {
		super(text);
		init();
	}

	public ELabel(Icon icon) {
		super(icon);
		init();
	}

	public ELabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		init();
	}

	public ELabel(Font font, Color foreground) {
		// The given font and color replace the defaults that init applied through this("").
		this("");
		setFont(font);
		setForeground(foreground);
	}

	private void init() {
		setOpaque(false);
		setFont(MelvelorFont.getLabelTextFont());
		setForeground(MelvelorColor.getTextColor());
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Set on every paint, so a change of TouchConstants.isAntialiasingOn shows at the next
		// repaint.
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, TouchConstants.isAntialiasingOn
				? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		super.paintComponent(g2);
	}

	public boolean isTristate() {
		return isTristate;
	}

	/** Entering tristate shows "?", as the touch text field does. */
	public void setTristate(boolean isTristate) {
		if (this.isTristate != isTristate) {
			this.isTristate = isTristate;
			if (isTristate) {
				setText("?");
			}
		}
	}
}
