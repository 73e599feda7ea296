/*
 * Decodes the sensor status word while the sensor is in calibration mode, and tells listeners when
 * it changes. StatusCommon forwards each status received in calibration mode to statusChanged.
 * statusChanged stores it in currentStatus and fires the property manager only when the value
 * differs. The query methods read currentStatus: bit 3 flags an active calibration, bits 0 and 1
 * pick the fibre optic, and bits 4 to 6 give the step. Each fibre optic's result flags sit in a
 * byte reached by shifting right 8 or 16 bits.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;

/**
 * Check the calibration status of the sensor via this class.
 */
public class StatusCalibration extends StatusCommon implements SensorStatusImpl.Listener {
    /**
     * Fires with this object after each status change; getListenable exposes its listener side.
     */
    final DefaultPropertyManager<StatusCalibration> statusCalPropertyManager;

    /**
     * Bit 3: a calibration is active; both isCalibrateActive and isCalibration test it.
     */
    private static final long STATUS_CALI_ACTIVE = 0x00000008;

    /**
     * Bits 0 and 1 tell which fibre optic the active calibration covers; both may be set at once.
     */
    private static final long STATUS_CALI_ONE_ACTIVE = 0x00000001;
    private static final long STATUS_CALI_TWO_ACTIVE = 0x00000002;

    /**
     * Values of the 3-bit step field at bits 4 to 6, compared in getActiveCalibrateState; the
     * remaining values 5 to 7 make it throw IllegalStateException.
     */
    private static final long STATUS_CALI_CUR_IDLE = 0x00000000;
    private static final long STATUS_CALI_CUR_REMOVE_RB_FIRST = 0x00000001;
    private static final long STATUS_CALI_CUR_PUT_ON_RB = 0x00000002;
    private static final long STATUS_CALI_CUR_ACTIVE = 0x00000003;
    private static final long STATUS_CALI_CUR_REMOVE_RB = 0x00000004;

    /**
     * Shift counts that move the result byte of fibre optic one (bits 8 to 15) or two (bits 16 to
     * 23) down to bits 0 to 7.
     */
    private static final long STATUS_CALI_SHIFTRIGHT_RESULT_ONE = 8;
    private static final long STATUS_CALI_SHIFTRIGHT_RESULT_TWO = 16;
    /**
     * Result flags tested after that shift, in the upper bits of the result byte.
     */
    private static final long STATUS_CALI_DONE = 0x00000080;
    private static final long STATUS_CALI_ERROR = 0x00000040;
    private static final long STATUS_CALI_NOTPRESENT = 0x00000020;

    /**
     * Further result flags in the lower four bits of the same shifted byte; for fibre optic one,
     * current warning is status bit 8 and gain max is bit 11.
     */
    private static final long STATUS_CALI_CURRENT_WARNING = 0x00000001;
    private static final long STATUS_CALI_CURRENT_MAX = 0x00000002;
    private static final long STATUS_CALI_GAIN_WARNING = 0x00000004;
    private static final long STATUS_CALI_GAIN_MAX = 0x00000008;

    /**
     * Raw status last seen in calibration mode; StatusCommon keeps its own separate copy only for
     * toString.
     */
    private long currentStatus;

    public enum FibreOpticNumber {
        FIBRE_OPTIC_ONE,
        FIBRE_OPTIC_TWO
    }

    public enum ActiveCalibrateState {
        IDLE,
        REMOVE_REFERENCEBOX_FIRST,
        PUT_ON_REFERENCEBOX,
        MEASURE,
        REMOVE_REFERENCEBOX
    }

    public StatusCalibration() {
        super(Mode.CALIBRATION);
        this.statusCalPropertyManager = new DefaultPropertyManager<StatusCalibration>(StatusCalibration.class.getSimpleName());
    }

    /**
     * Both bit 3 and the fibre optic's own bit must be set. Example: status 0x3B has 0x08 and
     * 0x01, so fibre optic one is active, and it also has 0x02, so two is active too. A null
     * argument falls to the else branch and throws.
     */
    public boolean isCalibrateActive(final FibreOpticNumber fibreOpticNumber) {
        long fibrOpticActive;
        if (fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_ONE) {
            fibrOpticActive = STATUS_CALI_ONE_ACTIVE;
        } else if (fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_TWO) {
            fibrOpticActive = STATUS_CALI_TWO_ACTIVE;
        } else {
            throw new IllegalArgumentException("Fibr optic: " + fibreOpticNumber + " not allowed.");
        }
        return (currentStatus & STATUS_CALI_ACTIVE) == STATUS_CALI_ACTIVE
                && (currentStatus & fibrOpticActive) == fibrOpticActive;
    }

