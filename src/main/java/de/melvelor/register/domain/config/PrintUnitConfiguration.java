/*
 * Exposes one print unit's stored settings as typed values, reading each one by a fixed key from a
 * parameter set shared by reference. Most getters return the stored int unchanged. Some instead
 * read the bounds of a parameter, and four turn a stored index into the matching entry of that
 * parameter's option list. Only getSpeedLimT rescales its value. The only state is the index and
 * the set reference, both fixed at construction, so getters can be called in any order.
 */
package de.melvelor.register.domain.config;

import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Read-only view of one print unit's parameter set. Every getter reads the current value on each
 * call and nothing is cached, so edits to the set are seen at once.
 */
class PrintUnitConfiguration implements IPrintUnitConfiguration {

    /**
     * Used only in toString.
     */
    private final int printUnitIndex;
    /**
     * Held by reference, so every getter sees whatever the owner of the set has written by the
     * time of the call.
     */
    private final IParameterSet printUnitConfiguration;

    /**
     * Stores both arguments unchecked; a null set causes a NullPointerException only when a getter
     * first dereferences it, not here.
     */
    PrintUnitConfiguration(int printUnitIndex, IParameterSet printUnitConfiguration) {
        this.printUnitIndex = printUnitIndex;
        this.printUnitConfiguration = printUnitConfiguration;
    }

    @Override
    public int getMeasurandSelectionDefault() {
        return this.printUnitConfiguration.get("measurand_selection_default");
    }

    @Override
    public int getCylinderCylinderMeasurement() {
        // Goes through the parameter object and its getValue instead of the get shorthand used by
        // the neighbouring getters.
        return this.printUnitConfiguration
                .getParameter("cylinder_cylinder_measurement")
                .getValue();
    }

    @Override
    public int getImpressionsDefault() {

        return this.printUnitConfiguration.get("impressions_default");
    }

    @Override
    public int getImpressionsDefaultMin() {

        // Min and max come from the same parameter as getImpressionsDefault and give its allowed
        // range.
        return this.printUnitConfiguration
                .getParameter("impressions_default").getMin();
    }

    @Override
    public int getImpressionsDefaultMax() {

        // Bound of the same parameter as getImpressionsDefaultMin; the value from
        // getImpressionsDefault is not clamped to these bounds here.
        return this.printUnitConfiguration
                .getParameter("impressions_default").getMax();
    }

    @Override
    public int getKnivesDefault() {
        return this.printUnitConfiguration.get("knives_default");
    }

    @Override
    public int getKnivesDefaultMin() {
        // Min and max come from the same parameter as getKnivesDefault.
        return this.printUnitConfiguration
                .getParameter("knives_default").getMin();
    }

    @Override
    public int getKnivesDefaultMax() {
        // Like the impressions bounds, this only reports the limit and does not clamp the value
        // from getKnivesDefault.
        return this.printUnitConfiguration
                .getParameter("knives_default").getMax();
    }

    @Override
    public int getDisplayScale3HMI() {
        // Returned as stored, with no scaling applied despite the name.
        return this.printUnitConfiguration
                .get("displ_scale3_hmi");
    }

    @Override
    public int getRegConfT() {
        return this.printUnitConfiguration.get("reg_conf_t");
    }

    @Override
    public int getPathLengthChillRoll() {
        // The path lengths here and below are returned raw; no unit conversion or sum of lengths
        // happens in this class.
        return this.printUnitConfiguration.get("path_length_chill_roll");
    }

    @Override
    public int getPathLengthNoDryer() {
        return this.printUnitConfiguration.get("path_length_no_dryer");
    }

    @Override
    public int getPathLengthHalfDryer() {
        return this.printUnitConfiguration.get("path_length_half_dryer");
    }

    @Override
    public int getPathLengthFullDryer() {
        return this.printUnitConfiguration.get("path_length_full_dryer");
    }

    @Override
    public int getPathLengthThrough() {
        return this.printUnitConfiguration.get("path_length_through");
    }

    @Override
    public int getPathLengthOver() {
        return this.printUnitConfiguration
                .get("path_length_over");
    }

    @Override
    public int getPathLengthUnder() {
        return this.printUnitConfiguration
                .get("path_length_under");
    }

    @Override
    public int getSpeedLimT() {
        // Multiplies before dividing so the integer division loses less: 300 gives 5000, while 1
        // gives 16 because the result truncates. Values above 2147483 overflow int when multiplied
        // by 1000.
        return (this.printUnitConfiguration.get("speed_lim_t"))
                * 1000 / 60;

    }

    /**
     * Returned without the multiply and divide that getSpeedLimT applies, so the two values are
     * not on the same scale as returned.
     */
    @Override
    public int getSpeedLimHysteresisT() {
        return this.printUnitConfiguration.get("speed_lim_hysteresis_t");
    }

    @Override
    public int getFsLevelT() {
        return this.printUnitConfiguration.get("fs_level_t");
    }

