/*
 * Describes the standard insetter algorithm: each instance fixes its algorithm type to
 * INSETTER_STANDARD and answers every "…SupportedListenable" query of the Algorithm interface with
 * a Listenable<Boolean>. Most queries go to one of fourteen holder fields, each built once with a
 * fixed row of boolean arguments, and each getter forwards to exactly one holder's getter of the
 * matching name. The other queries forward unchanged to AlgorithmCommon through super. No call
 * order is needed beyond construction, which runs the field initializers before the constructor
 * sets the type.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;

/**
 * Package-private, so only code in this package can create it. Its own holder fields answer the
 * length, side, offset and insetter queries, and the inherited AlgorithmCommon state answers the
 * splice, acceleration and length-event queries.
 */
class InsetterStandard extends AlgorithmCommon implements Algorithm
{
	/**
	 * Built with five true arguments, and this class reads exactly five listenables from it:
	 * FbConst, FbGain, DeadBand, Hysteresis and DPortion. lengthExtended and side repeat the same
	 * five-true construction but are separate instances, so no holder is shared between the three
	 * groups.
	 */
	private CommonLengthSide length = new CommonLengthSide(true, true, true, true, true);
	private CommonLengthSide lengthExtended = new CommonLengthSide(true, true, true, true, true);
	private CommonLengthSide side = new CommonLengthSide(true, true, true, true, true);
	/**
	 * Three true arguments, matching the three sideEvent getters: TimeConstLP, SkipErrorLim and
	 * SkipErrorDel.
	 */
	private CommonSideEvent sideEvent = new CommonSideEvent(true, true, true);
	/**
	 * Seven arguments, all false, matching the seven PIV getters: DeadBand, DeadPeriode,
	 * SkipErrorDel, SkipErrorLim, SwitchingLevel, SwitchingPeriode and TimeConstLP. Unlike the
	 * length and side groups, this group is built with false throughout.
	 */
	private CommonLengthGravurePIV lengthGravurePIV = new CommonLengthGravurePIV(false, false, false, false, false, false, false);
	/**
	 * Each of the three offset holders takes two false arguments, and each is read through exactly
	 * two getters, DeadBand and Gain. They are distinct objects, so changing one offset group's
	 * construction leaves the other two untouched.
	 */
	private CommonLengthSideOffset lengthOffset = new CommonLengthSideOffset(false, false);
	private CommonLengthSideOffset lengthExtendedOffset = new CommonLengthSideOffset(false, false);
	private CommonLengthSideOffset sideOffset = new CommonLengthSideOffset(false, false);
	/**
	 * Three false arguments, matching the three specific-offset getters: DubCycl, MeasCycl and
	 * WebLen.
	 */
	private CommonSpecificOffset specificOffset = new CommonSpecificOffset(false, false, false);
	/**
	 * Five true arguments, matching the five insetter getters: LevelInfl and the four ManCom
	 * Fast/Slow Backw/Forw variants.
	 */
	private CommonLengthInsetter lengthInsetter = new CommonLengthInsetter(true, true, true, true, true);
	/**
	 * Twenty-four false arguments. This class reads twenty-four listenables from it: eight named
	 * ones (InsDLimP, InsDPortion, InsPDeadband, InsPLim, InsPPortion, InsDDeadband, NivIPortion,
	 * NivPPortion) plus Ins1Form1 through Ins1Form16.
	 */
	private CommonLengthInsetterSpecial lengthInsetterSpecial =
			new CommonLengthInsetterSpecial(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
	/**
	 * Twenty-four true arguments, the same count as lengthInsetterSpecial but with the opposite
	 * value. Its twenty-four getters are eight named ones (PInfl, ScalePLevel, TimeConstNLP,
	 * TimeConstPLP, MeasGateLen, MotComInfl, DeadBandP, LimPLevel) plus InsForm1 through
	 * InsForm16.
	 */
	private CommonLengthInsetterStandard lengthInsetterStandard =
			new CommonLengthInsetterStandard(true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true);
	/**
	 * Two true arguments, read only through the MotComInfl and ScalePLevel getters. This holder is
	 * separate from lengthInsetterStandard even though both expose getters with these two names.
	 */
	private CommonLengthExtendedInsetterStandard lengthExtendedInsetterStandard = new CommonLengthExtendedInsetterStandard(true, true);

	/**
	 * The property name is built from the simple class name, so here it is
	 * "InsetterStandard-algorithmType". Renaming the class changes that name as well. The manager
	 * stays private, so only this class reaches its changeable side.
	 */
	private DefaultPropertyManager<AlgorithmType> algorithmType = new DefaultPropertyManager<>(InsetterStandard.class.getSimpleName() + "-algorithmType");

	/**
	 * Field initializers run before this body, so algorithmType already exists when the value is
	 * set. The type is set here once, and nothing else in this class changes it.
	 */
	public InsetterStandard()
	{
		algorithmType.getChangeable().change(AlgorithmType.INSETTER_STANDARD);
	}

	/**
	 * Hands out only the listenable side of the manager. Callers can observe the type set in the
	 * constructor, but this method gives them no way to change it.
	 */
	@Override
	public Listenable<AlgorithmType> getAlgorithmType()
	{
		return algorithmType.getListenable();
	}

	/**
	 * Each getter in this run forwards to the length holder, one to one by name. Swapping which
	 * holder a getter reads would silently report another group's flag, because all of them share
	 * the type Listenable<Boolean>.
	 */
	@Override
	public Listenable<Boolean> getFbConstLengthSupportedListenable()
	{
		return length.getFbConstSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getFbGainLengthSupportedListenable()
	{
		return length.getFbGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDeadBandLengthSupportedListenable()
	{
		return length.getDeadBandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getHysteresisLengthSupportedListenable()
	{
		return length.getHysteresisSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDPortionLengthSupportedListenable()
	{
		return length.getDPortionSupportedListenable();
	}

	/**
	 * The lengthExtended getters appear in a different order from the length getters (DeadBand
	 * first), but each one still maps by name to the same-named holder getter.
	 */
	@Override
	public Listenable<Boolean> getDeadBandLengthExtendedSupportedListenable()
	{
		return lengthExtended.getDeadBandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDPortionLengthExtendedSupportedListenable()
	{
		return lengthExtended.getDPortionSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getFbConstLengthExtendedSupportedListenable()
	{
		return lengthExtended.getFbConstSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getFbGainLengthExtendedSupportedListenable()
	{
		return lengthExtended.getFbGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getHysteresisLengthExtendedSupportedListenable()
	{
		return lengthExtended.getHysteresisSupportedListenable();
	}

	/**
	 * Side group, forwarding to the side holder. It has the same five parameter names as the two
	 * length groups but a separate holder.
	 */
	@Override
	public Listenable<Boolean> getDeadBandSideSupportedListenable()
	{
		return side.getDeadBandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDPortionSideSupportedListenable()
	{
		return side.getDPortionSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getFbConstSideSupportedListenable()
	{
		return side.getFbConstSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getFbGainSideSupportedListenable()
	{
		return side.getFbGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getHysteresisSideSupportedListenable()
	{
		return side.getHysteresisSupportedListenable();
	}

	/**
	 * The three side-event queries use the sideEvent holder, not the side holder.
	 */
	@Override
	public Listenable<Boolean> getTimeConstLPSideEventSupportedListenable()
	{
		return sideEvent.getTimeConstLPSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSkipErrorLimSideEventSupportedListenable()
	{
		return sideEvent.getSkipErrorLimSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSkipErrorDelSideEventSupportedListenable()
	{
		return sideEvent.getSkipErrorDelSupportedListenable();
	}

	/**
	 * PIV queries read lengthGravurePIV, which was constructed with all seven arguments false.
	 */
	@Override
	public Listenable<Boolean> getDeadBandLengthPIVSupportedListenable()
	{
		return lengthGravurePIV.getDeadBandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDeadPeriodeLengthPIVSupportedListenable()
	{
		return lengthGravurePIV.getDeadPeriodeSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSkipErrorDelLengthPIVSupportedListenable()
	{
		return lengthGravurePIV.getSkipErrorDelSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSkipErrorLimLengthPIVSupportedListenable()
	{
		return lengthGravurePIV.getSkipErrorLimSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSwitchingLevelLengthPIVSupportedListenable()
	{
		return lengthGravurePIV.getSwitchingLevelSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSwitchingPeriodeLengthPIVSupportedListenable()
	{
		return lengthGravurePIV.getSwitchingPeriodeSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getTimeConstLPLengthPIVSupportedListenable()
	{
		return lengthGravurePIV.getTimeConstLPSupportedListenable();
	}

	/**
	 * The offset getters come in pairs. Length, lengthExtended and side each have a DeadBand and a
	 * Gain query, each answered by that group's own CommonLengthSideOffset instance.
	 */
	@Override
	public Listenable<Boolean> getDeadBandLengthOffsetSupportedListenable()
	{
		return lengthOffset.getDeadBandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getGainLengthOffsetSupportedListenable()
	{
		return lengthOffset.getGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDeadBandLengthExtendedOffsetSupportedListenable()
	{
		return lengthExtendedOffset.getDeadBandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getGainLengthExtendedOffsetSupportedListenable()
	{
		return lengthExtendedOffset.getGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getGainSideOffsetSupportedListenable()
	{
		return sideOffset.getGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDeadBandSideOffsetSupportedListenable()
	{
		return sideOffset.getDeadBandSupportedListenable();
	}

	/**
	 * DubCycl, MeasCycl and WebLen offsets come from specificOffset rather than from any of the
	 * three side-offset holders.
	 */
	@Override
	public Listenable<Boolean> getDubCyclOffsetSupportedListenable()
	{
		return specificOffset.getDubCyclSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getMeasCyclOffsetSupportedListenable()
	{
		return specificOffset.getMeasCyclSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getWebLenOffsetSupportedListenable()
	{
		return specificOffset.getWebLenSupportedListenable();
	}

	/**
	 * These five insetter queries read lengthInsetter, which is a different holder from both
	 * lengthInsetterSpecial and lengthInsetterStandard.
	 */
	@Override
	public Listenable<Boolean> getLevelInflInsetterSupportedListenable()
	{
		return lengthInsetter.getLevelInflSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getManComFastBackwInflInsetterSupportedListenable()
	{
		return lengthInsetter.getManComFastBackwInflSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getManComFastForwInflInsetterSupportedListenable()
	{
		return lengthInsetter.getManComFastForwInflSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getManComSlowBackwInflInsetterSupportedListenable()
	{
		return lengthInsetter.getManComSlowBackwInflSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getManComSlowForwInflInsetterSupportedListenable()
	{
		return lengthInsetter.getManComSlowForwInflSupportedListenable();
	}

	/**
	 * The eight named special-insetter queries come first; the sixteen numbered form queries
	 * follow and use the same holder.
	 */
	@Override
	public Listenable<Boolean> getInsDLimPInsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getInsDLimPSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsDPortionInsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getInsDPortionSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsPDeadbandInsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getInsPDeadbandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsPLimInsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getInsPLimSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsPPortionInsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getInsPPortionSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsDDeadbandInsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getInsDDeadbandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getNivIPortionInsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getNivIPortionSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getNivPPortionInsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getNivPPortionSupportedListenable();
	}

	/**
	 * Ins1Form1 through Ins1Form16 form a contiguous numbered run. Each index forwards to the
	 * holder getter with the same index, so getIns1Form5… reads getIns1Form5….
	 */
	@Override
	public Listenable<Boolean> getIns1Form1InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form1SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form2InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form2SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form3InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form3SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form4InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form4SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form5InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form5SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form6InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form6SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form7InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form7SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form8InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form8SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form9InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form9SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form10InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form10SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form11InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form11SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form12InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form12SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form13InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form13SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form14InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form14SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form15InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form15SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIns1Form16InsetterSpecialSupportedListenable()
	{
		return lengthInsetterSpecial.getIns1Form16SupportedListenable();
	}

	/**
	 * The standard-insetter queries read lengthInsetterStandard, the all-true counterpart of
	 * lengthInsetterSpecial.
	 */
	@Override
	public Listenable<Boolean> getPInflInsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getPInflSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getScalePLevelInsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getScalePLevelSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getTimeConstNLPInsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getTimeConstNLPSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getTimeConstPLPInsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getTimeConstPLPSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getMeasGateLenInsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getMeasGateLenSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getMotComInflInsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getMotComInflSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDeadBandPInsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getDeadBandPSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getLimPLevelInsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getLimPLevelSupportedListenable();
	}

	/**
	 * InsForm1 through InsForm16 follow the same index-for-index forwarding as the Ins1Form run,
	 * but they read the standard holder.
	 */
	@Override
	public Listenable<Boolean> getInsForm1InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm1SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm2InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm2SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm3InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm3SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm4InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm4SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm5InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm5SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm6InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm6SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm7InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm7SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm8InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm8SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm9InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm9SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm10InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm10SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm11InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm11SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm12InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm12SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm13InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm13SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm14InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm14SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm15InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm15SupportedListenable();
	}

	@Override
	public Listenable<Boolean> getInsForm16InsetterStandardSupportedListenable()
	{
		return lengthInsetterStandard.getInsForm16SupportedListenable();
	}

	/**
	 * The extended variant reads lengthExtendedInsetterStandard. Its result can therefore differ
	 * from getMotComInflInsetterStandardSupportedListenable even though the holder getter has the
	 * same name.
	 */
	@Override
	public Listenable<Boolean> getMotComInflExtendedInsetterStandardSupportedListenable()
	{
		return lengthExtendedInsetterStandard.getMotComInflSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getScalePLevelExtendedInsetterStandardSupportedListenable()
	{
		return lengthExtendedInsetterStandard.getScalePLevelSupportedListenable();
	}

	/**
	 * From here to the end of the class, each override only calls the AlgorithmCommon method of
	 * the same name. The result is whatever the base class holds, and removing one of these
	 * overrides would leave its behaviour unchanged. Eighteen queries are handled this way.
	 */
	@Override
	public Listenable<Boolean> getSpliceCntlSupportedListenable()
	{
		return super.getSpliceCntlSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSpliceDisSupportedListenable()
	{
		return super.getSpliceDisSupportedListenable();
	}

	/**
	 * Five negative-acceleration queries: DisableController, MinimumDeltaSpeed, MinimumDeltaTime,
	 * SpeedUpperLimit and UseEventParameters.
	 */
	@Override
	public Listenable<Boolean> getAccelNegDisableControllerSupportedListenable()
	{
		return super.getAccelNegDisableControllerSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getAccelNegMinimumDeltaSpeedSupportedListenable()
	{
		return super.getAccelNegMinimumDeltaSpeedSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getAccelNegMinimumDeltaTimeSupportedListenable()
	{
		return super.getAccelNegMinimumDeltaTimeSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getAccelNegSpeedUpperLimitSupportedListenable()
	{
		return super.getAccelNegSpeedUpperLimitSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getAccelNegUseEventParametersSupportedListenable()
	{
		return super.getAccelNegUseEventParametersSupportedListenable();
	}

	/**
	 * The five positive-acceleration queries mirror the negative ones name for name, and each also
	 * goes to the base class.
	 */
	@Override
	public Listenable<Boolean> getAccelPosDisableControllerSupportedListenable()
	{
		return super.getAccelPosDisableControllerSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getAccelPosMinimumDeltaSpeedSupportedListenable()
	{
		return super.getAccelPosMinimumDeltaSpeedSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getAccelPosMinimumDeltaTimeSupportedListenable()
	{
		return super.getAccelPosMinimumDeltaTimeSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getAccelPosSpeedUpperLimitSupportedListenable()
	{
		return super.getAccelPosSpeedUpperLimitSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getAccelPosUseEventParametersSupportedListenable()
	{
		return super.getAccelPosUseEventParametersSupportedListenable();
	}

	/**
	 * Length-event queries come in Length and LengthExtended pairs for SkipErrorDel, SkipErrorLim
	 * and TimeConstLP. All six go to the base class, unlike the side-event queries, which use the
	 * sideEvent field.
	 */
	@Override
	public Listenable<Boolean> getSkipErrorDelLengthEventSupportedListenable()
	{
		return super.getSkipErrorDelLengthEventSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSkipErrorDelLengthExtendedEventSupportedListenable()
	{
		return super.getSkipErrorDelLengthExtendedEventSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSkipErrorLimLengthEventSupportedListenable()
	{
		return super.getSkipErrorLimLengthEventSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getSkipErrorLimLengthExtendedEventSupportedListenable()
	{
		return super.getSkipErrorLimLengthExtendedEventSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getTimeConstLPLengthEventSupportedListenable()
	{
		return super.getTimeConstLPLengthEventSupportedListenable();
	}

	/**
	 * This is the last pass-through. It pairs with the TimeConstLP length-event query above and
	 * completes the six length-event overrides.
	 */
	@Override
	public Listenable<Boolean> getTimeConstLPLengthExtendedEventSupportedListenable()
	{
		return super.getTimeConstLPLengthExtendedEventSupportedListenable();
	}
}
