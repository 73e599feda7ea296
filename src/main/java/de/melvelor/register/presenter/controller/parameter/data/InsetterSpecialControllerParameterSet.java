/*
 * Declares the read interface of the insetter special controller's parameter set. It extends
 * CommonControllerParameterSet with the raw parameter source and with ItemValue getters for side
 * control, level influence, ManCom commands, insetter P and D terms, Niveau portions, a tacho
 * offset and sixteen numbered insetter format items.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

public interface InsetterSpecialControllerParameterSet extends CommonControllerParameterSet {

	/**
	 * Gives callers access to the raw set behind the items.
	 */
	public IRawParameterSet getRawParameterSet();

	public ItemValue getSideTimeConstLowpassValueItem();

	public ItemValue getSideSkipErrorLimitValueItem();

	public ItemValue getSideSkipErrorDelayValueItem();

	public ItemValue getSideFbConstItem();

	public ItemValue getSideFbGainItem();

	public ItemValue getSideDeadBandItem();

	public ItemValue getSideHysteresisItem();

	public ItemValue getSideDPortionItem();

	public ItemValue getSideIPortionItem();

	public ItemValue getLevelInfluenceItem();

	/**
	 * Four ManCom items form two pairs, slow and fast, each with a forward and a backward
	 * direction.
	 */
	public ItemValue getManComSlowForwardItem();

	public ItemValue getManComSlowBackwardItem();

	public ItemValue getManComFastForwardItem();

	public ItemValue getManComFastBackwardItem();

	/**
	 * The D and P terms each have a portion, a deadband and a limit.
	 */
	public ItemValue getInsetterDPortionItem();

	public ItemValue getInsetterDDeadbandItem();

	public ItemValue getInsetterDLimitItem();

	public ItemValue getInsetterPPortionItem();

	public ItemValue getInsetterPDeadbandItem();

	public ItemValue getInsetterPLimitItem();

	public ItemValue getNiveauIPortionLabelItem();

	public ItemValue getNiveauPPortionLabelItem();

	public ItemValue getTachoOffsetItem();

	/**
	 * Sixteen numbered format items, one getter for each from 1 to 16.
	 */
	public ItemValue getInsetterFormat1Item();

	public ItemValue getInsetterFormat2Item();

	public ItemValue getInsetterFormat3Item();

	public ItemValue getInsetterFormat4Item();

	public ItemValue getInsetterFormat5Item();

	public ItemValue getInsetterFormat6Item();

	public ItemValue getInsetterFormat7Item();

	public ItemValue getInsetterFormat8Item();

	public ItemValue getInsetterFormat9Item();

	public ItemValue getInsetterFormat10Item();

	public ItemValue getInsetterFormat11Item();

	public ItemValue getInsetterFormat12Item();

	public ItemValue getInsetterFormat13Item();

	public ItemValue getInsetterFormat14Item();

	public ItemValue getInsetterFormat15Item();

	public ItemValue getInsetterFormat16Item();

}
