/*
 * Keeps a spinner's bounds in step with a DoubleRange property: on each range change the lower and
 * upper limits are converted with the unit manager into display units and set as the spinner
 * model's minimum and maximum on the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class SpinnerByDoubleRangeController implements Listenable.Listener<DoubleRange> {

    private final JSpinner spinner;
    private final IUnitManager unitManager = UnitManager.getInstance();

    public SpinnerByDoubleRangeController(JSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void changed(final DoubleRange range) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                // The cast requires the spinner to use a SpinnerNumberModel; setting the bounds
                // leaves the current value untouched even when it falls outside them.
                SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
                model.setMinimum(unitManager.getUnitedValue(range.getLowerLimit(), UnitType.LENGTH));
                model.setMaximum(unitManager.getUnitedValue(range.getUpperLimit(), UnitType.LENGTH));
            }
        });
    }
}
