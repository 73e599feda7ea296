/*
 * Shows the current step of a running calibration as an enumeration index and hides it when the
 * calibration finishes. Incoming CalibrateState objects are classified by type. An active state
 * enables the data and sets the index of its class in RELEVANT_STATES. A finished state marks the
 * data NOT_SUPPORTED. Any other state leaves everything unchanged.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateActive;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateActiveIdle;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateActiveMeasuring;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateActivePutOnBox;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateActiveRemoveBox;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateActiveRemoveBoxFirst;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinished;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class StatusEnumerationData extends AbstractEnumerationData implements Listenable.Listener<CalibrateState>
{
    /**
     * Order matters: a class's position in this array is the value that changed writes for it,
     * from 0 for idle to 4 for remove-box-first. The array's length also sets the value range and
     * the constraint size.
     */
    private static final Class<?>[] RELEVANT_STATES =
            { CalibrateStateActiveIdle.class, CalibrateStateActiveMeasuring.class, CalibrateStateActivePutOnBox.class, CalibrateStateActiveRemoveBox.class,
                      CalibrateStateActiveRemoveBoxFirst.class };

    protected StatusEnumerationData(ID id)
    {
        super(id, 0, RELEVANT_STATES.length - 1);
        getConstraintChangeable().change(new EnumerationConstraintImpl(false, new String[0], RELEVANT_STATES.length));
        // Starts unsupported until the first active state arrives.
        getEnabledSupportedChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }

    public void changed(CalibrateState newState)
    {
        if (newState instanceof CalibrateStateActive)
        {
            // Enabled for every active state, including one not listed below, which keeps the
            // previous index.
            getEnabledSupportedChangeable().change(EnabledSupported.ENABLED);

            if (newState instanceof CalibrateStateActiveIdle)
            {
                getValueChangeable().change(0);
            }
            else if (newState instanceof CalibrateStateActiveMeasuring)
            {
                getValueChangeable().change(1);
            }
            else if (newState instanceof CalibrateStateActivePutOnBox)
            {
                getValueChangeable().change(2);
            }
            else if (newState instanceof CalibrateStateActiveRemoveBox)
            {
                getValueChangeable().change(3);
            }
            else if (newState instanceof CalibrateStateActiveRemoveBoxFirst)
            {
                getValueChangeable().change(4);
            }
        }
        else if (newState instanceof CalibrateStateFinished)
        {
            // The index is left as it was; only the support state changes.
            getEnabledSupportedChangeable().change(EnabledSupported.NOT_SUPPORTED);
        }
    }
};
