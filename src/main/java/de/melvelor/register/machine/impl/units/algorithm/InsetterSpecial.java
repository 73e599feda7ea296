/*
 * Builds the capability profile of one algorithm kind. It holds a fixed set of holder objects and
 * answers the Algorithm interface's many "supported" queries from them. The constructor creates
 * every holder once from literal boolean flags and tags the instance with the INSETTER_SPECIAL
 * type. No method in this class reassigns a field or changes a value after that. Each query
 * returns a Listenable<Boolean> taken directly from the single holder that covers its parameter
 * group. The last block of queries is answered by AlgorithmCommon rather than by any field
 * declared here.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;

/**
 * The class is package-private, so only code in this package can name it or call its constructor.
 * Everything else sees instances through the Algorithm interface, and through AlgorithmCommon for
 * the inherited queries.
 */
class InsetterSpecial extends AlgorithmCommon implements Algorithm{
   /**
    * The length, lengthExtended and side fields share the CommonLengthSide type but are three
    * separate instances. Each group therefore owns its own listenables. Pointing two fields at one
    * instance would make those groups return the very same listenable objects.
    */
   private CommonLengthSide                               length;
   private CommonLengthSide                               lengthExtended;
   private CommonLengthSide                               side;
   /**
    * Covers the three side-event queries: TimeConstLP, SkipErrorLim and SkipErrorDel. It is built
    * with three flags to match them.
    */
   private CommonSideEvent                                sideEvent;
   /**
    * Covers seven length PIV queries: DeadBand, DeadPeriode, SkipErrorDel, SkipErrorLim,
    * SwitchingLevel, SwitchingPeriode and TimeConstLP. Its constructor call passes exactly seven
    * flags.
    */
   private CommonLengthGravurePIV                         lengthGravurePIV;
   /**
    * Like the CommonLengthSide fields, the three CommonLengthSideOffset holders share a type but
    * not an instance. There is one each for the length, extended-length and side offset groups,
    * and each answers only a DeadBand and a Gain query.
    */
   private CommonLengthSideOffset                         lengthOffset;
   private CommonLengthSideOffset                         lengthExtendedOffset;
   private CommonLengthSideOffset                         sideOffset;
   /**
    * Answers the three offset queries that belong to no length or side group: DubCycl, MeasCycl
    * and WebLen.
    */
   private CommonSpecificOffset                           specificOffset;
   /**
    * Feeds the five insetter influence queries: LevelInfl plus the four ManCom fast/slow,
    * forward/backward variants.
    */
   private CommonLengthInsetter                           lengthInsetter;
   /**
    * Answers 24 queries: eight named terms plus Ins1Form1 through Ins1Form16. That total matches
    * the 24 flags passed to it in the constructor.
    */
   private CommonLengthInsetterSpecial                    lengthInsetterSpecial;
   /**
    * Has the same shape as lengthInsetterSpecial, also 24 queries (eight named terms plus InsForm1
    * to InsForm16). It is built with the opposite literal values.
    */
   private CommonLengthInsetterStandard                   lengthInsetterStandard;
   private CommonLengthExtendedInsetterStandard           lengthExtendedInsetterStandard;
   /**
    * Keeps both sides of the algorithm-type property inside this object. Only its listenable side
    * ever leaves the class, through getAlgorithmType.
    */
   private DefaultPropertyManager<AlgorithmType>          algorithmType;

