package de.melvelor.uibuilder.uimodel;

/**
 * Represents a panel (or group) of fields sharing a common background.
 */
public interface Panel extends Component {
	/**
	 * Returns a grid representing the spatial relationship of the child
	 * components.
	 */
	public Grid getGrid();

	/**
	 * Returns a string used as heading of the panel.
	 */
	public String getHeading();

	/**
	 * Returns a boolean indicating if the panel is opaque, i.e. if it has a
	 * visible background.
	 */
	public boolean isOpaque();

	/**
	 * Returns true if the panel has a top border.
	 */
	public boolean hasTopBorder();

	/**
	 * Returns true if the panel has a right border.
	 */
	public boolean hasRightBorder();

	/**
	 * Returns true if the panel has a bottom border.
	 */
	public boolean hasBottomBorder();

	/**
	 * Returns true if the panel has a left border.
	 */
	public boolean hasLeftBorder();

	/**
	 * Returns true if the panel has a vertical scrollbar.
	 */
	public boolean hasVerticalScrollbar();

	/**
	 * Returns true if the panel has a horizontal scrollbar.
	 */
	public boolean hasHorizontalScrollbar();

	/**
	 * Returns the visibility condition string exactly as given to the panel; this model does not
	 * interpret it.
	 */
	public String getVisibleIf();
	
	/**
	 * Returns the id of the selector defining the panel.
	 * 
	 * @return the panel's selector id
	 */
	public String getSelectorId();
}
