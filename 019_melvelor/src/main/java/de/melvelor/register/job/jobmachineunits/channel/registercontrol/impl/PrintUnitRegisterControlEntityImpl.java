/*
 * Holds the register control settings and status of one print unit channel as nine items
 * registered with the base entity, and links some of them by value listeners. addListener makes
 * the activation flag drive both control parameter set items, the warning item and the alarm item,
 * and couples warning and alarm to each other; removeListener detaches the same six registrations.
 * The class is abstract and its constructor is package-private, so subclasses in this package
 * supply the identifier and the items.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;

public abstract class PrintUnitRegisterControlEntityImpl extends EntityImpl implements PrintUnitRegisterControlEntity
{
	private final SetValueItem setValueFixItem;
	private final SetValueItem setValueSeqItem;
	private final ControlParameterSetForewardItem controlParameterSetForwardItem;
	private final ControlParameterSetBackwardItem controlParameterSetBackwardItem;
	private final ControlTuningFactorItem controlTuningFactorItem;
	private final ItemBoolean isActiveItem;
	private final AlarmItem alarmItem;
	private final WarningItem warningItem;
	private final ItemInteger insetterLevelItem;
	
	/**
	 * warningItem comes before alarmItem in the parameter list, the reverse of the field order, so
	 * check the order when adding or changing callers.
	 */
	PrintUnitRegisterControlEntityImpl(final String identifier,
							final SetValueItem setValueFixItem,
							final SetValueItem setValueSeqItem,
							final ControlParameterSetForewardItem controlParameterSetForwardItem,
							final ControlParameterSetBackwardItem controlParameterSetBackwardItem,
							final ControlTuningFactorItem controlTuningFactorItem,
							final ItemBoolean isActiveItem,
							final WarningItem warningItem,
							final AlarmItem alarmItem,
							final ItemInteger insetterLevelItem)
	{
		super(identifier);
		this.setValueFixItem = setValueFixItem;
		this.setValueSeqItem = setValueSeqItem;
		this.controlParameterSetForwardItem = controlParameterSetForwardItem;
		this.controlParameterSetBackwardItem = controlParameterSetBackwardItem;
		this.controlTuningFactorItem = controlTuningFactorItem;
		this.isActiveItem = isActiveItem;
		this.warningItem = warningItem;
		this.alarmItem = alarmItem;
		this.insetterLevelItem = insetterLevelItem;
		super.addItem(setValueFixItem);
		super.addItem(setValueSeqItem);
		super.addItem(controlParameterSetForwardItem);
		super.addItem(controlParameterSetBackwardItem);
		super.addItem(controlTuningFactorItem);
		// isActiveItem and insetterLevelItem are declared by their interfaces, so they are cast to
		// ItemCommon; an implementation that is not an ItemCommon fails here with
		// ClassCastException.
		super.addItem((ItemCommon) isActiveItem);
		super.addItem(warningItem);
		super.addItem(alarmItem);
		super.addItem((ItemCommon) insetterLevelItem);
	}
	
	/**
	 * The activation value is the single source for four activation listeners; the control tuning
	 * factor, both set values and the insetter level get no listener here.
	 */
	public void addListener()
	{
		isActiveItem
				.getValueListenable()
				.addListener(controlParameterSetForwardItem.getRegisterActivationListener());
		isActiveItem
				.getValueListenable()
				.addListener(controlParameterSetBackwardItem.getRegisterActivationListener());
		isActiveItem
				.getValueListenable()
				.addListener(warningItem.getRegisterActivationListener());
		isActiveItem
				.getValueListenable()
				.addListener(alarmItem.getRegisterActivationListener());
		// Alarm and warning listen to each other, so a change in either one is reported to the
		// other.
		alarmItem.getValueListenable().addListener(warningItem.getAlarmListener());
		warningItem.getValueListenable().addListener(alarmItem.getWarningListener());
	}
	
	/**
	 * Mirrors addListener pair by pair, fetching each listener through the same getter, so every
	 * registration made there is matched here.
	 */
	public void removeListener()
	{
		isActiveItem
				.getValueListenable()
				.removeListener(controlParameterSetForwardItem.getRegisterActivationListener());
		isActiveItem
				.getValueListenable()
				.removeListener(controlParameterSetBackwardItem.getRegisterActivationListener());
		isActiveItem
				.getValueListenable()
				.removeListener(warningItem.getRegisterActivationListener());
		isActiveItem
				.getValueListenable()
				.removeListener(alarmItem.getRegisterActivationListener());
		alarmItem.getValueListenable().removeListener(warningItem.getAlarmListener());
		warningItem.getValueListenable().removeListener(alarmItem.getWarningListener());
	}
	
	@Override
	public ItemDouble getSetValueFixItem()
	{
		return setValueFixItem;
	}
	
	@Override
	public ItemDouble getSetValueSeqItem()
	{
		return setValueSeqItem;
	}
	
	/**
	 * Both parameter set getters return the option item typed by ControlParameterSet; the ...Impl
	 * variants expose the concrete type with its activation listener.
	 */
	@Override
	public ItemOptionsImpl<ControlParameterSet> getControlParameterSetForwardItem()
	{
		return controlParameterSetForwardItem;
	}
	
	public ControlParameterSetForewardItem getControlParameterSetForwardItemImpl()
	{
		return controlParameterSetForwardItem;
	}
	
	@Override
	public ItemOptionsImpl<ControlParameterSet> getControlParameterSetBackwardItem()
	{
		return controlParameterSetBackwardItem;
	}
	
	public ControlParameterSetBackwardItem getControlParameterSetBackwardItemImpl()
	{
		return controlParameterSetBackwardItem;
	}
	
	@Override
	public ItemInteger getControlTuningFactorItem()
	{
		return controlTuningFactorItem;
	}
	
	public ControlTuningFactorItem getControlTuningFactorItemImpl()
	{
		return controlTuningFactorItem;
	}
	
	/**
	 * The activation flag and the insetter level are exposed only through interface getters, with
	 * no ...Impl variant.
	 */
	@Override
	public ItemBoolean getIsActiveItem()
	{
		return isActiveItem;
	}
	
	/**
	 * Warning and alarm are exposed as ItemDouble; their ...Impl getters return the concrete types
	 * that carry the listeners used above.
	 */
	@Override
	public ItemDouble getWarningItem()
	{
		return warningItem;
	}
	
	public WarningItem getWarningItemImpl()
	{
		return warningItem;
	}
	
	@Override
	public ItemDouble getAlarmItem()
	{
		return alarmItem;
	}
	
	public AlarmItem getAlarmItemImpl()
	{
		return alarmItem;
	}
	
	@Override
	public ItemInteger getInsetterLevelItem()
	{
		return insetterLevelItem;
	}
}
