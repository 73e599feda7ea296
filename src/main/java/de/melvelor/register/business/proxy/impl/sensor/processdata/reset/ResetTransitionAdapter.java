/*
 * Detects a reset cycle of one sensor from its measure state and the EtherCAT state of its slave.
 * Callers register two listeners: one fed with MeasureState, one fed with slave-change events.
 * Both store their latest value and call actualize under the adapter's monitor. Nothing is
 * evaluated until both values are known. The published transition starts at NOTRANSITION. It moves
 * to START when measuring is ACTIVE while the slave is in INIT. When the slave later reaches OP,
 * it emits END and at once returns to NOTRANSITION, so END acts as a one-shot signal to listeners
 * instead of a lasting state.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.reset;

import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.MeasureState;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;
import de.melvelor.register.domain.config.BoxId;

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
     * Map from slave address to diagnostics, taken once from diagnosticsEthercat. The slave
     * listener reads the current slave state from it after each change event.
     */
    private final Map<Integer, DiagnosticSlave> diagnosticSlaveMap;
    private final DefaultPropertyManager<ResetTransition> resetTransitionPropertyManager;
    private MeasureState currentMeasureState;
    /**
     * Latest EtherCAT state details of this box's slave, or null until a matching slave event
     * arrives.
     */
    private EtherCATStatusDetails currentEtherCatStatusDetails;

    public ResetTransitionAdapter(int sensorIndex, BoxId boxId, DiagnosticsEthercat diagnosticsEthercat) {
        this.sensorIndex = sensorIndex;
        this.boxId = boxId;
        this.diagnosticsEthercat = diagnosticsEthercat;
        this.diagnosticSlaveMap = this.diagnosticsEthercat.getDiagnosticSlaveMap();
        this.resetTransitionPropertyManager = new DefaultPropertyManager<ResetTransition>(ResetTransitionAdapter.class.getSimpleName());
        this.resetTransitionPropertyManager.getChangeable().change(ResetTransition.NOTRANSITION);
    }

    private final Listenable.Listener<MeasureState> measureStateListener = new Listenable.Listener<MeasureState>() {
        @Override
        public void changed(MeasureState measureState) {
            synchronized (ResetTransitionAdapter.this) {
                currentMeasureState = measureState;
                actualize();
            }
        }
    };

    /**
     * Ignores null events and events for other slaves. An event counts when its slave address
     * equals the box's port number, which also serves as the map key.
     */
    private final Listenable.Listener<DiagnosticSlaveChanged> diagnosticSlaveChangedListener = new Listenable.Listener<DiagnosticSlaveChanged>() {

        @Override
        public void changed(DiagnosticSlaveChanged diagnosticSlaveChanged) {
            if (diagnosticSlaveChanged != null) {
                if (boxId.getPortNumber() == diagnosticSlaveChanged.getSlaveAdress()) {
                    synchronized (ResetTransitionAdapter.this) {
                        // The event only tells which slave changed, so the state details are read
                        // from the map, not from the event.
                        currentEtherCatStatusDetails = diagnosticSlaveMap.get(boxId.getPortNumber()).getSlaveState().getDetails();
                        ResetTransitionAdapter.this.actualize();
                    }
                }
            }
        }
    };

    /**
     * Both inputs must be non-null, so measure-state changes alone cannot start a transition. The
     * START check needs NOTRANSITION, so repeated INIT notifications while ACTIVE do not publish
     * START again.
     */
    private void actualize() {
        if ((currentMeasureState != null) && (currentEtherCatStatusDetails != null)) {
            logger.debug(this + " currentMeasureState " + currentMeasureState + ", currentEtherCatStatus " + currentEtherCatStatusDetails);
            if (currentMeasureState.equals(MeasureState.ACTIVE) && currentEtherCatStatusDetails.equals(EtherCATStatusDetails.INIT)) {
                ResetTransition resetTransition = resetTransitionPropertyManager.getListenable().readAdmitNullValue();
                if (resetTransition.equals(ResetTransition.NOTRANSITION)) {
                    logger.debug(this + " reset start");
                    resetTransitionPropertyManager.getChangeable().change(ResetTransition.START);
                }
            }
            // The END check does not look at the measure state, so END is published when OP
            // follows a START even if measuring has since become INACTIVE.
            if (currentEtherCatStatusDetails.equals(EtherCATStatusDetails.OP)) {
                ResetTransition resetTransition = resetTransitionPropertyManager.getListenable().readAdmitNullValue();
                if (resetTransition.equals(ResetTransition.START)) {
                    logger.debug(this + " reset end");
                    resetTransitionPropertyManager.getChangeable().change(ResetTransition.END);
                    // Going straight back to NOTRANSITION lets the next ACTIVE plus INIT
                    // combination start a new cycle.
                    resetTransitionPropertyManager.getChangeable().change(ResetTransition.NOTRANSITION);
                }
            }
        }
    }

    public Listenable.Listener<MeasureState> getMeasureStateListener() {
        return measureStateListener;
    }

    public Listenable.Listener<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListener() {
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
