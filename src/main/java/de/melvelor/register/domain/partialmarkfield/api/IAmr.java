package de.melvelor.register.domain.partialmarkfield.api;

/**
 * Interface for all AMRs.
 */
public interface IAmr {

    /**
     * Shared by the none, block, sync and symmetric mark field variants.
     */
    boolean isEnabled();

}
