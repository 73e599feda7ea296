/*
 * Builds one TraversebarConfiguration for each parameter set of the traversebar configuration
 * type, and hands them out by print unit index and by first or second position. init must run
 * before the getters are used. It stores the delegate, caches the print unit count from the global
 * configuration, then clears and refills the map, keyed by each set's instance key. The two
 * getters turn a zero-based index into that key. createTraversebarConfiguration reads every named
 * parameter and passes the values on in constructor order.
 */
package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of <tt>TraversebarConfigurationAccess</tt> that loads the traversebar
 * configurations from the parameter sets and provides them per print unit.
 * 
 */
class TraversebarConfigurationAdministration implements TraversebarConfigurationAccess {

    /**
     * Name of the parameter sets to load. TraversebarDataSourcePersistenceManager loads sets by
     * the same name for editing, so both classes work on the same data.
     */
    static final String TRAVERSEBAR_CONFIGURATION_NAME = "TraversebarConfiguration";

    /**
     * Keys are the instance keys of the parameter sets, in the form the getters build, such as
     * "unit1,one". The map stays empty until init has run.
     */
    private final Map<String, TraversebarConfiguration> traversebarConfigurationMap = new HashMap<String, TraversebarConfiguration>();

    /**
     * Source of the traversebar parameter sets.
     */
    private IParameterDataDelegate parameterDataDelegate;

    /**
     * The print unit count read from the global configuration.
     */
    private int printUnitCount;

    /**
     * Calling init again clears the map before reloading, so configurations whose parameter sets
     * have gone are dropped. Before the first call, getNumberOfPrintUnits returns 0 and both
     * configuration getters return null.
     */
    void init(IConfigurationFacade newConfiguration, IParameterDataDelegate newParameterDataDelegate) {
        parameterDataDelegate = newParameterDataDelegate;
        // The count is read once per init and cached; getNumberOfPrintUnits returns this value
        // without asking the configuration again.
        printUnitCount = newConfiguration.getGlobalConfiguration().getParameter("print_unit_count")
                .getValue();

        // Load the parameter sets
        traversebarConfigurationMap.clear();
        for (IParameterSet parameterSet : parameterDataDelegate
                .getAllParameterSets(TRAVERSEBAR_CONFIGURATION_NAME)) {
            // If two parameter sets share an instance key, HashMap.put keeps only the one loaded
            // last.
            traversebarConfigurationMap.put(parameterSet.getInstanceKey(),
                    createTraversebarConfiguration(parameterSet));
        }
    }

    @Override
    public int getNumberOfPrintUnits() {
        return printUnitCount;
    }

    @Override
    public TraversebarConfiguration getFirstTraversebarConfiguration(int printUnitIndex) {
        // The index is zero-based but the keys are one-based: index 0 looks up "unit1,one". The
        // result is null when no set has that key, for example when the index is past the loaded
        // units.
        return traversebarConfigurationMap.get("unit" + (printUnitIndex + 1) + ",one");
    }

    @Override
    public TraversebarConfiguration getSecondTraversebarConfiguration(int printUnitIndex) {
        // Uses the same one-based key scheme with the suffix ",two": index 2 looks up "unit3,two",
        // and the result is null when no such set was loaded.
        return traversebarConfigurationMap.get("unit" + (printUnitIndex + 1) + ",two");
    }

