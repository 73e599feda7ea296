package de.melvelor.register.job.jobmarkfields;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;
import de.melvelor.register.job.business.IMarkenfeldProperties;

/**
 * MarkenfeldChangedEvent.
 */
public class MarkenfeldChangedEvent extends AbstractBusinessFacadeChangedEvent implements
        IMarkenfeldProperties {

    private static final long serialVersionUID = -1693041892413517325L;
    /**
     * Stays 0 when the source-only constructor is used, as fireBusinessDataChanged does.
     */
    private int markFieldId;

    /**
     * @param source the source of this event.
     */
    public MarkenfeldChangedEvent(final Object source) {
        super(source);
    }

    /**
     * @param source the source of this event.
     * @param changedProperty the property in source which has changed.
     * @param markFieldId markFieldId.
     */
    public MarkenfeldChangedEvent(final Object source, final String changedProperty, final int markFieldId) {
        super(source, changedProperty);
        this.markFieldId = markFieldId;
    }

    /**
     * @return the markFieldId.
     */
    public int getMarkFieldId() {
        return markFieldId;
    }

}
