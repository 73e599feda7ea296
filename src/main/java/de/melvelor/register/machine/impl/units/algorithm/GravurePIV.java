/*
 * Reports, for the GRAVURE_PIV algorithm type, which tuning parameters are supported, each as a
 * Listenable<Boolean> that callers read through the Algorithm interface. The flags live in small
 * holder objects built as field initialisers and grouped by loop or unit: length, extended length,
 * side, side event, PIV length, offsets and insetters. Most interface methods forward to one
 * getter on one holder. The splice, acceleration and length-event flags come from AlgorithmCommon
 * instead. The algorithm type is a property set once in the constructor and handed out only as its
 * listenable view.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;

class GravurePIV extends AlgorithmCommon implements Algorithm {

    /**
     * Holds five flags, all true. This class reads exactly five listenables from it: FbConst,
     * FbGain, DeadBand, Hysteresis and DPortion. Which constructor argument feeds which listenable
     * is decided inside CommonLengthSide, so check that constructor before changing a single
     * value.
     */
    private CommonLengthSide lengthSide = new CommonLengthSide(true,true,true,true,true);
    /**
     * Same holder type and same all-true arguments as lengthSide, but a separate instance. The
     * extended-length getters can therefore differ from the plain length getters by changing only
     * these arguments.
     */
    private CommonLengthSide lengthSideExt = new CommonLengthSide(true,true,true,true,true);
    /**
     * Also a CommonLengthSide, but with all five arguments false. It backs the five side getters.
     */
    private CommonLengthSide side = new CommonLengthSide(false,false,false,false,false);
    /**
     * Three false arguments, matching the three side-event getters: TimeConstLP, SkipErrorLim and
     * SkipErrorDel.
     */
    private CommonSideEvent sideEvent = new CommonSideEvent(false,false,false);
    /**
     * Seven true arguments, matching the seven PIV length getters that read it. They are DeadBand,
     * DeadPeriode, SkipErrorDel, SkipErrorLim, SwitchingLevel, SwitchingPeriode and TimeConstLP.
     */
    private CommonLengthGravurePIV lengthGravurePIV = new CommonLengthGravurePIV(true,true,true,true,true,true,true);
    /**
     * One of three offset holders built from CommonLengthSideOffset with two false arguments each.
     * Each holder backs exactly one dead-band getter and one gain getter for its loop.
     */
    private CommonLengthSideOffset lengthOffset = new CommonLengthSideOffset(false,false);
    private CommonLengthSideOffset lengthExtendedOffset = new CommonLengthSideOffset(false,false);
    private CommonLengthSideOffset sideOffset = new CommonLengthSideOffset(false,false);
    /**
     * Three false arguments, read by the DubCycl, MeasCycl and WebLen offset getters.
     */
    private CommonSpecificOffset specificOffsets = new CommonSpecificOffset(false,false,false);

    /**
     * Five false arguments, read by the LevelInfl getter and the four ManCom...Infl getters.
     */
    private CommonLengthInsetter lengthInsetter = new CommonLengthInsetter( false, false, false, false, false);
    /**
     * Twenty-four positional arguments, matching the twenty-four getters that read this holder:
     * eight control values plus Ins1Form1 to Ins1Form16. All arguments are boolean and identical,
     * so the compiler cannot notice a value moved by one position. Count against the
     * CommonLengthInsetterSpecial constructor before editing.
     */
    private CommonLengthInsetterSpecial lengthInsetterSpecial = new CommonLengthInsetterSpecial(false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false );
    /**
     * Same shape as the special insetter: twenty-four false arguments. They back eight values,
     * PInfl through LimPLevel, plus InsForm1 to InsForm16.
     */
    private CommonLengthInsetterStandard lengthInsetterStandard = new CommonLengthInsetterStandard(false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false );
    /**
     * Two false arguments. They are read only by the extended MotComInfl and ScalePLevel getters.
     */
    private CommonLengthExtendedInsetterStandard lengthExtendedInsetterStandard = new CommonLengthExtendedInsetterStandard(false,false);
    /**
     * The property name is built from the simple class name, giving "GravurePIV-algorithmType".
     * The manager is private. Its changeable side is used only in the constructor, so outside code
     * sees the type only through getAlgorithmType.
     */
    private DefaultPropertyManager<Algorithm.AlgorithmType> algorithmType = new DefaultPropertyManager<>(GravurePIV.class.getSimpleName()+"-algorithmType");

    public GravurePIV() {
        // Java runs field initialisers before the constructor body, so algorithmType already
        // exists here. This is the only write to the type in this class.
        algorithmType.getChangeable().change(AlgorithmType.GRAVURE_PIV);
    }

    @Override
    public Listenable<AlgorithmType> getAlgorithmType() {
        // Returns the listenable view, not the manager, so the changeable view stays private to
        // this class.
        return this.algorithmType.getListenable();
    }

    @Override
    public Listenable<Boolean> getFbConstLengthSupportedListenable() {
        // Returns the holder's listenable directly, with no wrapping or caching here. Any value a
        // caller sees, and any change it observes, therefore comes from lengthSide. The other
        // length getters follow the same pattern.
        return lengthSide.getFbConstSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbGainLengthSupportedListenable() {
        return lengthSide.getFbGainSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadBandLengthSupportedListenable() {
        return lengthSide.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getHysteresisLengthSupportedListenable() {
        return lengthSide.getHysteresisSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDPortionLengthSupportedListenable() {
        return lengthSide.getDPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadBandLengthExtendedSupportedListenable() {
        // The extended-length getters read lengthSideExt. They list DeadBand and DPortion first,
        // unlike the plain length group, but each calls the same holder getter as its plain
        // counterpart.
        return lengthSideExt.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDPortionLengthExtendedSupportedListenable() {
        return lengthSideExt.getDPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbConstLengthExtendedSupportedListenable() {
        return lengthSideExt.getFbConstSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbGainLengthExtendedSupportedListenable() {
        return lengthSideExt.getFbGainSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getHysteresisLengthExtendedSupportedListenable() {
        return lengthSideExt.getHysteresisSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadBandSideSupportedListenable() {
        // The side getters read side, which was built with all-false arguments. Its values can
        // differ from the two length holders even though all three share the CommonLengthSide
        // type.
        return side.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDPortionSideSupportedListenable() {
        return side.getDPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbConstSideSupportedListenable() {
        return side.getFbConstSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbGainSideSupportedListenable() {
        return side.getFbGainSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getHysteresisSideSupportedListenable() {
        return side.getHysteresisSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getTimeConstLPSideEventSupportedListenable() {
        // The side-event getters read only sideEvent and share nothing with the length or side
        // holders declared here.
        return sideEvent.getTimeConstLPSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorLimSideEventSupportedListenable() {
        return sideEvent.getSkipErrorLimSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorDelSideEventSupportedListenable() {
        return sideEvent.getSkipErrorDelSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadBandLengthPIVSupportedListenable() {
        // The seven PIV length getters each read one listenable of lengthGravurePIV. Among the
        // holders here, only this one is read for DeadPeriode, SwitchingLevel and
        // SwitchingPeriode.
        return lengthGravurePIV.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadPeriodeLengthPIVSupportedListenable() {
        return lengthGravurePIV.getDeadPeriodeSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorDelLengthPIVSupportedListenable() {
        return lengthGravurePIV.getSkipErrorDelSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorLimLengthPIVSupportedListenable() {
        return lengthGravurePIV.getSkipErrorLimSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSwitchingLevelLengthPIVSupportedListenable() {
        return lengthGravurePIV.getSwitchingLevelSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSwitchingPeriodeLengthPIVSupportedListenable() {
        return lengthGravurePIV.getSwitchingPeriodeSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getTimeConstLPLengthPIVSupportedListenable() {
        return lengthGravurePIV.getTimeConstLPSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadBandLengthOffsetSupportedListenable() {
        // The offset getters come in dead-band and gain pairs. lengthOffset, lengthExtendedOffset
        // and sideOffset are three separate instances built with identical arguments, so each pair
        // reads from its own object.
        return lengthOffset.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getGainLengthOffsetSupportedListenable() {
        return lengthOffset.getGainSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadBandLengthExtendedOffsetSupportedListenable() {
        return lengthExtendedOffset.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getGainLengthExtendedOffsetSupportedListenable() {
        return lengthExtendedOffset.getGainSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getGainSideOffsetSupportedListenable() {
        // The side offset pair lists gain before dead band, the reverse of the two offset groups
        // above. Only the order of the methods differs.
        return sideOffset.getGainSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadBandSideOffsetSupportedListenable() {
        return sideOffset.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDubCyclOffsetSupportedListenable() {
        // The three specific offset getters all read the one specificOffsets holder.
        return specificOffsets.getDubCyclSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getMeasCyclOffsetSupportedListenable() {
        return specificOffsets.getMeasCyclSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getWebLenOffsetSupportedListenable() {
        return specificOffsets.getWebLenSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getLevelInflInsetterSupportedListenable() {
        // The five insetter getters read lengthInsetter, starting with LevelInfl and followed by
        // the four ManCom getters.
        return lengthInsetter.getLevelInflSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getManComFastBackwInflInsetterSupportedListenable() {
        return lengthInsetter.getManComFastBackwInflSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getManComFastForwInflInsetterSupportedListenable() {
        return lengthInsetter.getManComFastForwInflSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getManComSlowBackwInflInsetterSupportedListenable() {
        return lengthInsetter.getManComSlowBackwInflSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getManComSlowForwInflInsetterSupportedListenable() {
        return lengthInsetter.getManComSlowForwInflSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsDLimPInsetterSpecialSupportedListenable() {
        // The special insetter group runs as eight control-value getters followed by the sixteen
        // Ins1Form getters, all on lengthInsetterSpecial.
        return lengthInsetterSpecial.getInsDLimPSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsDPortionInsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getInsDPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsPDeadbandInsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getInsPDeadbandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsPLimInsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getInsPLimSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsPPortionInsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getInsPPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsDDeadbandInsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getInsDDeadbandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getNivIPortionInsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getNivIPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getNivPPortionInsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getNivPPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form1InsetterSpecialSupportedListenable() {
        // Ins1Form1 through Ins1Form16 each call the holder getter with the same number. For
        // example, getIns1Form7InsetterSpecialSupportedListenable returns
        // getIns1Form7SupportedListenable, so any renumbering must change both sides together.
        return lengthInsetterSpecial.getIns1Form1SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form2InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form2SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form3InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form3SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form4InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form4SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form5InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form5SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form6InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form6SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form7InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form7SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form8InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form8SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form9InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form9SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form10InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form10SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form11InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form11SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form12InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form12SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form13InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form13SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form14InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form14SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form15InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form15SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form16InsetterSpecialSupportedListenable() {
        return lengthInsetterSpecial.getIns1Form16SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getPInflInsetterStandardSupportedListenable() {
        // The standard insetter group mirrors the special one: eight values, then InsForm1 to
        // InsForm16, read from lengthInsetterStandard.
        return lengthInsetterStandard.getPInflSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getScalePLevelInsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getScalePLevelSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getTimeConstNLPInsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getTimeConstNLPSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getTimeConstPLPInsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getTimeConstPLPSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getMeasGateLenInsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getMeasGateLenSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getMotComInflInsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getMotComInflSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDeadBandPInsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getDeadBandPSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getLimPLevelInsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getLimPLevelSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm1InsetterStandardSupportedListenable() {
        // As with the special forms, each InsForm getter calls the holder getter with the same
        // number; InsForm16 is the last one read from this holder.
        return lengthInsetterStandard.getInsForm1SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm2InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm2SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm3InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm3SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm4InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm4SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm5InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm5SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm6InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm6SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm7InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm7SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm8InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm8SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm9InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm9SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm10InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm10SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm11InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm11SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm12InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm12SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm13InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm13SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm14InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm14SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm15InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm15SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsForm16InsetterStandardSupportedListenable() {
        return lengthInsetterStandard.getInsForm16SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getMotComInflExtendedInsetterStandardSupportedListenable() {
        // The two extended insetter getters read lengthExtendedInsetterStandard, not
        // lengthInsetterStandard, even though both holders expose MotComInfl and ScalePLevel.
        // Their flags can therefore be set apart.
        return lengthExtendedInsetterStandard.getMotComInflSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getScalePLevelExtendedInsetterStandardSupportedListenable() {
        return lengthExtendedInsetterStandard.getScalePLevelSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSpliceCntlSupportedListenable() {
        // From here on, each override only calls the AlgorithmCommon version. The splice,
        // acceleration and length-event flags are decided in the superclass, and this class
        // changes none of them.
        return super.getSpliceCntlSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSpliceDisSupportedListenable() {
        return super.getSpliceDisSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelNegDisableControllerSupportedListenable() {
        // The acceleration flags come in a negative set and a positive set of five each:
        // DisableController, MinimumDeltaSpeed, MinimumDeltaTime, SpeedUpperLimit and
        // UseEventParameters.
        return super.getAccelNegDisableControllerSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelNegMinimumDeltaSpeedSupportedListenable() {
        return super.getAccelNegMinimumDeltaSpeedSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelNegMinimumDeltaTimeSupportedListenable() {
        return super.getAccelNegMinimumDeltaTimeSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelNegSpeedUpperLimitSupportedListenable() {
        return super.getAccelNegSpeedUpperLimitSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelNegUseEventParametersSupportedListenable() {
        return super.getAccelNegUseEventParametersSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelPosDisableControllerSupportedListenable() {
        // The positive acceleration set starts here, with the same five names as the negative set,
        // each again taken unchanged from AlgorithmCommon.
        return super.getAccelPosDisableControllerSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelPosMinimumDeltaSpeedSupportedListenable() {
        return super.getAccelPosMinimumDeltaSpeedSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelPosMinimumDeltaTimeSupportedListenable() {
        return super.getAccelPosMinimumDeltaTimeSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelPosSpeedUpperLimitSupportedListenable() {
        return super.getAccelPosSpeedUpperLimitSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getAccelPosUseEventParametersSupportedListenable() {
        return super.getAccelPosUseEventParametersSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorDelLengthEventSupportedListenable() {
        // The length-event and extended length-event flags form pairs for SkipErrorDel,
        // SkipErrorLim and TimeConstLP. All six come from AlgorithmCommon, not from the lengthSide
        // or lengthSideExt holders declared here.
        return super.getSkipErrorDelLengthEventSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorDelLengthExtendedEventSupportedListenable() {
        return super.getSkipErrorDelLengthExtendedEventSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorLimLengthEventSupportedListenable() {
        return super.getSkipErrorLimLengthEventSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorLimLengthExtendedEventSupportedListenable() {
        return super.getSkipErrorLimLengthExtendedEventSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getTimeConstLPLengthEventSupportedListenable() {
        return super.getTimeConstLPLengthEventSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getTimeConstLPLengthExtendedEventSupportedListenable() {
        // Last pair of the group. Returning a local holder's listenable here, as the holder-backed
        // getters do, would make this flag specific to this algorithm instead of inherited.
        return super.getTimeConstLPLengthExtendedEventSupportedListenable();
    }

}
