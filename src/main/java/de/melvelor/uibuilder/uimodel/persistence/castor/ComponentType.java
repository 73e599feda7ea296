/*
 * Base data object for the grid placement of every layout component. Column and row are plain
 * values, while width and height each carry a has-flag set by their setter.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound position and span of a component within the grid of its
 * panel. Width and height are optional; their has-methods tell a set value
 * from the default 0.
 */
public abstract class ComponentType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Col and row have no has-flag, so an unset value simply reads as 0.
	 */
	private long _col;
	private long _row;
	private long _width;
	private boolean _has_width;
	private long _height;
	private boolean _has_height;

	public long getCol() {
		return this._col;
	}

	public void setCol(final long col) {
		this._col = col;
	}

	public long getRow() {
		return this._row;
	}

	public void setRow(final long row) {
		this._row = row;
	}

	public long getWidth() {
		return this._width;
	}

	public boolean hasWidth() {
		return this._has_width;
	}

	/**
	 * Setting 0 still counts as set: hasWidth is then true, even though getWidth equals the unset
	 * default.
	 */
	public void setWidth(final long width) {
		this._width = width;
		this._has_width = true;
	}

	public long getHeight() {
		return this._height;
	}

	public boolean hasHeight() {
		return this._has_height;
	}

	public void setHeight(final long height) {
		this._height = height;
		this._has_height = true;
	}
}
