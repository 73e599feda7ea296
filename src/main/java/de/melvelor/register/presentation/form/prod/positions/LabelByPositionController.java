package de.melvelor.register.presentation.form.prod.positions;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;

import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * This class is used to control a label by position. The formatter of the label is responsible to use a static style. It
 * is not the task of this controller to switch the label according to the position.
 *
 */
public class LabelByPositionController implements Listenable.Listener<Double> {

    private final IUnitManager unitManager = UnitManager.getInstance();

    private final NumberFormat numberFormat;

    private final JLabel statusLabel;

    /**
     * Creates the controller.
     *
     * @param statusLabel Label to be controlled
     * @param numberFormat Formatter used to render the position value (sign is added as + or -, no clipping is done)
     */
    public LabelByPositionController(JLabel statusLabel, NumberFormat numberFormat) {

        super();

        this.statusLabel = statusLabel;
        this.numberFormat = numberFormat;
    }

    /** {@inheritDoc} */
    @Override
    public void changed(final Double positionMm) {

        // Swing components are touched on the event thread, so the label is updated via
        // invokeLater.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Conversion happens when the runnable runs, so it uses the display unit selected
                // at that moment.
                double positionCurrentUnit = unitManager.getUnitedValue(positionMm, UnitType.LENGTH);
                String absPositionCurrentUnitS = numberFormat.format(Math.abs(positionCurrentUnit));
                // The sign is added separately so it always shows, "+" for zero too; if the format
                // renders 1.5 as "1.5", then -1.5 shows as "- 1.5".
                String value = (positionCurrentUnit < 0 ? "-" : "+") + " " + absPositionCurrentUnitS; //$NON-NLS-1$ //$NON-NLS-2$
                statusLabel.setText(value);
            }
        });
    }

}
