/*
 * Maps the sensor calibration state onto a five-valued enumeration for the maintenance view. It
 * listens for CalibrateState changes. An active state enables the data and selects the index of
 * its sub-state. A finished state switches the data back to not supported, which is also its
 * starting state.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActive;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActiveIdle;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActiveMeasuring;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActivePutOnBox;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActiveRemoveBox;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateActiveRemoveBoxFirst;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateStateFinished;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

/**
 * Calibrate states data
 * 
 */

class StatusEnumerationData extends AbstractEnumerationData implements Listenable.Listener<CalibrateState> {
    /**
     * The order here fixes the enumeration values: each class's index in this array is the value
     * changed() writes for that state, so reordering it requires matching changes there.
     */
    private static final Class<?>[] RELEVANT_STATES = new Class[] {
        CalibrateStateActiveIdle.class,
        CalibrateStateActiveMeasuring.class,
        CalibrateStateActivePutOnBox.class,
        CalibrateStateActiveRemoveBox.class,
        CalibrateStateActiveRemoveBoxFirst.class };
    protected StatusEnumerationData(ID dataId) {
        // The allowed range is 0 to length - 1, that is 0 to 4 for the five classes.
        super (dataId, 0, RELEVANT_STATES.length - 1);
        getConstraintChangeable ().change (new EnumerationConstraintImpl (false, new String[0], RELEVANT_STATES.length));
        // Stays unsupported until a calibration state becomes active.
        getEnabledSupportedChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }
    /**
     * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(Object)
     */
    public void changed (CalibrateState state) {
        // An active state that is none of the five listed sub-states still enables the data but
        // leaves the value unchanged. A null state, or one that is neither active nor finished,
        // changes nothing.
        if (state instanceof CalibrateStateActive) {
            getEnabledSupportedChangeable().change(EnabledSupported.ENABLED);
            if (state instanceof CalibrateStateActiveIdle) {
                // Value 0 corresponds to the first entry of RELEVANT_STATES, and the following
                // branches continue the same order up to 4.
                getValueChangeable().change(0);
            } else if (state instanceof CalibrateStateActiveMeasuring) {
                getValueChangeable().change(1);
            } else if (state instanceof CalibrateStateActivePutOnBox) {
                getValueChangeable().change(2);
            } else if (state instanceof CalibrateStateActiveRemoveBox) {
                getValueChangeable().change(3);
            } else if (state instanceof CalibrateStateActiveRemoveBoxFirst) {
                getValueChangeable().change(4);
            }
        } else if (state instanceof CalibrateStateFinished) {
            getEnabledSupportedChangeable().change(EnabledSupported.NOT_SUPPORTED);
        }
    }
}
