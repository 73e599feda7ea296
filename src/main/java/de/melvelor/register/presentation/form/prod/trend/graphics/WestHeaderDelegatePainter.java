/*
 * Strategy that paints a channel identification into a graphics context.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import java.awt.Graphics2D;

public interface WestHeaderDelegatePainter {

	void paintChannelIdentification(Graphics2D graphics2D);

}
