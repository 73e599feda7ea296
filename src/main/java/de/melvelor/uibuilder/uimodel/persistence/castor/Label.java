/*
 * Grid component data object that only adds the id of its text; the id is null until set.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound label showing the text of the given id.
 */
public class Label extends ComponentType {

	private static final long serialVersionUID = 1L;

	private java.lang.String _id;

	public java.lang.String getId() {
		return this._id;
	}

	public void setId(final java.lang.String id) {
		this._id = id;
	}
}
