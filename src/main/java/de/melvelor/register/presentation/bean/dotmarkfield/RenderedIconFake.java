/*
 * Adapts a plain Swing Icon to RenderedIcon by passing size queries and painting straight to it.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Lets a plain icon stand where a rendered icon is expected. It has no plane, so there is nothing
 * to detach.
 */
public class RenderedIconFake implements RenderedIcon {

	private final Icon icon;

	public RenderedIconFake(Icon icon) {
		this.icon = icon;
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		icon.paintIcon(c, g, x, y);
	}

	/**
	 * Does nothing: no plane is held here, so it may be called any number of times.
	 */
	@Override
	public void detachPlane() {
	}
}
