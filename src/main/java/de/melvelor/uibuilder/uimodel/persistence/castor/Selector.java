/*
 * A bare bean that adds four properties to what ComponentType holds. Each property has a getter
 * and a setter that store or return the value with no checks. The id, type and rendering hints
 * stay null until they are set.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

import de.melvelor.uibuilder.uimodel.persistence.castor.types.SelectorTypeTypeType;

/**
 * Castor-bound selector of the given id with size entries. The rendering hints
 * are a comma separated list of key=value pairs.
 */
public class Selector extends ComponentType {

	private static final long serialVersionUID = 1L;

	private java.lang.String _id;
	/**
	 * Primitive, so a size that is never set reads as 0 rather than null.
	 */
	private long _size;
	private SelectorTypeTypeType _type;
	/**
	 * Kept as one raw string: nothing here splits the text into pairs or checks them.
	 */
	private java.lang.String _renderingHints;

	public java.lang.String getId() {
		return this._id;
	}

	public void setId(final java.lang.String id) {
		this._id = id;
	}

	public long getSize() {
		return this._size;
	}

	public void setSize(final long size) {
		this._size = size;
	}

	public SelectorTypeTypeType getType() {
		return this._type;
	}

	public void setType(final SelectorTypeTypeType type) {
		this._type = type;
	}

	public java.lang.String getRenderingHints() {
		return this._renderingHints;
	}

	public void setRenderingHints(final java.lang.String renderingHints) {
		this._renderingHints = renderingHints;
	}
}
