package de.melvelor.register.job.jobmarkfields;

/**
 * A listener interface for the {@link de.melvelor.register.job.jobmarkfields.JobMarkFieldContainerFacade}.
 */
public interface IMarkenfeldChangedListener {

    /**
     * @param event event which change data
     */
    void changeData(final MarkenfeldChangedEvent event);
}
