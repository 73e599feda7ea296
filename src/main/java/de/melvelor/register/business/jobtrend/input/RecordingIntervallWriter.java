/*
 * Keeps the PLC's chart-recorder update period in step with the configured recording interval. Two
 * listeners fill shared fields: the current write service and the last interval. A change to
 * either calls actualize, which writes only when both are present. As a result, a reconnect sends
 * the last interval again.
 */
package de.melvelor.register.business.jobtrend.input;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;

import org.apache.log4j.Logger;

class RecordingIntervallWriter {
	private static Logger logger = Logger.getLogger(RecordingIntervallWriter.class);

	private static final String MARK_DEVIATIONS_PARAMETER_VAR_NAME = ".CHART_RECORDER_PARAMETER";

	private Listenable<Integer> recordingIntervallListenable;
	private Listenable<PlcConnectionState> plcListenable;

	public RecordingIntervallWriter() {
	}

	private WriteService writeService;

	private final Listener<PlcConnectionState> plcListener = new Listener<PlcConnectionState>() {
		@Override
		public void changed(PlcConnectionState plcConnectionState) {
			// Cleared on every connection change, so actualize does nothing while disconnected.
			writeService = null;
			if (plcConnectionState instanceof PlcConnected) {
				writeService = ((PlcConnected) plcConnectionState).getWriteService();
				actualize();
			}
		}
	};

	private Integer recordingIntervall;

	private final Listener<Integer> recordingIntervallListener = new Listener<Integer>() {
		@Override
		public void changed(Integer newRecordingIntervall) {
			recordingIntervall = newRecordingIntervall;
			actualize();
		}
	};

	private void actualize() {
		// Nothing is written before the first interval arrives or while no write service exists.
		if (writeService == null || recordingIntervall == null) {
			return;
		}
		try {
			MarkDeviationParameterTransferObject transferObject = writeService.newWriteVariable(
					MarkDeviationParameterTransferObject.class,
					MARK_DEVIATIONS_PARAMETER_VAR_NAME);

			// Narrowed to short, so only intervals from -32768 to 32767 arrive unchanged; for
			// example, 70000 arrives as 4464.
			transferObject.setUpdatePeriod(recordingIntervall.shortValue());

			// The write is unacknowledged. Errors reach this code only as a ConnectivityException,
			// which is logged and not retried.
			writeService.doUnacknowledgedWrite(transferObject);
		} catch (ConnectivityException e) {
			RecordingIntervallWriter.logger.error("Can't write.", e);
		}
	}

	void setParameter(Listenable<Integer> recordingIntervallListenable,
			Listenable<PlcConnectionState> plcListenable) {
		this.recordingIntervallListenable = recordingIntervallListenable;
		this.plcListenable = plcListenable;
	}

	void start() {
		plcListenable.addListener(plcListener);
		recordingIntervallListenable.addListener(recordingIntervallListener);
	}

	void shutdown() {
		recordingIntervallListenable.removeListener(recordingIntervallListener);
		plcListenable.removeListener(plcListener);
	}
}
