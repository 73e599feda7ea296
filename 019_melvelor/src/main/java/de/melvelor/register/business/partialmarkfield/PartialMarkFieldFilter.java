package de.melvelor.register.business.partialmarkfield;

/**
 * Filters PartialMarkFieldFacades.
 *
 */
public interface PartialMarkFieldFilter {

    /**
     * Accepts a PartialMarkFieldFacade if it fulfills some criteria.
     *
     * @param partialMarkFieldFacade
     *            PartialMarkFieldFacade or PartialDotMarkFieldFacade to be
     *            accepted.
     * @return true if accepted, false if not.
     */
    boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade);
}
