/*
 * Applies one touch setup to a JScrollPane from every constructor: the background colours, wide
 * scroll bars and a larger unit step.
 */
package de.melvelor.touch.scroll;

import de.melvelor.touch.MelvelorColor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Touch scroll pane: a JScrollPane with scroll bars wide enough to be touched and a unit step that
 * scrolls a useful distance.
 */
public class EScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	/** Width of the scroll bars. */
	public static final int SCROLL_BAR_SIZE = 32;
	/** Pixels scrolled by one step of a scroll bar. */
	public static final int UNIT_INCREMENT = 16;

	public EScrollPane() {
		super();
		init();
	}

	public EScrollPane(Component view) {
		super(view);
		init();
	}

	public EScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		init();
	}

	public EScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		init();
	}

	private void init() {
		setBackground(MelvelorColor.getScrollPaneBgColor());
		// The viewport is coloured too, because it fills any area the view does not cover.
		getViewport().setBackground(MelvelorColor.getScrollPaneBgColor());
		// The scroll pane's layout uses only the width of the vertical bar and the height of the
		// horizontal bar, so the other dimension is 0.
		getVerticalScrollBar().setPreferredSize(new Dimension(SCROLL_BAR_SIZE, 0));
		getHorizontalScrollBar().setPreferredSize(new Dimension(0, SCROLL_BAR_SIZE));
		// One unit step, such as a click on a scroll bar arrow, moves 16 pixels.
		getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
		getHorizontalScrollBar().setUnitIncrement(UNIT_INCREMENT);
	}
}
