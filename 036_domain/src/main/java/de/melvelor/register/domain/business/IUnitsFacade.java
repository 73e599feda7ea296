package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;

/**
 * Use this interface if you want to access the configured units.
 *
 * @see de.melvelor.register.domain.config.dataexchange.IUnitsDelegate
 *
 */
public interface IUnitsFacade {
	
	/**
	 * getter to get the names of the units as configured (called keys)
	 *
	 * @return array with keys names
	 */
	public String[] getUnitKeys() throws MelvelorBusinessException;

	/**
	 * getter for the unit string
	 *
	 * @param unitKey key of the unit to be returned
	 * @return unit string
	 */
	public String getUnit(String unitKey) throws MelvelorBusinessException;

	/**
	 * setter for the unit string
	 *
	 * @param unitKey key of the unit to be set
	 * @param unitValue new unit string
	 */
	public void setUnit(String unitKey, String unitValue) throws MelvelorBusinessException;

	/**
	 * Persists changes made with setUnit; setUnit alone only changes the map returned by the
	 * delegate.
	 */
	public void store() throws MelvelorBusinessException;
}
