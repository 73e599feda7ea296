/*
 * Keeps an in-memory map of traversebar configurations that is rebuilt from the parameter
 * delegate's "TraversebarConfiguration" parameter sets. parametrize must run first, then start
 * does the first build and subscribes to the delegate's stored and restored events. Each event
 * triggers a full rebuild. After every rebuild the object publishes itself through the shared
 * property manager, so listeners always receive this same instance and re-read it. Lookups turn a
 * zero-based print unit index into the one-based instance keys "unitN,one" and "unitN,two".
 */
package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.HashMap;
import java.util.Map;

class TraversebarConfigurationAdministration implements TraversebarConfigurationAccess {

	/**
	 * Keyed by parameter set instance key. A duplicate key keeps whichever set came last in the
	 * delegate's list.
	 */
	private final Map<String, TraversebarConfiguration> traversebarConfigurationMap =
			new HashMap<String, TraversebarConfiguration>();

	private int printUnitCount;
	private IParameterDataDelegate parameterDataDelegate;
	private DefaultPropertyManager<TraversebarConfigurationAccess> traversebarConfigurationPropertyManager;

	/**
	 * Ignores the payload: any store or restore, whatever it touched, causes a full reload.
	 */
	private final Listenable.Listener<Void> listener = new Listenable.Listener<Void>() {
		@Override
		public void changed(final Void property) {
			init();
		}
	};

	private void init() {
		// Cleared first so that parameter sets that disappeared do not survive a reload.
		traversebarConfigurationMap.clear();

		for (IParameterSet parameterSet : parameterDataDelegate.getAllParameterSets(TRAVERSEBAR_CONFIGURATION_NAME)) {
			traversebarConfigurationMap.put(parameterSet.getInstanceKey(), createTraversebarConfiguration(parameterSet));
		}
		
		// Published after every rebuild, even when nothing changed or the map is empty.
		traversebarConfigurationPropertyManager.getChangeable().change(this);
	}

	/**
	 * Only stores its arguments and does no validation. init dereferences the delegate and the
	 * manager, so this must run before start.
	 */
	void parametrize(final int newPrintUnitCount, 
			final IParameterDataDelegate newParameterDataDelegate,
			final DefaultPropertyManager<TraversebarConfigurationAccess> newTraversebarConfigurationPropertyManager) {
		this.printUnitCount = newPrintUnitCount;
		this.parameterDataDelegate = newParameterDataDelegate;
		this.traversebarConfigurationPropertyManager = newTraversebarConfigurationPropertyManager;
	}

	void start() {
		// Loaded and published once directly, because the listeners registered below only react to
		// later store or restore events.
		init();
		parameterDataDelegate.getStoredListenable().addListener(listener, false);
		parameterDataDelegate.getRestoredListenable().addListener(listener, false);
	}

	void shutdown() {
		// After shutdown the map keeps its last contents and this object stays readable, but it no
		// longer reloads.
		parameterDataDelegate.getRestoredListenable().removeListener(listener);
		parameterDataDelegate.getStoredListenable().removeListener(listener);
	}

	@Override
	public int getNumberOfPrintUnits() {
		// Comes from the global parameter, not from the map, so the map may hold fewer or more
		// units than this count.
		return printUnitCount;
	}

	@Override
	public TraversebarConfiguration getFirstTraversebarConfiguration(final int printUnitIndex) {
		// Index 0 looks up "unit1,one". The result is null when no parameter set carries that key.
		return traversebarConfigurationMap.get("unit" + (printUnitIndex + 1) + ",one");
	}

	@Override
	public TraversebarConfiguration getSecondTraversebarConfiguration(final int printUnitIndex) {
		return traversebarConfigurationMap.get("unit" + (printUnitIndex + 1) + ",two");
	}

