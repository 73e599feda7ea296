/*
 * Base data object for input and output fields. It holds the id of the data shown, an optional
 * selector id, which part of the data is shown, and whether text and icon are shown. The text and
 * icon flags are plain booleans, so an unset flag reads as false.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

import de.melvelor.uibuilder.uimodel.persistence.castor.types.FieldTypePartType;

/**
 * Castor-bound field: shows the data of the given id, or its label or unit
 * (part).
 */
public abstract class FieldType extends ComponentType {

	private static final long serialVersionUID = 1L;

	private java.lang.String _id;
	private java.lang.String _selectorId;
	/**
	 * Null until setPart is called.
	 */
	private FieldTypePartType _part;
	private boolean _hasText;
	private boolean _hasIcon;

	public java.lang.String getId() {
		return this._id;
	}

	public void setId(final java.lang.String id) {
		this._id = id;
	}

	public java.lang.String getSelectorId() {
		return this._selectorId;
	}

	public void setSelectorId(final java.lang.String selectorId) {
		this._selectorId = selectorId;
	}

	public FieldTypePartType getPart() {
		return this._part;
	}

	public void setPart(final FieldTypePartType part) {
		this._part = part;
	}

	public boolean getHasText() {
		return this._hasText;
	}

	public void setHasText(final boolean hasText) {
		this._hasText = hasText;
	}

	public boolean getHasIcon() {
		return this._hasIcon;
	}

	public void setHasIcon(final boolean hasIcon) {
		this._hasIcon = hasIcon;
	}
}
