/*
 * Holds the twenty-one common items as plain fields and returns them through the CommonItems
 * getters. The fields are filled only by init, which a subclass calls with its own item objects,
 * and until then every getter returns null. Keeping the storage here lets each variant supply
 * different item definitions while sharing one set of getters.
 */
package de.melvelor.register.domain.config.items;

public class CommonItemsImpl implements CommonItems
{
	/**
	 * Not final because they are assigned in init rather than in a constructor, and a second init
	 * call replaces all twenty-one references at once.
	 */
	private Item accelerationPositiveMinimumDeltaSpeed;
	private Item accelerationPositiveMinimumDeltaTime;
	private Item accelerationPositiveDisableController;
	private Item accelerationPositiveUseEventParameter;
	private Item accelerationPositiveSpeedUpperLimit;
	private Item spliceDisableItem;
	private Item spliceControlItem;

	private Item accelerationNegativeMinimumDeltaSpeed;
	private Item accelerationNegativeMinimumDeltaTime;
	private Item accelerationNegativeDisableController;
	private Item accelerationNegativeUseEventParameter;
	private Item accelerationNegativeSpeedUpperLimit;

	private Item lengthTimeConstantLP;
	private Item lengthSkipErrorLimit;
	private Item lengthSkipErrorDelay;

	private Item lengthExtendedTimeConstantLP;
	private Item lengthExtendedSkipErrorLimit;
	private Item lengthExtendedSkipErrorDelay;

	private Item sideTimeConstantLP;
	private Item sideSkipErrorLimit;
	private Item sideSkipErrorDelay;

	/**
	 * Takes the items by position, in the same order the fields are declared. Every parameter has
	 * type Item, so swapping two arguments still compiles but wires a getter to the wrong item. It
	 * must run before any getter is used, and in a subclass it has to be called from the
	 * constructor body after the subclass field initializers have run. Otherwise it stores nulls.
	 * No argument is checked, so a null passed here comes back from the matching getter.
	 */
	protected void init(
			Item accelerationPositiveMinimumDeltaSpeed,
			Item accelerationPositiveMinimumDeltaTime,
			Item accelerationPositiveDisableController,
			Item accelerationPositiveUseEventParameter,
			Item accelerationPositiveSpeedUpperLimit,
			Item spliceDisableItem,
			Item spliceControlItem,
			Item accelerationNegativeMinimumDeltaSpeed,
			Item accelerationNegativeMinimumDeltaTime,
			Item accelerationNegativeDisableController,
			Item accelerationNegativeUseEventParameter,
			Item accelerationNegativeSpeedUpperLimit,
			Item lengthTimeConstantLP,
			Item lengthSkipErrorLimit,
			Item lengthSkipErrorDelay,
			Item lengthExtendedTimeConstantLP,
			Item lengthExtendedSkipErrorLimit,
			Item lengthExtendedSkipErrorDelay,
			Item sideTimeConstantLP,
			Item sideSkipErrorLimit,
			Item sideSkipErrorDelay)
	{
		// Each parameter hides the field of the same name, so the this qualifier is what makes
		// these assignments reach the fields.
		this.accelerationPositiveMinimumDeltaSpeed = accelerationPositiveMinimumDeltaSpeed;
		this.accelerationPositiveMinimumDeltaTime = accelerationPositiveMinimumDeltaTime;
		this.accelerationPositiveDisableController = accelerationPositiveDisableController;
		this.accelerationPositiveUseEventParameter = accelerationPositiveUseEventParameter;
		this.accelerationPositiveSpeedUpperLimit = accelerationPositiveSpeedUpperLimit;
		this.spliceDisableItem = spliceDisableItem;
		this.spliceControlItem = spliceControlItem;
		this.accelerationNegativeMinimumDeltaSpeed = accelerationNegativeMinimumDeltaSpeed;
		this.accelerationNegativeMinimumDeltaTime = accelerationNegativeMinimumDeltaTime;
		this.accelerationNegativeDisableController = accelerationNegativeDisableController;
		this.accelerationNegativeUseEventParameter = accelerationNegativeUseEventParameter;
		this.accelerationNegativeSpeedUpperLimit = accelerationNegativeSpeedUpperLimit;
		this.lengthTimeConstantLP = lengthTimeConstantLP;
		this.lengthSkipErrorLimit = lengthSkipErrorLimit;
		this.lengthSkipErrorDelay = lengthSkipErrorDelay;
		this.lengthExtendedTimeConstantLP = lengthExtendedTimeConstantLP;
		this.lengthExtendedSkipErrorLimit = lengthExtendedSkipErrorLimit;
		this.lengthExtendedSkipErrorDelay = lengthExtendedSkipErrorDelay;
		this.sideTimeConstantLP = sideTimeConstantLP;
		this.sideSkipErrorLimit = sideSkipErrorLimit;
		this.sideSkipErrorDelay = sideSkipErrorDelay;
	}

