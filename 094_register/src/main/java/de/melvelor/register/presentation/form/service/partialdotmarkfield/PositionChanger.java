/*
 * Turns edits in the X and Y position text fields into new set positions on the selected dot mark.
 * A selection listener stores the mark behind the selected renderer in dotMark. The two action
 * listeners read the ETextFieldDouble that fired, convert its value through the unit manager as a
 * LENGTH, and write it to that mark. Selection must therefore be reported before a field fires;
 * while no mark is selected, the field actions do nothing.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Collection;
import java.util.Map;

/**
 * 
 * Sets the positions of the selected dot marks by using the text fields for the
 * values.
 * 
 * 
 */
class PositionChanger {

	/**
	 * Set by the selection listener and read by both action listeners; null means no dot mark is
	 * selected.
	 */
	private IMark dotMark;
	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	private final IUnitManager unitManager;

	PositionChanger(final Map<PlainDotMarkRenderer, IMark> plainDotMarks) {
		this.plainDotMarks = plainDotMarks;
		unitManager = UnitManager.getInstance();
	}

	/**
	 * The listener listening to dot mark selection events. The selected dot
	 * mark becomes the one whose position is changed.
	 */
	private final Listenable.Listener<Collection<GeometricObject>> dotMarkSelectionListener = new Listenable.Listener<Collection<GeometricObject>>() {
		@Override
		public void changed(Collection<GeometricObject> geometricObjects) {
			// Reset first so that a selection without any PlainDotMarkRenderer leaves no mark to
			// edit; when several are selected, the last one in the collection wins.
			dotMark = null; // default
			for (GeometricObject geometricObject : geometricObjects) {
				if (geometricObject instanceof PlainDotMarkRenderer) {
					// TODO do not use the Map Type of the plaindotmarks
					// use a helper object instead
					dotMark = plainDotMarks.get(geometricObject);
				}
			}
		}
	};

	private final ActionListener positionXActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			if (dotMark != null) {
				// The cast requires that this listener is only attached to ETextFieldDouble
				// sources.
				ETextFieldDouble textFieldDouble = (ETextFieldDouble) actionEvent
						.getSource();
				try {
					double posXMKS = unitManager.getMksValue(textFieldDouble
							.getValue(), UnitType.LENGTH);
					// A ParseException or TristateValueException thrown before this line leaves
					// the mark unchanged.
					dotMark.setSetPosXMm(posXMKS);
				} catch (ParseException e) {
				} catch (TristateValueException e) {
				}
			}
		}
	};

	private final ActionListener positionYActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			if (dotMark != null) {
				ETextFieldDouble textFieldDouble = (ETextFieldDouble) actionEvent
						.getSource();
				try {
					double posYMKS = unitManager.getMksValue(textFieldDouble
							.getValue(), UnitType.LENGTH);
					dotMark.setSetPosYMm(posYMKS);
				} catch (ParseException e) {
				} catch (TristateValueException e) {
				}
			}
		}
	};

	Listenable.Listener<Collection<GeometricObject>> getDotMarkSelectionListener() {
		return dotMarkSelectionListener;
	}

	ActionListener getPositionXActionListener() {
		return positionXActionListener;
	}

	ActionListener getPositionYActionListener() {
		return positionYActionListener;
	}

}
