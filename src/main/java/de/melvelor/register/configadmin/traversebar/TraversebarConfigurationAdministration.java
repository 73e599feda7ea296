/*
 * Builds one TraversebarConfiguration from each parameter set stored under the traversebar
 * configuration name and keys it by that set's instance key. It also reads the print unit count
 * from the global configuration. init must run before the getters, because the map starts empty
 * and the count starts at zero. Lookups turn a zero-based print unit index into a one-based key
 * that ends in ",one" or ",two".
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for loading and providing the configuration for the traversebar devices.
 *
 */
class TraversebarConfigurationAdministration implements
		TraversebarConfigurationAccess {

	/**
	 * Set name passed to the delegate to fetch every traversebar parameter set; the package can
	 * also see it.
	 */
	static final String TRAVERSEBAR_CONFIGURATION_NAME = "TraversebarConfiguration";

	/**
	 * Keyed by instance key, such as "unit1,one"; when two sets share a key, put keeps only the
	 * later one.
	 */
	private final Map<String, TraversebarConfiguration> traversebarConfigurationMap = new HashMap<>();

	/**
	 * Stored by init; in this class it is only used while loading.
	 */
	private IParameterDataDelegate parameterDataDelegate;

	/**
	 * Zero until init runs; nothing checks it against the entries in the map.
	 */
	private int printUnitCount;

	/**
	 * Reloads everything, so calling init again replaces the earlier count and configurations.
	 */
	void init(IConfigurationFacade newConfiguration,
			IParameterDataDelegate newParameterDataDelegate) {

		parameterDataDelegate = newParameterDataDelegate;

		// The global "print_unit_count" parameter gives an int value directly.
		printUnitCount = newConfiguration.getGlobalConfiguration()
				.getParameter("print_unit_count") //$NON-NLS-1$
				.getValue();

		// Clearing first means a reload does not keep configurations whose sets no longer exist.
		traversebarConfigurationMap.clear();

		for (final IParameterSet theParameterSet : parameterDataDelegate
				.getAllParameterSets(TRAVERSEBAR_CONFIGURATION_NAME)) {

			// Each set is turned into a configuration right away, so later changes to the set do
			// not show in the map until init runs again.
			traversebarConfigurationMap.put(theParameterSet.getInstanceKey(),
					createTraversebarConfiguration(theParameterSet));
		}
	}

	@Override
	public int getNumberOfPrintUnits() {
		// Only the value read at the last init, even if the map holds configurations for fewer or
		// more units.
		return printUnitCount;
	}

	@Override
	public TraversebarConfiguration getFirstTraversebarConfiguration(
			int printUnitIndex) {
		// For printUnitIndex 0 the key is "unit1,one"; if no set has that key, HashMap.get returns
		// null.
		return traversebarConfigurationMap.get("unit" //$NON-NLS-1$
				+ (printUnitIndex + 1) + ",one"); //$NON-NLS-1$
	}

	@Override
	public TraversebarConfiguration getSecondTraversebarConfiguration(
			int printUnitIndex) {
		// For printUnitIndex 2 the key is "unit3,two"; a missing key gives null, just as for the
		// first traversebar.
		return traversebarConfigurationMap.get("unit" //$NON-NLS-1$
				+ (printUnitIndex + 1) + ",two"); //$NON-NLS-1$
	}

	/**
	 * Reads every named parameter as an int and hands the values to the constructor by position.
	 */
	private TraversebarConfiguration createTraversebarConfiguration(
			IParameterSet theParameterSet) {
		int motorTerminalPortNum = theParameterSet.getParameter(
				"motor_slave_address").getValue(); //$NON-NLS-1$

		int limitSwitchesTerminalPortNum = theParameterSet.getParameter(
				"limit_switches_slave_address") //$NON-NLS-1$
				.getValue();
		int motorType = theParameterSet.getParameter(
				"motor_type").getValue(); //$NON-NLS-1$
		int motorReverseDirectionTimeout = theParameterSet.getParameter(
				"motor_reverse_direction_timeout") //$NON-NLS-1$
				.getValue();
		int targetWindow = theParameterSet.getParameter(
				"target_window").getValue(); //$NON-NLS-1$
		// Flags stored as ints become booleans by testing for non-zero: 0 gives false, while 1 or
		// any other value gives true.
		boolean isRangeEnabled = theParameterSet.getParameter(
				"range_enable").getValue() != 0; //$NON-NLS-1$
		int minPosition = theParameterSet.getParameter(
				"min_position").getValue(); //$NON-NLS-1$
		int maxPosition = theParameterSet.getParameter(
				"max_position").getValue(); //$NON-NLS-1$
		int motorBaseSpeed = theParameterSet.getParameter(
				"motor_base_speed").getValue(); //$NON-NLS-1$
		int limitSwitchesLevel = theParameterSet.getParameter(
				"limit_switches_level").getValue(); //$NON-NLS-1$
		// The motor direction inversion for forwarding and for reverting are separate flags, read
		// the same way.
		boolean isInvertMotorDirectionWhenForwarding = theParameterSet
				.getParameter(
						"invert_direction_motor_forwarding") //$NON-NLS-1$
				.getValue() != 0;
		boolean isInvertMotorDirectionWhenReverting = theParameterSet
				.getParameter(
						"invert_direction_motor_reverting") //$NON-NLS-1$
				.getValue() != 0;
		// The acceleration settings come in matching positive and negative groups, each with a
		// speed upper limit, a minimum delta speed and time, and a disable-controller value.
		int accelPosSpeedUpperLimit = theParameterSet.getParameter(
				"accel_pos_speed_upper_limit") //$NON-NLS-1$
				.getValue();
		int accelPosMinimumDeltaSpeed = theParameterSet.getParameter(
				"accel_pos_minimum_delta_speed") //$NON-NLS-1$
				.getValue();
		int accelPosMinimumDeltaTime = theParameterSet.getParameter(
				"accel_pos_minimum_delta_time") //$NON-NLS-1$
				.getValue();
		int accelNegSpeedUpperLimit = theParameterSet.getParameter(
				"accel_neg_speed_upper_limit") //$NON-NLS-1$
				.getValue();
		int accelNegMinimumDeltaSpeed = theParameterSet.getParameter(
				"accel_neg_minimum_delta_speed") //$NON-NLS-1$
				.getValue();
		int accelNegMinimumDeltaTime = theParameterSet.getParameter(
				"accel_neg_minimum_delta_time") //$NON-NLS-1$
				.getValue();
		int accelPosDisableController = theParameterSet.getParameter(
				"accel_pos_disable_controller") //$NON-NLS-1$
				.getValue();
		int accelNegDisableController = theParameterSet.getParameter(
				"accel_neg_disable_controller") //$NON-NLS-1$
				.getValue();
		int lowSpeedThreshold = theParameterSet.getParameter(
				"low_speed_threshold").getValue(); //$NON-NLS-1$
		int lowSpeedHysteresis = theParameterSet.getParameter(
				"low_speed_hysteresis").getValue(); //$NON-NLS-1$
		int lowSpeedEventDisableController = theParameterSet.getParameter(
				"low_speed_event_disable_controller") //$NON-NLS-1$
				.getValue();
		int spliceEventDisableController = theParameterSet.getParameter(
				"splice_event_disable_controller") //$NON-NLS-1$
				.getValue();
		int measurandOutlier = theParameterSet.getParameter(
				"measurand_outlier").getValue(); //$NON-NLS-1$
		int outlierEventDisableController = theParameterSet
				.getParameter(
						"outlier_event_disable_controller") //$NON-NLS-1$
				.getValue();
		int manualMotorCommandEventDisableController = theParameterSet
				.getParameter(
						"manual_motor_command_event_disable_controller") //$NON-NLS-1$
				.getValue();
		int externalDisabledEventDisableController = theParameterSet
				.getParameter(
						"external_disabled_event_disable_controller") //$NON-NLS-1$
				.getValue();
		int externalSignalEventDisableController = theParameterSet
				.getParameter(
						"external_signal_event_disable_controller") //$NON-NLS-1$
				.getValue();
		int deadBand = theParameterSet.getParameter(
				"dead_band").getValue(); //$NON-NLS-1$
		int feedbackConst = theParameterSet.getParameter(
				"feedback_const").getValue(); //$NON-NLS-1$
		int feedbackGain = theParameterSet.getParameter(
				"feedback_gain").getValue(); //$NON-NLS-1$
		int hysteresis = theParameterSet.getParameter(
				"hysteresis").getValue(); //$NON-NLS-1$
		// The inversion flags for manual commands are separate from the motor inversion flags read
		// above.
		boolean isInvertDirectionManualCommandsWhenForwarding = theParameterSet
				.getParameter(
						"invert_direction_manual_commands_forwarding") //$NON-NLS-1$
				.getValue() != 0;
		boolean isInvertDirectionManualCommandsWhenReverting = theParameterSet
				.getParameter(
						"invert_direction_manual_commands_reverting") //$NON-NLS-1$
				.getValue() != 0;
		int markAlarmDamping = theParameterSet.getParameter(
				"mark_alarm_damping").getValue(); //$NON-NLS-1$

		// The argument order must match the constructor exactly; many of these arguments are ints,
		// so swapping two of them would still compile and the wrong values would be stored in
		// silence.
		TraversebarConfiguration theTraversebarConfiguration = new TraversebarConfiguration(
				motorTerminalPortNum, limitSwitchesTerminalPortNum, motorType,
				motorReverseDirectionTimeout, targetWindow, isRangeEnabled,
				minPosition, maxPosition, motorBaseSpeed,
				limitSwitchesLevel, isInvertMotorDirectionWhenForwarding,
				isInvertMotorDirectionWhenReverting, accelPosSpeedUpperLimit,
				accelPosMinimumDeltaSpeed, accelPosMinimumDeltaTime,
				accelNegSpeedUpperLimit, accelNegMinimumDeltaSpeed,
				accelNegMinimumDeltaTime, accelPosDisableController,
				accelNegDisableController, lowSpeedThreshold,
				lowSpeedHysteresis, lowSpeedEventDisableController,
				spliceEventDisableController, measurandOutlier,
				outlierEventDisableController,
				manualMotorCommandEventDisableController,
				externalDisabledEventDisableController,
				externalSignalEventDisableController, deadBand,
				feedbackConst, feedbackGain, hysteresis,
				isInvertDirectionManualCommandsWhenForwarding,
				isInvertDirectionManualCommandsWhenReverting,
				markAlarmDamping);
		return theTraversebarConfiguration;
	}
}
