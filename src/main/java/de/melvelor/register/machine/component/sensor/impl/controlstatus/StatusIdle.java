package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;

/**
 * This is the class to use for accessing information of a sensor mode, certain
 * states of the mode and to register for changes property changes.
 */
public class StatusIdle extends StatusCommon implements SensorStatusImpl.Listener {
    /**
     * Bit 0 of the IDLE status.
     */
    private static final long STATUS_IDLE_PARAMETER_DONE = 0x0000000000000001L;

    private final DefaultPropertyManager<StatusIdle> statusIdlePropertyManager;

    private long currentStatus;

    public StatusIdle() {
        super(Mode.IDLE);
        this.statusIdlePropertyManager = new DefaultPropertyManager<StatusIdle>(StatusIdle.class.getSimpleName());
    }

    /**
     * Public view of isInTargetMode.
     */
    public boolean isTargetMode() {
        return super.isInTargetMode();
    }

    public boolean isParameterDone() {
        return (currentStatus & STATUS_IDLE_PARAMETER_DONE) != 0;
    }

    public Listenable<StatusIdle> getListenable() {
        return statusIdlePropertyManager.getListenable();
    }

    /**
     * Notifies listeners only when the status differs from the stored one.
     */
    @Override
    protected void statusChanged(long newStatus) {
        if (newStatus != currentStatus) {
            currentStatus = newStatus;

            // Change of status, notify listeners
            statusIdlePropertyManager.getChangeable().change(this);
        }
    }

    /**
     * All bits are set so the first status after entry differs and notifies, unless the sensor
     * sends all ones.
     */
    @Override
    protected void targetModeEntered() {
        // Reset current status
        currentStatus = 0xffffffffffffffffL;
    }

    /**
     * After leaving IDLE the stored status is all ones, so isParameterDone reports true until IDLE
     * is entered again.
     */
    @Override
    protected void targetModeLeft() {
        // Reset current status
        currentStatus = 0xffffffffffffffffL;
    }
}
