package de.melvelor.register.domain.config;

/**
 * Interface for accessing printUnitVxConf.pst entries.
 */
public interface IPrintUnitConfiguration {
    int getMeasurandSelectionDefault();

    int getCylinderCylinderMeasurement();

    /**
     * Range limits for impressions and knives. The matching defaults are returned by
     * getImpressionsDefault and getKnivesDefault.
     */
    int getImpressionsDefaultMin();

    int getImpressionsDefaultMax();

    int getKnivesDefaultMin();

    int getKnivesDefaultMax();

    int getDisplayScale3HMI();

    /**
     * @return Regulator type (GUI setting, not select register)
     */
    int getRegConfT();

    /**
     * One path length per dryer and web guide option. The options themselves come from the string
     * getters further down.
     */
    int getPathLengthChillRoll();

    int getPathLengthNoDryer();

    int getPathLengthHalfDryer();

    int getPathLengthFullDryer();

    int getPathLengthThrough();

    int getPathLengthOver();

    int getPathLengthUnder();

    int getSpeedLimT();

    int getSpeedLimHysteresisT();

    int getFsLevelT();

    /**
     * Enable settings are returned as int rather than boolean. The caller decides how a value
     * other than 0 or 1 is read.
     */
    int getEnableAutomaticGateTracking();

    int getDisplScale5HMI();

    int getEnableRunningDirection();

    int getAmeEnaT();

    int getEnableImpressionsRatio();

    int getEnableKnives();

    /**
     * @return edge / cylinder / adjustable; default set in printUnitVxConf.pst
     */
    String getMeasuringMethod();

    int getRegAlgT();

    int getNivRegDirT();

    int getEnableAutomaticMeasurandSelection();

    /**
     * The misspelling "Lenght" is part of the method name, and callers must use it as it stands.
     */
    int getDefaultControlParametersetLenghtForward();

    int getDefaultControlParametersetSideForward();

    int getDefaultControlParametersetSideBackward();

    int getDefaultControlParametersetLenghtBackward();

    int getToleranceDefaultWarningLength();

    int getToleranceDefaultAlarmLength();

    int getToleranceDefaultWarningSide();

    int getToleranceDefaultAlarmSide();

    int getMountedCameraRotationByDefault();

    /**
     * @return ride over / ride through / ride under; default set in printUnitVxConf.pst
     */
    String getWebGuideDefaultOption();

    /**
     * @return not existing / half / full; default set in printUnitVxConf.pst
     */
    String getDryerDefaultOption();

    int getChillRollUsage();

    /**
     * @return forward / reverse; default set in printUnitVxConf.pst
     */
    String getRunningDirectionDefault();

    int getImpressionsDefault();

    int getKnivesDefault();
}
