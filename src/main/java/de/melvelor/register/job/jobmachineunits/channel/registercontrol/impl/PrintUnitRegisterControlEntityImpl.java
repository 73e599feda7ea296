/*
 * Holds the nine items of one print unit register control entity and exposes them through the
 * PrintUnitRegisterControlEntity interface. The constructor stores each item and registers it with
 * EntityImpl. addListener then links the items: changes of the active item reach both parameter
 * set items, the warning and the alarm, and warning and alarm listen to each other's values.
 * removeListener undoes exactly those six links, so the two methods must be changed together.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;

public abstract class PrintUnitRegisterControlEntityImpl extends EntityImpl implements PrintUnitRegisterControlEntity {
    private final SetValueItem setValueFixItem;
    private final SetValueItem setValueSeqItem;
    private final ControlParameterSetForewardItem controlParameterSetForwardItem;
    private final ControlParameterSetBackwardItem controlParameterSetBackwardItem;
    private final ControlTuningFactorItem controlTuningFactorItem;
    /**
     * Typed as ItemBoolean rather than a concrete class, so any boolean item can drive the
     * activation listeners.
     */
    private final ItemBoolean isActiveItem;
    private final AlarmItem alarmItem;
    private final WarningItem warningItem;
    /**
     * A plain ItemInteger that takes part in no listener link below.
     */
    private final ItemInteger insetterLevelItem;

    PrintUnitRegisterControlEntityImpl(String identifier, SetValueItem setValueFixItem, SetValueItem setValueSeqItem,
                                   ControlParameterSetForewardItem controlParameterSetForwardItem,
                                   ControlParameterSetBackwardItem controlParameterSetBackwardItem,
                                   ControlTuningFactorItem controlTuningFactorItem, ItemBoolean isActiveItem,
                                   WarningItem warningItem, AlarmItem alarmItem,
                                       ItemInteger insetterLevelItem) {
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

        // Registration happens after all fields are set and follows this fixed order. No links are
        // made here, so a new entity's items act independently until addListener is called.
        super.addItem(setValueFixItem);
        super.addItem(setValueSeqItem);
        super.addItem(controlParameterSetForwardItem);
        super.addItem(controlParameterSetBackwardItem);
        super.addItem(controlTuningFactorItem);
        super.addItem(isActiveItem);
        super.addItem(warningItem);
        super.addItem(alarmItem);
        super.addItem(insetterLevelItem);
    }

    /**
     * Makes the active item the source for four items and links warning and alarm both ways. The
     * set value, tuning factor and insetter level items are not linked.
     */
    public void addListener() {
        isActiveItem.getValueListenable().addListener(controlParameterSetForwardItem.getRegisterActivationListener());
        isActiveItem.getValueListenable().addListener(controlParameterSetBackwardItem.getRegisterActivationListener());
        isActiveItem.getValueListenable().addListener(warningItem.getRegisterActivationListener());
        isActiveItem.getValueListenable().addListener(alarmItem.getRegisterActivationListener());
        // Warning and alarm observe each other: a new alarm value reaches the warning item, and a
        // new warning value reaches the alarm item.
        alarmItem.getValueListenable().addListener(warningItem.getAlarmListener());
        warningItem.getValueListenable().addListener(alarmItem.getWarningListener());
    }

    /**
     * Removes the same six listeners in the same order, fetching each one again from its getter.
     * Any link added to addListener needs a matching line here.
     */
    public void removeListener() {
        isActiveItem.getValueListenable().removeListener(controlParameterSetForwardItem.getRegisterActivationListener());
        isActiveItem.getValueListenable().removeListener(controlParameterSetBackwardItem.getRegisterActivationListener());
        isActiveItem.getValueListenable().removeListener(warningItem.getRegisterActivationListener());
        isActiveItem.getValueListenable().removeListener(alarmItem.getRegisterActivationListener());
        alarmItem.getValueListenable().removeListener(warningItem.getAlarmListener());
        warningItem.getValueListenable().removeListener(alarmItem.getWarningListener());
    }

    @Override
    public ItemDouble getSetValueFixItem() {
        return setValueFixItem;
    }

    @Override
    public ItemDouble getSetValueSeqItem() {
        return setValueSeqItem;
    }

    @Override
    public ItemOptionsImpl<ControlParameterSet> getControlParameterSetForwardItem() {
        return controlParameterSetForwardItem;
    }

    /**
     * The interface getter above returns the options base type; this variant returns the concrete
     * class for callers that need its own members, such as getRegisterActivationListener.
     */
    public ControlParameterSetForewardItem getControlParameterSetForwardItemImpl() {
        return controlParameterSetForwardItem;
    }

    @Override
    public ItemOptionsImpl<ControlParameterSet> getControlParameterSetBackwardItem() {
        return controlParameterSetBackwardItem;
    }

    public ControlParameterSetBackwardItem getControlParameterSetBackwardItemImpl() {
        return controlParameterSetBackwardItem;
    }

    @Override
    public ItemInteger getControlTuningFactorItem() {
        return controlTuningFactorItem;
    }

    public ControlTuningFactorItem getControlTuningFactorItemImpl() {
        return controlTuningFactorItem;
    }

    @Override
    public ItemBoolean getIsActiveItem() {
        return isActiveItem;
    }

    @Override
    public ItemDouble getWarningItem() {
        return warningItem;
    }

    public WarningItem getWarningItemImpl() {
        return warningItem;
    }

    @Override
    public ItemDouble getAlarmItem() {
        return alarmItem;
    }

    public AlarmItem getAlarmItemImpl() {
        return alarmItem;
    }

    /**
     * There is no Impl variant here because insetter level is built as a plain ItemInteger, not as
     * a dedicated class.
     */
    @Override
    public ItemInteger getInsetterLevelItem() {
        return insetterLevelItem;
    }

}
