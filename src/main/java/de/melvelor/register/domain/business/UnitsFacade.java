/*
 * Reads and changes unit texts in the units map of the shared HMI adaptions model. It stores the
 * model on request and wraps a store failure in a business exception with code 3003.
 */
package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.HMIAdaptionsDataModel;

import java.util.Arrays;
import java.util.List;

class UnitsFacade implements IUnitsFacade {

	private final HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();

	@Override
	public List<String> getUnitKeys() {
		// The keys are copied into an array first, so later map changes do not alter the list; the
		// list is fixed-size, and adding or removing throws UnsupportedOperationException.
		return Arrays.asList(adaptions.getUnitsMap().keySet().toArray(new String[0]));
	}

	@Override
	public String getUnit(String unitKey) {
		return adaptions.getUnitsMap().get(unitKey);
	}

	@Override
	public void setUnit(String unitKey, String unitValue) {
		// Puts into the map the model returns; the change is written only when store is called.
		adaptions.getUnitsMap().put(unitKey, unitValue);
	}

	@Override
	public void store() throws MelvelorBusinessException {
		try {
			adaptions.store();
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException((short) 3003, e);
		}
	}

}
