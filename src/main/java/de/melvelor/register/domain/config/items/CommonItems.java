/*
 * Declares read access to twenty-one configuration items shared by machine variants. There are
 * five each for positive and negative acceleration, two for splice, and three each for the length,
 * extended length and side groups. GravureItems and GravurePIVItems extend it with variant items.
 */
package de.melvelor.register.domain.config.items;

public interface CommonItems
{
	Item getAccelerationPositiveMinimumDeltaSpeedItem();

	Item getAccelerationPositiveMinimumDeltaTimeItem();

	Item getAccelerationPositiveDisableControllerItem();

	Item getAccelerationPositiveUseEventParameterItem();

	Item getAccelerationPositiveSpeedUpperLimitItem();

	Item getSpliceDisableItem();

	Item getSpliceControlItem();

	Item getAccelerationNegativeMinimumDeltaSpeedItem();

	Item getAccelerationNegativeMinimumDeltaTimeItem();

	Item getAccelerationNegativeDisableControllerItem();

	Item getAccelerationNegativeUseEventParameterItem();

	Item getAccelerationNegativeSpeedUpperLimitItem();

	Item getLengthTimeConstantLPItem();

	Item getLengthSkipErrorLimitItem();

	Item getLengthSkipErrorDelayItem();

	Item getLengthExtendedTimeConstantLPItem();

	Item getLengthExtendedSkipErrorLimitItem();

	Item getLengthExtendedSkipErrorDelayItem();

	Item getSideTimeConstantLPItem();

	Item getSideSkipErrorLimitItem();

	Item getSideSkipErrorDelayItem();
}
