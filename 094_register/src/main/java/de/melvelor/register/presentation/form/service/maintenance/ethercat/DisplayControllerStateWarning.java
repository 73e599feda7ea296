/*
 * Turns diagnostic master updates into a one-line traffic-light summary on a label. changed
 * derives two tri-state flags from the slaves' status details, and updateI18N loads the three
 * message texts. Both end in updateView, which posts the label update to the Swing event thread;
 * the flags and texts are read there as they are when the task runs. A null flag means nothing is
 * known, and the label is cleared.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetailsDevices;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticMaster;
import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

class DisplayControllerStateWarning implements Listenable.Listener<DiagnosticMaster> {
	private static final Icon errorIcon = new ColorIcon(16, 16, Color.RED);
	private static final Icon notReadyIcon = new ColorIcon(16, 16, Color.YELLOW);
	private static final Icon okIcon = new ColorIcon(16, 16, Color.GREEN);

	private final ELabel view;
	private String anyErrorMessage;
	private String anyWarningMessage;
	private String allOkMessage;
	/**
	 * Null while no slave state is known; together with isAnyWarning it selects one of the four
	 * label outcomes in updateView.
	 */
	private Boolean isAnyError;
	private Boolean isAnyWarning;
	
	DisplayControllerStateWarning(ELabel view) {
		this.view = view;
    }
	
	void updateI18N(II18N i18n) {
		anyErrorMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.anyerror");
		anyWarningMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.anywarning");
		allOkMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.allok");
		
		updateView();
    }

	@Override
	public void changed(DiagnosticMaster master) {
		if (master != null) {
			// Reset first, so a master without slave states leaves both flags null and the label
			// blank instead of keeping the previous result.
			isAnyError = null;
			isAnyWarning = null;
			if (master.getSlavesStates() == null) {
				updateView();
				return;
			}
			isAnyError = false;
			isAnyWarning = false;
			// UNKNOWN details still count as known: both flags stay false, so the label shows the
			// all-ok text.
			if (master.getSlavesStates().getStatusDetails() == EtherCATStatusDetailsDevices.UNKNOWN) {
				updateView();
				return;
			}
			if (master.getSlavesStates().getStatusDetails() == EtherCATStatusDetailsDevices.SLAVE_NOT_IN_OP) {
				isAnyWarning = true;
			}
			if (master.getSlavesStates().getStatusDetails() == EtherCATStatusDetailsDevices.SLAVE_LINK_ERROR) {
				isAnyError = true;
			}
			updateView();
		}
	}
	
	// -----------------------------------------------------------------------------

	private void updateView() {
		SwingUtilities.invokeLater(new Runnable() { // EDT
			@Override
			public void run() {
				// Either flag null means no slave states were seen, so text and icon are cleared.
				if (isAnyError == null || isAnyWarning == null) {
					view.setText("");
					view.setIcon(null);
				} else if (isAnyError) {
					view.setText(anyErrorMessage);
					view.setIcon(errorIcon);
				} else if (isAnyWarning) {
					view.setText(anyWarningMessage);
					view.setIcon(notReadyIcon);
				} else {
					view.setText(allOkMessage);
					view.setIcon(okIcon);
				}
			}
		});
	}
}
