/*
 * Reads and writes unit strings per key through the units map of a UnitsDelegate and persists them
 * with store. Every delegate failure is rethrown as MelvelorBusinessException with code 3003, so
 * callers see a single error type.
 */
package de.melvelor.register.business;

import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.UnitsDelegate;

/**
 * Einheiten für verschiedene Werte im Programm. Zu jedem Key wird die Einheit als String festgehalten.
 */
class UnitsFacade implements IUnitsFacade {
	private final UnitsDelegate delegate = new UnitsDelegate();

	@Override
	public String[] getUnitKeys() throws MelvelorBusinessException {
		try {
			// The map is fetched twice, once for its keys and once for the array size.
			return delegate.getUnitsMap().keySet().toArray(new String[delegate.getUnitsMap().size()]);
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException((short) 3003, e);
		}
	}

	@Override
	public String getUnit(final String unitKey) throws MelvelorBusinessException {
		try {
			return delegate.getUnitsMap().get(unitKey);
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException((short) 3003, e);
		}
	}

	@Override
	public void setUnit(final String unitKey, final String unitValue) throws MelvelorBusinessException {
		try {
			// Writes into the map the delegate returns; persisting happens in a separate store
			// call.
			delegate.getUnitsMap().put(unitKey, unitValue);
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException((short) 3003, e);
		}
	}

	@Override
	public void store() throws MelvelorBusinessException {
		try {
			delegate.store();
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException((short) 3003, e);
		}
	}
}
