package de.melvelor.connectivity.api.system.properties;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

import java.util.Collection;

/**
 * Changes which process data objects of a box go to which sync manager.
 */
public interface PdoAddressable extends Configurator {

	/**
	 * Activates the first assignments and deactivates the second ones, in one call.
	 */
	void changePdoToSyncManagerAssignments(Collection<PdoToSyncManagerAssignment> assignmentsToActivate,
			Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate)
			throws ConnectivityException, InterruptedException;
}
