package de.melvelor.register.domain.config.items;

/**
 * Description of a configuration item.
 */
public interface Item
{

	/**
	 * @return name of item
	 */
	String getName();

	/**
	 * @return minimal value of a given range
	 */
	Integer getMinValue();

	/**
	 * @return maximal value of a given range
	 */
	Integer getMaxValue();

	/**
	 * @return default value of item
	 */
	Integer getDefaultValue();

	/**
	 * @return unit of item
	 */
	String getUnit();

	/**
	 * @return datatype of item
	 */
	String getType();

	/**
	 * @return option of item
	 */
	String getOption();
}
