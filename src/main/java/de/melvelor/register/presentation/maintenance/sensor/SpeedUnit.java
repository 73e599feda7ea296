/*
 * Holds the localized name of the configured speed unit, looked up only once, at construction.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;

class SpeedUnit extends AbstractStringData {
	SpeedUnit(ID id) {
		super(id);
		String key = UnitManager.getInstance().getUnitI18nKey(UnitType.SPEED);
		getValueChangeable().change(I18N.getInstance().getString(key));
	}
}
