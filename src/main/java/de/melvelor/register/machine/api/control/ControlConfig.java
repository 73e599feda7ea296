/*
 * Exposes each control setting as a setter plus a Listenable getter, and each integer setting also
 * as a min/max range pair; the boolean alarm-waste flag has no range. configure takes the
 * IParameterSet and IParameterDataDelegate passed to the group.
 */
package de.melvelor.register.machine.api.control;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * The Machine Parameter Group "Control Configuration".
 */
public interface ControlConfig {

    void setSeqFixToggleSpeed(int seqFixToggleSpeed);

    Listenable<Integer> getSeqFixToggleSpeedListenable();

    /**
     * The range bounds are reported apart from the setter, and the setter's signature alone does
     * not show whether values outside min..max are rejected or clamped, so callers should check
     * them first.
     */
    int getSeqFixToggleSpeedRangeMin();

    int getSeqFixToggleSpeedRangeMax();

    void setIsAlarmWaste(boolean isAlarmWaste);

    Listenable<Boolean> getIsAlarmWasteListenable();

    void setSetpointAdjustmentSlow(int setpointAdjustmentSlow);

    Listenable<Integer> getSetpointAdjustmentSlowListenable();

    int getSetpointAdjustmentSlowRangeMin();

    int getSetpointAdjustmentSlowRangeMax();

    void setSetpointAdjustmentFast(int setpointAdjustmentFast);

    Listenable<Integer> getSetpointAdjustmentFastListenable();

    int getSetpointAdjustmentFastRangeMin();

    int getSetpointAdjustmentFastRangeMax();

    void configure(IParameterSet parameterSet, IParameterDataDelegate dataDelegate);

    /**
     * Stores the config parameter set to the parameter set store.
     */
    void storeParams();
}
