package de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemDoubleTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;

/**
 * Every item here is tristateable. Setpoint, sequence, alarm and warning are doubles, the active
 * flag is a boolean, and the forward and backward parameter sets are both options over
 * ControlParameterSet.
 */
public interface RegisterControlViewEntity extends Entity {

    /**
     * Item for the Setpoint of Register Control.
     */
    ItemDoubleTristateable getSetValueFixItem();

    /**
     * Item for the Sequence of Register Control.
     */
    ItemDoubleTristateable getSetValueSeqItem();

    /**
     * Item for the Forward Control Parameter Set.
     */
    ItemOptionsTristateable<ControlParameterSet> getControlParameterSetForwardItem();

    /**
     * Item for the Backward Control Parameter Set.
     */
    ItemOptionsTristateable<ControlParameterSet> getControlParameterSetBackwardItem();

    /**
      * Item for the IsActive flag.
      */
    ItemBooleanTristateable getIsActiveItem();

    /**
     * Item for the Alarm of Register Control.
     */
    ItemDoubleTristateable getAlarmItem();

    /**
      * Item for the Warning of Register Control.
      */
    ItemDoubleTristateable getWarningItem();

}
