package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

/**
 * Status of a sensor in mode calibration.
 * 
 */
public class StatusCalibration extends StatusCommon implements SensorStatusImpl.Listener {

    /**
     * Fires change(this) to listeners of getListenable() whenever the stored calibration status
     * changes value.
     */
    final DefaultPropertyManager<StatusCalibration> statusCalPropertyManager = new DefaultPropertyManager<StatusCalibration>(
            StatusCalibration.class.getSimpleName());

    /**
     * Big status bit that determines if calibration mode is active.
     */
    private final static long STATUS_CALI_ACTIVE = 8;

    /**
     * Status bit that determines if calibration of fibre optic one is active.
     */
    private final static long STATUS_CALI_ONE_ACTIVE = 1;

    /**
     * Status bit that determines if calibration of fibre optic two is active.
     */
    private final static long STATUS_CALI_TWO_ACTIVE = 2;

    // Active for one and two
    /**
     * Active bit that calibrate is idle.
     */
    private final static long STATUS_CALI_CUR_IDLE = 0;

    /**
     * Active bit that reference box has to be removed first.
     */
    private final static long STATUS_CALI_CUR_REMOVE_RB_FIRST = 1;

    /**
     * Active bit that reference box has to be put on.
     */
    private final static long STATUS_CALI_CUR_PUT_ON_RB = 2;

    /**
     * Active bit that current active position is measured.
     */
    private final static long STATUS_CALI_CUR_ACTIVE = 3;

    /**
     * Active bit that reference box has to be removed.
     */
    private final static long STATUS_CALI_CUR_REMOVE_RB = 4;

    // Result for one and two
    /**
     * Right shift of the calibration result of fibre optic one.
     */
    private final static long STATUS_CALI_SHIFTRIGHT_RESULT_ONE = 8;

    /**
     * Right shift of the calibration result of fibre optic two.
     */
    private final static long STATUS_CALI_SHIFTRIGHT_RESULT_TWO = 16;

    /**
     * Bit that indicates calibration is done.
     */
    private final static long STATUS_CALI_DONE = 128;

    /**
     * Bit that indicates calibration is erroneous.
     */
    private final static long STATUS_CALI_ERROR = 64;

    /**
     * Bit that indicates calibration position is not present.
     */
    private final static long STATUS_CALI_NOTPRESENT = 32;

    /**
     * Bit that indicates that warning for current occurred during calibration.
     */
    private final static long STATUS_CALI_CURRENT_WARNING = 1;

    /**
     * Bit that indicates max for current is reached.
     */
    private final static long STATUS_CALI_CURRENT_MAX = 2;

    /**
     * Bit that indicates warning for gain occurred during calibration.
     */
    private final static long STATUS_CALI_GAIN_WARNING = 4;

    /**
     * Bit that indicates max for gain is reached.
     */
    private final static long STATUS_CALI_GAIN_MAX = 8;

    /**
     * Numbers of sensor fibre optics.
     * 
     * 
     */
    public enum FibreOpticNumber {
        /**
         * Fibre optic one.
         */
        FIBRE_OPTIC_ONE,
        /**
         * Fibre optic two.
         */
        FIBRE_OPTIC_TWO
    }

    /**
     * Current active state of a sensor fibre optic.
     * 
     * 
     */
    public enum ActiveCalibrateState {
        /**
         * Idle state.
         */
        IDLE,
        /**
         * Reference box has to be removed first.
         */
        REMOVE_REFERENCEBOX_FIRST,
        /**
         * Reference box has to be put on.
         */
        PUT_ON_REFERENCEBOX,
        /**
         * Current position has to be measured.
         */
        MEASURE,
        /**
         * Reference box has to be removed.
         */
        REMOVE_REFERENCEBOX
    }

    /**
     * Separate from the private field in StatusCommon. Layout as read here: bits 0-1 fibre active,
     * bit 3 calibration active, bits 4-6 the active state, bits 8-15 the result of fibre one, bits
     * 16-23 the result of fibre two.
     */
    private long currentStatus;

    /**
     * Creates a status object.
     */
    public StatusCalibration() {
        super(Mode.CALIBRATION);
    }