   /**
    * Each holder receives exactly as many boolean arguments as this class has queries reading from
    * it. For example, length gets 5, sideEvent 3 and lengthInsetterSpecial 24. When adding a query
    * to a group, the argument count here and the getter count below must keep matching.
    */
   public InsetterSpecial(){
      // The length and lengthExtended holders get all five flags false, while side gets all five
      // true. These are literals, so every instance of this class reports the same profile.
      length=new CommonLengthSide(false, false, false, false, false);
      lengthExtended=new CommonLengthSide(false, false, false, false, false);
      side=new CommonLengthSide(true, true, true, true, true);
      // All three side-event flags are true. Side and sideEvent are the only length/side groups
      // built with true values.
      sideEvent=new CommonSideEvent(true, true, true);
      // The seven PIV flags are false. The offset holders and specificOffset on the following
      // lines are likewise built with every flag false.
      lengthGravurePIV=new CommonLengthGravurePIV(false, false, false, false, false, false, false);
      lengthOffset=new CommonLengthSideOffset(false, false);
      lengthExtendedOffset=new CommonLengthSideOffset(false, false);
      sideOffset=new CommonLengthSideOffset(false, false);
      specificOffset=new CommonSpecificOffset(false, false, false);
      // The general insetter holder (5 flags) and the special insetter holder (24 flags) are the
      // remaining groups built entirely with true values.
      lengthInsetter=new CommonLengthInsetter(true, true, true, true, true);
      lengthInsetterSpecial=new CommonLengthInsetterSpecial(true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true);
      // The standard insetter holder gets all 24 flags false, mirroring the special holder with
      // the opposite values. The extended standard holder below it gets its two flags false as
      // well.
      lengthInsetterStandard=new CommonLengthInsetterStandard(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
      lengthExtendedInsetterStandard=new CommonLengthExtendedInsetterStandard(false, false);
      // The property name is built from the simple class name, so it reads
      // "InsetterSpecial-algorithmType". Renaming the class changes this string with it.
      algorithmType=new DefaultPropertyManager<AlgorithmType>(InsetterSpecial.class
         .getSimpleName()+"-algorithmType");
      // The type is set before the constructor returns. Code that obtains the instance afterwards
      // therefore reaches a manager already holding INSETTER_SPECIAL.
      algorithmType.getChangeable().change(AlgorithmType.INSETTER_SPECIAL);

   }

   /**
    * Hands out the listenable view of the type manager and never the changeable one. No caller
    * receives from this class a handle that could set a different type.
    */
   @Override
   public Listenable<AlgorithmType> getAlgorithmType(){
      return algorithmType.getListenable();
   }

   /**
    * The five length-controller queries from here on all read the length holder. The identically
    * named queries of the extended-length and side groups read their own instances, so edits to
    * one group's holder leave the others alone.
    */
   @Override
   public Listenable<Boolean> getFbConstLengthSupportedListenable(){
      return length.getFbConstSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getFbGainLengthSupportedListenable(){
      return length.getFbGainSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getDeadBandLengthSupportedListenable(){
      return length.getDeadBandSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getHysteresisLengthSupportedListenable(){
      return length.getHysteresisSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getDPortionLengthSupportedListenable(){
      return length.getDPortionSupportedListenable();
   }

   /**
    * The extended-length queries read lengthExtended, never length. Their order differs from the
    * length block, which has no effect because each method names the exact listenable it returns.
    */
   @Override
   public Listenable<Boolean> getDeadBandLengthExtendedSupportedListenable(){
      return lengthExtended.getDeadBandSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getDPortionLengthExtendedSupportedListenable(){
      return lengthExtended.getDPortionSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getFbConstLengthExtendedSupportedListenable(){
      return lengthExtended.getFbConstSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getFbGainLengthExtendedSupportedListenable(){
      return lengthExtended.getFbGainSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getHysteresisLengthExtendedSupportedListenable(){
      return lengthExtended.getHysteresisSupportedListenable();
   }

   /**
    * The side-controller queries read the side holder, the one CommonLengthSide instance built
    * with all flags true.
    */
   @Override
   public Listenable<Boolean> getDeadBandSideSupportedListenable(){
      return side.getDeadBandSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getDPortionSideSupportedListenable(){
      return side.getDPortionSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getFbConstSideSupportedListenable(){
      return side.getFbConstSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getFbGainSideSupportedListenable(){
      return side.getFbGainSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getHysteresisSideSupportedListenable(){
      return side.getHysteresisSupportedListenable();
   }

   /**
    * The three side-event queries each return one listenable of sideEvent. That is the same count
    * as the flags it was built with.
    */
   @Override
   public Listenable<Boolean> getTimeConstLPSideEventSupportedListenable(){
      return sideEvent.getTimeConstLPSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSkipErrorLimSideEventSupportedListenable(){
      return sideEvent.getSkipErrorLimSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSkipErrorDelSideEventSupportedListenable(){
      return sideEvent.getSkipErrorDelSupportedListenable();
   }

   /**
    * The seven PIV queries all read lengthGravurePIV. Together they use every flag slot that
    * holder was given.
    */
   @Override
   public Listenable<Boolean> getDeadBandLengthPIVSupportedListenable(){
      return lengthGravurePIV.getDeadBandSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getDeadPeriodeLengthPIVSupportedListenable(){
      return lengthGravurePIV.getDeadPeriodeSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSkipErrorDelLengthPIVSupportedListenable(){
      return lengthGravurePIV.getSkipErrorDelSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSkipErrorLimLengthPIVSupportedListenable(){
      return lengthGravurePIV.getSkipErrorLimSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSwitchingLevelLengthPIVSupportedListenable(){
      return lengthGravurePIV.getSwitchingLevelSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSwitchingPeriodeLengthPIVSupportedListenable(){
      return lengthGravurePIV.getSwitchingPeriodeSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getTimeConstLPLengthPIVSupportedListenable(){
      return lengthGravurePIV.getTimeConstLPSupportedListenable();
   }

   /**
    * The length offset group exposes only DeadBand and Gain, both taken from lengthOffset.
    */
   @Override
   public Listenable<Boolean> getDeadBandLengthOffsetSupportedListenable(){
      return lengthOffset.getDeadBandSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getGainLengthOffsetSupportedListenable(){
      return lengthOffset.getGainSupportedListenable();
   }

   /**
    * Extended offset queries read lengthExtendedOffset. This is a separate instance from
    * lengthOffset, even though the two use the same query names.
    */
   @Override
   public Listenable<Boolean> getDeadBandLengthExtendedOffsetSupportedListenable(){
      return lengthExtendedOffset.getDeadBandSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getGainLengthExtendedOffsetSupportedListenable(){
      return lengthExtendedOffset.getGainSupportedListenable();
   }

   /**
    * Side offset queries read sideOffset. Gain comes before DeadBand here, unlike the two blocks
    * above, which does not change what either method returns.
    */
   @Override
   public Listenable<Boolean> getGainSideOffsetSupportedListenable(){
      return sideOffset.getGainSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getDeadBandSideOffsetSupportedListenable(){
      return sideOffset.getDeadBandSupportedListenable();
   }

   /**
    * The three remaining offset queries come from specificOffset rather than from any of the
    * length or side offset holders.
    */
   @Override
   public Listenable<Boolean> getDubCyclOffsetSupportedListenable(){
      return specificOffset.getDubCyclSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getMeasCyclOffsetSupportedListenable(){
      return specificOffset.getMeasCyclSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getWebLenOffsetSupportedListenable(){
      return specificOffset.getWebLenSupportedListenable();
   }

   /**
    * The five insetter influence queries read lengthInsetter, which is built with all flags true.
    */
   @Override
   public Listenable<Boolean> getLevelInflInsetterSupportedListenable(){
      return lengthInsetter.getLevelInflSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getManComFastBackwInflInsetterSupportedListenable(){
      return lengthInsetter.getManComFastBackwInflSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getManComFastForwInflInsetterSupportedListenable(){
      return lengthInsetter.getManComFastForwInflSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getManComSlowBackwInflInsetterSupportedListenable(){
      return lengthInsetter.getManComSlowBackwInflSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getManComSlowForwInflInsetterSupportedListenable(){
      return lengthInsetter.getManComSlowForwInflSupportedListenable();
   }

   /**
    * The first eight special-insetter queries read the named terms of lengthInsetterSpecial:
    * InsDLimP, InsDPortion, InsPDeadband, InsPLim, InsPPortion, InsDDeadband, NivIPortion and
    * NivPPortion.
    */
   @Override
   public Listenable<Boolean> getInsDLimPInsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getInsDLimPSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsDPortionInsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getInsDPortionSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsPDeadbandInsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getInsPDeadbandSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsPLimInsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getInsPLimSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsPPortionInsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getInsPPortionSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsDDeadbandInsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getInsDDeadbandSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getNivIPortionInsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getNivIPortionSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getNivPPortionInsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getNivPPortionSupportedListenable();
   }

   /**
    * Ins1Form1 to Ins1Form16 complete the 24 queries served by lengthInsetterSpecial. Each form
    * number returns its own listenable, so form n must stay paired with
    * getIns1FormnSupportedListenable when methods are added, removed or renamed.
    */
   @Override
   public Listenable<Boolean> getIns1Form1InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form1SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form2InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form2SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form3InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form3SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form4InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form4SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form5InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form5SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form6InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form6SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form7InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form7SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form8InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form8SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form9InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form9SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form10InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form10SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form11InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form11SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form12InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form12SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form13InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form13SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form14InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form14SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form15InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form15SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getIns1Form16InsetterSpecialSupportedListenable(){
      return lengthInsetterSpecial.getIns1Form16SupportedListenable();
   }

   /**
    * The standard-insetter queries are still answered for this type. They read
    * lengthInsetterStandard, whose 24 flags were all given as false.
    */
   @Override
   public Listenable<Boolean> getPInflInsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getPInflSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getScalePLevelInsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getScalePLevelSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getTimeConstNLPInsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getTimeConstNLPSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getTimeConstPLPInsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getTimeConstPLPSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getMeasGateLenInsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getMeasGateLenSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getMotComInflInsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getMotComInflSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getDeadBandPInsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getDeadBandPSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getLimPLevelInsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getLimPLevelSupportedListenable();
   }

   /**
    * InsForm1 to InsForm16 make up the other 16 of lengthInsetterStandard's 24 queries. Each form
    * number maps to the listenable of the same number.
    */
   @Override
   public Listenable<Boolean> getInsForm1InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm1SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm2InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm2SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm3InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm3SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm4InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm4SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm5InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm5SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm6InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm6SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm7InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm7SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm8InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm8SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm9InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm9SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm10InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm10SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm11InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm11SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm12InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm12SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm13InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm13SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm14InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm14SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm15InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm15SupportedListenable();
   }

   @Override
   public Listenable<Boolean> getInsForm16InsetterStandardSupportedListenable(){
      return lengthInsetterStandard.getInsForm16SupportedListenable();
   }

   /**
    * The two extended standard-insetter queries read lengthExtendedInsetterStandard, the holder
    * built with two false flags.
    */
   @Override
   public Listenable<Boolean> getMotComInflExtendedInsetterStandardSupportedListenable(){
      return lengthExtendedInsetterStandard.getMotComInflSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getScalePLevelExtendedInsetterStandardSupportedListenable(){
      return lengthExtendedInsetterStandard.getScalePLevelSupportedListenable();
   }

   /**
    * From here to the end, each method only calls super and returns exactly what AlgorithmCommon
    * returns. These groups (splice, acceleration, length events) have no field in this class, so
    * changing their answers for this type means changing the base class or replacing these bodies.
    */
   @Override
   public Listenable<Boolean> getSpliceCntlSupportedListenable(){
      return super.getSpliceCntlSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSpliceDisSupportedListenable(){
      return super.getSpliceDisSupportedListenable();
   }

   /**
    * The negative- and positive-acceleration queries, five of each, all pass straight through to
    * AlgorithmCommon.
    */
   @Override
   public Listenable<Boolean> getAccelNegDisableControllerSupportedListenable(){
      return super.getAccelNegDisableControllerSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelNegMinimumDeltaSpeedSupportedListenable(){
      return super.getAccelNegMinimumDeltaSpeedSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelNegMinimumDeltaTimeSupportedListenable(){
      return super.getAccelNegMinimumDeltaTimeSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelNegSpeedUpperLimitSupportedListenable(){
      return super.getAccelNegSpeedUpperLimitSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelNegUseEventParametersSupportedListenable(){
      return super.getAccelNegUseEventParametersSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelPosDisableControllerSupportedListenable(){
      return super.getAccelPosDisableControllerSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelPosMinimumDeltaSpeedSupportedListenable(){
      return super.getAccelPosMinimumDeltaSpeedSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelPosMinimumDeltaTimeSupportedListenable(){
      return super.getAccelPosMinimumDeltaTimeSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelPosSpeedUpperLimitSupportedListenable(){
      return super.getAccelPosSpeedUpperLimitSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getAccelPosUseEventParametersSupportedListenable(){
      return super.getAccelPosUseEventParametersSupportedListenable();
   }

   /**
    * The six length and extended-length event queries (SkipErrorDel, SkipErrorLim, TimeConstLP for
    * each) also come unchanged from AlgorithmCommon. This differs from the side-event group, which
    * this class answers from its own sideEvent holder.
    */
   @Override
   public Listenable<Boolean> getSkipErrorDelLengthEventSupportedListenable(){
      return super.getSkipErrorDelLengthEventSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSkipErrorDelLengthExtendedEventSupportedListenable(){
      return super.getSkipErrorDelLengthExtendedEventSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSkipErrorLimLengthEventSupportedListenable(){
      return super.getSkipErrorLimLengthEventSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getSkipErrorLimLengthExtendedEventSupportedListenable(){
      return super.getSkipErrorLimLengthExtendedEventSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getTimeConstLPLengthEventSupportedListenable(){
      return super.getTimeConstLPLengthEventSupportedListenable();
   }

   @Override
   public Listenable<Boolean> getTimeConstLPLengthExtendedEventSupportedListenable(){
      return super.getTimeConstLPLengthExtendedEventSupportedListenable();
   }

}
