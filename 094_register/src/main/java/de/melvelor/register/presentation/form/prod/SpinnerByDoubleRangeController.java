/*
 * Mirrors a DoubleRange onto a JSpinner. Every range change sets the spinner model's minimum and
 * maximum to the range limits, each converted through the unit manager as a length.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Sets the range of the spinner depending on the range.
 * 
 */
public class SpinnerByDoubleRangeController implements Listenable.Listener<DoubleRange> {
	private final JSpinner spinner;
	private final IUnitManager unitManager = UnitManager.getInstance();

	/**
	 * Constructor.
	 * 
	 * @param spinner
	 *            effected spinner
	 */
	public SpinnerByDoubleRangeController(JSpinner spinner) {
		this.spinner = spinner;
	}

	/** Sets the range of the spinner. */
	public void changed(final DoubleRange range) {
		// Deferred to the Swing event thread, because Swing components and their models must be
		// changed there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The spinner must hold a SpinnerNumberModel; any other model throws a
				// ClassCastException at this cast.
				SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
				model.setMinimum(unitManager.getUnitedValue(range.getLowerLimit(), UnitType.LENGTH));
				model.setMaximum(unitManager.getUnitedValue(range.getUpperLimit(), UnitType.LENGTH));
			}
		});
	}
}
