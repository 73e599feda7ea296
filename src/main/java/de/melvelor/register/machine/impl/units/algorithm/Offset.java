/*
 * Describes the Offset algorithm's capabilities as a set of boolean listenables, one per tunable
 * parameter, for callers that query an Algorithm. Each interface method answers by handing back a
 * Listenable<Boolean> from one of the parameter-group objects held in the fields, or from
 * AlgorithmCommon for the splice, acceleration and length-event families. The boolean arguments
 * passed when the fields are initialized are the only per-class input to those groups, and they
 * never change afterwards. The constructor records the algorithm type OFFSET in a property, which
 * callers read through getAlgorithmType.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;

/**
 * Package-private, so instances are created inside this package; every Algorithm query returns a
 * Listenable rather than a plain value, so a caller can read the current answer or listen for it
 * instead of getting a one-off boolean.
 */
class Offset extends AlgorithmCommon implements Algorithm {

    // common attributes group
    private CommonLengthSide length = new CommonLengthSide(false, false, false, false, false);
    /**
     * Same type as length but a separate instance, so the LengthExtended getters read their own
     * listenables; changing the arguments here leaves the plain length answers unaffected.
     */
    private CommonLengthSide lengthExtended = new CommonLengthSide(false, false, false, false, false);
    /**
     * A third CommonLengthSide instance, read only by the Side getters; like length and
     * lengthExtended it receives five false arguments.
     */
    private CommonLengthSide side = new CommonLengthSide(false, false, false, false, false);
    /**
     * Three true arguments for the three side-event listenables read below (TimeConstLP,
     * SkipErrorLim, SkipErrorDel), in contrast to the all-false length and side groups above.
     */
    private CommonSideEvent sideEvent = new CommonSideEvent(true, true, true);
    /**
     * Seven false arguments, matching the seven listenables read from this group by the methods
     * whose names contain LengthPIV.
     */
    private CommonLengthGravurePIV lengthGravurePIV = new CommonLengthGravurePIV(false, false, false, false, false, false, false);
    /**
     * lengthOffset, lengthExtendedOffset and sideOffset share this type and each gets two true
     * arguments; the class reads two listenables from each, DeadBand and Gain, through separate
     * instances.
     */
    private CommonLengthSideOffset lengthOffset = new CommonLengthSideOffset(true, true);
    private CommonLengthSideOffset lengthExtendedOffset = new CommonLengthSideOffset(true, true);
    private CommonLengthSideOffset sideOffset = new CommonLengthSideOffset(true, true);
    /**
     * Three true arguments for the three offset-specific listenables read below: DubCycl, MeasCycl
     * and WebLen.
     */
    private CommonSpecificOffset specificOffset = new CommonSpecificOffset(true, true, true);
    /**
     * Five false arguments; five listenables are read from it, one LevelInfl and four ManCom
     * variants (fast/slow, forward/backward).
     */
    private CommonLengthInsetter lengthInsetter = new CommonLengthInsetter(false, false, false, false, false);
    /**
     * Twenty-four false arguments, matching the twenty-four getters below: eight named ones
     * (InsDLimP through NivPPortion) plus Ins1Form1 to Ins1Form16, so editing one flag means
     * counting positions carefully.
     */
    private CommonLengthInsetterSpecial lengthInsetterSpecial = new CommonLengthInsetterSpecial(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    /**
     * Also twenty-four false arguments, matching eight named getters (PInfl through LimPLevel)
     * plus InsForm1 to InsForm16 read from this group.
     */
    private CommonLengthInsetterStandard lengthInsetterStandard = new CommonLengthInsetterStandard(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    /**
     * Two false arguments for the two extended insetter getters, MotComInfl and ScalePLevel, which
     * read this object and not lengthInsetterStandard.
     */
    private CommonLengthExtendedInsetterStandard lengthExtendedInsetterStandard = new CommonLengthExtendedInsetterStandard(false, false);

    /**
     * The property name is built from the simple class name, giving "Offset-algorithmType";
     * renaming the class changes this name as well.
     */
    private DefaultPropertyManager<AlgorithmType> algorithmType = new DefaultPropertyManager<AlgorithmType>(Offset.class.getSimpleName() + "-algorithmType");

    /**
     * Field initializers run before this body, so algorithmType already exists when the type is
     * set; once construction completes, its listenable reports OFFSET.
     */
    public Offset() {
        algorithmType.getChangeable().change(AlgorithmType.OFFSET);
    }

    /**
     * Only the listenable side of the property manager leaves this class; the changeable side
     * stays in the private field, so the type set in the constructor is changed only from within
     * this class.
     */
    @Override
    public Listenable<AlgorithmType> getAlgorithmType() {
        return algorithmType.getListenable();
    }    
    
    /**
     * Length group: the next five getters all read the same length object, so their answers come
     * from the five false arguments it was built with.
     */
    @Override
    public Listenable<Boolean> getFbConstLengthSupportedListenable() {
        return this.length.getFbConstSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getFbGainLengthSupportedListenable() {
        return this.length.getFbGainSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getDeadBandLengthSupportedListenable() {
        return this.length.getDeadBandSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getHysteresisLengthSupportedListenable() {
        return this.length.getHysteresisSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getDPortionLengthSupportedListenable() {
        return this.length.getDPortionSupportedListenable();
    }

    /**
     * LengthExtended group: reads lengthExtended, whose getters mirror those of length but belong
     * to a different instance.
     */
    @Override
    public Listenable<Boolean> getDeadBandLengthExtendedSupportedListenable() {
        return this.lengthExtended.getDeadBandSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getDPortionLengthExtendedSupportedListenable() {
        return this.lengthExtended.getDPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbConstLengthExtendedSupportedListenable() {
        return this.lengthExtended.getFbConstSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbGainLengthExtendedSupportedListenable() {
        return this.lengthExtended.getFbGainSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getHysteresisLengthExtendedSupportedListenable() {
        return this.lengthExtended.getHysteresisSupportedListenable();
    }
    
    /**
     * Side group: five getters backed by the side instance, again built with all-false arguments.
     */
    @Override
    public Listenable<Boolean> getDeadBandSideSupportedListenable() {
        return this.side.getDeadBandSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getDPortionSideSupportedListenable() {
        return this.side.getDPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbConstSideSupportedListenable() {
        return this.side.getFbConstSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getFbGainSideSupportedListenable() {
        return this.side.getFbGainSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getHysteresisSideSupportedListenable() {
        return this.side.getHysteresisSupportedListenable();
    }
    
    /**
     * Side-event group: three getters backed by sideEvent, the only event group held in a field
     * here; the length event answers further down come from the base class instead.
     */
    @Override
    public Listenable<Boolean> getTimeConstLPSideEventSupportedListenable() {
        return this.sideEvent.getTimeConstLPSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorLimSideEventSupportedListenable() {
        return this.sideEvent.getSkipErrorLimSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSkipErrorDelSideEventSupportedListenable() {
        return this.sideEvent.getSkipErrorDelSupportedListenable();
    }
    
    /**
     * The method names say LengthPIV while the field is lengthGravurePIV; all seven getters from
     * here to the TimeConstLP one read that single object.
     */
    @Override
    public Listenable<Boolean> getDeadBandLengthPIVSupportedListenable() {
        return this.lengthGravurePIV.getDeadBandSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getDeadPeriodeLengthPIVSupportedListenable() {
        return this.lengthGravurePIV.getDeadPeriodeSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getSkipErrorDelLengthPIVSupportedListenable() {
        return this.lengthGravurePIV.getSkipErrorDelSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getSkipErrorLimLengthPIVSupportedListenable() {
        return this.lengthGravurePIV.getSkipErrorLimSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSwitchingLevelLengthPIVSupportedListenable() {
        return this.lengthGravurePIV.getSwitchingLevelSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSwitchingPeriodeLengthPIVSupportedListenable() {
        return this.lengthGravurePIV.getSwitchingPeriodeSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getTimeConstLPLengthPIVSupportedListenable() {
        return this.lengthGravurePIV.getTimeConstLPSupportedListenable();
    }
    
    /**
     * Offset groups: each pair of DeadBand and Gain getters reads its own CommonLengthSideOffset,
     * first lengthOffset, then lengthExtendedOffset, then sideOffset.
     */
    @Override
    public Listenable<Boolean> getDeadBandLengthOffsetSupportedListenable() {
        return this.lengthOffset.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getGainLengthOffsetSupportedListenable() {
        return this.lengthOffset.getGainSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getDeadBandLengthExtendedOffsetSupportedListenable() {
        return this.lengthExtendedOffset.getDeadBandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getGainLengthExtendedOffsetSupportedListenable() {
        return this.lengthExtendedOffset.getGainSupportedListenable();
    }
    
    /**
     * The side offset pair lists Gain before DeadBand, the reverse of the two pairs above; the
     * order of methods has no effect on the results.
     */
    @Override
    public Listenable<Boolean> getGainSideOffsetSupportedListenable() {
        return this.sideOffset.getGainSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getDeadBandSideOffsetSupportedListenable() {
        return this.sideOffset.getDeadBandSupportedListenable();
    }
    
    /**
     * Three getters backed by specificOffset, the group holding the offset-specific DubCycl,
     * MeasCycl and WebLen listenables.
     */
    @Override
    public Listenable<Boolean> getDubCyclOffsetSupportedListenable() {
        return this.specificOffset.getDubCyclSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getMeasCyclOffsetSupportedListenable() {
        return this.specificOffset.getMeasCyclSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getWebLenOffsetSupportedListenable() {
        return this.specificOffset.getWebLenSupportedListenable();
    }
    
    /**
     * Insetter group: five getters reading lengthInsetter, the first covering level influence and
     * the other four the manual command directions and speeds.
     */
    @Override
    public Listenable<Boolean> getLevelInflInsetterSupportedListenable() { 
        return this.lengthInsetter.getLevelInflSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getManComFastBackwInflInsetterSupportedListenable() { 
        return this.lengthInsetter.getManComFastBackwInflSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getManComFastForwInflInsetterSupportedListenable() { 
        return this.lengthInsetter.getManComFastForwInflSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getManComSlowBackwInflInsetterSupportedListenable() { 
        return this.lengthInsetter.getManComSlowBackwInflSupportedListenable();
    }
    
    @Override
    public Listenable<Boolean> getManComSlowForwInflInsetterSupportedListenable() { 
        return this.lengthInsetter.getManComSlowForwInflSupportedListenable();
    }

    /**
     * Special insetter group: the first eight getters cover the named Ins and Niv parameters of
     * lengthInsetterSpecial before the numbered forms start.
     */
    @Override
    public Listenable<Boolean> getInsDLimPInsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getInsDLimPSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsDPortionInsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getInsDPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsPDeadbandInsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getInsPDeadbandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsPLimInsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getInsPLimSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsPPortionInsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getInsPPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getInsDDeadbandInsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getInsDDeadbandSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getNivIPortionInsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getNivIPortionSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getNivPPortionInsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getNivPPortionSupportedListenable();
    }

    /**
     * Ins1Form1 to Ins1Form16 follow one pattern, each numbered method reading the like-numbered
     * getter of lengthInsetterSpecial, so form n maps to form n with no offset.
     */
    @Override
    public Listenable<Boolean> getIns1Form1InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form1SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form2InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form2SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form3InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form3SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form4InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form4SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form5InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form5SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form6InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form6SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form7InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form7SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form8InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form8SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form9InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form9SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form10InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form10SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form11InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form11SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form12InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form12SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form13InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form13SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form14InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form14SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form15InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form15SupportedListenable();
    }

    @Override
    public Listenable<Boolean> getIns1Form16InsetterSpecialSupportedListenable() {
        return this.lengthInsetterSpecial.getIns1Form16SupportedListenable();
    }    
    
    /**
     * Standard insetter group: eight named getters read lengthInsetterStandard before its numbered
     * forms.
     */
    @Override
    public Listenable<Boolean> getPInflInsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getPInflSupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getScalePLevelInsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getScalePLevelSupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getTimeConstNLPInsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getTimeConstNLPSupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getTimeConstPLPInsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getTimeConstPLPSupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getMeasGateLenInsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getMeasGateLenSupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getMotComInflInsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getMotComInflSupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getDeadBandPInsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getDeadBandPSupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getLimPLevelInsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getLimPLevelSupportedListenable();
    }    

    /**
     * InsForm1 to InsForm16 map one to one onto the same-numbered getters of
     * lengthInsetterStandard, in parallel with the Ins1Form series of the special group.
     */
    @Override
    public Listenable<Boolean> getInsForm1InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm1SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm2InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm2SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm3InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm3SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm4InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm4SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm5InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm5SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm6InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm6SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm7InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm7SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm8InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm8SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm9InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm9SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm10InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm10SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm11InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm11SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm12InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm12SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm13InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm13SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm14InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm14SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm15InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm15SupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getInsForm16InsetterStandardSupportedListenable() {
        return this.lengthInsetterStandard.getInsForm16SupportedListenable();
    }    

    /**
     * Although MotComInfl and ScalePLevel also exist in the standard group, these extended
     * variants read lengthExtendedInsetterStandard, so their answers follow that object's two
     * arguments.
     */
    @Override
    public Listenable<Boolean> getMotComInflExtendedInsetterStandardSupportedListenable() {
        return this.lengthExtendedInsetterStandard.getMotComInflSupportedListenable();
    }    

    @Override
    public Listenable<Boolean> getScalePLevelExtendedInsetterStandardSupportedListenable() {
        return this.lengthExtendedInsetterStandard.getScalePLevelSupportedListenable();
    }    
    
    /**
     * From here on each override only calls the AlgorithmCommon version, so the answer is whatever
     * the base class holds and none of the group fields above are involved.
     */
    @Override
    public Listenable<Boolean> getSpliceCntlSupportedListenable() {
        return super.getSpliceCntlSupportedListenable();
    }

    @Override
    public Listenable<Boolean> getSpliceDisSupportedListenable() {
        return super.getSpliceDisSupportedListenable();
    }

    /**
     * Acceleration family, negative then positive, five getters each; changing these answers for
     * Offset means changing AlgorithmCommon or replacing the super call here.
     */
    @Override
    public Listenable<Boolean> getAccelNegDisableControllerSupportedListenable() {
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

    /**
     * Length and length-extended event getters also come from the base class, unlike the side
     * event answers, which come from the sideEvent field of this class.
     */
    @Override
    public Listenable<Boolean> getSkipErrorDelLengthEventSupportedListenable() {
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

    /**
     * Last override; like the other super calls, it returns the base class listenable for the
     * length-extended low-pass time constant unchanged.
     */
    @Override
    public Listenable<Boolean> getTimeConstLPLengthExtendedEventSupportedListenable() {
        return super.getTimeConstLPLengthExtendedEventSupportedListenable();
    }
}
