/*
 * Shows the EtherCAT device state from each master update as text on a label and logs every change
 * at debug level. Updates with no master or no device state leave the label unchanged.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;
import de.melvelor.touch.ELabel;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Listener to update EtherCAT device state
 * 
 */
class DisplayControllerEtherCATDeviceState implements Listenable.Listener<DiagnosticMaster> {
	private static final Logger log = Logger
			.getLogger(DisplayControllerEtherCATDeviceState.class);
	private final ELabel view;
	
	@Override
	public void changed(final DiagnosticMaster master) {
		if (master != null && master.getDeviceState()!=null) {
			log.debug("EtherCATStatus changed to " + master.getDeviceState());
			
			SwingUtilities.invokeLater(new Runnable() { // EDT
						@Override
						public void run() {
							// The device state is read again when the task runs on the event
							// thread, not at the moment changed was called.
							view.setText(new EtherCATStatusText(master.getDeviceState()).toString());
						}
					});
		}	
	}

	public DisplayControllerEtherCATDeviceState(ELabel view) {
		this.view = view;
	}
}
