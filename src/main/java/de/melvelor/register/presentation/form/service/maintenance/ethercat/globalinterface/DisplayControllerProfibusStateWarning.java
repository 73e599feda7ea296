/*
 * Turns Profibus diagnostics into one status line on a touch label: text plus an error, not-ready
 * or OK icon. updateI18N fills a status-to-text map, and connect registers the listener with the
 * diagnostics source; disconnect removes it. Each non-null update sorts the DP state into OK,
 * warning or error and stores flags and message text in fields. updateView then queues a task on
 * the Swing event thread that reads those fields and sets the label. The text map should be filled
 * before updates arrive.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat.globalinterface;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.connectivity.api.profibus.ProfibusStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfibus;
import de.melvelor.touch.ELabel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class DisplayControllerProfibusStateWarning extends AbstractDisplayController{

	/**
	 * Source of Profibus diagnostics; the listener is attached only between connect and
	 * disconnect.
	 */
	private final Listenable<DiagnosticProfibus> profibusListenable;

	/**
	 * Filled by updateI18N; a status that has no entry, or any status before updateI18N runs,
	 * makes get return null.
	 */
	private Map<ProfibusStatus, String> messageMap = new HashMap<>();

	/**
	 * Text of the latest status that is not NO_ERROR; a NO_ERROR update leaves it unchanged
	 * because that case shows allOkMessage instead.
	 */
	private String dpStateMessage;
	private String allOkMessage;

	/**
	 * Boxed on purpose: null in either flag means the state could not be classified, which
	 * updateView draws as an error.
	 */
	private Boolean isAnyError;
	private Boolean isAnyWarning;

	public DisplayControllerProfibusStateWarning(ELabel label, Listenable<DiagnosticProfibus> profibusListenable) {

		super(label);

		this.profibusListenable = profibusListenable;
	}

	/**
	 * Calling put again replaces the existing entries, so a later call switches every message to
	 * the new language without clearing the map.
	 */
	@Override
	void updateI18N(II18N i18n) {

		allOkMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.allok");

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
	}

	/**
	 * Runs on whatever thread the listenable notifies from; it only writes fields and leaves all
	 * label changes to updateView.
	 */
	private Listenable.Listener<DiagnosticProfibus> profibusListener = new Listenable.Listener<DiagnosticProfibus>() {

		@Override
		public void changed(DiagnosticProfibus profibusState) {

			// A null update is ignored, so the label keeps showing the previous state.
			if (profibusState != null) {

				// Reset first so the UNKNOWN branch, which returns early, leaves both flags null.
				isAnyError = null;
				isAnyWarning = null;

				// UNKNOWN is shown with the error icon through the null-flag path in updateView.
				if (profibusState.getDpState() == ProfibusStatus.UNKNOWN) {

					dpStateMessage = messageMap.get(profibusState.getDpState());
					updateView();
					return;
				} else if (profibusState.getDpState() == ProfibusStatus.NO_ERROR) {

					// Both flags false select allOkMessage in updateView; the per-status NO_ERROR
					// text is not used here.
					isAnyError = false;
					isAnyWarning = false;

				} else if (profibusState.getDpState() == ProfibusStatus.STATION_DEACTIVATED
						|| profibusState.getDpState() == ProfibusStatus.STATION_NOT_READY
						|| profibusState.getDpState() == ProfibusStatus.SERVICE_NOT_ACTIVATED
						|| profibusState.getDpState() == ProfibusStatus.UNEXPECTED_TELEGRAM
						|| profibusState.getDpState() == ProfibusStatus.STATION_READY
						|| profibusState.getDpState() == ProfibusStatus.DPV1_START_UP) {

					// These six states count as warnings, e.g. STATION_READY gives its message
					// with the not-ready icon.
					dpStateMessage = messageMap.get(profibusState.getDpState());
					isAnyError = false;
					isAnyWarning = true;

				} else {

					// Every remaining status is an error, e.g. PHYSICAL_FAULT or CONFIG_FAULT
					// shows its message with the error icon.
					dpStateMessage = messageMap.get(profibusState.getDpState());
					isAnyError = true;
					isAnyWarning = false;
				}

				updateView();
			}
		}
	};

	/**
	 * Returns the same listener instance that connect registers, so callers attaching it elsewhere
	 * share its fields.
	 */
	Listenable.Listener<DiagnosticProfibus> getDiagnosticProfibusListener() {

		return profibusListener;
	}

	/**
	 * The queued task reads the fields when it runs on the event thread, not when it is queued, so
	 * it shows the values current at that moment.
	 */
	private void updateView() {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				// Both flags are null only after an UNKNOWN update.
				if (isAnyError != null && isAnyWarning != null) {

					if (isAnyError) {

						label.setText(dpStateMessage);
						label.setIcon(errorIcon);

					} else if (isAnyWarning) {

						label.setText(dpStateMessage);
						label.setIcon(notReadyIcon);

					} else {

						label.setText(allOkMessage);
						label.setIcon(okIcon);
					}

				} else {

					label.setText(dpStateMessage);
					label.setIcon(errorIcon);
				}
			}
		});
	}

	/**
	 * Adds the listener held in the field; disconnect needs this same instance to remove it.
	 */
	@Override
	void connect() {

		profibusListenable.addListener(profibusListener);
	}

	@Override
	void disconnect() {

		profibusListenable.removeListener(profibusListener);
	}
}
