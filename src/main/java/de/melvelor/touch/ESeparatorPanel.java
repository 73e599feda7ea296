/*
 * Builds a form section panel with an optional title and separator lines between rows of child
 * components. The title height is added to the insets, which reserves room for the title at the
 * top or bottom so that the layout manager keeps components off it. paintComponent draws the title
 * and lines inside the border only, reading the plain border insets through super.getInsets().
 * Separator rows come from the y positions of the visible children after layout, so lines follow
 * whatever layout is in use.
 */
package de.melvelor.touch;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.TreeSet;

import javax.swing.SwingConstants;

/**
 * Panel of a form section: an optional title at the top and separator lines between the rows of
 * its components. A separator is made of 0 (none), 1 or 2 lines (a dark and a light one).
 */
public class ESeparatorPanel extends EPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Gap in pixels above and below the title, and to the left of it.
	 */
	private static final int TITLE_GAP = 4;

	private String text;
	/**
	 * 0 draws no separators, 1 draws the first separator color, and any value above 1 adds a
	 * second line one pixel lower.
	 */
	private int numHorizontalLines = 1;
	private int textPosition = SwingConstants.TOP;

	public ESeparatorPanel() {
		this("");
	}

	public ESeparatorPanel(String text) {
		this(text, 1);
	}

	public ESeparatorPanel(String text, int numHorizontalLines) {
		super();
		this.text = text;
		this.numHorizontalLines = numHorizontalLines;
		setBackground(MelvelorColor.getSeparatorPanelBackgroundColor());
		setFont(MelvelorFont.getTitleTextFont());
		setForeground(MelvelorColor.getTextColor());
	}

	/**
	 * The empty title is set first, so the given layout replaces the panel's default layout.
	 */
	public ESeparatorPanel(LayoutManager layout) {
		this("");
		setLayout(layout);
	}

	public String getText() {
		return text;
	}

	/** Sets the title of the section; an empty title takes no space. */
	public void setText(String text) {
		this.text = text;
		revalidate();
		repaint();
	}

	public int getNumHorizontalLines() {
		return numHorizontalLines;
	}

	/**
	 * Only a repaint is needed because the line count does not change the insets.
	 */
	public void setNumHorizontalLines(int numHorizontalLines) {
		this.numHorizontalLines = numHorizontalLines;
		repaint();
	}

	/**
	 * Sets where the title stands: SwingConstants.TOP (the default) above the components,
	 * SwingConstants.BOTTOM below them.
	 */
	public void setTextPosition(int textPosition) {
		// Any value other than SwingConstants.BOTTOM places the title at the top.
		this.textPosition = textPosition;
		revalidate();
		repaint();
	}

	private boolean hasTitle() {
		return text != null && !text.isEmpty();
	}

	/**
	 * The font height plus a gap on each side. For example, a font 15 px high gives 15 + 2*4 = 23
	 * px; with no title the height is 0, so the insets are unchanged.
	 */
	private int getTitleHeight() {
		return hasTitle() ? getFontMetrics(getFont()).getHeight() + 2 * TITLE_GAP : 0;
	}

	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		addTitleHeight(insets);
		return insets;
	}

	@Override
	public Insets getInsets(Insets insets) {
		Insets i = super.getInsets(insets);
		addTitleHeight(i);
		return i;
	}

	private void addTitleHeight(Insets insets) {
		if (textPosition == SwingConstants.BOTTOM) {
			insets.bottom += getTitleHeight();
		} else {
			insets.top += getTitleHeight();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// These are the border insets without the title space, so drawing positions are measured
		// from the border edge.
		Insets border = super.getInsets();
		if (hasTitle()) {
			g.setFont(getFont());
			g.setColor(getForeground());
			// At the bottom the baseline sits one gap plus the descent above the border. At the
			// top it sits one gap plus the ascent below the border.
			int y = textPosition == SwingConstants.BOTTOM
					? getHeight() - border.bottom - TITLE_GAP - g.getFontMetrics().getDescent()
					: border.top + TITLE_GAP + g.getFontMetrics().getAscent();
			g.drawString(text, border.left + TITLE_GAP, y);
		}
		if (numHorizontalLines > 0) {
			paintSeparators(g, border);
		}
	}

	/**
	 * Draws the separators halfway between the bottom of one row of components and the top of the
	 * next.
	 */
	private void paintSeparators(Graphics g, Insets border) {
		// Distinct, sorted tops of the visible children. Each distinct y counts as a row, so
		// components a pixel apart form separate rows. With fewer than two rows nothing is drawn.
		TreeSet<Integer> rowTops = new TreeSet<>();
		for (Component c : getComponents()) {
			if (c.isVisible()) {
				rowTops.add(c.getY());
			}
		}
		Integer previous = null;
		for (Integer top : rowTops) {
			if (previous != null) {
				int bottom = previous;
				// The bottom of a row is the lowest bottom edge among the visible children
				// starting at that row's top.
				for (Component c : getComponents()) {
					if (c.isVisible() && c.getY() == previous) {
						bottom = Math.max(bottom, c.getY() + c.getHeight());
					}
				}
				// A line is drawn only where two rows do not overlap. For example, if a row spans
				// y 10 to 40 and the next row starts at 50, the line goes at y 45 and the second
				// line at 46.
				if (bottom <= top) {
					int y = (bottom + top) / 2;
					g.setColor(MelvelorColor.getTabbedPaneSeparatorColor1());
					g.drawLine(border.left, y, getWidth() - border.right - 1, y);
					if (numHorizontalLines > 1) {
						g.setColor(MelvelorColor.getTabbedPaneSeparatorColor2());
						g.drawLine(border.left, y + 1, getWidth() - border.right - 1, y + 1);
					}
				}
			}
			previous = top;
		}
	}
}
