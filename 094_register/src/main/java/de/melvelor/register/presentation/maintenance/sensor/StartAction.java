/*
 * Presents a calibration start button whose enabled state combines an external enable signal with
 * the operator's fibre optic choices. Three listener fields, handed out by getters, record which
 * fibre optics to calibrate and whether paper calibration is selected. The class itself listens
 * for the external EnabledSupported value. Each change to that value or to a fibre optic flag
 * recomputes the enabled state. performAction passes all three flags to the StartCalibrate that
 * setStartCalibrate must supply first.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.StartCalibrate;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

class StartAction extends AbstractAction implements Listenable.Listener<EnabledSupported>
{
    private StartCalibrate startCalibrate;
    private boolean isFibreOpticOneToCalibrate;
    private boolean isFibreOpticTwoToCalibrate;
    private boolean isPaperCalibration;

    /**
     * Null until the first external notification arrives, so the action stays disabled until an
     * ENABLED value is received.
     */
    private EnabledSupported lastEnabledSupported;

    StartAction(ID id)
    {
        super(id);
        getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
    }

    public void performAction()
    {
        startCalibrate.calibrate(isFibreOpticOneToCalibrate, isFibreOpticTwoToCalibrate, isPaperCalibration);
    }

    public void changed(EnabledSupported newEnabledSupported)
    {
        lastEnabledSupported = newEnabledSupported;
        updateEnabledSupported();
    }

    private void updateEnabledSupported()
    {
        // Enabled only if the latest external value is ENABLED and at least one fibre optic is
        // chosen; for example, ENABLED with both flags false gives NOT_ENABLED. The paper flag
        // plays no part here.
        if (EnabledSupported.ENABLED.equals(lastEnabledSupported) && (isFibreOpticOneToCalibrate || isFibreOpticTwoToCalibrate))
        {
            getEnabledSupportedChangeable().change(EnabledSupported.ENABLED);
        }
        else
        {
            getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
        }
    }

    void setStartCalibrate(StartCalibrate startCalibrate)
    {
        this.startCalibrate = startCalibrate;
    }

    private Listenable.Listener<Boolean> fibreOpticOneListener = new Listenable.Listener<Boolean>()
    {
        public void changed(Boolean property)
        {
            isFibreOpticOneToCalibrate = property;
            updateEnabledSupported();
        }
    };

    private Listenable.Listener<Boolean> fibreOpticTwoListener = new Listenable.Listener<Boolean>()
    {
        public void changed(Boolean property)
        {
            isFibreOpticTwoToCalibrate = property;
            updateEnabledSupported();
        }
    };

    /**
     * Maps the selected index to the paper flag: 0 gives false, 1 gives true, and any other value
     * throws. It does not recompute the enabled state, because that state does not depend on this
     * flag.
     */
    private Listenable.Listener<Integer> calibrationTypeListener = new Listenable.Listener<Integer>()
    {
        public void changed(Integer selectedType)
        {
            if (selectedType.intValue() == 0)
            {
                isPaperCalibration = false;
            }
            else if (selectedType.intValue() == 1)
            {
                isPaperCalibration = true;
            }
            else
            {
                throw new IllegalArgumentException("selectedType " + selectedType + " not assigned.");
            }
        }
    };

    Listenable.Listener<Boolean> getFibreOpticOneListener()
    {
        return fibreOpticOneListener;
    }

    Listenable.Listener<Boolean> getFibreOpticTwoListener()
    {
        return fibreOpticTwoListener;
    }

    Listenable.Listener<Integer> getCalibrationTypeListener()
    {
        return calibrationTypeListener;
    }
}
