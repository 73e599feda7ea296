/*
 * Keeps the x and y position fields in step with the dot mark selection. Each change first
 * disables and empties both fields. For every selected plain dot mark renderer, it then enables
 * the fields and fills them with that mark's set position, converted by the unit manager as a
 * length. An empty selection, or one without dot marks, leaves both fields blank and disabled.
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

/** Whether one or more dotmarks are selected, enable or disable the position fields. */
class PositionFieldsValueSetter implements Listenable.Listener<Collection<GeometricObject>> {
	/**
	 * Maps each renderer to its mark and is used to find the mark behind a selected renderer.
	 */
	private Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	/** Position x value of selected dot mark in textfield. */
	private final ETextFieldDouble fieldPositionX;
	private final ETextFieldDouble fieldPositionY;
	private final IUnitManager unitManager;

	PositionFieldsValueSetter(Map<PlainDotMarkRenderer, IMark> plainDotMarks, ETextFieldDouble fieldPositionX, ETextFieldDouble fieldPositionY) {
		this.plainDotMarks = plainDotMarks;
		this.fieldPositionX = fieldPositionX;
		this.fieldPositionY = fieldPositionY;
		this.unitManager = UnitManager.getInstance();
	}

	@Override
	public void changed(Collection<GeometricObject> geometrics) {
		boolean dotMarkIsSelected = false; // disabled position fields if no geometric is selected

		// The reset runs before the loop, so any dot mark from the previous selection leaves no
		// value behind.
		this.fieldPositionX.setEnabled(false);
		this.fieldPositionY.setEnabled(false);
		this.fieldPositionX.setText("");
		this.fieldPositionY.setText("");

		// When several dot marks are selected, each one overwrites the fields, so the last one
		// iterated is shown.
		for (GeometricObject geometric : geometrics) {

			if (geometric instanceof PlainDotMarkRenderer) {
				dotMarkIsSelected = true;
				this.fieldPositionX.setEnabled(dotMarkIsSelected);
				this.fieldPositionY.setEnabled(dotMarkIsSelected);
				IMark dotMark = this.plainDotMarks.get(geometric);
				this.fieldPositionX.setValue(unitManager.getUnitedValue(dotMark.getSetPosXMm(), UnitType.LENGTH));
				this.fieldPositionY.setValue(unitManager.getUnitedValue(dotMark.getSetPosYMm(), UnitType.LENGTH));
			}
		}
	}
}
