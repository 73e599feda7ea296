/*
 * Contract for getting the partial markfield container and for rebuilding it for a given
 * measurement area; the rebuild can fail with a persistence exception.
 */
package de.melvelor.register.domain.partialmarkfield;

import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.persistence.MelvelorPersistenceException;

public interface Markfields {

    IPartialMarkFieldContainer getPartialMarkFieldContainer();

    void configure(MeasurementTwoDimensionalArea measurementTwoDimensionalArea) throws MelvelorPersistenceException;
}