    /**
     * Returns the current step of an active calibration.
     * <p/>
     * Use the method {@link StatusCalibration#isCalibrateActive(StatusCalibration.FibreOpticNumber)} to check
     * if the calibration of the fibre optic is active.
     *
     * @param fibreOpticNumber fibre optic number
     * @return the context state
     */
    public ActiveCalibrateState getActiveCalibrateState(final FibreOpticNumber fibreOpticNumber) {
        // The fibre optic only gates the call; the step is read from the shared bits 4 to 6 for
        // either one.
        final ActiveCalibrateState activeCalibrateState;
        if (!isCalibrateActive(fibreOpticNumber)) {
            throw new IllegalArgumentException("Fibre optic: " + fibreOpticNumber + " is not active.");
        }
        // Shifting by 4 and adding the three single-bit masks yields (status >> 4) & 0x07.
        // Example: status 0x3B becomes 3, which is MEASURE; 0x59 becomes 5 and throws
        // IllegalStateException.
        long activeInternStateTmp = currentStatus >> 4;
        long activeInternNumber = activeInternStateTmp & 0x01;
        activeInternNumber += activeInternStateTmp & 0x02;
        activeInternNumber += activeInternStateTmp & 0x04;
        if (activeInternNumber == STATUS_CALI_CUR_IDLE) {
            activeCalibrateState = ActiveCalibrateState.IDLE;
        } else {
            if (activeInternNumber == STATUS_CALI_CUR_REMOVE_RB_FIRST) {
                activeCalibrateState = ActiveCalibrateState.REMOVE_REFERENCEBOX_FIRST;
            } else {
                if (activeInternNumber == STATUS_CALI_CUR_PUT_ON_RB) {

                    activeCalibrateState = ActiveCalibrateState.PUT_ON_REFERENCEBOX;
                } else if (activeInternNumber == STATUS_CALI_CUR_ACTIVE) {

                    activeCalibrateState = ActiveCalibrateState.MEASURE;
                } else if (activeInternNumber == STATUS_CALI_CUR_REMOVE_RB) {

                    activeCalibrateState = ActiveCalibrateState.REMOVE_REFERENCEBOX;
                } else

                    throw new IllegalStateException("Bad state for active calibration.");
            }
        }
        return activeCalibrateState;
    }

    /**
     * Returns the whole status shifted so the chosen fibre optic's result byte lands in bits 0 to
     * 7; higher bits remain, but callers test single bits of that byte only. Example: status
     * 0xC000 shifted by 8 gives 0xC0, so done and error are both set for fibre optic one.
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
     * Unlike isCalibrateActive this also requires calibration to be the current mode, because
     * currentStatus keeps its value after the mode is left.
     */
    public boolean isCalibration() {
        return isInTargetMode() && (currentStatus & STATUS_CALI_ACTIVE) == STATUS_CALI_ACTIVE;
    }

    /**
     * Example: status 0x800000 reports done only for fibre optic two, since 0x800000 >> 16 is 0x80
     * while >> 8 gives 0x8000, whose 0x80 bit is clear.
     */
    public boolean isCalibrateDone(final FibreOpticNumber fibreOpticNumber) {
        long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (fibreOpticStatus & STATUS_CALI_DONE) == STATUS_CALI_DONE;
    }

    public boolean isCalibrateError(final FibreOpticNumber fibreOpticNumber) {
        long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);
        return (fibreOpticStatus & STATUS_CALI_ERROR) == STATUS_CALI_ERROR;
    }

    public boolean isCalibrateNotpresent(final FibreOpticNumber fibreOpticNumber) {
        long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);
        return (fibreOpticStatus & STATUS_CALI_NOTPRESENT) == STATUS_CALI_NOTPRESENT;
    }

    public boolean isCalibrateCurrentWarning(final FibreOpticNumber fibreOpticNumber) {
        long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);
        return (currentDoneStatus & STATUS_CALI_CURRENT_WARNING) == STATUS_CALI_CURRENT_WARNING;
    }

    public boolean isCalibrateCurrentMax(final FibreOpticNumber fibreOpticNumber) {
        long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);
        return (currentDoneStatus & STATUS_CALI_CURRENT_MAX) == STATUS_CALI_CURRENT_MAX;
    }

    public boolean isCalibrateGainWarning(final FibreOpticNumber fibreOpticNumber) {
        long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);
        return (currentDoneStatus & STATUS_CALI_GAIN_WARNING) == STATUS_CALI_GAIN_WARNING;
    }

    public boolean isCalibrateGainMax(final FibreOpticNumber fibreOpticNumber) {
        long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);
        return (currentDoneStatus & STATUS_CALI_GAIN_MAX) == STATUS_CALI_GAIN_MAX;
    }

    public Listenable<StatusCalibration> getListenable() {
        return statusCalPropertyManager.getListenable();
    }

    @Override
    protected void statusChanged(long newStatus) {
        // Equal consecutive statuses send no notification; the all-ones reset on entering the mode
        // makes the first status after entry differ.
        if (newStatus != currentStatus) {
            currentStatus = newStatus;

            // Change of status, notify listeners
            statusCalPropertyManager.getChangeable().change(this);
        }
    }

    /**
     * Runs from StatusCommon.changed right before statusChanged in the same call, so the all-ones
     * value is replaced at once.
     */
    @Override
    protected void targetModeEntered() {
        // Reset current status
        currentStatus = 0xffffffffffffffffL;
    }

    /**
     * currentStatus is kept, so the result queries still answer from the last calibration status,
     * while isCalibration turns false through isInTargetMode.
     */
    @Override
    protected void targetModeLeft() {
        // DO nothing
    }
}
