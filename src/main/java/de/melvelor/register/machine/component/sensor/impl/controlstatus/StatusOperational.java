/*
 * Exposes the sensor's status word in operational mode as named single-bit flags, and notifies
 * listeners when it changes. StatusCommon passes each status received in operational mode to
 * statusChanged. statusChanged stores it and fires the property manager only when the value
 * differs. Each query method tests one bit of the stored value.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;

public class StatusOperational extends StatusCommon {
    private final DefaultPropertyManager<StatusOperational> statusOpPropertyManager =
            new DefaultPropertyManager<StatusOperational>(StatusOperational.class.getSimpleName());

    /**
     * Bit masks of the operational status word; a query is true when its bit is nonzero. Example:
     * status 0x400008 makes isRefPositionXDone and isAmrSuccess true and the other queries false.
     */
    static final long STATUS_PARAMETER_UPDATE_ACTIVE = 0x0000000000000001;
    static final long STATUS_MEASURE_ACTIVE = 0x0000000000000002;
    static final long STATUS_AMR_ACTIVE = 0x0000000000000004;
    static final long STATUS_AMR_VALID = 0x0000000000000008;
    static final long STATUS_AMR_FAILURE = 0x0000000000000010;
    static final long STATUS_CAM_ILLU_INFO_UPDATE = 0x0000000000000100;
    static final long STATUS_GATE_INFO_UPDATE = 0x0000000000000200;
    static final long STATUS_GATE_TRACKING_ACTIVE = 0x0000000000000400;
    static final long STATUS_BRIGHTNESS_ACTIVE = 0x0000000000001000;
    static final long STATUS_ZERO_POSITION_Y_DONE = 0x0000000000010000;
    static final long STATUS_ZERO_POSITION_Y_FAILED = 0x0000000000020000;
    static final long STATUS_SCOPE_DATA_VALID = 0x0000000000100000;
    static final long STATUS_REF_POSITION_X_DONE = 0x0000000000400000;
    static final long STATUS_REF_POSITION_X_FAILED = 0x0000000000800000;
    static final long STATUS_BRIGHTNESS_FAILURE = 0x0000000002000000;
    /**
     * Stays 0 until the first operational status arrives, so every flag reads false before then.
     */
    private long currentStatus;

    StatusOperational() {
        super(Mode.OPERATIONAL);
    }

    public boolean isMeasureActive() {
        return (currentStatus & STATUS_MEASURE_ACTIVE) != 0;
    }

    public boolean isAmrActive() {
        return (currentStatus & STATUS_AMR_ACTIVE) != 0;
    }

    public boolean isAmrFailure() {
        return (currentStatus & STATUS_AMR_FAILURE) != 0;
    }

    /**
     * Success is read from the AMR valid bit, 0x08.
     */
    public boolean isAmrSuccess() {
        return (currentStatus & STATUS_AMR_VALID) != 0;
    }

    public boolean isGateTrackingActive() {
        return (currentStatus & STATUS_GATE_TRACKING_ACTIVE) != 0;
    }

    public boolean isBrightnessActive() {
        return (currentStatus & STATUS_BRIGHTNESS_ACTIVE) != 0;
    }

    public boolean isCamIlluminationUpdate() {
        return (currentStatus & STATUS_CAM_ILLU_INFO_UPDATE) != 0;
    }

    public boolean isBrightnessFailure() {
        return (currentStatus & STATUS_BRIGHTNESS_FAILURE) != 0;
    }

    public boolean isGateInfoUpdate() {
        return (currentStatus & STATUS_GATE_INFO_UPDATE) != 0;
    }

    public boolean isRefPositionXDone() {
        return (currentStatus & STATUS_REF_POSITION_X_DONE) != 0;
    }

    public boolean isRefPositionXFailed() {
        return (currentStatus & STATUS_REF_POSITION_X_FAILED) != 0;
    }

    /**
     * Reads the Y zero-position done bit, 0x10000.
     */
    public boolean isZeroPositionDone() {
        return (currentStatus & STATUS_ZERO_POSITION_Y_DONE) != 0;
    }

    public Listenable<StatusOperational> getListenable() {
        return statusOpPropertyManager.getListenable();
    }

    @Override
    protected void statusChanged(long newStatus) {
        // Notifies with this object only on a changed value; repeated equal statuses are dropped.
        if (newStatus != currentStatus) {
            currentStatus = newStatus;

            // Change of status, notify listeners
            statusOpPropertyManager.getChangeable().change(this);
        }
    }

    /**
     * All ones differs from any status except all ones, so the first status after entering
     * notifies listeners; it replaces this value in the same call.
     */
    @Override
    protected void targetModeEntered() {
        // Reset current status
        currentStatus = 0xffffffffffffffffL;
    }

    /**
     * The last operational status stays stored after leaving, so the flag methods keep returning
     * it.
     */
    @Override
    protected void targetModeLeft() {
        // Nothing to do
    }
}
