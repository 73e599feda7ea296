package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.DefaultNumberRange;

import javax.swing.SwingUtilities;

/**
 * Controller, welches die Grenzen eines <code>ETextFieldDouble</code> auf Basis von
 * {@link IntRange}-Informationen aktualisiert. Die Grenzen werden dabei über den
 * {@link IUnitManager} als Längen in die gewählte Einheit umgerechnet.
 */
public class ETextFieldDoubleByIntRangeController implements Listenable.Listener<IntRange> {

    private final ETextFieldDouble textField;

    /**
     * The unit manager is fetched once, when the controller is created.
     */
    private final IUnitManager unitManager = UnitManager.getInstance();

    public ETextFieldDoubleByIntRangeController(final ETextFieldDouble textField) {
        super();
        this.textField = textField;
    }

    public void changed(final IntRange property) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Both bounds are converted as lengths when the queued task runs. The unit in
                // force at that moment is used, not the one current when the range arrived.
                textField.setRange(new DefaultNumberRange(unitManager.getUnitedValue(property.getMinimum(),
                        UnitType.LENGTH), unitManager.getUnitedValue(property.getMaximum(),
                        UnitType.LENGTH)));
            }
        });
    }
}
