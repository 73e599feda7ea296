/*
 * Paints a header by passing the graphics to a delegate, but only when the flag given at
 * construction is set.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import java.awt.Graphics2D;

public class WestHeaderPainter {

	private final boolean paintChannelIdentification;
	private final WestHeaderDelegatePainter westHeaderDelegatePainter;

	public WestHeaderPainter(boolean paintChannelIdentification, WestHeaderDelegatePainter eastHeaderDelegatePainter) {
		this.paintChannelIdentification = paintChannelIdentification;
		this.westHeaderDelegatePainter = eastHeaderDelegatePainter;
	}

	public void parametrize() {
	}

	public void paintHeader(Graphics2D graphics) {
		if (!paintChannelIdentification) {
			return;
		}

		westHeaderDelegatePainter.paintChannelIdentification(graphics);
	}

}
