/*
 * Data object for a button as read from or written to a layout: its ids, its text and an editable
 * flag. The extra has-flag records whether setEditable was ever called, so a missing attribute can
 * be told from an explicit false.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound button triggering the action of the given id; editable unless
 * declared otherwise.
 */
public class Button extends ComponentType {

	private static final long serialVersionUID = 1L;

	private java.lang.String _id;
	private java.lang.String _text;
	private java.lang.String _selectorId;
	private boolean _editable;
	/**
	 * Becomes true in setEditable and is never reset; until then getEditable returns false, so
	 * callers check hasEditable before applying the default.
	 */
	private boolean _has_editable;

	public java.lang.String getId() {
		return this._id;
	}

	public void setId(final java.lang.String id) {
		this._id = id;
	}

	public java.lang.String getText() {
		return this._text;
	}

	public void setText(final java.lang.String text) {
		this._text = text;
	}

	public java.lang.String getSelectorId() {
		return this._selectorId;
	}

	public void setSelectorId(final java.lang.String selectorId) {
		this._selectorId = selectorId;
	}

	public boolean getEditable() {
		return this._editable;
	}

	public boolean hasEditable() {
		return this._has_editable;
	}

	public void setEditable(final boolean editable) {
		this._editable = editable;
		this._has_editable = true;
	}
}
