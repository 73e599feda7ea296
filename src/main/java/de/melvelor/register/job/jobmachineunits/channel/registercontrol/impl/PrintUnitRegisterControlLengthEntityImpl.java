/*
 * Register control entity for the length direction of a print unit channel. It hands its items to
 * the shared base under a length-specific identifier and also keeps the length activation item in
 * a field of its own type, so callers can get it without a cast.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.register.business.common.item.api.ItemInteger;

public class PrintUnitRegisterControlLengthEntityImpl extends PrintUnitRegisterControlEntityImpl{

	private final IsLengthActiveItem isLengthActiveItem;
	
	PrintUnitRegisterControlLengthEntityImpl(SetValueItem setValueFixItem,
			SetValueItem setValueSeqItem,
			ControlParameterSetForewardItem controlParameterSetForwardItem,
			ControlParameterSetBackwardItem controlParameterSetBackwardItem,
			ControlTuningFactorItem controlTuningFactorItem,
			IsLengthActiveItem isLengthActiveItem,
			WarningItem warningItem,
			AlarmItem alarmItem,
			ItemInteger insetterLevelItem ) {
		super(
				"Job.PrintUnit.Channel.Length.RegisterControl",
				setValueFixItem,
				setValueSeqItem,
				controlParameterSetForwardItem,
				controlParameterSetBackwardItem,
				controlTuningFactorItem,
				isLengthActiveItem,
				warningItem,
				alarmItem,
				insetterLevelItem 
				);
		this.isLengthActiveItem = isLengthActiveItem;
	}

	/**
	 * Returns the same instance that was passed to the base constructor as the activation item.
	 */
	public IsLengthActiveItem getIsActiveItemImpl()
	{
		return this.isLengthActiveItem;
	}

	
}
