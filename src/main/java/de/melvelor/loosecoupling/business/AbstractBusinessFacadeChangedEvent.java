package de.melvelor.loosecoupling.business;

import java.util.EventObject;

/**
 * Base class for BusinessFacadeChanged events. The string constant PROPERTY_UNKNOWN can be used 
 * when no detailed event information is available.
 * 
 *
 */
public abstract class AbstractBusinessFacadeChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	
	/** Constant identifying unknown changes to business facade. */
	public static final String PROPERTY_UNKNOWN = "unknown";

	/** information about the changed property. */
	private final String changedProperty;

	/**
	 * changedProperty is stored as given and may be null; only the one-argument constructor
	 * supplies PROPERTY_UNKNOWN.
	 */
	public AbstractBusinessFacadeChangedEvent(Object source, String changedProperty) {
		super(source);
		this.changedProperty = changedProperty;
	}

	/**
	 * For changes without detail; getChangedProperty then returns PROPERTY_UNKNOWN.
	 */
	public AbstractBusinessFacadeChangedEvent(Object source) {
		this(source, PROPERTY_UNKNOWN);
	}

	public String getChangedProperty() {
		return changedProperty;
	}

}
