/*
 * Pairs a changed-property key with the id of the mark field it concerns, and inherits the
 * IMarkenfeldProperties keys so callers can name them through this class.
 */
package de.melvelor.register.domainjob.impl.job.markfields;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;

/**
 * Event for changed domain markenfeld.
 */
public class MarkenfeldChangedEvent extends AbstractBusinessFacadeChangedEvent implements IMarkenfeldProperties {
	private static final long serialVersionUID = -1693041892413517325L;
	
	/**
	 * Stays 0 when the event is built with the source-only constructor.
	 */
	private int markFieldId;

	public MarkenfeldChangedEvent(Object source) {
		super(source);
	}

	public MarkenfeldChangedEvent(Object source, String changedProperty, int markFieldId) {
		super(source, changedProperty);
		this.markFieldId = markFieldId;
	}

	public int getMarkFieldId() {
		return markFieldId;
	}
	
}
