/*
 * Result of a successful configuration that snapshots the boxes of an EtherCAT device when it is
 * created.
 */
package de.melvelor.register.business.twincat.api.configure;

import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.api.Result;

import java.util.ArrayList;
import java.util.Collection;

public interface SuccessfullyConfigured extends Result {

	Collection<EtherCATBox> getBoxes();

	public static SuccessfullyConfigured createSuccess(final EtherCAT device) {
		// The boxes are copied once here, so later changes to the device's box list are not seen,
		// while getBoxes hands out this same list on every call.
		final Collection<EtherCATBox> result = new ArrayList<>();
		device.getBoxes().stream().forEach(box -> {result.add(box);});

		return new SuccessfullyConfigured() {
			
			@Override
			public Collection<EtherCATBox> getBoxes() {
				return result;
			}
		};
	}
}