    /**
     * Reads each parameter by its name from the set. Flag parameters are stored as integers and
     * become booleans here, where any non-zero value means true.
     */
    private TraversebarConfiguration createTraversebarConfiguration(IParameterSet parameterSet) {
        int motorTerminalPortNum = parameterSet
                .getParameter("motor_slave_address").getValue();
        int limitSwitchesTerminalPortNum = parameterSet.getParameter(
                "limit_switches_slave_address").getValue();
        int motorType = parameterSet.getParameter("motor_type").getValue();
        int motorReverseDirectionTimeout = parameterSet.getParameter(
                "motor_reverse_direction_timeout").getValue();
        int targetWindow = parameterSet.getParameter("target_window")
                .getValue();
        // Any non-zero value enables the range: 1 or -1 give true, and only 0 gives false.
        boolean isRangeEnabled = parameterSet.getParameter("range_enable")
                .getValue() != 0;
        int minPosition = parameterSet.getParameter("min_position")
                .getValue();
        int maxPosition = parameterSet.getParameter("max_position")
                .getValue();

        int motorBaseSpeed = parameterSet
                .getParameter("motor_base_speed").getValue();
        int limitSwitchesLevel = parameterSet.getParameter(
                "limit_switches_level").getValue();
        boolean isInvertMotorDirectionWhenForwarding = parameterSet.getParameter(
                "invert_direction_motor_forwarding").getValue() != 0;
        boolean isInvertMotorDirectionWhenReverting = parameterSet.getParameter(
                "invert_direction_motor_reverting").getValue() != 0;
        int accelPosSpeedUpperLimit = parameterSet.getParameter(
                "accel_pos_speed_upper_limit").getValue();
        int accelPosMinimumDeltaSpeed = parameterSet.getParameter(
                "accel_pos_minimum_delta_speed").getValue();
        int accelPosMinimumDeltaTime = parameterSet.getParameter(
                "accel_pos_minimum_delta_time").getValue();
        int accelNegSpeedUpperLimit = parameterSet.getParameter(
                "accel_neg_speed_upper_limit").getValue();
        int accelNegMinimumDeltaSpeed = parameterSet.getParameter(
                "accel_neg_minimum_delta_speed").getValue();
        int accelNegMinimumDeltaTime = parameterSet.getParameter(
                "accel_neg_minimum_delta_time").getValue();
        int accelPosDisableController = parameterSet.getParameter(
                "accel_pos_disable_controller").getValue();
        int accelNegDisableController = parameterSet.getParameter(
                "accel_neg_disable_controller").getValue();
        int lowSpeedThreshold = parameterSet.getParameter(
                "low_speed_threshold").getValue();
        int lowSpeedHysteresis = parameterSet.getParameter(
                "low_speed_hysteresis").getValue();
        int lowSpeedEventDisableController = parameterSet.getParameter(
                "low_speed_event_disable_controller").getValue();
        int spliceEventDisableController = parameterSet.getParameter(
                "splice_event_disable_controller").getValue();
        int measurandOutlier = parameterSet.getParameter(
                "measurand_outlier").getValue();
        int outlierEventDisableController = parameterSet.getParameter(
                "outlier_event_disable_controller").getValue();
        int manualMotorCommandEventDisableController = parameterSet.getParameter(
                "manual_motor_command_event_disable_controller").getValue();
        int externalDisabledEventDisableController = parameterSet.getParameter(
                "external_disabled_event_disable_controller").getValue();
        int externalSignalEventDisableController = parameterSet.getParameter(
                "external_signal_event_disable_controller").getValue();

        int deadBand = parameterSet.getParameter("dead_band").getValue();
        int feedbackConst = parameterSet.getParameter("feedback_const")
                .getValue();
        int feedbackGain = parameterSet.getParameter("feedback_gain")
                .getValue();
        int hysteresis = parameterSet.getParameter("hysteresis").getValue();
        boolean isInvertDirectionManualCommandsWhenForwarding = parameterSet.getParameter(
                "invert_direction_manual_commands_forwarding").getValue() != 0;
        boolean isInvertDirectionManualCommandsWhenReverting = parameterSet.getParameter(
                "invert_direction_manual_commands_reverting").getValue() != 0;

        int markAlarmDamping = parameterSet.getParameter(
                "mark_alarm_damping").getValue();

        // The argument order must match the TraversebarConfiguration constructor exactly. Most of
        // the values are int, so swapping two of them still compiles and would silently put a
        // value into the wrong setting.
        return new TraversebarConfiguration(motorTerminalPortNum, limitSwitchesTerminalPortNum,
                motorType, motorReverseDirectionTimeout, targetWindow, isRangeEnabled, minPosition,
                maxPosition, motorBaseSpeed, limitSwitchesLevel, isInvertMotorDirectionWhenForwarding,
                isInvertMotorDirectionWhenReverting, accelPosSpeedUpperLimit, accelPosMinimumDeltaSpeed,
                accelPosMinimumDeltaTime, accelNegSpeedUpperLimit, accelNegMinimumDeltaSpeed,
                accelNegMinimumDeltaTime, accelPosDisableController, accelNegDisableController,
                lowSpeedThreshold, lowSpeedHysteresis, lowSpeedEventDisableController,
                spliceEventDisableController, measurandOutlier, outlierEventDisableController,
                manualMotorCommandEventDisableController, externalDisabledEventDisableController,
                externalSignalEventDisableController, deadBand, feedbackConst, feedbackGain,
                hysteresis, isInvertDirectionManualCommandsWhenForwarding,
                isInvertDirectionManualCommandsWhenReverting, markAlarmDamping);
    }
}
