package de.melvelor.register.job.api;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Allows to decide if only memory mode, other repository or both should be activated.
 */
public interface JobRepositoryActivator {

    /**
     * Each mode is observable on its own; list and memory mode may be active together.
     */
    Listenable<Boolean> getListModeListenable();

    Listenable<Boolean> getMemoryModeListenable();

    Listenable<Boolean> getOnlyMemoryModeListenable();

}
