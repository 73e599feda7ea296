/*
 * Moves a spinner to the gate center reported by gate feedback. Each GateInfo is resolved through
 * a visitor to one center value. That value is converted through the unit manager and set on the
 * Swing event thread. While the mouse is pressed, feedback is dropped so it does not overwrite the
 * user's input. This works only if the controller is also added as a mouse listener, since nothing
 * else sets the flag.
 */
package de.melvelor.register.presentation.form.prod;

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

/**
 * Sets the spinner value to the gate center position.
 * 
 */
public class SpinnerByGatePositionController implements Listenable.Listener<GateInfo>, MouseListener {
	private final static Logger log = Logger.getLogger(SpinnerByGatePositionController.class);
	private final IUnitManager unitManager = UnitManager.getInstance();
	private JSpinner spinner;
	private boolean mousePressed;

	/**
	 * Constructor.
	 * 
	 * @param spinner
	 *            effected spinner
	 */
	public SpinnerByGatePositionController(JSpinner spinner) {
		this.spinner = spinner;
		this.mousePressed = false;
	}

	/**
	 * Picks the center by gate kind through double dispatch: the measuring-mark center for a
	 * double gate, the reference-mark center for a single gate.
	 */
	private class Visitor implements GateCenterInfoVisitor {
		/**
		 * Stays 0.0 if accept calls neither visit method.
		 */
		double newGateCenter;

		public void visitDoubleGate(GateCenterInfoDoubleGate gateCenterInfo) {
			newGateCenter = gateCenterInfo.getGateCenterMeasuringMarkMm();
		}

		public void visitSingleGate(GateCenterInfoSingleGate gateCenterInfo) {
			newGateCenter = gateCenterInfo.getGateCenterReferenceMarkMm();
		}
	}

	/** Sets the position of the spinner. */
	public void changed(GateInfo gateInfo) {
		log.debug("changed()");
		if (!this.mousePressed) {
			GateCenterInfo gateCenterInfo = gateInfo.getGateCenterInfo();
			// A fresh visitor is made for each call and kept final, so the deferred runnable reads
			// this call's value.
			final Visitor v = new Visitor();
			gateCenterInfo.accept(v);

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					log.debug("Set new spinner value (" + v.newGateCenter + ")");
					spinner.setValue(unitManager.getUnitedValue(v.newGateCenter, UnitType.LENGTH));
				}
			});
		}
	}

	/** Marks the mouse as pressed, so feedback does not overwrite the spinner. */
	public void mousePressed(MouseEvent e) {
		this.mousePressed = true;
	}

	/** Marks the mouse as released. */
	public void mouseReleased(MouseEvent e) {
		this.mousePressed = false;
	}

	/**
	 * Empty: only press and release matter here, but MouseListener requires these methods.
	 */
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

}
