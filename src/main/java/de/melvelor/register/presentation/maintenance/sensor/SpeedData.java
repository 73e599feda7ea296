/*
 * Shows the selected sensor's speed as text, converted from mm/s into the speed unit set in
 * UnitManager and formatted with one or two fraction digits and no grouping. The text is empty
 * after construction and on initialState().
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Speed;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;

import java.text.NumberFormat;

class SpeedData extends AbstractStringData implements Listenable.InitialStateInterestedListener<Speed> {
	/**
	 * Shared by all instances and uses the default locale; each constructor applies the same
	 * settings again. Example: a converted value of 3 gives "3.0", and 12.345 gives two fraction
	 * digits.
	 */
	private static NumberFormat numberFormat = NumberFormat.getInstance();
	
	SpeedData(ID id) {
		super(id);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setGroupingUsed(false);
		getValueChangeable().change("");
	}

	/**
	 * Called in place of a value when there is no speed yet, so the field shows empty text.
	 */
	public void initialState() {
		getValueChangeable().change("");
	}
	
	public void changed(Speed speed) {
		double unitedSpeed = UnitManager.getInstance().getUnitedValue(speed.getSpeedMmPerSec(), SpeedUnitID.MM_PER_SECOND, UnitType.SPEED);
		getValueChangeable().change(numberFormat.format(unitedSpeed));
	}
}
