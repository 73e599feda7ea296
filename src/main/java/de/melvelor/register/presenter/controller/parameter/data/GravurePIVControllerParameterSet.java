/*
 * Declares what a gravure PIV controller parameter set exposes: its backing raw parameter set plus
 * value items, some named after PIV and others named like the length and length-extended items of
 * the gravure set.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

/**
 * Parameter set of the gravure PIV controller, extending the common controller parameters.
 */
public interface GravurePIVControllerParameterSet extends CommonControllerParameterSet {

	IRawParameterSet getRawParameterSet();

	ItemValue getPIVTimeConstLowpassValueItem();

	ItemValue getPIVSkipErrorLimitValueItem();

	ItemValue getPIVSkipErrorDelayValueItem();

	/**
	 * Declared in groups of three, with a PIV item third where the gravure set has its side item;
	 * the D-portion group has no third item.
	 */
	ItemValue getLengthFbConstItem();

	ItemValue getLengthExtendedFbConstItem();

	ItemValue getPIVDeadPeriodeItem();

	ItemValue getLengthFbGainItem();

	ItemValue getLengthExtendedFbGainItem();

	ItemValue getPIVSwitchingPeriodeItem();

	ItemValue getLengthDeadBandItem();

	ItemValue getLengthExtendedDeadBandItem();

	ItemValue getPIVDeadbandItem();

	ItemValue getLengthHysteresisItem();

	ItemValue getLengthExtendedHysteresisItem();

	ItemValue getPIVSwitchingLevelItem();

	ItemValue getLengthDPortionItem();

	ItemValue getLengthExtendedDPortionItem();

}
