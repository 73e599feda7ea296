/*
 * Summarises the Profibus DP state as a coloured icon plus text on a label. Two listeners feed it.
 * changed sorts each DiagnosticProfibus into error, warning or ok and picks the matching localized
 * message. The listener from getInterfaceEnabledListener switches the whole display to a
 * not-configured state. updateI18N fills the message table and has to run before state updates for
 * their texts to appear. Every path ends in updateView, which posts the repaint to the Swing event
 * thread and reads the fields as they are when it runs.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.connectivity.api.profibus.ProfibusStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfibus;
import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

class DisplayControllerProfibusStateWarning implements Listenable.Listener<DiagnosticProfibus> {
	private static final Icon errorIcon = new ColorIcon(16, 16, Color.RED);
	private static final Icon notReadyIcon = new ColorIcon(16, 16, Color.YELLOW);
	private static final Icon okIcon = new ColorIcon(16, 16, Color.GREEN);
	private static final Icon disabledIcon = new ColorIcon(16, 16, Color.gray);
	
	private final ELabel view;
	
	/**
	 * Maps each DP status to its localized text; it is empty until updateI18N runs, so a lookup
	 * before then yields null.
	 */
	private Map<ProfibusStatus, String> messageMap = new HashMap<ProfibusStatus, String>();
	/**
	 * Text for the last non-ok state. It is taken from messageMap when the state arrives, so after
	 * a language change it keeps the old wording until the next state update.
	 */
	private String dpStateMessage;
	
	private String allOkMessage;
	private String disabledMessage;
	private Boolean isAnyError;
	private Boolean isAnyWarning;
	/**
	 * Starts false, so the label shows the not-configured text and gray icon until the interface
	 * listener reports true; this overrides any DP state.
	 */
	private boolean isEnabled;
	
	DisplayControllerProfibusStateWarning(ELabel view) {
		this.view = view;
    }
	
	void updateI18N(II18N i18n) {
		allOkMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.allok");
		disabledMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.notconfigured");
		messageMap.put(ProfibusStatus.NO_ERROR, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.noerror")); 
		messageMap.put(ProfibusStatus.STATION_DEACTIVATED, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationdeactivated"));  
		messageMap.put(ProfibusStatus.STATION_NOT_EXISTS, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationnotexists"));
		messageMap.put(ProfibusStatus.MASTER_LOCK, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.masterlock")); 
		messageMap.put(ProfibusStatus.INVALID_SLAVE_RESPONSE, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.invalidslaveresponse")); 
		messageMap.put(ProfibusStatus.PARAMETER_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.parameterfault")); 
		messageMap.put(ProfibusStatus.NOT_SUPPORTED, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.notsupported")); 
		messageMap.put(ProfibusStatus.CONFIG_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.configfault")); 
		messageMap.put(ProfibusStatus.STATION_NOT_READY, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationnotready")); 
		messageMap.put(ProfibusStatus.STATIC_DIAGNOSIS, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.staticdiagnosis")); 
		messageMap.put(ProfibusStatus.DIAGNOSIS_OVERFLOW, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.diagnosisoverflow")); 
		messageMap.put(ProfibusStatus.PHYSICAL_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.physicalfault")); 
		messageMap.put(ProfibusStatus.DATA_EXCHANGE_LEFT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.dataexchangeleft")); 
		messageMap.put(ProfibusStatus.SERVER_BUS_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.serverbusfault")); 
		messageMap.put(ProfibusStatus.TELEGRAM_FAULT, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.telegramfault")); 
		messageMap.put(ProfibusStatus.STATION_HAS_NO_RESOURCES, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationhasnoresources")); 
		messageMap.put(ProfibusStatus.SERVICE_NOT_ACTIVATED, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.servicenotactivated")); 
		messageMap.put(ProfibusStatus.UNEXPECTED_TELEGRAM, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.unexpectedtelegram")); 
		messageMap.put(ProfibusStatus.STATION_READY, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.stationready")); 
		messageMap.put(ProfibusStatus.DPV1_START_UP, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.dpv1startup")); 
		messageMap.put(ProfibusStatus.SLAVE_WAITING_FOR_DATA_TRAMSFER, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.slavewaitingfordatatransfer")); 
		messageMap.put(ProfibusStatus.SLAVE_WAITING_FOR_DATA_CONFIGURATION, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.slavewaitingfordataconfiguration")); 
		messageMap.put(ProfibusStatus.SLAVE_WAITING_FOR_DATA_PARAMETER, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.slavewaitingfordataparameter")); 
		messageMap.put(ProfibusStatus.UNKNOWN, i18n.getString("melvelor.register.service.twincat.diagnostics.profibus.unknown")); 

		updateView();
    }
	
	// -----------------------------------------------------------
	
	Listenable.Listener<Boolean> getInterfaceEnabledListener() {
		return interfaceEnabledListener;
	}
	
	// -----------------------------------------------------------
	
	private Listenable.Listener<Boolean> interfaceEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			isEnabled = enabled;
			// Toggling the interface repaints at once using the last known DP state, so
			// re-enabling restores the previous summary without waiting for a new update.
			updateView();
		}
	};

	@Override
	public void changed(DiagnosticProfibus profibusState) {
		if (profibusState != null) {
			isAnyError = null;
			isAnyWarning = null;
			
			// UNKNOWN leaves both flags null; updateView then shows the unknown text with the red
			// error icon.
			if (profibusState.getDpState() == ProfibusStatus.UNKNOWN) {
				dpStateMessage = messageMap.get(profibusState.getDpState());
				updateView();
				return;
			}
			
			// NO_ERROR does not touch dpStateMessage: the label shows allOkMessage instead, and
			// the old state text is kept but unused.
			if (profibusState.getDpState() == ProfibusStatus.NO_ERROR) {
				isAnyError = false;
				isAnyWarning = false;
			} else if (profibusState.getDpState() == ProfibusStatus.STATION_DEACTIVATED ||
					   profibusState.getDpState() == ProfibusStatus.STATION_NOT_READY ||
					   profibusState.getDpState() == ProfibusStatus.SERVICE_NOT_ACTIVATED ||
					   profibusState.getDpState() == ProfibusStatus.UNEXPECTED_TELEGRAM ||
					   profibusState.getDpState() == ProfibusStatus.STATION_READY ||
					   profibusState.getDpState() == ProfibusStatus.DPV1_START_UP) {
				// These six statuses count as warnings. For example, STATION_READY gives error
				// false and warning true, so the label shows the station-ready text with the
				// yellow icon.
				dpStateMessage = messageMap.get(profibusState.getDpState());
				isAnyError = false;
				isAnyWarning = true;
			} else {
				// Every other status, such as PARAMETER_FAULT or TELEGRAM_FAULT, is treated as an
				// error and gets the red icon.
				dpStateMessage = messageMap.get(profibusState.getDpState());
				isAnyError = true;
				isAnyWarning = false;
			}
			
			updateView();
		}
	}
	
	// -----------------------------------------------------------------------------

	private void updateView() {
		SwingUtilities.invokeLater(new Runnable() { // EDT
			@Override
			public void run() {
				// Checks run in priority order: disabled, unknown state, error, warning, then ok.
				// Before any state has arrived, the flags are null and the text is set to
				// dpStateMessage, which is still null, with the red icon.
				if (!isEnabled) {
					view.setText(disabledMessage);
					view.setIcon(disabledIcon);
				} else if (isAnyError == null || isAnyWarning == null) {
					view.setText(dpStateMessage);
					view.setIcon(errorIcon);
				} else if (isAnyError) {
					view.setText(dpStateMessage);
					view.setIcon(errorIcon);
				} else if (isAnyWarning) {
					view.setText(dpStateMessage);
					view.setIcon(notReadyIcon);
				} else {
					view.setText(allOkMessage);
					view.setIcon(okIcon);
				}
			}
		});
	}
}
