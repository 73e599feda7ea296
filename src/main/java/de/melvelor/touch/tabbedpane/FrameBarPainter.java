/*
 * Draws the bar at the left of the main tabbed pane from an image, or in a flat color when the
 * image is missing, and records the bar's bounds. Each paint notifies the observers before and
 * after the bar is drawn, then copies the bar bounds and the content pane size into FrameBounds.
 * The layout in ETabbedPaneUI reads getFrameBarBounds for the bar's width. The content header
 * height is kept from the last paint of an ETabbedPane.
 */
package de.melvelor.touch.tabbedpane;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.frame.FrameBounds;
import de.melvelor.touch.IconNames;
import de.melvelor.touch.MelvelorColor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Paints the frame bar, the bar on the left-hand side of the main tabbed pane, and publishes its
 * bounds and those of the frame in {@link FrameBounds}. The view tabs of the third level paint
 * their tab area into the part of the bar that they overlap, so they observe its painting.
 */
class FrameBarPainter {

	/** Observes the painting of the frame bar. */
	interface FrameBarPainterObserver {
		void beforePaint(Component component, Graphics g, Rectangle frameBarBounds);

		void afterPaint(Component component, Graphics g, Rectangle frameBarBounds);
	}

	private static final String PATH = "/de/melvelor/touch/";
	/** Width of the bar where its image is missing. */
	private static final int DEFAULT_FRAME_BAR_WIDTH = 24;
	/** How far the tab areas of the inner panes reach into the bar. */
	private static final int FRAME_BAR_OVERLAPPING_SIZE = 8;

	private final FrameBounds frameBounds;
	/**
	 * Copy-on-write, so observers may add or remove themselves during a paint while the loops work
	 * on a snapshot.
	 */
	private final List<FrameBarPainterObserver> observers = new CopyOnWriteArrayList<>();
	private final ImageIcon frameBarIcon;
	private Rectangle frameBarBounds;
	private int headerHeight;

	FrameBarPainter(final FrameBounds frameBounds) {
		this.frameBounds = frameBounds;
		this.frameBarIcon = IconCache.getIcon(PATH + IconNames.FRAME_BAR);
		// Starts with the bar's width and a height of 0, so layout can reserve the width before
		// the first paint.
		this.frameBarBounds = new Rectangle(0, 0, getFrameBarWidth(), 0);
	}

	void addFrameBarPainterObserver(final FrameBarPainterObserver observer) {
		observers.add(observer);
	}

	void removeFrameBarPainterObserver(final FrameBarPainterObserver observer) {
		observers.remove(observer);
	}

	private int getFrameBarWidth() {
		// The image's width if it loaded, otherwise 24.
		return frameBarIcon != null ? frameBarIcon.getIconWidth() : DEFAULT_FRAME_BAR_WIDTH;
	}

	/**
	 * Paints the bar along the left edge of the component over its full height.
	 */
	void paintFrameBar(final Component component, final Graphics g) {
		// The height follows the component on every paint. A new Rectangle replaces the field, so
		// callers that read it earlier keep the old one.
		final Rectangle bounds = new Rectangle(0, 0, getFrameBarWidth(), component.getHeight());
		frameBarBounds = bounds;
		if (component instanceof ETabbedPane) {
			Component header = ((ETabbedPane) component).getContentHeader();
			// Taken from the header's current height; it keeps its last value when another kind of
			// component is painted.
			headerHeight = header != null ? header.getHeight() : 0;
		}
		for (FrameBarPainterObserver observer : observers) {
			observer.beforePaint(component, g, bounds);
		}
		if (frameBarIcon != null) {
			// The image is stretched to the bar's full height.
			g.drawImage(frameBarIcon.getImage(), bounds.x, bounds.y, bounds.width, bounds.height, null);
		}
		else {
			g.setColor(MelvelorColor.getTabbedPaneLevel3BackgroundColor());
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		for (FrameBarPainterObserver observer : observers) {
			observer.afterPaint(component, g, bounds);
		}
		publishBounds(component, bounds);
	}

	private void publishBounds(final Component component, final Rectangle bounds) {
		// Passes copies, so FrameBounds shares no rectangle with the painter.
		frameBounds.setFrameBarBoundsRectangle(new Rectangle(bounds));
		JRootPane rootPane = SwingUtilities.getRootPane(component);
		if (rootPane != null) {
			Container contentPane = rootPane.getContentPane();
			// Frame bounds are the content pane's size at origin 0; without a root pane they stay
			// unchanged.
			frameBounds.setFrameBoundsRectangle(new Rectangle(0, 0, contentPane.getWidth(), contentPane.getHeight()));
		}
	}

	/** @return the bounds of the last painted bar */
	Rectangle getFrameBarBounds() {
		return frameBarBounds;
	}

	int getFrameBarOverlappingSize() {
		return FRAME_BAR_OVERLAPPING_SIZE;
	}

	/** @return the height of the content header above the inner panes */
	int getHeaderHeight() {
		return headerHeight;
	}
}
