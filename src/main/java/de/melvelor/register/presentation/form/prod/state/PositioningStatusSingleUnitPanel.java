package de.melvelor.register.presentation.form.prod.state;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presetting.PositioningType;
import de.melvelor.touch.EPanel;

import java.util.Collection;

/**
 * Print unit status panel for a single unit, one row per displayed
 * positioning type.
 * 
 */
class PositioningStatusSingleUnitPanel extends EPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param positioningTypes
	 *            the positioning types to be displayed
	 * @param statusComponentlength
	 *            the status component shown if length positioning is
	 *            displayed
	 * @param statusComponentSide
	 *            the status component shown if side positioning is
	 *            displayed
	 * @param statusComponentTraversebar
	 *            the status component shown if traversebar positioning is
	 *            displayed
	 */
	PositioningStatusSingleUnitPanel(Collection<PositioningType> positioningTypes,
			PrintUnitStatusDisplayComponent statusComponentlength,
			PrintUnitStatusDisplayComponent statusComponentSide,
			PrintUnitStatusDisplayComponent statusComponentTraversebar) {
		// Three 19px component rows at rows 2, 4 and 6, each preceded by a 3px gap row.
		FormLayout layout = new FormLayout("64px", "3px,19px,3px,19px,3px,19px");

		setLayout(layout);

		CellConstraints cc = new CellConstraints();

		// Shown types fill rows from the top in length, side, traversebar order. For example, only
		// side and traversebar puts side in row 2 and traversebar in row 4, leaving row 6 empty.
		int yCoordinate = 2;

		if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_LENGTH)) {
			add(statusComponentlength, cc.xy(1, yCoordinate, CellConstraints.CENTER, CellConstraints.CENTER));
			yCoordinate = yCoordinate + 2;
		}

		if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_SIDE)) {
			add(statusComponentSide, cc.xy(1, yCoordinate, CellConstraints.CENTER, CellConstraints.CENTER));
			yCoordinate = yCoordinate + 2;
		}

		if (positioningTypes.contains(PositioningType.TRAVERSEBAR_POSITIONING)) {
			add(statusComponentTraversebar, cc.xy(1, yCoordinate, CellConstraints.CENTER, CellConstraints.CENTER));
		}
	}

}
