/*
 * Holds the translated label of the speed unit that UnitManager reports when the object is built;
 * the text is set once and is not updated afterward.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;
import de.melvelor.commons.i18n.I18N;

class SpeedUnit extends AbstractStringData {

    SpeedUnit(ID id) {
        super(id);
        String key = UnitManager.getInstance().getUnitI18nKey(UnitType.SPEED);
        getValueChangeable().change(I18N.getInstance().getString(key));
    }
}
