/*
 * Stores the seven attributes of one configuration item, each in its own DefaultPropertyManager.
 * The constructor writes every value once through the changeable side, and each getter reads it
 * back through the listenable side. No other code in this class writes to the managers.
 */
package de.melvelor.register.domain.config.items;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * Implementation of {@link Item}.
 * 
 * Holds the required information of item.
 */
class ItemImpl implements Item
{
	/**
	 * Each property name is built from the simple class name plus a fixed suffix, for example
	 * ItemImpl-itemNameProperty, so every ItemImpl instance uses the same seven names; a name
	 * identifies the attribute, not the item.
	 */
	private final DefaultPropertyManager<String> itemName = new DefaultPropertyManager<>(
			ItemImpl.class.getSimpleName() + "-itemNameProperty");

	private final DefaultPropertyManager<Integer> itemMinValue = new DefaultPropertyManager<>(
			ItemImpl.class.getSimpleName() + "-itemMinValueProperty");

	private final DefaultPropertyManager<Integer> itemMaxValue = new DefaultPropertyManager<>(
			ItemImpl.class.getSimpleName() + "-itemMaxValueProperty");

	private final DefaultPropertyManager<Integer> itemDefaultValue = new DefaultPropertyManager<>(
			ItemImpl.class.getSimpleName() + "-itemDefaultValueProperty");

	private final DefaultPropertyManager<String> itemUnit = new DefaultPropertyManager<>(
			ItemImpl.class.getSimpleName() + "-itemUnitProperty");

	private final DefaultPropertyManager<String> itemType = new DefaultPropertyManager<>(
			ItemImpl.class.getSimpleName() + "-itemTypeProperty");

	private final DefaultPropertyManager<String> itemOption = new DefaultPropertyManager<>(
			ItemImpl.class.getSimpleName() + "-itemOptionProperty");

	/**
	 * Constructor.
	 * 
	 * @param name name of item
	 * @param max maximal value
	 * @param min minimal value
	 * @param defaultValue default value
	 * @param unit unit of item
	 * @param type datatype of item
	 * @param option option of item
	 */
	ItemImpl(final String name, final int max, final int min, final int defaultValue, final String unit,
			final String type, final String option)
	{
		// Parameters arrive with max before min but are stored into the min and max managers by
		// role; the int arguments are boxed to Integer when stored.
		itemName.getChangeable().change(name);
		itemMinValue.getChangeable().change(min);
		itemMaxValue.getChangeable().change(max);
		itemDefaultValue.getChangeable().change(defaultValue);
		itemUnit.getChangeable().change(unit);
		itemType.getChangeable().change(type);
		itemOption.getChangeable().change(option);
	}

	/** {@inheritDoc} */
	@Override
	public String getName()
	{
		// Every getter reads through getListenable().readAdmitNullValue(), the same read path for
		// all seven attributes.
		return itemName.getListenable().readAdmitNullValue();
	}

	/** {@inheritDoc} */
	@Override
	public Integer getMinValue()
	{
		return itemMinValue.getListenable().readAdmitNullValue();
	}

	/** {@inheritDoc} */
	@Override
	public Integer getMaxValue()
	{
		return itemMaxValue.getListenable().readAdmitNullValue();
	}

	/** {@inheritDoc} */
	@Override
	public Integer getDefaultValue()
	{
		return itemDefaultValue.getListenable().readAdmitNullValue();
	}

	/** {@inheritDoc} */
	@Override
	public String getUnit()
	{
		return itemUnit.getListenable().readAdmitNullValue();
	}

	/** {@inheritDoc} */
	@Override
	public String getOption()
	{
		return itemOption.getListenable().readAdmitNullValue();
	}

	/** {@inheritDoc} */
	@Override
	public String getType()
	{
		return itemType.getListenable().readAdmitNullValue();
	}
}
