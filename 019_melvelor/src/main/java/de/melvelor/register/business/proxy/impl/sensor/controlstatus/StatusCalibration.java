/*
 * Decodes the sensor's packed status word for calibration mode into per-fibre-optic flags and a
 * calibration step, and notifies listeners when that word changes. StatusCommon.changed hands a
 * word to statusChanged only while the reported mode is CALIBRATION. The word is stored in
 * currentStatus, and every query method masks or shifts that one field. Bit 3 says a calibration
 * runs, and bits 0 and 1 name the fibre. Bits 4 to 6 hold the step shared by both fibres, and the
 * result flags of fibre one and fibre two sit in the bytes starting at bit 8 and bit 16.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

public class StatusCalibration extends StatusCommon implements SensorStatus.Listener
{
    /**
     * statusChanged calls change(this), so listeners from getListenable get this object itself and
     * read the new word through the query methods.
     */
    final DefaultPropertyManager<StatusCalibration> statusCalPropertyManager = new DefaultPropertyManager(StatusCalibration.class.getSimpleName());

    /**
     * Bit 3 of the status word, set while a calibration is running regardless of which fibre.
     */
    private static final long STATUS_CALI_ACTIVE = 8;

    /**
     * Bits 0 and 1 are tested independently, so both fibres can report active at once.
     */
    private static final long STATUS_CALI_ONE_ACTIVE = 1;
    private static final long STATUS_CALI_TWO_ACTIVE = 2;

    /**
     * These are values, not single bits, of the three-bit field at bits 4 to 6, and they are
     * decoded in getActiveCalibrateState.
     */
    private static final long STATUS_CALI_CUR_IDLE = 0;
    private static final long STATUS_CALI_CUR_REMOVE_RB_FIRST = 1;
    private static final long STATUS_CALI_CUR_PUT_ON_RB = 2;
    private static final long STATUS_CALI_CUR_ACTIVE = 3;
    private static final long STATUS_CALI_CUR_REMOVE_RB = 4;

    /**
     * These are shift distances, not masks: the result byte of fibre one starts at bit 8 and that
     * of fibre two at bit 16.
     */
    private static final long STATUS_CALI_SHIFTRIGHT_RESULT_ONE = 8;
    private static final long STATUS_CALI_SHIFTRIGHT_RESULT_TWO = 16;

    /**
     * These masks apply to the shifted result byte, so done is bit 15 of the status word for fibre
     * one and bit 23 for fibre two.
     */
    private static final long STATUS_CALI_DONE = 128;
    private static final long STATUS_CALI_ERROR = 64;
    private static final long STATUS_CALI_NOTPRESENT = 32;
    
    
    private static final long STATUS_CALI_CURRENT_WARNING = 1;
    private static final long STATUS_CALI_CURRENT_MAX = 2;
    private static final long STATUS_CALI_GAIN_WARNING = 4;
    private static final long STATUS_CALI_GAIN_MAX = 8;

    /**
     * This is separate from StatusCommon's private field of the same name. It starts at 0, so
     * every query is false before the first status, and it is set to -1 on entering calibration
     * mode.
     */
    private long currentStatus;

    public enum FibreOpticNumber
    {
        FIBRE_OPTIC_ONE,
        FIBRE_OPTIC_TWO
    }

    public enum ActiveCalibrateState
    {
        IDLE,
        REMOVE_REFERENCEBOX_FIRST,
        PUT_ON_REFERENCEBOX,
        MEASURE,
        REMOVE_REFERENCEBOX
    }

    public StatusCalibration()
    {
        super(Mode.CALIBRATION);
    }

    /**
     * Requires both bit 3 and the fibre's own bit; e.g. status 0x09 gives true for fibre one and
     * false for fibre two. The mode is not checked here, unlike in isCalibration. A null argument
     * throws IllegalArgumentException.
     */
    public boolean isCalibrateActive(FibreOpticNumber fibreOpticNumber)
    {
        long fibrOpticActive;

        if(fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_ONE)
        {
            fibrOpticActive = STATUS_CALI_ONE_ACTIVE;
        }
        else if(fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_TWO)
        {
            fibrOpticActive = STATUS_CALI_TWO_ACTIVE;
        }
        else
        {
            throw new IllegalArgumentException("Fibr optic: " + fibreOpticNumber + " not allowed.");
        }

        return (currentStatus & STATUS_CALI_ACTIVE) == STATUS_CALI_ACTIVE &&
                (currentStatus & fibrOpticActive) == fibrOpticActive;
    }

    /**
     * The step bits are shared by both fibres. The argument only gates the call through
     * isCalibrateActive, which throws IllegalArgumentException when that fibre is not active.
     */
    public ActiveCalibrateState getActiveCalibrateState(FibreOpticNumber fibreOpticNumber)
    {
        if(!isCalibrateActive(fibreOpticNumber))
        {
            throw new IllegalArgumentException("Fibre optic: " + fibreOpticNumber + " is not active.");
        }

        // Summing the masks 1, 2 and 4 of the shifted word equals (currentStatus >> 4) & 7, a
        // value from 0 to 7; e.g. 0x39 is active for fibre one and gives 3, which is MEASURE.
        long activeInternStateTmp = currentStatus >> 4;

        long activeInternNumber = activeInternStateTmp & STATUS_CALI_CUR_REMOVE_RB_FIRST;
        activeInternNumber += activeInternStateTmp & STATUS_CALI_CUR_PUT_ON_RB;
        
        activeInternNumber += activeInternStateTmp & STATUS_CALI_CUR_REMOVE_RB;

        ActiveCalibrateState activeCalibrateState;

        if(activeInternNumber == STATUS_CALI_CUR_IDLE)
        {
            activeCalibrateState = ActiveCalibrateState.IDLE;
        }
        else if(activeInternNumber == STATUS_CALI_CUR_REMOVE_RB_FIRST)
        {
            activeCalibrateState = ActiveCalibrateState.REMOVE_REFERENCEBOX_FIRST;
        }
        else if(activeInternNumber == STATUS_CALI_CUR_PUT_ON_RB)
        {
            activeCalibrateState = ActiveCalibrateState.PUT_ON_REFERENCEBOX;
        }
        else if(activeInternNumber == STATUS_CALI_CUR_ACTIVE)
        {
            activeCalibrateState = ActiveCalibrateState.MEASURE;
        }
        else if(activeInternNumber == STATUS_CALI_CUR_REMOVE_RB)
        {
            activeCalibrateState = ActiveCalibrateState.REMOVE_REFERENCEBOX;
        }
        else
        {
            // Field values 5, 6 and 7 have no step and end here.
            throw new IllegalStateException("Bad state for active calibration.");
        }

        return activeCalibrateState;
    }

    /**
     * Moves the chosen fibre's result byte to the low bits so the same masks serve both fibres.
     * The shift is arithmetic, so a negative word such as -1 fills the upper bits with ones and
     * every flag reads true.
     */
    private long shiftRightFibreOpticResult(FibreOpticNumber fibreOpticNumber)
    {
        long currentResultStatus = 0;
        if(fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_ONE)
        {
            currentResultStatus = currentStatus >> STATUS_CALI_SHIFTRIGHT_RESULT_ONE;
        }
        else if(fibreOpticNumber == FibreOpticNumber.FIBRE_OPTIC_TWO)
        {
            currentResultStatus = currentStatus >> STATUS_CALI_SHIFTRIGHT_RESULT_TWO;
        }
        else
        {
            throw new IllegalArgumentException("fibreOpticNumber " + fibreOpticNumber + " is not allowed.");
        }

        return currentResultStatus;
    }

    /**
     * True only while the last reported mode is CALIBRATION and bit 3 is set; the fibre bits are
     * not considered.
     */
    public boolean isCalibration()
    {
        return isInTargetMode() && ((currentStatus & STATUS_CALI_ACTIVE) == STATUS_CALI_ACTIVE);
    }

    /**
     * Like the other result queries, this checks neither the mode nor whether calibration is
     * active, and reads whatever the last stored word holds.
     */
    public boolean isCalibrateDone(FibreOpticNumber fibreOpticNumber)
    {
        long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (fibreOpticStatus & STATUS_CALI_DONE) == STATUS_CALI_DONE;
    }

    public boolean isCalibrateError(FibreOpticNumber fibreOpticNumber)
    {
        long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (fibreOpticStatus & STATUS_CALI_ERROR) == STATUS_CALI_ERROR;
    }

    public boolean isCalibrateNotpresent(FibreOpticNumber fibreOpticNumber)
    {
        long fibreOpticStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (fibreOpticStatus & STATUS_CALI_NOTPRESENT) == STATUS_CALI_NOTPRESENT;
    }

    /**
     * The four threshold flags share the result byte with done, error and not-present; e.g. result
     * byte 0x85 for fibre one means done, current warning and gain warning.
     */
    public boolean isCalibrateCurrentWarning(FibreOpticNumber fibreOpticNumber)
    {
        long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (currentDoneStatus & STATUS_CALI_CURRENT_WARNING) == STATUS_CALI_CURRENT_WARNING;
    }

    public boolean isCalibrateCurrentMax(FibreOpticNumber fibreOpticNumber)
    {
        long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (currentDoneStatus & STATUS_CALI_CURRENT_MAX) == STATUS_CALI_CURRENT_MAX;
    }

    public boolean isCalibrateGainWarning(FibreOpticNumber fibreOpticNumber)
    {
        long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (currentDoneStatus & STATUS_CALI_GAIN_WARNING) == STATUS_CALI_GAIN_WARNING;
    }

    public boolean isCalibrateGainMax(FibreOpticNumber fibreOpticNumber)
    {
        long currentDoneStatus = shiftRightFibreOpticResult(fibreOpticNumber);

        return (currentDoneStatus & STATUS_CALI_GAIN_MAX) == STATUS_CALI_GAIN_MAX;
    }

    public Listenable<StatusCalibration> getListenable()
    {
        return statusCalPropertyManager.getListenable();
    }

    @Override
    protected void statusChanged(long newStatus)
    {
        // An equal word produces no event, so listeners fire once per distinct value.
        if (newStatus != currentStatus)
        {
            currentStatus = newStatus;
            statusCalPropertyManager.getChangeable().change(this);
        }
    }

    @Override
    protected void targetModeEntered()
    {
        // -1 differs from the word that StatusCommon.changed passes to statusChanged right after
        // this call, unless that word is -1 itself. So entering calibration mode notifies
        // listeners even when the word equals the one held before the mode was left.
        currentStatus = -1;
    }

    @Override
    protected void targetModeLeft()
    {
        // No implementation so far.
    }
}
