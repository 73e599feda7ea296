package de.melvelor.register.domain.config.items;

/**
 * Description of offset item set.
 */
public interface OffsetItems extends CommonItems {

	/**
	 * @return description of item
	 */
	Item getLengthGainItem();

	/**
	 * @return description of item
	 */
	Item getLengthDeadbandItem();

	/**
	 * @return description of item
	 */
	Item getWebLengthItem();

	/**
	 * @return description of item
	 */
	Item getDoublingCycleItem();

	/**
	 * @return description of item
	 */
	Item getMeasurementCycleItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedGainItem();

	/**
	 * @return description of item
	 */
	Item getLengthExtendedDeadbandItem();

	/**
	 * @return description of item
	 */
	Item getSideGainItem();

	/**
	 * @return description of item
	 */
	Item getSideDeadbandItem();

}
