/*
 * Listens both to gate feedback and to mouse events on the spinner, so it must be registered as
 * both. Feedback sets the spinner to the gate width converted into the current length unit, unless
 * a mouse button is held on the spinner, so a press in progress is not overwritten.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * Shows the gate width (Y size) from machine feedback, but not while the mouse is pressed on the
 * spinner.
 */
class SpinnerByGateWidthController extends MouseAdapter implements Listenable.Listener<GateInfo> {

    private final IUnitManager unitManager = UnitManager.getInstance();
    private final JSpinner spinner;
    /**
     * True from press to release; feedback that arrives meanwhile is dropped, not queued, so the
     * spinner shows the next value after release.
     */
    private boolean mousePressed;

    SpinnerByGateWidthController(JSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void changed(final GateInfo gateInfo) {
        if (!mousePressed) {
            // Read before leaving the calling thread, so the Runnable works on this value.
            final double gateSizeYMm = gateInfo.getGateSizeYMm();
            // The spinner is changed only on the Swing event thread, whatever thread delivers the
            // feedback.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // The unit manager converts the millimetre value into the display unit when
                    // the Runnable runs.
                    spinner.setValue(unitManager.getUnitedValue(gateSizeYMm, UnitType.LENGTH));
                }
            });
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        mousePressed = true;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        mousePressed = false;
    }
}
