/*
 * Fills the X and Y position fields from the selected dot mark each time the selection changes.
 * Both fields are first disabled and emptied, then enabled and loaded for every
 * PlainDotMarkRenderer in the selection. They therefore stay blank and disabled when no dot mark
 * is selected, and otherwise show the last selected one.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.touch.ETextFieldDouble;

import java.util.Collection;
import java.util.Map;

/**
 * 
 * Sets the values of the position fields. Used for the positions of the
 * currently selected dot marks.
 * 
 */
class PositionFieldsValueSetter implements Listenable.Listener<Collection<GeometricObject>> {

	private Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	private final ETextFieldDouble fieldPositionX, fieldPositionY;
	private final IUnitManager unitManager;

	PositionFieldsValueSetter(
			Map<PlainDotMarkRenderer, IMark> plainDotMarks,
			ETextFieldDouble fieldPositionX, ETextFieldDouble fieldPositionY) {
		this.plainDotMarks = plainDotMarks;
		this.fieldPositionX = fieldPositionX;
		this.fieldPositionY = fieldPositionY;
		unitManager = UnitManager.getInstance();
	}

	@Override
	public void changed(Collection<GeometricObject> geometricObjects) {
		fieldPositionX.setEnabled(false);
		fieldPositionY.setEnabled(false);
		fieldPositionX.setText("");
		fieldPositionY.setText("");
		for (GeometricObject geometricObject : geometricObjects) {
			// TODO generic entering point
			if (geometricObject instanceof PlainDotMarkRenderer) {
				fieldPositionX.setEnabled(true);
				fieldPositionY.setEnabled(true);
				IMark dotMark = plainDotMarks
						.get(geometricObject);
				// Stored set positions pass through the unit manager as a LENGTH before display;
				// the mark comes from the renderer map, so every selected renderer must be a key
				// of that map.
				fieldPositionX.setValue(unitManager.getUnitedValue(dotMark
						.getSetPosXMm(), UnitType.LENGTH));
				fieldPositionY.setValue(unitManager.getUnitedValue(dotMark
						.getSetPosYMm(), UnitType.LENGTH));
			}
		}
	}

}
