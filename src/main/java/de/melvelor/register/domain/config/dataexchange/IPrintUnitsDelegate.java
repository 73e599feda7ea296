/*
 * Reads and changes a print unit's display name by its id, and persists such changes through
 * store.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.domain.config.MelvelorBusinessException;

public interface IPrintUnitsDelegate {
	public String getDisplayName(int printUnitId);
	public void setDisplayName(int printUnitId, String displayName);
	public void store() throws MelvelorBusinessException;
}
