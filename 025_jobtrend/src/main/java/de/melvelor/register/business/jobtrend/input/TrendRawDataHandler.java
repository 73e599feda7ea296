/*
 * Forwards the PLC's chart-recorder raw data to the job trend event adapter while the machine is
 * in a Controlling state. Three listeners fill shared fields. The connection listener keeps the
 * current read service, and the automatics listener keeps the latest automatics array. The
 * machine-state listener registers the raw-data handler with the read service on entering
 * Controlling and unregisters it on any other state. Each received transfer object is combined
 * with an automatics snapshot and the splice flag into one composite record, which is then
 * published.
 */
package de.melvelor.register.business.jobtrend.input;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.jobtrend.output.api.JobTrendEventAdapter;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class TrendRawDataHandler {
	private static Logger logger = Logger.getLogger(TrendRawDataHandler.class);

	private static final String TREND_RAW_DATA_VAR_NAME = ".OUT_CHART_RECORDER";
	private MachineStateProcessor machineStateProcessor;
	private Listenable<PlcConnectionState> plcListenable;
	private JobTrendEventAdapter jobTrendEventAdapter;
	private Listenable<boolean[]> automaticsListenable;
	/**
	 * Guards unregistering, so only a handler that was actually registered with the read service
	 * gets removed.
	 */
	private AtomicBoolean registered;

	private ReadService readService;

	public TrendRawDataHandler() {
		registered = new AtomicBoolean(false);
	}

	private final ChangedHandler<TrendRawDataTransferObject> changedHandler = new ChangedHandler<TrendRawDataTransferObject>() {
		@Override
		public void changed(TrendRawDataTransferObject markDeviationTransferObject) {
			short[] deviationsArray = markDeviationTransferObject.getRegisterControlError1000PerMm();
			// Copies both arrays, so the published record keeps its own values even if the
			// transfer object or the automatics array is replaced later.
			short[] deviations = Arrays.copyOf(deviationsArray, deviationsArray.length);
			boolean[] automatics = Arrays.copyOf(automaticsArray, automaticsArray.length);
			TrendCompositeDataRecord jobTrendChannelData = new TrendCompositeDataRecord(deviations,
					automatics, 
					markDeviationTransferObject.getSpliceUnwinder());
			jobTrendEventAdapter.getJobTrendCompositeDataChangeable().change(jobTrendChannelData);
		}
	};

	private final MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			// Entering Controlling while no read service is available registers nothing. The
			// handler is then added only on a later change into Controlling.
			if (newMachineState instanceof Controlling) {
				addChangedHandler();
			} else {
				removeChangedHandler();
			}
		}
	};

	private final Listener<PlcConnectionState> plcListener = new Listener<PlcConnectionState>() {
		@Override
		public void changed(PlcConnectionState plcConnectionState) {
			// Cleared on every connection change. After a disconnect, addChangedHandler therefore
			// does nothing and removeChangedHandler skips the unregister call.
			readService = null;
			if (plcConnectionState instanceof PlcConnected) {
				readService = ((PlcConnected) plcConnectionState).getReadService();
			}
		}
	};

	private boolean[] automaticsArray;

	private final Listener<boolean[]> automaticsListener = new Listener<boolean[]>() {
		@Override
		public void changed(boolean[] newAutomaticsArray) {
			automaticsArray = newAutomaticsArray;
		}
	};

	private void addChangedHandler() {
		if (readService == null) {
			return;
		}
		try {
			readService.register(TrendRawDataTransferObject.class, changedHandler,
					TREND_RAW_DATA_VAR_NAME);
			// Set only after register returns without throwing. A ConnectivityException leaves the
			// flag false and is only logged.
			registered.set(true);
		} catch (ConnectivityException e) {
			TrendRawDataHandler.logger.error("Can't connect.", e);
		}
	}

	private void removeChangedHandler() {
		if (readService == null || !registered.get()) {
			return;
		}
		try {
			readService.unregister(TrendRawDataTransferObject.class, changedHandler,
					TREND_RAW_DATA_VAR_NAME);
		} catch (ConnectivityException e) {
			TrendRawDataHandler.logger.error("Can't unconnect.", e);
		} finally {
			// Cleared in finally, so a failed unregister is not tried again on the next state
			// change.
			registered.set(false);
		}
	}

	void setParameter(MachineStateProcessor machineStateProcessor,
			Listenable<PlcConnectionState> plcListenable,
			JobTrendEventAdapter jobTrendEventAdapter,
			Listenable<boolean[]> automaticsListenable) {
		this.machineStateProcessor = machineStateProcessor;
		this.plcListenable = plcListenable;
		this.jobTrendEventAdapter = jobTrendEventAdapter;
		this.automaticsListenable = automaticsListenable;
	}

	void start() {
		// The automatics and connection listeners are added before the machine-state listener, so
		// the fields they fill can already be set when a state change tries to register. shutdown
		// removes them in reverse order.
		automaticsListenable.addListener(automaticsListener);
		plcListenable.addListener(plcListener);
		machineStateProcessor.addListener(machineStateListener);
	}

	void shutdown() {
		machineStateProcessor.removeListener(machineStateListener);
		plcListenable.removeListener(plcListener);
		automaticsListenable.removeListener(automaticsListener);
	}
}
