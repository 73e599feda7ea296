/*
 * Abstract base that gives each algorithm instance eighteen boolean properties, each held in its
 * own DefaultPropertyManager. The constructor sets all of them to true. Protected getters then
 * hand out only the Listenable side of each manager. Because the managers are private and only
 * listenables leave the class, the constructor is the only code in this class that writes them.
 * Subclasses read or observe these values but cannot reset them through the methods shown.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * Each concrete algorithm gets a fresh set of managers, because the fields are instance fields
 * created when that object is built.
 */
abstract class AlgorithmCommon {

    /**
     * Every manager name is built from AlgorithmCommon.class rather than the runtime class. Two
     * instances of different subclasses therefore both produce "AlgorithmCommon-timeConstLPL", so
     * this name cannot tell them apart.
     */
    private DefaultPropertyManager<Boolean> timeConstLPL =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-timeConstLPL");

    private DefaultPropertyManager<Boolean> skipErrorLimL =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-skipErrorLimL");

    private DefaultPropertyManager<Boolean> skipErrorDelL =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-skipErrorDelL");

    /**
     * The three fields ending in X mirror the three ending in L just above. Their getters are the
     * LengthExtended variants, while the L fields back the plain Length getters.
     */
    private DefaultPropertyManager<Boolean> timeConstLPX =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-timeConstLPX");

    private DefaultPropertyManager<Boolean> skipErrorLimX =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-skipErrorLimX");

    private DefaultPropertyManager<Boolean> skipErrorDelX =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-skipErrorDelX");

    /**
     * The five accelPos fields have exact counterparts among the accelNeg fields further down,
     * with the same suffixes. A change made to one group usually needs the same change in the
     * other to keep them aligned.
     */
    private DefaultPropertyManager<Boolean> accelPosMinimumDeltaSpeed =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelPosMinimumDeltaSpeed");

    private DefaultPropertyManager<Boolean> accelPosMinimumDeltaTime =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelPosMinimumDeltaTime");

    private DefaultPropertyManager<Boolean> accelPosDisableController =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelPosDisableController");

    private DefaultPropertyManager<Boolean> accelPosUseEventParameters =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelPosUseEventParameters");

    private DefaultPropertyManager<Boolean> accelPosSpeedUpperLimit =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelPosSpeedUpperLimit");

    /**
     * The splice flags follow the same pattern as the rest. Each gets its own manager and is set
     * to true in the constructor.
     */
    private DefaultPropertyManager<Boolean> spliceCntl =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-spliceCntl");

    private DefaultPropertyManager<Boolean> spliceDis =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-spliceDis");

    private DefaultPropertyManager<Boolean> accelNegMinimumDeltaSpeed =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelNegMinimumDeltaSpeed");

    private DefaultPropertyManager<Boolean> accelNegMinimumDeltaTime =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelNegMinimumDeltaTime");

    private DefaultPropertyManager<Boolean> accelNegDisableController =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelNegDisableController");

    private DefaultPropertyManager<Boolean> accelNegUseEventParameters =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelNegUseEventParameters");

    private DefaultPropertyManager<Boolean> accelNegSpeedUpperLimit =
            new DefaultPropertyManager<Boolean>(AlgorithmCommon.class.getSimpleName()+"-accelNegSpeedUpperLimit");

    /**
     * Writes true into every manager through its changeable side. The constructor takes no
     * arguments, so every algorithm starts with all eighteen flags true. A new field left out of
     * this list would keep whatever starting value DefaultPropertyManager gives it.
     */
    protected AlgorithmCommon() {

        this.timeConstLPL.getChangeable().change(true);
        this.skipErrorLimL.getChangeable().change(true);
        this.skipErrorDelL.getChangeable().change(true);
        this.timeConstLPX.getChangeable().change(true);
        this.skipErrorLimX.getChangeable().change(true);
        this.skipErrorDelX.getChangeable().change(true);
        this.accelPosMinimumDeltaSpeed.getChangeable().change(true);
        this.accelPosMinimumDeltaTime.getChangeable().change(true);
        this.accelPosDisableController.getChangeable().change(true);
        this.accelPosUseEventParameters.getChangeable().change(true);
        this.accelPosSpeedUpperLimit.getChangeable().change(true);
        this.spliceCntl.getChangeable().change(true);
        this.spliceDis.getChangeable().change(true);
        this.accelNegMinimumDeltaSpeed.getChangeable().change(true);
        this.accelNegMinimumDeltaTime.getChangeable().change(true);
        this.accelNegDisableController.getChangeable().change(true);
        this.accelNegUseEventParameters.getChangeable().change(true);
        this.accelNegSpeedUpperLimit.getChangeable().change(true);
    }

    /**
     * Each getter returns the listenable of this instance's own manager, so repeated calls observe
     * the same property. The L fields map to the LengthEvent getters and the X fields to the
     * LengthExtendedEvent getters.
     */
    protected Listenable<Boolean> getTimeConstLPLengthEventSupportedListenable() { return timeConstLPL.getListenable(); }
    protected Listenable<Boolean> getSkipErrorLimLengthEventSupportedListenable() { return skipErrorLimL.getListenable(); }
    protected Listenable<Boolean> getSkipErrorDelLengthEventSupportedListenable() { return skipErrorDelL.getListenable(); }
    protected Listenable<Boolean> getTimeConstLPLengthExtendedEventSupportedListenable() { return timeConstLPX.getListenable(); }
    protected Listenable<Boolean> getSkipErrorLimLengthExtendedEventSupportedListenable() { return skipErrorLimX.getListenable(); }
    protected Listenable<Boolean> getSkipErrorDelLengthExtendedEventSupportedListenable() { return skipErrorDelX.getListenable(); }
    /**
     * The accelPos getters here and the accelNeg getters below pair up one to one with matching
     * suffixes.
     */
    protected Listenable<Boolean> getAccelPosMinimumDeltaSpeedSupportedListenable() { return accelPosMinimumDeltaSpeed.getListenable(); }
    protected Listenable<Boolean> getAccelPosMinimumDeltaTimeSupportedListenable() { return accelPosMinimumDeltaTime.getListenable(); }
    protected Listenable<Boolean> getAccelPosDisableControllerSupportedListenable() { return accelPosDisableController.getListenable(); }
    protected Listenable<Boolean> getAccelPosUseEventParametersSupportedListenable() { return accelPosUseEventParameters.getListenable(); }
    protected Listenable<Boolean> getAccelPosSpeedUpperLimitSupportedListenable() { return accelPosSpeedUpperLimit.getListenable(); }
    /**
     * The splice getters expose spliceCntl and spliceDis, which are both true from construction
     * onward.
     */
    protected Listenable<Boolean> getSpliceCntlSupportedListenable() { return spliceCntl.getListenable(); }
    protected Listenable<Boolean> getSpliceDisSupportedListenable() { return spliceDis.getListenable(); }
    protected Listenable<Boolean> getAccelNegMinimumDeltaSpeedSupportedListenable() { return accelNegMinimumDeltaSpeed.getListenable(); }
    protected Listenable<Boolean> getAccelNegMinimumDeltaTimeSupportedListenable() { return accelNegMinimumDeltaTime.getListenable(); }
    protected Listenable<Boolean> getAccelNegDisableControllerSupportedListenable() { return accelNegDisableController.getListenable(); }
    protected Listenable<Boolean> getAccelNegUseEventParametersSupportedListenable() { return accelNegUseEventParameters.getListenable(); }
    protected Listenable<Boolean> getAccelNegSpeedUpperLimitSupportedListenable() { return accelNegSpeedUpperLimit.getListenable(); }

}
