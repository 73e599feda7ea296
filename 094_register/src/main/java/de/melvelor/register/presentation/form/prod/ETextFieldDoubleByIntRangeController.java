/*
 * Listens for integer ranges and queues an update on the Swing event thread. That update passes
 * the minimum and the maximum through the unit manager as LENGTH values and sets the result as the
 * field's new range. Each range fully replaces the one before, and nothing is kept between calls.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.DefaultNumberRange;

import javax.swing.SwingUtilities;

/**
 * Sets the range of an ETextFieldDouble from an IntRange, converted to length units.
 * 
 */
public class ETextFieldDoubleByIntRangeController implements Listener<IntRange> {

    private final ETextFieldDouble textField;
    /**
     * Singleton unit manager, consulted only when a queued update runs.
     */
    private final IUnitManager unitManager = UnitManager.getInstance();


    public ETextFieldDoubleByIntRangeController(ETextFieldDouble textField) {
        this.textField = textField;
    }

    @Override
    public void changed(final IntRange property) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Both conversions happen inside the queued runnable, so they use the unit
                // manager's state at the time the event thread runs the update.
                textField.setRange(new DefaultNumberRange(
                        unitManager.getUnitedValue(property.getMinimum(), UnitType.LENGTH), 
                        unitManager.getUnitedValue(property.getMaximum(), UnitType.LENGTH)));
            }
        });

    }
}
