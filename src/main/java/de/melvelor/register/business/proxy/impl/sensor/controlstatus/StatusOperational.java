package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

/**
 * Status of a sensor in mode operational.
 * 
 */
public class StatusOperational extends StatusCommon {

    /**
     * Announces change(this) to listeners of getListenable() when the operational status changes
     * value.
     */
    private final DefaultPropertyManager<StatusOperational> statusOpPropertyManager = new DefaultPropertyManager<StatusOperational>(
            StatusOperational.class.getSimpleName());

    /**
     * Operational status bit that determines if parameter update is active.
     */
    final static long STATUS_PARAMETER_UPDATE_ACTIVE = 1;

    /**
     * Operational status bit that determines if measure is active.
     */
    final static long STATUS_MEASURE_ACTIVE = 2;

    /**
     * Operational status bit that determines if adaptive material reduction is active.
     */
    final static long STATUS_AMR_ACTIVE = 4;

    /**
     * Operational status bit that determines if adaptive material reduction was finished successfully.
     */
    final static long STATUS_AMR_VALID = 8;

    /**
     * Operational status bit that determines if adaptive material reduction has failed.
     */
    final static long STATUS_AMR_FAILURE = 16;

    /**
     * Operational status bit that determines if camera illumination update is done.
     */
    final static long STATUS_CAM_ILLU_INFO_UPDATE = 256;

    /**
     * Operational status bit that determines if measure gate update is done.
     */
    final static long STATUS_GATE_INFO_UPDATE = 512;

    /**
     * Operational status bit that determines if measure gate tracking is active.
     */
    final static long STATUS_GATE_TRACKING_ACTIVE = 1024;

    /**
     * Operational status bit that determines if brightness measurement is active.
     */
    final static long STATUS_BRIGHTNESS_ACTIVE = 4096;

    /**
     * Operational status bit that determines if measure end of stroke Y done.
     */
    final static long STATUS_ZERO_POSITION_Y_DONE = 65536;

    /**
     * Operational status bit that determines if measure end of stroke Y is failed.
     */
    final static long STATUS_ZERO_POSITION_Y_FAILED = 131072;

    /**
     * Operational status bit that determines if current statistic data is valid.
     */
    final static long STATUS_SCOPE_DATA_VALID = 1048576;

    /**
     * Operational status bit that determines if measure x offset is done.
     */
    final static long STATUS_REF_POSITION_X_DONE = 4194304;

    /**
     * Operational status bit that determines if measure x offset has failed.
     */
    final static long STATUS_REF_POSITION_X_FAILED = 8388608;

    /**
     * Operational status bit that determines if brightness failure is true.
     */
    final static long STATUS_BRIGHTNESS_FAILURE = 33554432;

    /**
     * Raw operational status; each getter tests one bit of it. The masks above are package-visible
     * single bits, so they can be ORed into one mask, e.g. STATUS_MEASURE_ACTIVE |
     * STATUS_AMR_ACTIVE = 0x6 for StatusBlockerValid. This field is -1 on entering operational
     * mode and is kept after leaving, so the getters do not check the mode.
     */
    private long currentStatus;

    /**
     * Creates a status object.
     */
    StatusOperational() {
        // Package-private, so only code in this package creates instances.
        super(Mode.OPERATIONAL);
    }

    /**
     * Returns if the measurement is currently active.
     * 
     * @return <code>true</code> if measurement is active, <code>false</code> otherwise
     */
    public boolean isMeasureActive() {
        return (currentStatus & STATUS_MEASURE_ACTIVE) != 0;
    }

    /**
     * Returns if the adaptive material reduction is currently active.
     * 
     * @return <code>true</code> if adaptive material reduction is active, <code>false</code> otherwise
     */
    public boolean isAmrActive() {
        return (currentStatus & STATUS_AMR_ACTIVE) != 0;
    }

    /**
     * Returns if the adaptive material reduction has failed.
     * 
     * @return <code>true</code> if adaptive material reduction has failed, <code>false</code> otherwise
     */
    public boolean isAmrFailure() {
        return (currentStatus & STATUS_AMR_FAILURE) != 0;
    }

