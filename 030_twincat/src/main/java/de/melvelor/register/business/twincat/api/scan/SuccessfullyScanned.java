/*
 * Result of a successful scan that keeps a reference to the given collection of boxes.
 */
package de.melvelor.register.business.twincat.api.scan;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.api.Result;

import java.util.ArrayList;
import java.util.Collection;

public interface SuccessfullyScanned extends Result {
	
	Collection<EtherCATBox> getBoxes();
	
	public static SuccessfullyScanned createSuccess(final Collection<EtherCATBox> etherCATBoxes) {
		return new SuccessfullyScanned() {
			
			@Override
			public Collection<EtherCATBox> getBoxes() {
				// A fresh copy on each call, so callers cannot alter the stored collection, but
				// changes made to the passed-in collection still show through.
				return new ArrayList<EtherCATBox>(etherCATBoxes);
			}
		};
	}

}