    /**
     * Indicates if calibration for a sensor fibre optic is active. Only available if calibrate mode is set.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which calibration should be checked
     * @return true if sensor fibre optic calibration is active
     */
    public boolean isCalibrateActive(final FibreOpticNumber fibreOpticNumber) {
        long fibrOpticActive;

        // A null fibreOpticNumber falls through to the IllegalArgumentException.
        if (fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_ONE) {
            fibrOpticActive = STATUS_CALI_ONE_ACTIVE;
        } else if (fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_TWO) {
            fibrOpticActive = STATUS_CALI_TWO_ACTIVE;
        } else {
            throw new IllegalArgumentException("Fibr optic: " + fibreOpticNumber + " not allowed.");
        }

        // Both the calibration bit (8) and the fibre bit must be set. Example: status 0x9 is
        // active for fibre one only; 0x1 is active for neither.
        return ((currentStatus & STATUS_CALI_ACTIVE) == STATUS_CALI_ACTIVE)
                && ((currentStatus & fibrOpticActive) == fibrOpticActive);
    }

    /**
     * Returns the current state of the calibrate active of a sensor fibre optic.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which the calibrate active state should be returned
     * @return the current active state of the sensor fibre optic
     */
    public ActiveCalibrateState getActiveCalibrateState(final FibreOpticNumber fibreOpticNumber) {
        // Throws rather than returning IDLE when the fibre is not active.
        if (!isCalibrateActive(fibreOpticNumber)) {
            throw new IllegalArgumentException("Fibre optic: " + fibreOpticNumber + " is not active.");
        }

        // The three low bits after the shift form a number from 0 to 7. The masks 1, 2 and 4 are
        // reused here only as bit masks. The same bits are read for both fibres. Example: status
        // 0x3B >> 4 = 3, so MEASURE.
        final long activeInternStateTmp = currentStatus >> 4;
        long activeInternNumber = activeInternStateTmp & STATUS_CALI_CURRENT_WARNING;
        activeInternNumber += activeInternStateTmp & STATUS_CALI_CURRENT_MAX;
        activeInternNumber += activeInternStateTmp & STATUS_CALI_GAIN_WARNING;

        final ActiveCalibrateState activeCalibrateState;
        if (activeInternNumber == STATUS_CALI_CUR_IDLE) {
            activeCalibrateState = ActiveCalibrateState.IDLE;
        } else if (activeInternNumber == STATUS_CALI_CUR_REMOVE_RB_FIRST) {
            activeCalibrateState = ActiveCalibrateState.REMOVE_REFERENCEBOX_FIRST;
        } else if (activeInternNumber == STATUS_CALI_CUR_PUT_ON_RB) {
            activeCalibrateState = ActiveCalibrateState.PUT_ON_REFERENCEBOX;
        } else if (activeInternNumber == STATUS_CALI_CUR_ACTIVE) {
            activeCalibrateState = ActiveCalibrateState.MEASURE;
        } else if (activeInternNumber == STATUS_CALI_CUR_REMOVE_RB) {
            activeCalibrateState = ActiveCalibrateState.REMOVE_REFERENCEBOX;
        } else {
            // Values 5 to 7 have no state.
            throw new IllegalStateException("Bad state for active calibration.");
        }

        return activeCalibrateState;
    }

    /**
     * Moves the fibre's result byte to bits 0-7 so one set of masks serves both fibres. Example:
     * status 0x800000 gives 0x80 for fibre two, so isCalibrateDone is true. Higher bits stay in
     * the result, but no mask reaches them.
     */
    private long shiftRightFibreOpticResult(final FibreOpticNumber fibreOpticNumber) {
        long currentResultStatus = 0;

        if (fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_ONE) {
            currentResultStatus = currentStatus >> STATUS_CALI_SHIFTRIGHT_RESULT_ONE;
        } else if (fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_TWO) {
            currentResultStatus = currentStatus >> STATUS_CALI_SHIFTRIGHT_RESULT_TWO;
        } else {
            throw new IllegalArgumentException("fibreOpticNumber " + fibreOpticNumber + " is not allowed.");
        }
        return currentResultStatus;
    }

    /**
     * Returns if sensor is in calibration mode.
     * 
     * @return <code>true</code> if calibration mode is active
     */
    public boolean isCalibration() {
        // Also requires the mode to be CALIBRATION. The per-fibre checks read the stored value
        // even after the mode has been left.
        return isInTargetMode() && (currentStatus & STATUS_CALI_ACTIVE) == STATUS_CALI_ACTIVE;
    }

