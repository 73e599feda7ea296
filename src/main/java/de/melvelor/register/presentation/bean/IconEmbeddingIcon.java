/*
 * Wraps one icon in a frame of fixed size. The inner icon is scaled uniformly into a usable
 * rectangle given by two corner points, centred horizontally and aligned to the rectangle's bottom
 * edge.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.register.presentation.bean.dotmarkfield.RenderedIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

class IconEmbeddingIcon implements RenderedIcon
{
// Instance Variables
	private final int height;
	private final int width;
	
	private final Point usableUpperLeft;
	private final Point usableLowerRight;	
	
	private final RenderedIcon embeddedIcon;
	
// Constructors
	IconEmbeddingIcon(int width, int height, Point usableUpperLeft, Point usableLowerRight, RenderedIcon embeddedIcon)
	{
		// The reported size is the frame size, whatever the embedded icon measures.
		this.height = height; this.width = width;
		this.usableLowerRight = usableLowerRight; this.usableUpperLeft = usableUpperLeft;
		this.embeddedIcon = embeddedIcon;
	}
	
// Methods

	@Override
	public int getIconHeight() { return this.height; }

	@Override
	public int getIconWidth() { return this.width; }

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) 
	{		
		// Works on a copy so the translate and scale do not change the caller's Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.translate(x + this.usableUpperLeft.x, y + this.usableUpperLeft.y);
		
		double usableHeight = Math.abs(this.usableLowerRight.y - this.usableUpperLeft.y);
		double heightScale = usableHeight / this.embeddedIcon.getIconHeight();
		double usableWidth = Math.abs(this.usableLowerRight.x - this.usableUpperLeft.x);
		double widthScale = usableWidth / this.embeddedIcon.getIconWidth();
		
		// The smaller factor keeps the aspect ratio. For example, a 56x40 area with a 28x10 icon
		// gives factors 2 and 4, so the scale is 2.
		double scale = Math.min(heightScale,widthScale);
		g2d.scale(scale, scale);
		
		// Center horizontally, align to the bottom of the usable area
		g2d.translate((int) ((usableWidth / scale - this.embeddedIcon.getIconWidth()) / 2.0),
				(int) (usableHeight / scale - this.embeddedIcon.getIconHeight()));
		this.embeddedIcon.paintIcon(c, g2d, 0, 0);
	}
	
	@Override
	public void detachPlane() { this.embeddedIcon.detachPlane(); }


}
