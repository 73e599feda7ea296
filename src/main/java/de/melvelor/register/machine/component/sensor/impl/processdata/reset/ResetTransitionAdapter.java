/*
 * Detects a sensor reset by combining the measure state with the EtherCAT slave state of the
 * sensor's box, and publishes it as START followed by END and then NOTRANSITION. The measure-state
 * listener stores the latest MeasureState. The diagnostic listener reacts only to changes for the
 * slave whose address equals the box's port number, and reads that slave's state details from the
 * diagnostics map. Both update while holding the adapter's monitor and then call actualize, which
 * does nothing until both values have arrived. The published value starts as NOTRANSITION.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.reset;

import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.sensor.api.MeasureState;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;

import java.util.Map;

import org.apache.log4j.Logger;

public class ResetTransitionAdapter {

	public static final Logger logger = Logger.getLogger(ResetTransitionAdapter.class);

	public enum ResetTransition {
		NOTRANSITION, START, END
	}

	private final int sensorIndex;

	private final BoxId boxId;

	private final DiagnosticsEthercat diagnosticsEthercat;

	/**
	 * Fetched once in the constructor and looked up by the box's port number on each matching
	 * slave change.
	 */
	private final Map<Integer, DiagnosticSlave> diagnosticSlaveMap;

	private final DefaultPropertyManager<ResetTransition> resetTransitionPropertyManager;

	private MeasureState currentMeasureState;

	private final Listener<MeasureState> measureStateListener = new Listener<MeasureState>() {
		@Override
		public void changed(MeasureState measureState) {
			synchronized (ResetTransitionAdapter.this) {
				currentMeasureState = measureState;
				actualize();
			}
		}
	};

	private EtherCATStatusDetails currentEtherCatStatusDetails;

	private final Listener<DiagnosticSlaveChanged> diagnosticSlaveChangedListener = new Listener<DiagnosticSlaveChanged>() {
		@Override
		public void changed(DiagnosticSlaveChanged diagnosticSlaveChanged) {

			// Null events and changes for other slaves are dropped here, before the lock is taken.
			if (diagnosticSlaveChanged != null && boxId.getPortNumber() == diagnosticSlaveChanged.getSlaveAdress()) {
				synchronized (ResetTransitionAdapter.this) {
					// The state details come from the map entry for this port, not from the event
					// object itself.
					currentEtherCatStatusDetails = diagnosticSlaveMap.get(boxId.getPortNumber()).getSlaveState().getDetails();
					actualize();
				}
			}
		}
	};

	public ResetTransitionAdapter(int sensorIndex, BoxId boxId, DiagnosticsEthercat diagnosticsEthercat) {
		this.sensorIndex = sensorIndex;
		this.boxId = boxId;
		this.diagnosticsEthercat = diagnosticsEthercat;

		this.diagnosticSlaveMap = this.diagnosticsEthercat.getDiagnosticSlaveMap();

		this.resetTransitionPropertyManager = new DefaultPropertyManager<ResetTransition>(ResetTransitionAdapter.class.getSimpleName());

		resetTransitionPropertyManager.getChangeable().change(ResetTransition.NOTRANSITION);
	}

	private void actualize() {
		if (currentMeasureState != null && currentEtherCatStatusDetails != null) {

			logger.debug(this + " currentMeasureState " + currentMeasureState + ", currentEtherCatStatus " + currentEtherCatStatusDetails);

			// Reset beginnt, wenn im Init
			if (currentMeasureState.equals(MeasureState.ACTIVE) && currentEtherCatStatusDetails.equals(EtherCATStatusDetails.INIT)) {
				ResetTransition resetTransition = resetTransitionPropertyManager.getListenable().readAdmitNullValue();
				if (resetTransition.equals(ResetTransition.NOTRANSITION)) {
					logger.debug(this + " reset start");
					resetTransitionPropertyManager.getChangeable().change(ResetTransition.START);
				}
			}

			// Reset beendet, wenn wieder in Op
			if (currentEtherCatStatusDetails.equals(EtherCATStatusDetails.OP)) {
				ResetTransition resetTransition = resetTransitionPropertyManager.getListenable().readAdmitNullValue();
				// Only a started reset can end. An OP report with no earlier START, such as OP at
				// startup, publishes nothing. The measure state is not checked here, so the
				// sequence ACTIVE plus INIT, then OP, yields START, END, NOTRANSITION.
				if (resetTransition.equals(ResetTransition.START)) {
					logger.debug(this + " reset end");
					resetTransitionPropertyManager.getChangeable().change(ResetTransition.END);
					// Publishing NOTRANSITION straight after END lets subscribers see the END
					// event and leaves the adapter ready to detect the next reset.
					resetTransitionPropertyManager.getChangeable().change(ResetTransition.NOTRANSITION);
				}
			}
		}
	}

	public Listener<MeasureState> getMeasureStateListener() {
		return measureStateListener;
	}

	public Listener<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListener() {
		return diagnosticSlaveChangedListener;
	}

	public Listenable<ResetTransition> getResetTransitionListenable() {
		return resetTransitionPropertyManager.getListenable();
	}
	
	public void reset() {
	}

	@Override
	public String toString() {
		return ResetTransitionAdapter.class.getSimpleName() + "[" + sensorIndex + "]";
	}
}
