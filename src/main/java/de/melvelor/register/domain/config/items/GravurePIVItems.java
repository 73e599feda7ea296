/*
 * Declares the common items plus ten length and extended length items whose signatures match those
 * in GravureItems, and four PIV items. It has no side group and does not extend GravureItems.
 */
package de.melvelor.register.domain.config.items;

public interface GravurePIVItems extends CommonItems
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

	Item getDeadPeriodePIVItem();

	Item getSwitchingPeriodePIVItem();

	Item getDeadBandPIVItem();

	Item getSwitchingLevelPIVItem();
}
