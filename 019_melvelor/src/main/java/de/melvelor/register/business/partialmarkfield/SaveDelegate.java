package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.MelvelorBusinessException;

/**
 * Holds a delegate to save data to the persistence layer.
 *
 */
public interface SaveDelegate {

    /**
     * Saves all changes to the persistence layer.
     *
     * @throws MelvelorBusinessException
     *             Something went wrong during save.
     */
    void save() throws MelvelorBusinessException;
}
