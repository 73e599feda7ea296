package de.melvelor.register.domain.config.items;

/**
 * Description of insetter standard item set.
 */
public interface InsetterStandardItems extends CommonItems {

	/**
	 * @return description of item
	 */
	Item getLengthFbConstItem();

	/**
	 * @return description of item
	 */
	Item getLengthFbGainItem();

	/**
	 * @return description of item
	 */
	Item getLengthDeadBandItem();

	/**
	 * @return description of item
	 */
	Item getLengthHysteresisItem();

	/**
	 * @return description of item
	 */
	Item getLengthDPortionItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedFbConstItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedFbGainItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedDeadBandItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedHysteresisItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedDPortionItem();

	/**
	 * @return description of item
	 */
	Item getSideFbConstItem();

	/**
	 * @return description of item
	 */
	Item getSideFbGainItem();

	/**
	 * @return description of item
	 */
	Item getSideDeadBandItem();

	/**
	 * @return description of item
	 */
	Item getSideHysteresisItem();

	/**
	 * @return description of item
	 */
	Item getSideDPortionItem();

	/**
	 * @return description of item
	 */
	Item getLengthLevelInfluenceItem();

	/**
	 * @return description of item
	 */
	Item getLengthPInfluenceItem();

	/**
	 * @return description of item
	 */
	Item getLengthMotorComInfluenceItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedMotorComInfluenceItem();

	/**
	 * @return description of item
	 */
	Item getLengthManComSlowForwardItem();

	/**
	 * @return description of item
	 */
	Item getLengthManComSlowBackwardItem();

	/**
	 * @return description of item
	 */
	Item getLengthManComFastForwardItem();

	/**
	 * @return description of item
	 */
	Item getLengthManComFastBackwardItem();

	/**
	 * @return description of item
	 */
	Item getLengthDeadBandPItem();

	/**
	 * @return description of item
	 */
	Item getLengthScalePLevelItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedScalePLevelItem();

	/**
	 * @return description of item
	 */
	Item getLengthLimitPLevelItem();

	/**
	 * @return description of item
	 */
	Item getLengthMeasurementGateLenItem();

	/**
	 * @return description of item
	 */
	Item getLengthTimeConstantPLowpassItem();

	/**
	 * @return description of item
	 */
	Item getLengthTimeConstantNLowpassItem();

	/**
	 * @return description of item
	 */
	Item getLengthTachoOffsetItem();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat1Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat2Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat3Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat4Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat5Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat6Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat7Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat8Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat9Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat10Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat11Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat12Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat13Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat14Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat15Item();

	/**
	 * @return description of item
	 */
	Item getLengthInsetterFormat16Item();
}
