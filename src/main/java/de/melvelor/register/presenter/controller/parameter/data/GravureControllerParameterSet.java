package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.ItemValue;

/**
 * Parameter set of the gravure controller algorithm, adding the side and feedback values to the common ones.
 */
public interface GravureControllerParameterSet extends CommonControllerParameterSet
{
    /**
     * @return the parameterSet
     */
    public abstract IRawParameterSet getRawParameterSet();

    /**
     * @return the sideTimeConstLowpassValueItem
     */
    public abstract ItemValue getSideTimeConstLowpassValueItem();

    /**
     * @return the sideSkipErrorLimitValueItem
     */
    public abstract ItemValue getSideSkipErrorLimitValueItem();

    /**
     * @return the sideSkipErrorDelayValueItem
     */
    public abstract ItemValue getSideSkipErrorDelayValueItem();

    /**
     * @return the lengthFbConstItem
     */
    public abstract ItemValue getLengthFbConstItem();

    /**
     * @return the lengthExtendedFbConstItem
     */
    public abstract ItemValue getLengthExtendedFbConstItem();

    /**
     * @return the sideFbConstItem
     */
    public abstract ItemValue getSideFbConstItem();

    /**
     * @return the lengthFbGainItem
     */
    public abstract ItemValue getLengthFbGainItem();

    /**
     * @return the lengthExtendedFbGainItem
     */
    public abstract ItemValue getLengthExtendedFbGainItem();

    /**
     * @return the sideFbGainItem
     */
    public abstract ItemValue getSideFbGainItem();

    /**
     * @return the lengthDeadBandItem
     */
    public abstract ItemValue getLengthDeadBandItem();

    /**
     * @return the lengthExtendedDeadBandItem
     */
    public abstract ItemValue getLengthExtendedDeadBandItem();

    /**
     * @return the sideDeadBandItem
     */
    public abstract ItemValue getSideDeadBandItem();

    /**
     * @return the lengthHysteresisItem
     */
    public abstract ItemValue getLengthHysteresisItem();

    /**
     * @return the lengthExtendedHysteresisItem
     */
    public abstract ItemValue getLengthExtendedHysteresisItem();

    /**
     * @return the sideHysteresisItem
     */
    public abstract ItemValue getSideHysteresisItem();

    /**
     * @return the lengthDPortionItem
     */
    public abstract ItemValue getLengthDPortionItem();

    /**
     * @return the lengthExtendedDPortionItem
     */
    public abstract ItemValue getLengthExtendedDPortionItem();

    /**
     * @return the sideDPortionItem
     */
    public abstract ItemValue getSideDPortionItem();
}
