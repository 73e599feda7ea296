/*
 * On each range constraint change, replaces the numeric text field's allowed range with the
 * constraint's min and max. ControllerFactory pairs this handler with IntegerInputHandler and
 * IntegerOutputHandler on the same field for RangeData points.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.uibuilder.datamodel.types.RangeConstraint;
import de.melvelor.uibuilder.uibuild.controller.ConstraintHandler;

/**
 * Sets the range of the text field.
 *
 */
final class RangeContraintsHandler implements ConstraintHandler<RangeConstraint> {
	private final ETextFieldDouble textFieldDouble;

	RangeContraintsHandler(final ETextFieldDouble textFieldDouble) {
		this.textFieldDouble = textFieldDouble;
	}

	@Override
	public void changed(final RangeConstraint property) {
		textFieldDouble.setRange(new DefaultNumberRange(property.getMin(),
				property.getMax()));
	}
}
