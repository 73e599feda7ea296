/*
 * Swing Icon that reports a fixed width and height and paints that area in one colour; all three
 * values are set once in the constructor.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon of the given size filled with one colour, used as the state lamp of the EtherCAT
 * diagnostics (red, yellow, green, gray).
 */
class ColorIcon implements Icon
{
	private final int width ;
	private final int height ;
	private final Color color ;

	ColorIcon( int width, int height, Color color )
	{
		this.width = width ;
		this.height = height ;
		this.color = color ;
	}

	@Override
	public int getIconWidth()
	{
		return width ;
	}

	@Override
	public int getIconHeight()
	{
		return height ;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y )
	{
		g.setColor( color ) ;
		// Fills the full area from (x, y) with no outline, unlike ColorRectangle.
		g.fillRect( x, y, width, height ) ;
	}
}
