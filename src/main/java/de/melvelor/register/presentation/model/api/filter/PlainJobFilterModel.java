package de.melvelor.register.presentation.model.api.filter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.filter.PlainJobFilter;

/**
 * Exposes the current plain job filter as a listenable value, so consumers subscribe rather than
 * poll.
 */
public interface PlainJobFilterModel {

    /**
     * Returns a {@link Listenable} that emits an updated and ready to use {@link PlainJobFilter}.
     *
     * @return Listenable PlainJobFilter listenable
     */
    Listenable<PlainJobFilter> getFilterListenable();

}
