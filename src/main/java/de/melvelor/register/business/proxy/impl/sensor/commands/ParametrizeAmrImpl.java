/*
 * Forwards an AMR kind to the sensor parameter delegate, but only while the published enabled
 * state is ENABLED. The superclass reports through updateMode whether the sensor is in its target
 * mode. That flag is stored, and updateEnabledSupported turns it into the changeable enabled
 * property. parametrize then checks the listenable enabled property, not the flag itself.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.params.SensorParameterDelegate;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Sets the AMR kind and is accepted only in OPERATIONAL. Like the other mode commands it starts
 * not enabled, until the first mode update says otherwise.
 */
class ParametrizeAmrImpl extends AbstractModeCommand implements ParametrizeAmr {
    private static final Logger logger = Logger.getLogger(ParametrizeAmrImpl.class);

    private final SensorParameterDelegate sensorParameterDelegate;

    private final String stringRep;

    /**
     * Holds the last updateMode argument. It is the only input to the enabled state here, because
     * this command has no separate enable flag.
     */
    private boolean isTargetMode = false;

    ParametrizeAmrImpl(final int sensorIndex, final SensorParameterDelegate sensorParameterDelegate) {
        super(Collections.singletonList(Mode.OPERATIONAL));

        this.sensorParameterDelegate = sensorParameterDelegate;

        // Built once, because sensorIndex never changes. Both toString and the disabled-call log
        // reuse it.
        stringRep = "[" + ParametrizeAmrImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex + ")]";

        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    private void updateEnabledSupported() {
        changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override
    protected void updateMode(final boolean isTargetMode) {
        this.isTargetMode = isTargetMode;
        updateEnabledSupported();
    }

    @Override
    public void parametrize(final AmrKind amrKind) throws SensorException {
        // A call while disabled is logged and ignored, and no exception reaches the caller.
        if (!listenableEnabledSupported.readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            logger.error(this + " command is not enabled");
        }
        else {
            // A SensorException from the delegate reaches the caller unchanged, unlike the
            // disabled case, which throws nothing.
            sensorParameterDelegate.parametrizeAmr(amrKind);
        }

    }

    @Override
    public String toString() {
        return stringRep;
    }

}