    /**
     * Returns if calibration is done. Only available if calibration mode is set.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which calibrate done should be checked
     * @return <code>true</code> if calibration is done
     */
    public boolean isCalibrateDone(final FibreOpticNumber fibreOpticNumber) {
        // No mode or active check; the answer comes from whatever status was stored last.
        final long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (fibreOpticStatus & STATUS_CALI_DONE) == STATUS_CALI_DONE;
    }

    /**
     * Returns if calibration has an error. Only available if calibration mode is set.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which calibrate error should be checked
     * @return <code>true</code> if calibration has an error
     */
    public boolean isCalibrateError(final FibreOpticNumber fibreOpticNumber) {
        final long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (fibreOpticStatus & STATUS_CALI_ERROR) == STATUS_CALI_ERROR;
    }

    /**
     * Returns if calibration position is not present. Only available if calibration mode is set.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which calibrate not present should be checked
     * @return <code>true</code> if calibration is not present
     */
    public boolean isCalibrateNotpresent(final FibreOpticNumber fibreOpticNumber) {
        final long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (fibreOpticStatus & STATUS_CALI_NOTPRESENT) == STATUS_CALI_NOTPRESENT;
    }

    /**
     * Returns if calibrate current warning occurs. Only available if calibration mode is set.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which calibrate current warning should be checked
     * @return <code>true</code> if calibrate current warning occurs
     */
    public boolean isCalibrateCurrentWarning(final FibreOpticNumber fibreOpticNumber) {
        // The warning and max masks test bits 0-3 of the result byte, which are raw bits 8-11 for
        // fibre one and 16-19 for fibre two.
        final long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (currentDoneStatus & STATUS_CALI_CURRENT_WARNING) == STATUS_CALI_CURRENT_WARNING;
    }

    /**
     * Returns if calibrate current is max. Only available if calibration mode is set.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which calibrate current max should be checked
     * @return <code>true</code> if max for current is reached
     */
    public boolean isCalibrateCurrentMax(final FibreOpticNumber fibreOpticNumber) {
        final long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (currentDoneStatus & STATUS_CALI_CURRENT_MAX) == STATUS_CALI_CURRENT_MAX;
    }

    /**
     * Returns if calibrate gain warning occurs. Only available if calibration mode is set.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which calibrate gain warning should be checked
     * @return <code>true</code> if calibrate gain warning occurs
     */
    public boolean isCalibrateGainWarning(final FibreOpticNumber fibreOpticNumber) {
        final long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (currentDoneStatus & STATUS_CALI_GAIN_WARNING) == STATUS_CALI_GAIN_WARNING;
    }

    /**
     * Returns if calibrate gain is max. Only available if calibration mode is set.
     * 
     * @param fibreOpticNumber
     *            the sensor fibre optic for which calibrate gain max should be checked
     * @return <code>true</code> if max for gain is reached
     */
    public boolean isCalibrateGainMax(final FibreOpticNumber fibreOpticNumber) {
        final long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (currentDoneStatus & STATUS_CALI_GAIN_MAX) == STATUS_CALI_GAIN_MAX;
    }

    /**
     * Returns the listenable for this object.
     * 
     * @return the listenable
     */
    public Listenable<StatusCalibration> getListenable() {
        return statusCalPropertyManager.getListenable();
    }

    @Override
    protected void statusChanged(final long newStatus) {
        // Only a different value is stored and announced, so repeated identical reports do not
        // reach listeners.
        if (newStatus != this.currentStatus) {
            this.currentStatus = newStatus;

            this.statusCalPropertyManager.getChangeable().change(this);
        }
    }

    /**
     * StatusCommon calls this just before statusChanged on entry. -1 has every bit set and differs
     * from any report except -1, so entering the mode always announces the first status, even if
     * it equals the value held before leaving.
     */
    @Override
    protected void targetModeEntered() {
        // Set status to error state when mode changed
        this.currentStatus = -1;
    }

    /**
     * The last status stays stored after leaving; only isCalibration() checks the mode.
     */
    @Override
    protected void targetModeLeft() {
        // Do nothing here
    }
}
