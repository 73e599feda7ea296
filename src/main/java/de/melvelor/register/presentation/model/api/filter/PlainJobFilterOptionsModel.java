package de.melvelor.register.presentation.model.api.filter;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.filter.entity.PlainJobFilterEntity;

/**
 * The entity returned here is the job API's PlainJobFilterEntity, not the presentation interface
 * of the same name in the plainjob package.
 */
public interface PlainJobFilterOptionsModel {

    /**
     * Returns the instance of {@link PlainJobFilterEntity} that
     * hold the view model for the plain job filters.
     *
     * @return PlainJobFilterEntityInstance
     */
    PlainJobFilterEntity getPlainJobFilterEntity();

    /**
     * Clears the filter input values.
     */
    void clearAllItems();

    /**
     * A Boolean property manager whose name ties it to filter panel visibility.
     */
    DefaultPropertyManager<Boolean> getFilterPanelsVisibleManager();

}
