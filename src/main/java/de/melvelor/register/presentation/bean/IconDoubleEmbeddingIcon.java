/*
 * Shows two icons side by side as one icon: the left icon first, then the right one directly after
 * it. The width is the sum of both widths and the height is the taller of the two.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.register.presentation.bean.dotmarkfield.RenderedIcon;

import java.awt.Component;
import java.awt.Graphics;

class IconDoubleEmbeddingIcon implements RenderedIcon
{
// Instance Variables		
	private final int width;
	private final int height;

	private final RenderedIcon leftIcon;
	private final RenderedIcon rightIcon;	
	
// Constructors
	IconDoubleEmbeddingIcon(RenderedIcon leftIcon, RenderedIcon rightIcon)
	{
		this.height = Math.max(leftIcon.getIconHeight(), rightIcon.getIconHeight());
		this.width = leftIcon.getIconWidth() + rightIcon.getIconWidth();
		
		this.leftIcon = leftIcon; this.rightIcon = rightIcon;
	}
	
// Methods

	@Override
	public int getIconHeight() { return this.height; }

	@Override
	public int getIconWidth() { return this.width; }

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) 
	{		
		this.leftIcon.paintIcon(c, g, x, y);
		// Both icons share the same top y, so the shorter one is top-aligned.
		this.rightIcon.paintIcon(c, g, x + this.leftIcon.getIconWidth(), y);
	}

    /**
     * Forwards the call to both parts.
     */
    @Override public void detachPlane() { leftIcon.detachPlane(); rightIcon.detachPlane(); }
}
