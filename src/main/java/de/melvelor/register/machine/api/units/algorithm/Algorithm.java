/*
 * Reports a machine unit's control algorithm type and, for each tunable parameter, a Listenable
 * Boolean flag saying whether that parameter is supported. Every method here returns a Listenable:
 * one of AlgorithmType, all the others of Boolean. The flags are grouped by name into Length,
 * Side, Event, PIV, Offset, InsetterSpecial and InsetterStandard sets, followed by AccelPos,
 * Splice and AccelNeg flags, and many have an Extended twin. Adding a parameter means adding a
 * flag here and in every implementation, since none of these methods has a default.
 */
package de.melvelor.register.machine.api.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;

public interface Algorithm {

    /**
     * The only getter whose value is not Boolean, and the only one whose name does not end in
     * Listenable; it yields one of the five AlgorithmType constants declared at the end of this
     * interface.
     */
    Listenable<AlgorithmType> getAlgorithmType();

    /**
     * Length flags for five parameters, FbConst, FbGain, DeadBand, Hysteresis and DPortion; the
     * same five names recur below with an Extended suffix and again as Side flags.
     */
    Listenable<Boolean> getFbConstLengthSupportedListenable();

    Listenable<Boolean> getFbGainLengthSupportedListenable();

    Listenable<Boolean> getDeadBandLengthSupportedListenable();

    Listenable<Boolean> getHysteresisLengthSupportedListenable();

    Listenable<Boolean> getDPortionLengthSupportedListenable();

    /**
     * Extended counterparts of the five Length flags above, kept as separate Listenables so each
     * can carry its own value.
     */
    Listenable<Boolean> getFbConstLengthExtendedSupportedListenable();

    Listenable<Boolean> getFbGainLengthExtendedSupportedListenable();

    Listenable<Boolean> getDeadBandLengthExtendedSupportedListenable();

    Listenable<Boolean> getHysteresisLengthExtendedSupportedListenable();

    Listenable<Boolean> getDPortionLengthExtendedSupportedListenable();

    /**
     * Side counterparts of the same five parameters; unlike Length, Side has no Extended variant
     * here.
     */
    Listenable<Boolean> getFbConstSideSupportedListenable();

    Listenable<Boolean> getFbGainSideSupportedListenable();

    Listenable<Boolean> getDeadBandSideSupportedListenable();

    Listenable<Boolean> getHysteresisSideSupportedListenable();

    Listenable<Boolean> getDPortionSideSupportedListenable();

    // event
    Listenable<Boolean> getTimeConstLPSideEventSupportedListenable();

    /**
     * The Side event flags continue with SkipErrorLim and SkipErrorDel after TimeConstLP; the same
     * three names recur later as Length and Length Extended event flags.
     */
    Listenable<Boolean> getSkipErrorLimSideEventSupportedListenable();

    Listenable<Boolean> getSkipErrorDelSideEventSupportedListenable();

    // PIV
    Listenable<Boolean> getDeadPeriodeLengthPIVSupportedListenable();

    /**
     * The PIV flags are all Length flags, seven in total, starting with DeadPeriode above.
     */
    Listenable<Boolean> getSwitchingPeriodeLengthPIVSupportedListenable();

    Listenable<Boolean> getDeadBandLengthPIVSupportedListenable();

    Listenable<Boolean> getSwitchingLevelLengthPIVSupportedListenable();

    Listenable<Boolean> getTimeConstLPLengthPIVSupportedListenable();

    Listenable<Boolean> getSkipErrorLimLengthPIVSupportedListenable();

    Listenable<Boolean> getSkipErrorDelLengthPIVSupportedListenable();

    // Offset
    Listenable<Boolean> getGainLengthOffsetSupportedListenable();

    /**
     * Offset flags: Gain and DeadBand appear as Length, Length Extended and Side, followed by
     * three single flags, WebLen, DubCycl and MeasCycl.
     */
    Listenable<Boolean> getDeadBandLengthOffsetSupportedListenable();

    Listenable<Boolean> getGainLengthExtendedOffsetSupportedListenable();

    Listenable<Boolean> getDeadBandLengthExtendedOffsetSupportedListenable();

    Listenable<Boolean> getGainSideOffsetSupportedListenable();

    Listenable<Boolean> getDeadBandSideOffsetSupportedListenable();

    Listenable<Boolean> getWebLenOffsetSupportedListenable();

    Listenable<Boolean> getDubCyclOffsetSupportedListenable();

    Listenable<Boolean> getMeasCyclOffsetSupportedListenable();

    // Insetter Special and Standard
    Listenable<Boolean> getLevelInflInsetterSupportedListenable();

    /**
     * Four ManCom flags cover each pairing of Slow or Fast with Forw or Backw.
     */
    Listenable<Boolean> getManComSlowForwInflInsetterSupportedListenable();

    Listenable<Boolean> getManComSlowBackwInflInsetterSupportedListenable();

    Listenable<Boolean> getManComFastForwInflInsetterSupportedListenable();

