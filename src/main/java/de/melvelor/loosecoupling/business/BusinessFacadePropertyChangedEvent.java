/*
 * Carries one property change: the source and property name go to the superclass, and the old and
 * new value are kept here and returned unchanged.
 */
package de.melvelor.loosecoupling.business;

/**
 * Event for notifying the change of one property of a business facade, with the old and the new
 * value, to the registered {@link IBusinessFacadeProperyChangeListener}.
 */
public class BusinessFacadePropertyChangedEvent extends AbstractBusinessFacadeChangedEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither value is checked, so either may be null, and old and new may be equal.
	 */
	private final Object oldValue;

	private final Object newValue;

	public BusinessFacadePropertyChangedEvent(Object source, String propertyName, Object oldValue, Object newValue) {
		super(source, propertyName);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * @return the name of the changed property, the same as {@link #getChangedProperty()}
	 */
	public String getPropertyName() {
		return getChangedProperty();
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
