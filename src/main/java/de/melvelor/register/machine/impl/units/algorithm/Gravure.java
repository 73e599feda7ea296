/*
 * Gravure reports which controller parameters the gravure algorithm supports, and exposes each
 * support flag as a Listenable<Boolean>. It also exposes its own algorithm type as a Listenable
 * that the constructor sets to GRAVURE. The flags live in helper groups built once in field
 * initializers with fixed booleans. The standard length, extended-length, side and side-event
 * groups get every argument true, while the PIV, offset, specific-offset and insetter groups get
 * every argument false. Most getters forward to the matching helper group, but the last eighteen
 * forward to AlgorithmCommon, so their values come from the base class.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;

/**
 * Gravure algorithm implementation.
 *
 */
class Gravure extends AlgorithmCommon implements Algorithm {

	/**
	 * Standard parameters for length.
	 */
	private CommonLengthSide length = new CommonLengthSide(true, true, true, true, true);

	/**
	 * Standard parameters for extended length.
	 */
	private CommonLengthSide lengthExtended = new CommonLengthSide(true, true, true, true, true);

	/**
	 * Standard parameters for side.
	 */
	private CommonLengthSide side = new CommonLengthSide(true, true, true, true, true);

	/**
	 * Side event parameters.
	 */
	private CommonSideEvent sideEvent = new CommonSideEvent(true, true, true);

	/**
	 * Length PIV parameters.
	 */
	private CommonLengthGravurePIV lengthGravurePIV = new CommonLengthGravurePIV(false, false, false, false, false, false, false);

	/**
	 * Length offset parameters.
	 */
	private CommonLengthSideOffset lengthOffset = new CommonLengthSideOffset(false, false);

	/**
	 * Extended length offset parameters.
	 */
	private CommonLengthSideOffset lengthExtendedOffset = new CommonLengthSideOffset(false, false);

	/**
	 * Side offset parameters.
	 */
	private CommonLengthSideOffset sideOffset = new CommonLengthSideOffset(false, false);

	/**
	 * Specific offset parameters.
	 */
	private CommonSpecificOffset specificOffset = new CommonSpecificOffset(false, false, false);

	/**
	 * Length insetter parameters.
	 */
	private CommonLengthInsetter lengthInsetter = new CommonLengthInsetter(false, false, false, false, false);

	/**
	 * Special length insetter parameters.
	 */
	private CommonLengthInsetterSpecial lengthInsetterSpecial = new CommonLengthInsetterSpecial(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);

	/**
	 * Standard length insetter parameters.
	 */
	private CommonLengthInsetterStandard lengthInsetterStandard = new CommonLengthInsetterStandard(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);

	/**
	 * Standard extended length insetter parameters.
	 */
	private CommonLengthExtendedInsetterStandard lengthExtendedInsetterStandard = new CommonLengthExtendedInsetterStandard(false, false);

	/**
	 * See {@link #getAlgorithmType()} for information about this field.
	 */
	private DefaultPropertyManager<AlgorithmType> algorithmType = new DefaultPropertyManager<Algorithm.AlgorithmType>(Gravure.class.getSimpleName() + "-algorithmType");

	/**
	 * Java runs the field initializers after the implicit super() call and before this body, so
	 * every helper group and the algorithmType manager already exist here. The type is written
	 * only in this constructor, because the field is private and no other method in the class
	 * changes it.
	 */
	public Gravure() {
		// Writes through the changeable side of the manager named "Gravure-algorithmType", so the
		// listenable returned by getAlgorithmType reports GRAVURE from the first call on.
		algorithmType.getChangeable().change(AlgorithmType.GRAVURE);
	}

	/**
	 * Gravure is package-private, so code outside this package cannot name the class; this value
	 * is how such code tells which algorithm an Algorithm instance implements.
	 */
	@Override
	public Listenable<AlgorithmType> getAlgorithmType() {
		return algorithmType.getListenable();
	}

