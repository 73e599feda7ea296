/*
 * Contract for a channel's register-control entity. It exposes set-value items named Fix and Seq,
 * forward and backward control parameter sets, a tuning factor, an activation flag, warning and
 * alarm tolerances, and an insetter level.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.api;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;

public interface PrintUnitRegisterControlEntity extends Entity
{
    ItemDouble getSetValueFixItem();
    ItemDouble getSetValueSeqItem();
    /**
     * Both parameter-set items offer a choice from a set of ControlParameterSet options.
     */
    ItemOptions<ControlParameterSet> getControlParameterSetForwardItem();
    ItemOptions<ControlParameterSet> getControlParameterSetBackwardItem();
    ItemInteger getControlTuningFactorItem();
    ItemBoolean getIsActiveItem();
    ItemDouble getWarningItem();
    ItemDouble getAlarmItem();
    ItemInteger getInsetterLevelItem();
}