    /**
     * Returns if the adaptive material reduction is finished successfully.
     * 
     * @return <code>true</code> if adaptive material reduction is finished, <code>false</code> otherwise
     */
    public boolean isAmrSuccess() {
        // Reads STATUS_AMR_VALID (bit 3, value 8). Success and failure are separate bits, so both
        // or neither may be set, as with -1.
        return (currentStatus & STATUS_AMR_VALID) != 0;
    }

    /**
     * Returns if the gate tracking is currently active.
     * 
     * @return <code>true</code> if gate tracking is active, <code>false</code> otherwise
     */
    public boolean isGateTrackingActive() {
        // Bit 10 (0x400).
        return (currentStatus & STATUS_GATE_TRACKING_ACTIVE) != 0;
    }

    /**
     * Returns if the brightness measurement is currently active.
     * 
     * @return <code>true</code> if brightness measurement is active, <code>false</code> otherwise
     */
    public boolean isBrightnessActive() {
        // Bit 12 (0x1000). Brightness failure is a separate bit, 25.
        return (currentStatus & STATUS_BRIGHTNESS_ACTIVE) != 0;
    }

    /**
     * Returns if the camera illumination update is done.
     * 
     * @return <code>true</code> if camera illumination update is done, <code>false</code> otherwise
     */
    public boolean isCamIlluminationUpdate() {
        // Bit 8 (0x100).
        return (currentStatus & STATUS_CAM_ILLU_INFO_UPDATE) != 0;
    }

    /**
     * Returns if the brightness failure is true.
     * 
     * @return <code>true</code> if brightness failure is true, <code>false</code> otherwise
     */
    public boolean isBrightnessFailure() {
        // Bit 25 (0x2000000).
        return (currentStatus & STATUS_BRIGHTNESS_FAILURE) != 0;
    }

    /**
     * Returns if the measurement gate information update is done.
     * 
     * @return <code>true</code> if measurement gate information update is done, <code>false</code> otherwise
     */
    public boolean isGateInfoUpdate() {
        // Bit 9 (0x200).
        return (currentStatus & STATUS_GATE_INFO_UPDATE) != 0;
    }

    /**
     * Returns if the measurement of x offset is done.
     * 
     * @return <code>true</code> if measurement of x offset is done, <code>false</code> otherwise
     */
    public boolean isRefPositionXDone() {
        // Done (bit 22, 0x400000) and failed (bit 23, 0x800000) are separate bits and are read
        // independently.
        return (currentStatus & STATUS_REF_POSITION_X_DONE) != 0;
    }

    /**
     * Returns if the measurement of x offset has failed.
     * 
     * @return <code>true</code> if measurement of x offset has failed, <code>false</code> otherwise
     */
    public boolean isRefPositionXFailed() {
        return (currentStatus & STATUS_REF_POSITION_X_FAILED) != 0;
    }

    /**
     * Returns if ZeroPosition is set.
     * 
     * @return <code>true</code> if ZeroPosition is set, <code>false</code> otherwise
     */
    public boolean isZeroPositionDone() {
        // Tests bit 16 (0x10000) only.
        return (currentStatus & STATUS_ZERO_POSITION_Y_DONE) != 0;
    }

    /**
     * Returns the listenable for this object.
     * 
     * @return the listenable
     */
    public Listenable<StatusOperational> getListenable() {
        return statusOpPropertyManager.getListenable();
    }

    @Override
    protected void statusChanged(final long newStatus) {
        // Identical repeated reports are not announced.
        if (newStatus != this.currentStatus) {
            this.currentStatus = newStatus;

            this.statusOpPropertyManager.getChangeable().change(this);
        }
    }

    /**
     * -1 differs from any report except -1, so the first status in operational mode is always
     * announced, even if it equals the one held before leaving.
     */
    @Override
    protected void targetModeEntered() {
        // Set status to error state when mode changed
        this.currentStatus = -1;
    }

    /**
     * The last status stays stored after leaving, so the getters keep answering from it.
     */
    @Override
    protected void targetModeLeft() {
        // Do nothing here
    }
}
