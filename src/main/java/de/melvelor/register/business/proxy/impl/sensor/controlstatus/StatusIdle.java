package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

/**
 * Status of a sensor in mode idle.
 * 
 */
public class StatusIdle extends StatusCommon implements SensorStatusImpl.Listener {

    /**
     * Big status bit that determines if start up parameters are done.
     */
    private static final long STATUS_IDLE_PARAMETER_DONE = 1;

    private final DefaultPropertyManager<StatusIdle> statusIdlePropertyManager = new DefaultPropertyManager<StatusIdle>(
            StatusIdle.class.getSimpleName());

    /**
     * Also -1 after leaving idle mode, so isParameterDone() then reports true. Pair it with
     * isTargetMode().
     */
    private long currentStatus;

    /**
     * Creates a status object.
     */
    public StatusIdle() {
        super(Mode.IDLE);
    }

    /**
     * Returns whether the target mode is reached.
     * 
     * @return <code>true</code> if target mode is reached, <code>false</code> otherwise
     */
    public boolean isTargetMode() {
        return super.isInTargetMode();
    }

    /**
     * Returns whether the start-up procedure of the sensor has been performed.
     * 
     * @return <code>true</code> if sensor start-up procedure is done, <code>false</code> otherwise
     */
    public boolean isParameterDone() {
        return (currentStatus & STATUS_IDLE_PARAMETER_DONE) != 0;
    }

    /**
     * Returns the listenable for this object.
     * 
     * @return the listenable
     */
    public Listenable<StatusIdle> getListenable() {
        return statusIdlePropertyManager.getListenable();
    }

    @Override
    protected void statusChanged(final long newStatus) {
        // Unchanged values are not announced. The -1 set on entry makes the first report in idle
        // mode always differ.
        if (newStatus != this.currentStatus) {
            this.currentStatus = newStatus;

            this.statusIdlePropertyManager.getChangeable().change(this);
        }
    }

    @Override
    protected void targetModeEntered() {
        // Set status to error state when mode changed
        this.currentStatus = -1;
    }

    /**
     * Unlike calibration and operational, idle drops its last status on leaving.
     */
    @Override
    protected void targetModeLeft() {
        // Set status to error state when mode changed
        this.currentStatus = -1;
    }
}
