/*
 * Holds a panel's layout grid, heading, opacity, four border flags, two scrollbar flags, visibleIf
 * string and selector id. AbstractComponent keeps the position and span. Every value is set at
 * construction and returned unchanged.
 */
package de.melvelor.uibuilder.uimodel;

class PanelImpl extends AbstractComponent implements Panel {

	/**
	 * Stored by reference, so cells a GridImpl receives after construction are visible through
	 * getGrid.
	 */
	private final Grid grid;
	private final String heading;
	private final boolean isOpaque;
	private final boolean hasTopBorder;
	private final boolean hasBottomBorder;
	private final boolean hasLeftBorder;
	private final boolean hasRightBorder;
	private final boolean hasVerticalScrollbar;
	private final boolean hasHoizontalScrollbar;
	private final String visibleIf;
	private String selectorId;

	/**
	 * Mind the argument order: borders come as top, bottom, left, right, which differs from the
	 * top, right, bottom, left order of the Panel getters. The grid comes after both scrollbar
	 * flags, and the visibleIf string after the grid.
	 */
	PanelImpl(final int col, final int row, final int width, final int height, final String heading,
			final boolean isOpaque, final boolean hasTopBorder, final boolean hasBottomBorder,
			final boolean hasLeftBorder, final boolean hasRightBorder, final boolean hasVerticalScrollbar,
			final boolean hasHorizontalScrollbar, final Grid grid, final String visibleIf, final String selectorId) {
		super(col, row, width, height);
		this.heading = heading;
		this.isOpaque = isOpaque;
		this.hasBottomBorder = hasBottomBorder;
		this.hasLeftBorder = hasLeftBorder;
		this.hasRightBorder = hasRightBorder;
		this.hasTopBorder = hasTopBorder;
		this.hasVerticalScrollbar = hasVerticalScrollbar;
		this.hasHoizontalScrollbar = hasHorizontalScrollbar;
		this.visibleIf = visibleIf;
		this.selectorId = selectorId;

		this.grid = grid;
	}

	@Override
	public Grid getGrid() {
		return this.grid;
	}

	/**
	 * Dispatches to visit(Panel). The panel's children are reachable through getGrid.
	 */
	@Override
	public void accept(final ComponentVisitor cv) {
		cv.visit(this);
	}

	@Override
	public String getHeading() {
		return this.heading;
	}

	@Override
	public boolean hasBottomBorder() {
		return this.hasBottomBorder;
	}

	@Override
	public boolean hasLeftBorder() {
		return this.hasLeftBorder;
	}

	@Override
	public boolean hasRightBorder() {
		return this.hasRightBorder;
	}

	@Override
	public boolean hasTopBorder() {
		return this.hasTopBorder;
	}

	@Override
	public boolean hasHorizontalScrollbar() {
		return this.hasHoizontalScrollbar;
	}

	@Override
	public boolean hasVerticalScrollbar() {
		return this.hasVerticalScrollbar;
	}

	@Override
	public boolean isOpaque() {
		return this.isOpaque;
	}

	/**
	 * Returned exactly as given; this class does not interpret the string.
	 */
	@Override
	public String getVisibleIf() {
		return this.visibleIf;
	}

	@Override
	public String getSelectorId() {
		return this.selectorId;
	}

}