	/**
	 * This getter and the next four read FbConst, FbGain, DeadBand, Hysteresis and DPortion from
	 * length, which was built with all five arguments true. Which constructor position feeds which
	 * getter is decided inside CommonLengthSide, so enabling or disabling one flag means editing
	 * the matching argument there, not here.
	 */
	@Override
	public Listenable<Boolean> getFbConstLengthSupportedListenable() {
		return length.getFbConstSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getFbGainLengthSupportedListenable() {
		return length.getFbGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDeadBandLengthSupportedListenable() {
		return length.getDeadBandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getHysteresisLengthSupportedListenable() {
		return length.getHysteresisSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDPortionLengthSupportedListenable() {
		return length.getDPortionSupportedListenable();
	}

	/**
	 * lengthExtended is a separate CommonLengthSide instance from length, built from the same five
	 * true arguments, so these five extended-length getters reach a different object than the
	 * plain length getters above. Changing one group's constructor arguments leaves the other
	 * untouched.
	 */
	@Override
	public Listenable<Boolean> getDeadBandLengthExtendedSupportedListenable() {
		return lengthExtended.getDeadBandSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDPortionLengthExtendedSupportedListenable() {
		return lengthExtended.getDPortionSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getFbConstLengthExtendedSupportedListenable() {
		return lengthExtended.getFbConstSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getFbGainLengthExtendedSupportedListenable() {
		return lengthExtended.getFbGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getHysteresisLengthExtendedSupportedListenable() {
		return lengthExtended.getHysteresisSupportedListenable();
	}

	/**
	 * side is a third CommonLengthSide instance with the same five true arguments, and it serves
	 * the five side getters that follow, in the same pattern as length and lengthExtended.
	 */
	@Override
	public Listenable<Boolean> getDeadBandSideSupportedListenable() {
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

	/**
	 * sideEvent was built with three true arguments, and this getter and the next two read
	 * TimeConstLP, SkipErrorLim and SkipErrorDel from it. The similarly named length and
	 * extended-length event flags near the end come from AlgorithmCommon instead, not from a
	 * helper in this class.
	 */
	@Override
	public Listenable<Boolean> getTimeConstLPSideEventSupportedListenable() {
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

	/**
	 * This getter and the next six read lengthGravurePIV, which was built with seven arguments,
	 * all false. That gives one argument per PIV getter: DeadBand, DeadPeriode, SkipErrorDel,
	 * SkipErrorLim, SwitchingLevel, SwitchingPeriode and TimeConstLP.
	 */
	@Override
	public Listenable<Boolean> getDeadBandLengthPIVSupportedListenable() {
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

	/**
	 * lengthOffset, lengthExtendedOffset and sideOffset are three separate CommonLengthSideOffset
	 * instances, each built with two false arguments. Each serves exactly one DeadBand getter and
	 * one Gain getter, and the side pair below lists Gain before DeadBand.
	 */
	@Override
	public Listenable<Boolean> getDeadBandLengthOffsetSupportedListenable() {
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
		return sideOffset.getGainSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getDeadBandSideOffsetSupportedListenable() {
		return sideOffset.getDeadBandSupportedListenable();
	}

	/**
	 * Worked trace: specificOffset was built as new CommonSpecificOffset(false, false, false),
	 * whose parameters are ordered webLen, dubCycl, measCycl. The second false reaches
	 * dubCycl.getChangeable().change(false), and the delegate returns dubCycl.getListenable(), so
	 * this flag reads false.
	 */
	@Override
	public Listenable<Boolean> getDubCyclOffsetSupportedListenable() {
		return specificOffset.getDubCyclSupportedListenable();
	}

	/**
	 * The third constructor argument, false, is the one written into measCycl, so this flag also
	 * reads false.
	 */
	@Override
	public Listenable<Boolean> getMeasCyclOffsetSupportedListenable() {
		return specificOffset.getMeasCyclSupportedListenable();
	}

	/**
	 * The first constructor argument feeds webLen, even though this getter comes last among the
	 * three. Turning the web length flag on means changing the first argument of the
	 * specificOffset initializer, not the third.
	 */
	@Override
	public Listenable<Boolean> getWebLenOffsetSupportedListenable() {
		return specificOffset.getWebLenSupportedListenable();
	}

	/**
	 * lengthInsetter was built with five false arguments and serves exactly this getter and the
	 * next four: LevelInfl and the four ManCom flags. Every flag in that group is therefore false
	 * for gravure.
	 */
	@Override
	public Listenable<Boolean> getLevelInflInsetterSupportedListenable() {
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

	/**
	 * lengthInsetterSpecial takes twenty-four arguments, all false, and twenty-four getters here
	 * read from it: eight named flags starting with this one, then Ins1Form1 through Ins1Form16.
	 * Because every argument is false, the position of each flag does not affect the values today.
	 * To enable a single flag, the argument order of the CommonLengthInsetterSpecial constructor
	 * must be matched.
	 */
	@Override
	public Listenable<Boolean> getInsDLimPInsetterSpecialSupportedListenable() {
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

	/**
	 * Each numbered form, from 1 to 16, has its own accessor on the special insetter group rather
	 * than an indexed lookup. Adding a form therefore needs a new getter here, a new accessor in
	 * the helper and a new constructor argument.
	 */
	@Override
	public Listenable<Boolean> getIns1Form1InsetterSpecialSupportedListenable() {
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

	/**
	 * lengthInsetterStandard mirrors the special group in size: twenty-four false arguments and
	 * twenty-four getters here. They are eight named flags starting with PInfl, then InsForm1
	 * through InsForm16, and all read false.
	 */
	@Override
	public Listenable<Boolean> getPInflInsetterStandardSupportedListenable() {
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

	/**
	 * The sixteen InsForm getters follow the same one-accessor-per-number layout as the Ins1Form
	 * getters of the special group, but they read a different helper object.
	 */
	@Override
	public Listenable<Boolean> getInsForm1InsetterStandardSupportedListenable() {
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

	/**
	 * lengthExtendedInsetterStandard has only two false arguments and serves only MotComInfl and
	 * ScalePLevel. These two names also appear in the standard insetter group, but there they read
	 * a different object, so the two groups can be set independently.
	 */
	@Override
	public Listenable<Boolean> getMotComInflExtendedInsetterStandardSupportedListenable() {
		return lengthExtendedInsetterStandard.getMotComInflSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getScalePLevelExtendedInsetterStandardSupportedListenable() {
		return lengthExtendedInsetterStandard.getScalePLevelSupportedListenable();
	}

	/**
	 * From here to the end, each getter calls only the same method in AlgorithmCommon and adds
	 * nothing. The splice, acceleration and length-event flags therefore take whatever values the
	 * base class holds, not the fixed booleans in this class's fields.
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
	 * Five negative-acceleration getters start here and are matched name for name by five
	 * positive-acceleration getters: DisableController, MinimumDeltaSpeed, MinimumDeltaTime,
	 * SpeedUpperLimit and UseEventParameters.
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
	 * These six event getters cover length and extended-length events and come from the base
	 * class. The three side-event flags are read from the sideEvent field instead, so the two
	 * kinds of event flags are configured in different places.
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

	@Override
	public Listenable<Boolean> getTimeConstLPLengthExtendedEventSupportedListenable() {
		// This is the last base-class delegation. Removing any of these overrides would leave the
		// inherited method in place, so the returned value would stay the same.
		return super.getTimeConstLPLengthExtendedEventSupportedListenable();
	}

}
