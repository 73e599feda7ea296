/*
 * Register control entity for the side direction of a print unit channel. It hands its items to
 * the shared base under a side-specific identifier, passing the side activation item in the
 * activation slot. It also keeps a delegate that reports whether the selected reference mark
 * allows side register to be activated.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.register.business.common.item.api.ItemInteger;

public class PrintUnitRegisterControlSideEntityImpl extends PrintUnitRegisterControlEntityImpl{

	private final ReferenceMarkSideActivatableDelegate referenceMarkSideActivatableDelegate;
	private final IsSideActiveItem isSideActiveItem;
	
	
	PrintUnitRegisterControlSideEntityImpl(SetValueItem setValueFixItem,
			SetValueItem setValueSeqItem,
			ControlParameterSetForewardItem controlParameterSetForwardItem,
			ControlParameterSetBackwardItem controlParameterSetBackwardItem,
			ControlTuningFactorItem controlTuningFactorItem,
			ReferenceMarkSideActivatableDelegate referenceMarkSideActivatableDelegate,
			IsSideActiveItem isSideActiveItem,
			WarningItem warningItem,
			AlarmItem alarmItem,
			ItemInteger insetterLevelItem
			) {
		super(
				"Job.PrintUnit.Channel.Side.RegisterControl",
				setValueFixItem,
				setValueSeqItem,
				controlParameterSetForwardItem,
				controlParameterSetBackwardItem,
				controlTuningFactorItem,
				isSideActiveItem,
				warningItem,
				alarmItem,
				insetterLevelItem
				);

		// The delegate is not passed to the base; only the getter below exposes it.
		this.referenceMarkSideActivatableDelegate = referenceMarkSideActivatableDelegate;
		this.isSideActiveItem = isSideActiveItem;
	}
	
	public ReferenceMarkSideActivatableDelegate getReferenceMarkSideActivatableDelegate()
	{
		return this.referenceMarkSideActivatableDelegate;
	}
	
	public IsSideActiveItem getIsActiveItemImpl()
	{
		return this.isSideActiveItem;
	}
	
}