    Listenable<Boolean> getManComFastBackwInflInsetterSupportedListenable();

    Listenable<Boolean> getInsDPortionInsetterSpecialSupportedListenable();

    Listenable<Boolean> getInsDDeadbandInsetterSpecialSupportedListenable();

    Listenable<Boolean> getInsDLimPInsetterSpecialSupportedListenable();

    Listenable<Boolean> getInsPPortionInsetterSpecialSupportedListenable();

    Listenable<Boolean> getInsPDeadbandInsetterSpecialSupportedListenable();

    Listenable<Boolean> getInsPLimInsetterSpecialSupportedListenable();

    Listenable<Boolean> getNivIPortionInsetterSpecialSupportedListenable();

    Listenable<Boolean> getNivPPortionInsetterSpecialSupportedListenable();

    /**
     * Sixteen numbered Ins1Form flags, one for each index 1 to 16; the standard insetter block
     * below repeats the pattern as InsForm1 to InsForm16, over the same range.
     */
    Listenable<Boolean> getIns1Form1InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form2InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form3InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form4InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form5InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form6InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form7InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form8InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form9InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form10InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form11InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form12InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form13InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form14InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form15InsetterSpecialSupportedListenable();

    Listenable<Boolean> getIns1Form16InsetterSpecialSupportedListenable();

    /**
     * Insetter Standard
     */
    Listenable<Boolean> getPInflInsetterStandardSupportedListenable();

    Listenable<Boolean> getMotComInflInsetterStandardSupportedListenable();

    Listenable<Boolean> getDeadBandPInsetterStandardSupportedListenable();

    Listenable<Boolean> getScalePLevelInsetterStandardSupportedListenable();

    Listenable<Boolean> getLimPLevelInsetterStandardSupportedListenable();

    Listenable<Boolean> getMeasGateLenInsetterStandardSupportedListenable();

    Listenable<Boolean> getTimeConstPLPInsetterStandardSupportedListenable();

    Listenable<Boolean> getTimeConstNLPInsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm1InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm2InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm3InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm4InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm5InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm6InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm7InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm8InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm9InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm10InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm11InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm12InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm13InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm14InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm15InsetterStandardSupportedListenable();

    Listenable<Boolean> getInsForm16InsetterStandardSupportedListenable();

    /**
     * Of the standard insetter flags, only MotComInfl and ScalePLevel have Extended variants.
     */
    Listenable<Boolean> getMotComInflExtendedInsetterStandardSupportedListenable();

    Listenable<Boolean> getScalePLevelExtendedInsetterStandardSupportedListenable();

    // event
    Listenable<Boolean> getTimeConstLPLengthEventSupportedListenable();

    /**
     * The Length event flags repeat the three Side event names, TimeConstLP, SkipErrorLim and
     * SkipErrorDel, and the next block adds their Extended twins.
     */
    Listenable<Boolean> getSkipErrorLimLengthEventSupportedListenable();

    Listenable<Boolean> getSkipErrorDelLengthEventSupportedListenable();

    // event
    Listenable<Boolean> getTimeConstLPLengthExtendedEventSupportedListenable();

    Listenable<Boolean> getSkipErrorLimLengthExtendedEventSupportedListenable();

    Listenable<Boolean> getSkipErrorDelLengthExtendedEventSupportedListenable();

    /**
     * AccelPos flags: MinimumDeltaSpeed, MinimumDeltaTime, DisableController, UseEventParameters
     * and SpeedUpperLimit; the AccelNeg block after the two splice flags uses the same five names.
     */
    Listenable<Boolean> getAccelPosMinimumDeltaSpeedSupportedListenable();

    Listenable<Boolean> getAccelPosMinimumDeltaTimeSupportedListenable();

    Listenable<Boolean> getAccelPosDisableControllerSupportedListenable();

    Listenable<Boolean> getAccelPosUseEventParametersSupportedListenable();

    Listenable<Boolean> getAccelPosSpeedUpperLimitSupportedListenable();

    /**
     * Two splice flags, Cntl and Dis, sit between the AccelPos and AccelNeg blocks.
     */
    Listenable<Boolean> getSpliceCntlSupportedListenable();

    Listenable<Boolean> getSpliceDisSupportedListenable();

    Listenable<Boolean> getAccelNegMinimumDeltaSpeedSupportedListenable();

    Listenable<Boolean> getAccelNegMinimumDeltaTimeSupportedListenable();

    Listenable<Boolean> getAccelNegDisableControllerSupportedListenable();

    Listenable<Boolean> getAccelNegUseEventParametersSupportedListenable();

    Listenable<Boolean> getAccelNegSpeedUpperLimitSupportedListenable();

    /**
     * Five algorithm types; declaration order fixes each constant's ordinal(), so inserting a
     * constant anywhere but the end shifts the ordinals of the constants after it.
     */
    enum AlgorithmType {
        GRAVURE,
        GRAVURE_PIV,
        INSETTER_STANDARD,
        INSETTER_SPECIAL,
        OFFSET,
    }
}
