package de.melvelor.register.business;

import java.util.EventObject;

public abstract class AbstractBusinessFacadeChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final String PROPERTY_UNKNOWN = "unknown";

	private final String changedProperty;

	/**
	 * EventObject rejects a null source with IllegalArgumentException; changedProperty is stored
	 * as given, null included.
	 */
	public AbstractBusinessFacadeChangedEvent(Object src, String changedProperty) {
		super(src);
		this.changedProperty = changedProperty;
	}

	/**
	 * Construct an event in which the changed property is not known.
	 * 
	 * @param src
	 */
	public AbstractBusinessFacadeChangedEvent(Object src) {
		this(src, PROPERTY_UNKNOWN);
	}

	/**
	 * 
	 * @return The name of the property, that changed its value. If unknown, it
	 *         returns \c unknown.
	 */
	public String getChangedProperty() {
		return this.changedProperty;
	}
}
