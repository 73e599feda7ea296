/*
 * Listener that writes a received length into a label as a signed, formatted number in the current
 * display unit, doing all conversion and formatting on the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;

import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class LabelByPositionController implements Listenable.Listener<Double> {

    private final IUnitManager unitManager = UnitManager.getInstance();
    private final NumberFormat numberFormat;
    private final JLabel statusLabel;

    public LabelByPositionController(JLabel statusLabel, NumberFormat numberFormat) {
        this.statusLabel = statusLabel;
        this.numberFormat = numberFormat;
    }

    @Override
    public void changed(final Double positionMm) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Converts from MKS to the display unit; a null value throws here on the event
                // thread.
                double positionCurrentUnit = unitManager.getUnitedValue(positionMm.doubleValue(), UnitType.LENGTH);
                final String absPositionCurrentUnitS = numberFormat.format(Math.abs(positionCurrentUnit));
                // The sign is written separately from the formatted absolute value, so "+" or "-"
                // always shows: -2.5 becomes "- 2.5" with a one-decimal format, and zero gets "+".
                final String value = (positionCurrentUnit < 0.0 ? "-" : "+") + " " + absPositionCurrentUnitS;
                statusLabel.setText(value);
            }
        });

    }

}
