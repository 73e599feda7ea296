/*
 * Each print unit holds a list of configurations, each tagged with a direction. The "length" and
 * "side" configurations are found by a case-insensitive match on that tag. A transfer walks the
 * register control (insetter level and the fix and sequential set values), the motion target
 * position and the measurement settings. Each optional field present in the source is copied; each
 * field absent in the source is deleted from the target, so the target ends up with the same set
 * of fields as the source.
 */
package de.melvelor.register.dataexchange;

import de.melvelor.register.persistence.job.generated.Configuration;
import de.melvelor.register.persistence.job.generated.InsetterLevel;
import de.melvelor.register.persistence.job.generated.Measurement;
import de.melvelor.register.persistence.job.generated.Motion;
import de.melvelor.register.persistence.job.generated.PrintUnit;
import de.melvelor.register.persistence.job.generated.RegisterControl;
import de.melvelor.register.persistence.job.generated.SetValuesMm;

import org.apache.log4j.Logger;

// Looks up print unit configurations and copies process data between print units.
class PrintUnitHelper {
    private static final Logger log = Logger.getLogger(PrintUnitHelper.class);
    
    static Configuration getLengthConfiguration(PrintUnit printUnit) {
        return getConfigurationFromDirectionName(printUnit, "length");
    }

    static Configuration getSideConfiguration(PrintUnit printUnit) {
        return getConfigurationFromDirectionName(printUnit, "side");
    }

    /**
     * The side configuration is looked up only after the length data has been copied, so if either
     * unit lacks a side configuration, the length data is already changed when
     * IllegalStateException is thrown.
     */
    static void transferProcessData(PrintUnit fromUnit, PrintUnit toUnit) {
        transferChannelProcessData(getLengthConfiguration(fromUnit), getLengthConfiguration(toUnit));
        transferChannelProcessData(getSideConfiguration(fromUnit), getSideConfiguration(toUnit));
        transferMeasurementProcessData(fromUnit.getMeasurement(), toUnit.getMeasurement());
    }

    private static Configuration getConfigurationFromDirectionName(
            PrintUnit printUnit, String directionName) {
        // The first matching configuration wins, and later duplicates are ignored; a direction of
        // "LENGTH" matches "length", and a null direction simply does not match.
        for (Configuration configuration : printUnit.getConfiguration()) {
            if (directionName.equalsIgnoreCase( configuration.getDirection() ) ) {
                return  configuration;
            }
        }
        // When no configuration has the direction, the failure is logged at fatal level and then
        // thrown; nothing is returned.
        String msg = "error getting configuration for directionName:" + directionName +", PrintUnitId:" + printUnit.getId();
        log.fatal(msg);
        throw new IllegalStateException(msg);
    }

    private static void transferChannelProcessData(Configuration from, Configuration to) {
        transferRegisterControlProcessData(from.getRegisterControl(), to.getRegisterControl());
        transferMotion(from.getMotion(), to.getMotion());
    }

    /**
     * Example: if the source has no gate width and the target has 5, the target ends up without a
     * gate width rather than keeping 5.
     */
    private static void transferMeasurementProcessData(Measurement from, Measurement to) {
        if (from.hasAutomaticFlash()) {
            to.setAutomaticFlash(from.getAutomaticFlash());            
        }
        else {
           to.deleteAutomaticFlash();
        }
        if (from.hasBrightnessFlashOne()) {
            to.setBrightnessFlashOne(from.getBrightnessFlashOne());            
        }
        else {
           to.deleteBrightnessFlashOne();
        }
        if (from.hasBrightnessFlashTwo()) {
            to.setBrightnessFlashTwo(from.getBrightnessFlashTwo());            
        }
        else {
           to.deleteBrightnessFlashTwo();
        }
        if (from.hasDistanceZeroPositionToFirstMarkMm()) {
            to.setDistanceZeroPositionToFirstMarkMm(from.getDistanceZeroPositionToFirstMarkMm());            
        }
        else {
           to.deleteDistanceZeroPositionToFirstMarkMm();
        }
        if (from.hasGateWidthMm()) {
            to.setGateWidthMm(from.getGateWidthMm());            
        }
        else {
           to.deleteGateWidthMm();
        }
        if (from.hasSelectedFlash()) {
            to.setSelectedFlash(from.getSelectedFlash());            
        }
        else {
           to.deleteSelectedFlash();
        }
    }

    private static void transferRegisterControlProcessData(RegisterControl from, RegisterControl to) {
        transferInsetterLevel(from.getInsetterLevel(), to.getInsetterLevel());
        transferSetValues(from.getSetValuesMm(), to.getSetValuesMm());
    }

    /**
     * Only the target position is carried over; it is deleted from the target when the source has
     * none.
     */
    private static void transferMotion(Motion from, Motion to) {
        if (from.hasTargetPositionMm()) {
            to.setTargetPositionMm(from.getTargetPositionMm());            
        }
        else {
           to.deleteTargetPositionMm();
        }
    }
    
    private static void transferInsetterLevel(InsetterLevel from, InsetterLevel to) {
        // An absent source value clears the target value instead of leaving the old one.
        if (from.hasValue()) {
            to.setValue(from.getValue());            
        }
        else {
           to.deleteValue();
        }
    }

    /**
     * Fix and sequential are handled separately, so one can be copied while the other is deleted.
     */
    private static void transferSetValues(SetValuesMm from, SetValuesMm to) {
        if (from.hasFix()) {
            to.setFix(from.getFix());            
        }
        else {
           to.deleteFix();
        }
        if (from.hasSequential()) {
            to.setSequential(from.getSequential());            
        }
        else {
           to.deleteSequential();
        }
    }
}