    @Override
    public int getEnableAutomaticGateTracking() {
        // This and the other enable getters return the raw int, not a boolean, so callers decide
        // which values count as on.
        return this.printUnitConfiguration
                .get("enable_automatic_gate_tracking");
    }

    @Override
    public int getDisplScale5HMI() {
        return this.printUnitConfiguration
                .get("displ_scale5_hmi");
    }

    @Override
    public int getEnableRunningDirection() {
        return this.printUnitConfiguration
                .get("enable_running_direction");
    }

    @Override
    public int getAmeEnaT() {
        // Also returned as a raw int, with no translation.
        return this.printUnitConfiguration.get("ame_ena_t");
    }

    @Override
    public int getEnableImpressionsRatio() {
        return this.printUnitConfiguration
                .get("enable_impressions_ratio");
    }

    @Override
    public int getEnableKnives() {
        return this.printUnitConfiguration.get("enable_knives");
    }

    @Override
    public String getMeasuringMethod() {
        // The stored int is an index here, not a setting in its own right; the readable text comes
        // from the option list.
        IParameter measuringMethod = this.printUnitConfiguration
                .getParameter("measuring_method");
        // The stored int is used as an index into the parameter's option list, so it must lie
        // within that list. The entry found there is cast to String.
        return measuringMethod.getParameterProperties().getOptionsList().get(measuringMethod.getValue());
    }

    @Override
    public int getRegAlgT() {
        // Returned as stored; unlike the measuring method, it is not mapped through an option
        // list.
        return this.printUnitConfiguration
                .get("reg_alg_t");
    }

    @Override
    public int getNivRegDirT() {
        return this.printUnitConfiguration
                .get("niv_reg_dir_t");
    }

    @Override
    public int getEnableAutomaticMeasurandSelection() {
        // Raw int flag, like the other enable getters.
        return this.printUnitConfiguration
                .get("enable_automatic_measurand_selection");
    }

    @Override
    public int getDefaultControlParametersetLenghtForward() {
        // These four names use hyphens, unlike the underscores elsewhere; the keys must match
        // exactly.
        return this.printUnitConfiguration
                .get("default-control-parameterset-length-forward");
    }

    @Override
    public int getDefaultControlParametersetSideForward() {
        // Same hyphenated key style as the length-forward key; a key written with underscores
        // would not match.
        return this.printUnitConfiguration
                .get("default-control-parameterset-side-forward");
    }

    @Override
    public int getDefaultControlParametersetLenghtBackward() {
        // The backward variants use separate keys from the forward ones, so each running direction
        // has its own default parameter set.
        return this.printUnitConfiguration
                .get("default-control-parameterset-length-backward");
    }

    @Override
    public int getDefaultControlParametersetSideBackward() {
        return this.printUnitConfiguration
                .get("default-control-parameterset-side-backward");
    }

    @Override
    public int getToleranceDefaultWarningLength() {
        // Each tolerance is read on its own; this class enforces no relation between the warning
        // and alarm limits, nor between the length and side limits.
        return this.printUnitConfiguration
                .get("tolerance_default_warning_length");
    }

    @Override
    public int getToleranceDefaultAlarmLength() {
        return this.printUnitConfiguration
                .get("tolerance_default_alarm_length");
    }

    @Override
    public int getToleranceDefaultWarningSide() {
        return this.printUnitConfiguration
                .get("tolerance_default_warning_side");
    }

    @Override
    public int getToleranceDefaultAlarmSide() {
        return this.printUnitConfiguration
                .get("tolerance_default_alarm_side");
    }

    @Override
    public int getMountedCameraRotationByDefault() {
        // Returned as the stored int; any rotation meaning is left to the caller.
        return this.printUnitConfiguration
                .get("mounted_camera_rotation_by_default");
    }

    @Override
    public String getWebGuideDefaultOption() {
        IParameter webGuideParameter = this.printUnitConfiguration
                .getParameter("web_guide");
        // Same index lookup into the option list as getMeasuringMethod.
        return webGuideParameter.getParameterProperties().getOptionsList().get(webGuideParameter.getValue());
    }

    @Override
    public String getDryerDefaultOption() {
        IParameter dryerParameter = this.printUnitConfiguration
                .getParameter("dryer");
        // Same index lookup; the stored value must be a valid option index.
        return dryerParameter.getParameterProperties().getOptionsList().get(dryerParameter.getValue());
    }

    @Override
    public int getChillRollUsage() {
        // Read from its own key, separate from the path length returned by getPathLengthChillRoll.
        return this.printUnitConfiguration
                .get("chill_roll_usage");
    }

    @Override
    public String getRunningDirectionDefault() {
        IParameter runningDirectionParameter = this.printUnitConfiguration
                .getParameter("running_direction");
        // Same index lookup; the stored value must be a valid option index.
        return runningDirectionParameter.getParameterProperties().getOptionsList()
                .get(runningDirectionParameter.getValue());
    }

    @Override
    public String toString() {
        // Shows only the index, e.g. "PrintUnitConfiguration[2]".
        return PrintUnitConfiguration.class.getSimpleName() + "[" + this.printUnitIndex + "]";
    }

}
