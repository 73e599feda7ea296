/*
 * Extends the common controller parameter contract with access to the raw parameter set and twelve
 * item getters. They cover side lowpass and skip-error values, gain and dead band for length,
 * length extended and side, plus getWebLenItem, getDoublingCycleItem and getMeasurementCycleItem.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

public interface OffsetControllerParameterSet extends CommonControllerParameterSet {
    IRawParameterSet getRawParameterSet();

    ItemValue getSideTimeConstLowpassValueItem();

    ItemValue getSideSkipErrorLimitValueItem();

    ItemValue getSideSkipErrorDelayValueItem();

    ItemValue getLengthGainItem();

    ItemValue getLengthExtendedGainItem();

    ItemValue getSideGainItem();

    ItemValue getLengthDeadBandItem();

    ItemValue getLengthExtendedDeadBandItem();

    ItemValue getSideDeadBandItem();

    ItemValue getWebLenItem();

    ItemValue getDoublingCycleItem();

    ItemValue getMeasurementCycleItem();
}
