/*
 * Implements the print unit delegate on top of the adaptions data model singleton. Names are read
 * and written directly on the PrintUnitSetting objects held in that model's map, and store
 * persists the whole model.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.persistence.hmi.generated.PrintUnitSetting;

import java.util.Map;

public class PrintUnitsDelegate implements IPrintUnitsDelegate {

	/**
	 * The singleton is looked up once per delegate when the delegate is constructed.
	 */
	private final HMIAdaptionsDataModel adaptionsModel = HMIAdaptionsDataModel.getInstance();

	@Override
	public String getDisplayName(final int printUnitId) {
		final PrintUnitSetting pu = getPrintUnitSetting(printUnitId);
		return pu.getDisplayName();
	}

	@Override
	public void setDisplayName(final int printUnitId, final String displayName) {
		final PrintUnitSetting pu = getPrintUnitSetting(printUnitId);
		pu.setDisplayName(displayName);
	}

	/**
	 * An id that is not in the map yields null, so both name methods then throw
	 * NullPointerException.
	 */
	private PrintUnitSetting getPrintUnitSetting(final int printUnitId) {
		final Map<Integer, PrintUnitSetting> map = adaptionsModel.getPrintUnitsMap();
		return map.get(printUnitId);
	}

	@Override
	public void store() throws MelvelorBusinessException {
		try {
			adaptionsModel.store();
		} catch (MelvelorDataExchangeException e) {
			// Data exchange failures leave as a business exception with code 3003.
			throw new MelvelorBusinessException((short) 3003, e);
		}
	}
}
