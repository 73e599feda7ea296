/*
 * Property change event for partial mark fields. It takes a source and, optionally, the changed
 * property's name, and hands both to AbstractBusinessFacadeChangedEvent.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.AbstractBusinessFacadeChangedEvent;

/**
 * Event for changing partial mark fields (drawings)
 */
public class PartialMarkFieldChangedEvent extends AbstractBusinessFacadeChangedEvent implements IPartialMarkFieldProperties {
	private static final long serialVersionUID = 7220139894427185659L;

	public PartialMarkFieldChangedEvent(Object source) {
		super(source);
	}
	
	public PartialMarkFieldChangedEvent(Object source, String changedProperty) {
		super(source, changedProperty);
	}

}
