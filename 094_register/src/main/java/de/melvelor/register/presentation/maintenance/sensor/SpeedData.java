/*
 * Shows the selected sensor's speed as text, converted from millimetres per second into the speed
 * unit set in UnitManager; it shows an empty string until a speed arrives and again on initial
 * state.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.Speed;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;

import java.text.NumberFormat;

class SpeedData extends AbstractStringData implements Listenable.InitialStateInterestedListener<Speed> {

    /**
     * Shared by every instance, and each constructor sets the same options on it again: one or two
     * fraction digits, no grouping, default locale. Example: 1500 formats as 1500.0 in an English
     * locale.
     */
    private static NumberFormat numberFormat = NumberFormat.getInstance();

    SpeedData(ID id) {
        super(id);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setGroupingUsed(false);
        getValueChangeable().change("");
    }

    public void initialState() {
        getValueChangeable().change("");
    }

    @Override
    public void changed(Speed speed) {
        // The raw value is always in millimetres per second; UnitManager converts it into whatever
        // speed unit is currently configured before it is formatted.
        double unitedSpeed = UnitManager.getInstance().getUnitedValue(speed.getSpeedMmPerSec(), SpeedUnitID.MM_PER_SECOND, UnitType.SPEED);
        getValueChangeable().change(numberFormat.format(unitedSpeed));
    }

}
