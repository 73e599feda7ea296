/*
 * Field data object that adds an editable flag with a has-flag, so an absent setting can be told
 * from an explicit false.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound input field; editable unless declared otherwise.
 */
public class Input extends FieldType {

	private static final long serialVersionUID = 1L;

	private boolean _editable;
	private boolean _has_editable;

	public boolean getEditable() {
		return this._editable;
	}

	public boolean hasEditable() {
		return this._has_editable;
	}

	public void setEditable(final boolean editable) {
		// Any call counts as declared, including setEditable(true).
		this._editable = editable;
		this._has_editable = true;
	}
}
