/*
 * Text model that shows the acceleration from each Speed update as a whole number without grouping
 * separators. It shows an empty string at creation and again whenever initialState is called.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Speed;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;

import java.text.NumberFormat;

class AccelerationData extends AbstractStringData implements Listenable.InitialStateInterestedListener<Speed> {

	/**
	 * Static, so all instances share one formatter; every constructor applies the same three
	 * settings to it.
	 */
	private static NumberFormat numberFormat = NumberFormat.getInstance();

	AccelerationData(ID id) {
		super(id);
		// Zero fraction digits with grouping off means a value of 1234.6 is formatted as "1235"
		// rather than "1,234.6".
		numberFormat.setMaximumFractionDigits(0);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setGroupingUsed(false);
		getValueChangeable().change("");
	}

	public void initialState() {
		getValueChangeable().change("");
	}

	@Override
	public void changed(Speed property) {
		getValueChangeable().change(numberFormat.format(property.getAccelerationMmPerSec2()));
	}
}
