/*
 * Keeps the entry field's caret visible regardless of focus and paints it as a filled bar WIDTH
 * pixels wide at the caret position. Its repaint area is widened to match the bar.
 */
package de.melvelor.touch;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Caret of the entry field in the keyboard dialog. The keys of the on-screen keyboard take the
 * focus when touched, so this caret stays visible without the focus, and it is drawn two pixels
 * wide to be seen on the touch screen.
 */
public class TouchFieldCaret extends DefaultCaret {

	private static final long serialVersionUID = 1L;

	private static final int WIDTH = 2;

	@Override
	public void install(JTextComponent c) {
		super.install(c);
		// The caret is visible only for an editable, enabled field; the same check runs again on
		// every focus gain.
		setVisible(c.isEditable() && c.isEnabled());
	}

	@Override
	public void focusGained(FocusEvent e) {
		setVisible(getComponent().isEditable() && getComponent().isEnabled());
	}

	/**
	 * DefaultCaret hides the caret when focus is lost; overriding this with an empty method keeps
	 * it shown.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// stays visible
	}

	@Override
	public void paint(Graphics g) {
		if (!isVisible()) {
			return;
		}
		JTextComponent c = getComponent();
		try {
			Rectangle r = c.modelToView2D(getDot()).getBounds();
			g.setColor(c.getCaretColor());
			// Drawn from the left edge of the character rectangle over the full line height.
			g.fillRect(r.x, r.y, WIDTH, r.height);
		}
		catch (BadLocationException e) {
			// no caret for a position outside the text
		}
	}

	@Override
	protected synchronized void damage(Rectangle r) {
		if (r != null) {
			x = r.x;
			y = r.y;
			// The repaint area is one pixel wider than the bar, so both caret pixels are cleared
			// when the caret moves.
			width = WIDTH + 1;
			height = r.height;
			repaint();
		}
	}
}
