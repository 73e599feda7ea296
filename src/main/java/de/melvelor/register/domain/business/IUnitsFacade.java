/*
 * Lists, reads and changes unit texts by key; changes are written only when store is called.
 */
package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;

import java.util.List;

public interface IUnitsFacade {

	List<String> getUnitKeys();

	String getUnit(String unitKey);

	void setUnit(String unitKey, String unitValue);

	void store() throws MelvelorBusinessException;

}