	/**
	 * Each getter returns the reference stored by init without a copy, so all callers get the same
	 * item object, or null before init.
	 */
	@Override
	public Item getAccelerationPositiveMinimumDeltaSpeedItem()
	{
		return accelerationPositiveMinimumDeltaSpeed;
	}

	@Override
	public Item getAccelerationPositiveMinimumDeltaTimeItem()
	{
		return accelerationPositiveMinimumDeltaTime;
	}

	@Override
	public Item getAccelerationPositiveDisableControllerItem()
	{
		return accelerationPositiveDisableController;
	}

	@Override
	public Item getAccelerationPositiveUseEventParameterItem()
	{
		return accelerationPositiveUseEventParameter;
	}

	@Override
	public Item getAccelerationPositiveSpeedUpperLimitItem()
	{
		return accelerationPositiveSpeedUpperLimit;
	}

	/**
	 * The splice items sit between the two acceleration groups in both the field list and the init
	 * parameters. A new argument must keep to that same order in both places.
	 */
	@Override
	public Item getSpliceDisableItem()
	{
		return spliceDisableItem;
	}

	@Override
	public Item getSpliceControlItem()
	{
		return spliceControlItem;
	}

	@Override
	public Item getAccelerationNegativeMinimumDeltaSpeedItem()
	{
		return accelerationNegativeMinimumDeltaSpeed;
	}

	@Override
	public Item getAccelerationNegativeMinimumDeltaTimeItem()
	{
		return accelerationNegativeMinimumDeltaTime;
	}

	@Override
	public Item getAccelerationNegativeDisableControllerItem()
	{
		return accelerationNegativeDisableController;
	}

	@Override
	public Item getAccelerationNegativeUseEventParameterItem()
	{
		return accelerationNegativeUseEventParameter;
	}

	@Override
	public Item getAccelerationNegativeSpeedUpperLimitItem()
	{
		return accelerationNegativeSpeedUpperLimit;
	}

	/**
	 * Length, extended length and side each expose the same three kinds of item, told apart only
	 * by the getter prefix.
	 */
	@Override
	public Item getLengthTimeConstantLPItem()
	{
		return lengthTimeConstantLP;
	}

	@Override
	public Item getLengthSkipErrorLimitItem()
	{
		return lengthSkipErrorLimit;
	}

	@Override
	public Item getLengthSkipErrorDelayItem()
	{
		return lengthSkipErrorDelay;
	}

	@Override
	public Item getLengthExtendedTimeConstantLPItem()
	{
		return lengthExtendedTimeConstantLP;
	}

	@Override
	public Item getLengthExtendedSkipErrorLimitItem()
	{
		return lengthExtendedSkipErrorLimit;
	}

	@Override
	public Item getLengthExtendedSkipErrorDelayItem()
	{
		return lengthExtendedSkipErrorDelay;
	}

	@Override
	public Item getSideTimeConstantLPItem()
	{
		return sideTimeConstantLP;
	}

	@Override
	public Item getSideSkipErrorLimitItem()
	{
		return sideSkipErrorLimit;
	}

	@Override
	public Item getSideSkipErrorDelayItem()
	{
		return sideSkipErrorDelay;
	}
}
