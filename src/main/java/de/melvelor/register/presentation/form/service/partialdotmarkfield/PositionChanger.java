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
 * User actions of textfields for x and y position of a dot mark. 
 * Tells the dot mark its new position. There is no feedback from business object to GUI!
 *
 */
class PositionChanger {

	/** Selected dot mark whose position is changed by the textfields. */
	private IMark dotMark;
	/**
	 * Held by reference and not copied, so later changes to the map by its owner are seen at
	 * lookup.
	 */
	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	private final IUnitManager unitManager;
	
	PositionChanger(Map<PlainDotMarkRenderer, IMark>  plainDotMarks) {
		this.plainDotMarks = plainDotMarks;
		this.unitManager = UnitManager.getInstance();
	}

	/** Remembers the last selected dot mark, or none if no dot mark is selected. */
	private final Listenable.Listener<Collection<GeometricObject>> dotMarkSelectionListener = new Listenable.Listener<Collection<GeometricObject>>() {

		@Override
		public void changed(Collection<GeometricObject> geometrics) {
			// With no dot mark selected, the mark stays null and both text fields have no effect.
			// With several selected, the last one iterated wins.
			dotMark = null;
			for (GeometricObject geometric : geometrics) {

				if (geometric instanceof PlainDotMarkRenderer) {
					dotMark = plainDotMarks.get(geometric);
				}
			}
		}
	};
	
	Listenable.Listener<Collection<GeometricObject>> getDotMarkSelectionListener() {
		return this.dotMarkSelectionListener;
	}

	/** Called if the user has changed manually the value of the x position. */
	private final ActionListener positionXActionListener =
		new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				if (dotMark == null)
					return;

				// Assumes the listener is attached only to an ETextFieldDouble; any other source
				// throws ClassCastException.
				ETextFieldDouble source = (ETextFieldDouble) actionEvent.getSource();
				double positionX;
				try {
					// The field holds the user's display unit; getMksValue converts it before the
					// value reaches the mark.
					positionX = unitManager.getMksValue(source.getValue(), UnitType.LENGTH);

					dotMark.setSetPosXMm(positionX);

				} catch (ParseException e) {
				} catch (TristateValueException e) {
				}
			}
		};
	ActionListener getPositionXActionListener() { return positionXActionListener; }

	/** Called if the user has changed manually the value of the y position. */
	private final ActionListener positionYActionListener =
		new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				if (dotMark == null)
					return;

				// Same handling as the x field: cast, convert, then ignore unparsable or
				// indeterminate input.
				ETextFieldDouble source = (ETextFieldDouble) actionEvent.getSource();
				double positionY;
				try {
					positionY = unitManager.getMksValue(source.getValue(), UnitType.LENGTH);

					dotMark.setSetPosYMm(positionY);

				} catch (ParseException e) {
				} catch (TristateValueException e) {
				}
			}
		};
	ActionListener getPositionYActionListener() { return positionYActionListener; }

}
