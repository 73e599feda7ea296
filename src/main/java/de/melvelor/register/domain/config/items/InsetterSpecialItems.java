/*
 * Declares the item accessors of the insetter special set on top of the common items: six side
 * control items, length control items for level, manual commands, insetter portions and limits,
 * tacho offset, and sixteen numbered format items.
 */
package de.melvelor.register.domain.config.items;

/**
 * Description of the insetter special item set: the side group plus the insetter, level and
 * format items of the length direction.
 */
public interface InsetterSpecialItems extends CommonItems
{
	Item getSideFbConstItem();

	Item getSideFbGainItem();

	Item getSideDeadBandItem();

	Item getSideHysteresisItem();

	Item getSideDPortionItem();

	Item getSideIPortionItem();

	Item getLengthLevelInfluenceItem();

	Item getLengthManComSlowForwardItem();

	Item getLengthManComFastForwardItem();

	Item getLengthManComSlowBackwardItem();

	Item getLengthManComFastBackwardItem();

	Item getLengthInsetterDDeadbandItem();

	Item getLengthInsetterPDeadbandItem();

	Item getLengthInsetterDPortionItem();

	Item getLengthInsetterDLimitItem();

	Item getLengthInsetterPPortionItem();

	Item getLengthInsetterPLimitItem();

	Item getLengthNiveauIPortionItem();

	Item getLengthNiveauPPortionItem();

	Item getLengthTachoOffsetItem();

	/**
	 * The sixteen format items are separate getters rather than one indexed method, so a caller
	 * picks a format by method, and a seventeenth format would need a new method here and in every
	 * implementation.
	 */
	Item getLengthInsetterFormat1Item();

	Item getLengthInsetterFormat2Item();

	Item getLengthInsetterFormat3Item();

	Item getLengthInsetterFormat4Item();

	Item getLengthInsetterFormat5Item();

	Item getLengthInsetterFormat6Item();

	Item getLengthInsetterFormat7Item();

	Item getLengthInsetterFormat8Item();

	Item getLengthInsetterFormat9Item();

	Item getLengthInsetterFormat10Item();

	Item getLengthInsetterFormat11Item();

	Item getLengthInsetterFormat12Item();

	Item getLengthInsetterFormat13Item();

	Item getLengthInsetterFormat14Item();

	Item getLengthInsetterFormat15Item();

	Item getLengthInsetterFormat16Item();

}