	/**
	 * Reads every named parameter as an int. Flags are true for any non-zero stored value, for
	 * example range_enable=2 gives true.
	 */
	private TraversebarConfiguration createTraversebarConfiguration(final IParameterSet parameterSet) {
		final int motorTerminalPortNum  = parameterSet.getParameter("motor_slave_address").getValue();
		final int limitSwitchesTerminalPortNum = parameterSet.getParameter("limit_switches_slave_address").getValue();
		final int motorType = parameterSet.getParameter("motor_type").getValue();
		final int motorReverseDirectionTimeout = parameterSet.getParameter("motor_reverse_direction_timeout").getValue();
		final int targetWindow = parameterSet.getParameter("target_window").getValue();
		final boolean isRangeEnabled = parameterSet.getParameter("range_enable").getValue() != 0;
		final int minPosition = parameterSet.getParameter("min_position").getValue();
		final int maxPosition = parameterSet.getParameter("max_position").getValue();
		final int motorBaseSpeed = parameterSet.getParameter("motor_base_speed").getValue();
		final int limitSwitchesLevel = parameterSet.getParameter("limit_switches_level").getValue();
		final boolean isInvertMotorDirectionWhenForwarding = parameterSet.getParameter("invert_direction_motor_forwarding").getValue() != 0;
		final boolean isInvertMotorDirectionWhenReverting = parameterSet.getParameter("invert_direction_motor_reverting").getValue() != 0;
		final int accelPosSpeedUpperLimit = parameterSet.getParameter("accel_pos_speed_upper_limit").getValue();
		final int accelPosMinimumDeltaSpeed = parameterSet.getParameter("accel_pos_minimum_delta_speed").getValue();
		final int accelPosMinimumDeltaTime = parameterSet.getParameter("accel_pos_minimum_delta_time").getValue();
		final int accelNegSpeedUpperLimit = parameterSet.getParameter("accel_neg_speed_upper_limit").getValue();
		final int accelNegMinimumDeltaSpeed = parameterSet.getParameter("accel_neg_minimum_delta_speed").getValue();
		final int accelNegMinimumDeltaTime = parameterSet.getParameter("accel_neg_minimum_delta_time").getValue();
		final int accelPosDisableController = parameterSet.getParameter("accel_pos_disable_controller").getValue();
		final int accelNegDisableController = parameterSet.getParameter("accel_neg_disable_controller").getValue();
		final int lowSpeedThreshold = parameterSet.getParameter("low_speed_threshold").getValue();
		final int lowSpeedHysteresis = parameterSet.getParameter("low_speed_hysteresis").getValue();
		final int lowSpeedEventDisableController = parameterSet.getParameter("low_speed_event_disable_controller").getValue();
		final int spliceEventDisableController = parameterSet.getParameter("splice_event_disable_controller").getValue();
		final int measurandOutlier = parameterSet.getParameter("measurand_outlier").getValue();
		final int outlierEventDisableController = parameterSet.getParameter("outlier_event_disable_controller").getValue();
		final int manualMotorCommandEventDisableController = parameterSet.getParameter("manual_motor_command_event_disable_controller").getValue();
		final int externalDisabledEventDisableController = parameterSet.getParameter("external_disabled_event_disable_controller").getValue();
		final int externalSignalEventDisableController = parameterSet.getParameter("external_signal_event_disable_controller").getValue();
		final int deadBand = parameterSet.getParameter("dead_band").getValue();
		final int feedbackConst = parameterSet.getParameter("feedback_const").getValue();
		final int feedbackGain = parameterSet.getParameter("feedback_gain").getValue();
		final int hysteresis = parameterSet.getParameter("hysteresis").getValue();
		final boolean isInvertDirectionManualCommandsWhenForwarding = parameterSet.getParameter("invert_direction_manual_commands_forwarding").getValue() != 0;
		final boolean isInvertDirectionManualCommandsWhenReverting = parameterSet.getParameter("invert_direction_manual_commands_reverting").getValue() != 0;
		final int markAlarmDamping = parameterSet.getParameter("mark_alarm_damping").getValue();

		// Almost all of these arguments are ints, so swapping two of them still compiles. The
		// order must match the TraversebarConfiguration constructor exactly.
		return new TraversebarConfiguration(
				motorTerminalPortNum,
				limitSwitchesTerminalPortNum,
				motorType,
				motorReverseDirectionTimeout,
				targetWindow,
				isRangeEnabled,
				minPosition,
				maxPosition,
				motorBaseSpeed,
				limitSwitchesLevel,
				isInvertMotorDirectionWhenForwarding,
				isInvertMotorDirectionWhenReverting,
				accelPosSpeedUpperLimit,
				accelPosMinimumDeltaSpeed,
				accelPosMinimumDeltaTime,
				accelNegSpeedUpperLimit,
				accelNegMinimumDeltaSpeed,
				accelNegMinimumDeltaTime,
				accelPosDisableController,
				accelNegDisableController,
				lowSpeedThreshold,
				lowSpeedHysteresis,
				lowSpeedEventDisableController,
				spliceEventDisableController,
				measurandOutlier,
				outlierEventDisableController,
				manualMotorCommandEventDisableController,
				externalDisabledEventDisableController,
				externalSignalEventDisableController,
				deadBand,
				feedbackConst,
				feedbackGain,
				hysteresis,
				isInvertDirectionManualCommandsWhenForwarding,
				isInvertDirectionManualCommandsWhenReverting,
				markAlarmDamping);
	}
}
