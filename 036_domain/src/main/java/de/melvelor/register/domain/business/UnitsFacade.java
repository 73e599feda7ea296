/*
 * Exposes the configured units as a key-to-string map held behind one UnitsDelegate, which is
 * created in the constructor and shared by every method. Reads and setUnit go through the map that
 * delegate returns, and store() then asks the same delegate to persist. Every data-exchange
 * failure is wrapped with the same business code 3003.
 */
package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.UnitsDelegate;

class UnitsFacade implements IUnitsFacade {

	/**
	 * Shared by all four methods, so setUnit and a later store() act on the same delegate
	 * instance.
	 */
	private final UnitsDelegate delegate;

	UnitsFacade() {
		this.delegate = new UnitsDelegate();
	}

	/**
	 * @see IUnitsFacade#getUnitKeys()
	 */
	public String[] getUnitKeys() throws MelvelorBusinessException {
		try {
			// Calls getUnitsMap twice, once for the keys and once for the size. The array is sized
			// to the map, so for 4 units the keys fill a 4-element array in the key set's order.
			return this.delegate.getUnitsMap().keySet().toArray(
		    		new String[this.delegate.getUnitsMap().size()]);
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException(
					(short) 3003, e);
		}
	}

	/**
	 * @see IUnitsFacade#getUnit(String)
	 */
	public String getUnit(String unitKey) throws MelvelorBusinessException {
		try {
			return this.delegate.getUnitsMap().get(unitKey);
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException(
					(short) 3003, e);
		}
	}

	/**
	 * @see IUnitsFacade#setUnit(String, String)
	 */
	public void setUnit(String unitKey, String unitValue) throws MelvelorBusinessException {
		try {
			// Modifies the map returned by the delegate; nothing here persists it, which is left
			// to store().
			this.delegate.getUnitsMap().put(unitKey, unitValue);
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException(
					(short) 3003, e);
		}
	}

	/**
	 * @see de.melvelor.register.domain.business.IUnitsFacade#store()
	 */
	public void store() throws MelvelorBusinessException {
		try {
			// Any failure here surfaces as code 3003, the same code used for reads and setUnit.
			this.delegate.store();
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException(
					(short) 3003, e);
		}
	}
}
