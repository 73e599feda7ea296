/*
 * Extends the common items with fifteen more getters: feedback constant, feedback gain, dead band,
 * hysteresis and D portion, each for the length, extended length and side groups.
 */
package de.melvelor.register.domain.config.items;

public interface GravureItems extends CommonItems
{
	Item getLengthFbConstItem();

	Item getLengthFbGainItem();

	Item getLengthDeadBandItem();

	Item getLengthHysteresisItem();

	Item getLengthDPortionItem();

	Item getLengthExtendedFbConstItem();

	Item getLengthExtendedFbGainItem();

	Item getLengthExtendedDeadBandItem();

	Item getLengthExtendedHysteresisItem();

	Item getLengthExtendedDPortionItem();

	Item getSideFbConstItem();

	Item getSideFbGainItem();

	Item getSideDeadBandItem();

	Item getSideHysteresisItem();

	Item getSideDPortionItem();
}
