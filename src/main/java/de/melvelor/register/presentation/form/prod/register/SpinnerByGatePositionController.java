/*
 * Moves a spinner to the gate center reported in GateInfo feedback, unless the user is holding the
 * mouse on it. Which mark the center is taken from depends on the gate type, chosen by a visitor
 * over GateCenterInfo. The spinner update is posted to the Swing event thread, and the mouse
 * listener methods only track the pressed state that suppresses updates.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SpinnerByGatePositionController implements Listenable.Listener<GateInfo>, MouseListener {

    private final static Logger log = Logger.getLogger(SpinnerByGatePositionController.class);
    private final IUnitManager unitManager = UnitManager.getInstance();
    private JSpinner spinner;
    /**
     * True between mousePressed and mouseReleased; while set, incoming feedback is ignored.
     */
    private boolean mousePressed;

    public SpinnerByGatePositionController(JSpinner spinner) {
        this.spinner = spinner;
        this.mousePressed = false;
    }

    /**
     * Collects the center value: the measuring mark's center for a double gate, the reference
     * mark's center for a single gate.
     */
    private class Visitor implements GateCenterInfoVisitor {

        double newGateCenter;

        @Override
        public void visitDoubleGate(GateCenterInfoDoubleGate gateCenterInfo) {
            newGateCenter = gateCenterInfo.getGateCenterMeasuringMarkMm();
        }

        @Override
        public void visitSingleGate(GateCenterInfoSingleGate gateCenterInfo) {
            newGateCenter = gateCenterInfo.getGateCenterReferenceMarkMm();
        }
    }

    @Override
    public void changed(final GateInfo gateInfo) {
        log.debug("changed()");
        if (!mousePressed) {
            GateCenterInfo gateCenterInfo = gateInfo.getGateCenterInfo();
            // The visitor runs here on the calling thread, so the queued runnable reads a value
            // fixed before it was queued, and each change gets its own visitor.
            final Visitor v = new Visitor();
            gateCenterInfo.accept(v);
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    log.debug("Set new spinner value (" + v.newGateCenter + ")");
                    spinner.setValue(unitManager.getUnitedValue(v.newGateCenter, UnitType.LENGTH));
                }
            });
        }
    }

    /**
     * Clicks, enters and exits do not affect feedback suppression.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        mousePressed = true;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        mousePressed = false;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
