package de.melvelor.register.business.proxy.impl.externsignals.api.in;

/**
 * Definition of all signal inputs from the extern inputs per machine unit.
 * 
 * The whole extern input provides a {@link #getIndex() index}.
 */
public interface ExternIn
{
    /**
     * @return The index (same as index of the whole extern <b>input</b>)
     */
    int getIndex();
    /**
     * Signal for starting the amr feature.
     * 
     * @return the signal
     */
    InputSignal getAmrStartExtern();

    /**
     * Signal for setting the current position to the zero position.
     * 
     * @return the signal
     */
    InputSignal getSetZeroPositionExtern();

    /**
     * Signal for reverse printing.
     * 
     * @return the signal
     */
    InputSignal getReversePrintingExtern();

    /**
     * Signal for switching the controllers between auto and manu.
     * 
     * @return the signal
     */
    InputSignal getControllerAutoManuExtern();

    /**
     * Signal for setting the lengthForceController to auto.
     * 
     * @return the signal
     */
    InputSignal getControllerLengthForceAutoExtern();

    /**
     * Signal for setting the lengthForceController to manu.
     * 
     * @return the signal
     */
    InputSignal getControllerLengthForceManuExtern();

    /**
     * Signal for setting the sideForceController to auto.
     * 
     * @return the signal
     */
    InputSignal getControllerSideForceAutoExtern();

    /**
     * Signal for setting the sideForceController to manu.
     * 
     * @return the signal
     */
    InputSignal getControllerSideForceManuExtern();
}
