/*
 * Turns EtherCAT master diagnostics into a coloured status label. Each DiagnosticMaster change
 * sets two tri-state flags from the slaves' status details. updateView then queues a Swing task
 * that picks the error, warning or ok text and icon, with error taking precedence. updateI18N
 * loads the three messages and redraws at once. A null master leaves the label unchanged.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetailsDevices;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;
import de.melvelor.touch.ELabel;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Diese Klasse handelt die Änderungen der DiagnosticMaster-Informationen um das
 * Label, das den Ist-Zustand des Ethercat-Busses anzeigt, zu belegen.
 *
 */
class DisplayControllerStateWarning
		implements Listenable.Listener<DiagnosticMaster> {
	private final static Icon errorIcon = new ColorIcon(16, 16, Color.RED);

	private final static Icon notReadyIcon = new ColorIcon(16, 16,
			Color.YELLOW);

	private final static Icon okIcon = new ColorIcon(16, 16, Color.GREEN);

	private final ELabel view;

	private String anyErrorMessage;

	private String anyWarningMessage;

	private String allOkMessage;

	/**
	 * Null means the bus state is unknown, and updateView then blanks both the text and the icon;
	 * the value is only set true or false once the master reports slave states.
	 */
	private Boolean isAnyError;

	private Boolean isAnyWarning;

	DisplayControllerStateWarning(ELabel view) {
		this.view = view;
	}

	/**
	 * Can run before any diagnostics arrive; both flags are then still null, so the refresh leaves
	 * the label empty.
	 */
	void updateI18N(II18N i18n) {
		anyErrorMessage = i18n
				.getString("melvelor.register.service.twincat.diagnostics.anyerror");
		anyWarningMessage = i18n
				.getString("melvelor.register.service.twincat.diagnostics.anywarning");
		allOkMessage = i18n
				.getString("melvelor.register.service.twincat.diagnostics.allok");
		updateView();
	}

	@Override
	public void changed(DiagnosticMaster master) {
		if (master != null) {
			// Reset first so that a master without slave states leaves both flags null and the
			// label is cleared.
			isAnyError = null;
			isAnyWarning = null;
			if (master.getSlavesStates() == null) {
				updateView();
				return;
			}
			// From here the state counts as known: UNKNOWN status details keep both flags false
			// and so still show the all-ok message with the green icon.
			isAnyError = false;
			isAnyWarning = false;
			
			if (master.getSlavesStates().getStatusDetails() == EtherCATStatusDetailsDevices.UNKNOWN) {
				updateView();
				return;
			}

			// Example: SLAVE_NOT_IN_OP sets warning true and error false, so the label shows the
			// warning text with the yellow icon.
			if (master.getSlavesStates()
					.getStatusDetails() == EtherCATStatusDetailsDevices.SLAVE_NOT_IN_OP) {
				isAnyWarning = true;
			}

			if (master.getSlavesStates()
					.getStatusDetails() == EtherCATStatusDetailsDevices.SLAVE_LINK_ERROR) {
				isAnyError = true;
			}

			updateView();
		}
	}

	/**
	 * The task runs later on the Swing event thread and reads the fields at that time, not when it
	 * was queued.
	 */
	private void updateView() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (isAnyError == null || isAnyWarning == null) {
					view.setText("");
					view.setIcon(null);
					return;
				}
				if (isAnyError) {
					view.setText(anyErrorMessage);
					view.setIcon(errorIcon);
				} else {
					if (isAnyWarning) {
						view.setText(anyWarningMessage);
						view.setIcon(notReadyIcon);
					} else {
						view.setText(allOkMessage);
						view.setIcon(okIcon);
					}
				}
			}
		});
	}
}
