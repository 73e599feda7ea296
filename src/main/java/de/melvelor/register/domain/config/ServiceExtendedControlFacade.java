package de.melvelor.register.domain.config;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitsDelegate;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Caches one ControlServiceParameter per print unit, read from and written back to the per-unit
 * configuration parameter sets. init must run before any other method, because every path uses
 * configuration.
 */
class ServiceExtendedControlFacade implements IServiceExtendedControlFacade {

	/**
	 * Indexed by print unit index 0..count-1. A null slot means the unit has not been read yet
	 * since the last actualize.
	 */
	private ControlServiceParameter[] extendedControlParameters;

	private final DefaultPropertyManager<Void> savedProperty;

	private IConfigurationFacade configuration;

	private AmsNetId amsNetId;

	private Listenable<Void> restoreListenable;

	/**
	 * After a restore, the cache is dropped so the next get re-reads the restored configuration
	 * values.
	 */
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(final Void property) {
			actualize();
		}
	};

	ServiceExtendedControlFacade() {
		super();
		savedProperty = new DefaultPropertyManager<Void>(ServiceExtendedControlFacade.class.getSimpleName() + ".savedProperty");
	}

	/**
	 * Allocating a fresh array discards every cached object, including ones placed by
	 * setControlServiceParameters. The size follows the current datastore count, so a restore that
	 * changes the count also resizes the cache.
	 */
	private void actualize() {
		extendedControlParameters = new ControlServiceParameter[configuration.getDatastoreNumberOfPrintUnits()];
	}

	/**
	 * configuration must be assigned before actualize, which reads the print unit count from it.
	 */
	void init(final IConfigurationFacade newConfiguration, Listenable<Void> newRestoreListenable, final AmsNetId amsNetId) {
		configuration = newConfiguration;
		this.amsNetId = amsNetId;
		this.restoreListenable = newRestoreListenable;
		actualize();
		restoreListenable.addListener(restoredListener, false);
	}

	// Returns a ControlServiceParameter object for the given print unit index
	@Override
	public ControlServiceParameter getControlServiceParameters(final int printUnitId) {
		// Reads lazily, once per unit until the next restore. An index outside 0..count-1 throws
		// ArrayIndexOutOfBoundsException, because there is no range check here.
		if (extendedControlParameters[printUnitId] == null) {
			extendedControlParameters[printUnitId] = createExtendedControlParameters(printUnitId);
		}
		return extendedControlParameters[printUnitId];
	}

	// Sets the ControlServiceParameter object for the given print unit index
	// and writes the parameters to the configuration
	@Override
	public void setControlServiceParameters(final int printUnitIndex, final ControlServiceParameter csParameter) {
		// An index outside 0..count-1 is ignored silently, and nothing is cached or written.
		// Values go only into the in-memory parameter set; storeAllExtendedParameters persists
		// them. Booleans are written as 1 or 0. no_sensor_data_threshold_formats is truncated by
		// the int cast rather than rounded, so 2.9 becomes 2. Box IDs, edge configurations and
		// invert flags are only read in this class, never written.
		if (printUnitIndex >= 0 && printUnitIndex < configuration.getDatastoreNumberOfPrintUnits()) {
			// The caller's instance is cached as is, so later changes to that object show up in
			// getControlServiceParameters without another set.
			extendedControlParameters[printUnitIndex] = csParameter;
			// Write to configuration
			IParameterSet printUnitConfiguration = configuration.getPrintUnitConfigurationParameterSet(printUnitIndex);
			// Orientation set value arrow keys
			int setValueArrowKeysOrientation = csParameter.getSetValueArrowKeysOrientation();
			printUnitConfiguration.getParameter("orientation_set_value_arrow_keys").setValue(setValueArrowKeysOrientation);
			// Orientation set value arrow keys if reverse
			int setValueArrowKeysOrientationReverse = csParameter.getSetValueArrowKeysOrientationIfReverse();
			printUnitConfiguration.getParameter("orientation_set_value_arrow_keys_if_reverse").setValue(setValueArrowKeysOrientationReverse);
			// Orientation motor arrow keys
			int motorArrowKeysOrientation = csParameter.getMotorArrowKeysOrientation();
			printUnitConfiguration.getParameter("orientation_motor_arrow_keys").setValue(motorArrowKeysOrientation);
			// Orientation motor arrow keys if reverse
			int motorArrowKeysOrientationReverse = csParameter.getMotorArrowKeysOrientationIfReverse();
			printUnitConfiguration.getParameter("orientation_motor_arrow_keys_if_reverse").setValue(motorArrowKeysOrientationReverse);
			// Niveau outputs
			int niveauOutputs = csParameter.getNiveauOutputs();
			printUnitConfiguration.getParameter("niv_reg_dir_t").setValue(niveauOutputs);
			// Niveau-correction keys
			int niveauCorrKeys = csParameter.getNiveauCorrectionKeys();
			printUnitConfiguration.getParameter("niv_corr_dir_t").setValue(niveauCorrKeys);
			// Insetter level delta
			printUnitConfiguration.getParameter("insetter_level_delta").setValue(csParameter.getInsetterLevelDelta());
			// Fix base speed value
			storeDoubleParamsToParameter(csParameter.getFixBaseSpeedValue(), printUnitConfiguration.getParameter("fix_base_speed_value"));
			// Base speed reference speed value
			storeDoubleParamsToParameter(csParameter.getBaseSpeedReferenceSpeedValue(), printUnitConfiguration.getParameter("base_speed_reference_speed_value"));
			// Fix based speed active
			int fixBaseSpeedActive = csParameter.getFixBasedSpeedActive() ? 1 : 0;
			// Read back as true for any non-zero value.
			printUnitConfiguration.getParameter("fix_base_speed_active").setValue(fixBaseSpeedActive);
			// Graphic resolution
			int graphicsResolution = csParameter.getGraphicResolution();
			printUnitConfiguration.getParameter("displ_scale3_hmi").setValue(graphicsResolution);
			// Graphic display
			int graphicsDisplay = csParameter.getGraphicDisplay();
			printUnitConfiguration.getParameter("displ_scale4_hmi").setValue(graphicsDisplay);
			// Niveau display
			int niveauDisplay = csParameter.getNiveauDisplay();
			printUnitConfiguration.getParameter("displ_scale5_hmi").setValue(niveauDisplay);
			// Lowest web speed for controlling
			storeDoubleParamsToParameter(csParameter.getLowestWebSpeedForControlling(), printUnitConfiguration.getParameter("speed_lim_t"));
			// Lowest web speed for controlling hysteresis
			storeDoubleParamsToParameter(csParameter.getLowestWebSpeedForControllingHysteresis(), printUnitConfiguration.getParameter("speed_lim_hysteresis_t"));
			// Auto sequence to fix: max control error
			storeDoubleParamsToParameter(csParameter.getAutoSeqToFixMaxControlError(), printUnitConfiguration.getParameter("fs_level_t"));
			// No sensor data threshold formats
			printUnitConfiguration.getParameter("no_sensor_data_threshold_formats").setValue((int) csParameter.getNoSensorDataThresholdFormats().getValue());
			// Control process data damping level
			printUnitConfiguration.getParameter("control_process_data_damping_level").setValue(csParameter.getControlProcessDataDampingLevel());
			// Control recorder damping level
			printUnitConfiguration.getParameter("recorder_damping_level").setValue(csParameter.getControlRecorderDampingLevel());
			// Manual is waste
			int manuWaste = csParameter.getManualIsWaste() ? 1 : 0;
			printUnitConfiguration.getParameter("manu_waste_t").setValue(manuWaste);
			// Waste processing
			int wasteProc = csParameter.getWasteProcessing() ? 1 : 0;
			printUnitConfiguration.getParameter("maku_ena_t").setValue(wasteProc);
			// Auto after AMR
			int autoAfterAmr = csParameter.getAutoAfterAmr() ? 1 : 0;
			printUnitConfiguration.getParameter("ame_ena_t").setValue(autoAfterAmr);
			// Mark movement direction
			printUnitConfiguration.getParameter("mark-movement-direction").setValue(csParameter.getMarkMovementDirection());
			// Fast mark movement
			int fastMarkMovement = csParameter.isFastMarkMovement() ? 1 : 0;
			// On read, only exactly 1 counts as true. Any other non-zero value stored externally
			// reads back as false.
			printUnitConfiguration.getParameter("fast-mark-movement").setValue(fastMarkMovement);
			// Orientation flags for the control panel
			printUnitConfiguration.getParameter("panel_graphic_display").setValue(csParameter.getPanelGraphicDisplay().getValue());
			printUnitConfiguration.getParameter("panel_motor_arrow_keys").setValue(csParameter.getPanelMotorArrowKeys().getValue());
			printUnitConfiguration.getParameter("panel_display_niveau").setValue(csParameter.getPanelDisplayNiveau().getValue());
			// Display name of the print unit
			IPrintUnitsDelegate pud = new PrintUnitsDelegate();
			// The delegate numbers print units from 1, so index 0 is display unit 1.
			pud.setDisplayName(printUnitIndex + 1, csParameter.getDisplayName());
		}
	}

	/**
	 * Order matters. Display names are stored first, then the configuration. Listeners are
	 * notified only if neither step throws, so a failed store sends no saved notification.
	 */
	@Override
	public void storeAllExtendedParameters() throws MelvelorBusinessException {
		new PrintUnitsDelegate().store();
		configuration.storeParameters();
		// The change carries no payload, so listeners only learn that a save happened.
		savedProperty.getChangeable().change(null);
	}

	@Override
	public void dispose() {
		// Only detaches from restore events. The cached array is kept, and calling init again
		// re-registers the listener.
		restoreListenable.removeListener(restoredListener);
	}

	/**
	 * Creates a ControlServiceParameter object for the given print unit index by
	 * reading the parameters from the configuration
	 * 
	 * @param printUnitIndex
	 *            the print unit index
	 * @return the ControlServiceParameter object
	 */
	private ControlServiceParameter createExtendedControlParameters(final int printUnitIndex) {
		// Builds a new object on every call. Caching is done by getControlServiceParameters.
		// Boolean flags read as true for any non-zero value, except fast-mark-movement, which
		// needs exactly 1.
		ControlServiceParameter parameters = new ControlServiceParameter();
		IParameterSet printUnitConfig = configuration.getPrintUnitConfigurationParameterSet(printUnitIndex);

		// Orientation set value arrow keys
		parameters.setSetValueArrowKeysOrientation(printUnitConfig.get("orientation_set_value_arrow_keys"));
		// Orientation set value arrow keys if reverse
		parameters.setSetValueArrowKeysOrientationIfReverse(printUnitConfig.get("orientation_set_value_arrow_keys_if_reverse"));
		// Orientation motor arrow keys
		parameters.setMotorArrowKeysOrientation(printUnitConfig.get("orientation_motor_arrow_keys"));
		// Orientation motor arrow keys if reverse
		parameters.setMotorArrowKeysOrientationIfReverse(printUnitConfig.get("orientation_motor_arrow_keys_if_reverse"));
		// Niveau outputs
		parameters.setNiveauOutputs(printUnitConfig.get("niv_reg_dir_t"));
		// Niveau-correction keys
		parameters.setNiveauCorrectionKeys(printUnitConfig.get("niv_corr_dir_t"));
		// Insetter level delta
		parameters.setInsetterLevelDelta(printUnitConfig.get("insetter_level_delta"));
		// Fix base speed value
		IDoubleUnitValueObject fixBaseSpeedValue = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("fix_base_speed_value"));
		parameters.setFixBaseSpeedValue(fixBaseSpeedValue);
		// Base speed reference speed value
		IDoubleUnitValueObject baseSpeedReferenceSpeedValue = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("base_speed_reference_speed_value"));
		parameters.setBaseSpeedReferenceSpeedValue(baseSpeedReferenceSpeedValue);
		// Fix based speed active
		parameters.setFixBaseSpeedActive(printUnitConfig.get("fix_base_speed_active").intValue() != 0);
		// Graphic resolution
		parameters.setGraphicResolution(printUnitConfig.get("displ_scale3_hmi"));
		// Graphic display
		parameters.setGraphicDisplay(printUnitConfig.get("displ_scale4_hmi"));
		// Niveau display
		parameters.setNiveauDisplay(printUnitConfig.get("displ_scale5_hmi"));
		// Lowest web speed for controlling
		IDoubleUnitValueObject lowestWebSpeedForControlling = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("speed_lim_t"));
		parameters.setLowestWebSpeedForControlling(lowestWebSpeedForControlling);
		// Lowest web speed for controlling hysteresis
		IDoubleUnitValueObject lowestWebSpeedForControllingHysteresis = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("speed_lim_hysteresis_t"));
		parameters.setLowestWebSpeedForControllingHysteresis(lowestWebSpeedForControllingHysteresis);
		// Auto sequence to fix: max control error
		IDoubleUnitValueObject autoSeqToFixMaxControlError = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("fs_level_t"));
		parameters.setAutoSeqToFixMaxControlError(autoSeqToFixMaxControlError);
		// No sensor data threshold formats
		IDoubleUnitValueObject noSensorDataThresholdFormats = getDoubleValueObjectFromParameter(printUnitConfig.getParameter("no_sensor_data_threshold_formats"));
		parameters.setNoSensorDataThresholdFormats(noSensorDataThresholdFormats);
		// Control process data damping level
		parameters.setControlProcessDataDampingLevel(printUnitConfig.get("control_process_data_damping_level"));
		// Control recorder damping level
		parameters.setControlRecorderDampingLevel(printUnitConfig.get("recorder_damping_level"));
		// Manual is waste
		parameters.setManualIsWaste(printUnitConfig.get("manu_waste_t").intValue() != 0);
		// Waste processing
		parameters.setWasteProcessing(printUnitConfig.get("maku_ena_t").intValue() != 0);
		// Auto after AMR
		parameters.setAutoAfterAmr(printUnitConfig.get("ame_ena_t").intValue() != 0);
		// Reverse printing signal box ID
		parameters.setReversePrintingSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_reverse_printing", "", amsNetId));
		// Cylinder zero position signal box ID
		parameters.setCylZeroPositionSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_sensor_zero_position", "", amsNetId));
		// Amr start signal box ID
		parameters.setAmrStartSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_ame_start", "", amsNetId));
		// Controller disable signal box ID
		parameters.setControllerDisableSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_controller_disable", "", amsNetId));
		// Controller auto manu signal box (input)
		parameters.setControllerAutoManuSignalBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_controller_auto_manu", "", amsNetId));
		// Controller auto manu signal rising edge config
		parameters.setAutoManuSignalRisingEdgeConfiguration(printUnitConfig.get("rising_edge_config"));
		// Controller auto manu signal falling edge config
		parameters.setAutoManuSignalFallingEdgeConfiguration(printUnitConfig.get("falling_edge_config"));
		// Out signal auto manu box id
		parameters.setOutSignalAutoManuBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_controller_auto_manu_out", "", amsNetId));
		// Out signal no data alarm box id
		parameters.setOutSignalNoDataAlarmBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_mark_alarm_out", "", amsNetId));
		// Out signal no disabled no alarm box id
		parameters.setOutSignalNoDisableNoAlarmBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_controller_auto_no_alarm_out", "", amsNetId));
		// Is invert out signal auto manu
		parameters.setIsInvertOutSignalAutoManu(printUnitConfig.get("controller_auto_manu_out_invert_signal_level").intValue() != 0);
		// Is invert out signal no data alarm
		parameters.setIsInvertOutSignalNoDataAlarm(printUnitConfig.get("mark_alarm_out_invert_signal_level").intValue() != 0);
		// Is invert out signal no disabled no alarm
		parameters.setIsInvertOutSignalNoDisabledNoAlarm(printUnitConfig.get("controller_auto_no_alarm_out_invert_signal_level").intValue() != 0);
		// Out signal register control error box id
		parameters.setOutSignalRegisterControlErrorBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_register_control_error", "", amsNetId));
		// Insetter level adjustment box id
		parameters.setInsetterLevelAdjustmentBoxId(BoxIdBuilder.build(printUnitConfig, "ethercat_slave_address_insetter_level_adjustment", "", amsNetId));
		// Mark movement direction
		parameters.setMarkMovementDirection(printUnitConfig.get("mark-movement-direction"));
		// Fast mark movement
		parameters.setFastMarkMovement(printUnitConfig.get("fast-mark-movement").intValue() == 1);
		// Orientation flags for the control panel
		parameters.getPanelGraphicDisplay().setOrientation(printUnitConfig.get("panel_graphic_display").intValue());
		// Panel flags are written back with getValue() and read here with setOrientation, so the
		// two sides must agree on the same integer encoding.
		parameters.getPanelMotorArrowKeys().setOrientation(printUnitConfig.get("panel_motor_arrow_keys").intValue());
		parameters.getPanelDisplayNiveau().setOrientation(printUnitConfig.get("panel_display_niveau").intValue());
		// Display name of the print unit
		IPrintUnitsDelegate pud = new PrintUnitsDelegate();
		// The index is shifted to the delegate's 1-based numbering, matching
		// setControlServiceParameters.
		String displayName = pud.getDisplayName(printUnitIndex + 1);
		parameters.setDisplayName(displayName);

		return parameters;
	}

	/**
	 * Carries the parameter's unit and min/max limits into the value object along with its value.
	 * Only the value travels back in storeDoubleParamsToParameter.
	 */
	private IDoubleUnitValueObject getDoubleValueObjectFromParameter(IParameter parameter) {
		double val = parameter.getValue();
		double min = parameter.getMin();
		double max = parameter.getMax();
		String unit = parameter.getUnit();
		return new DoubleUnitValueObject(val, unit, min, max);
	}

	private void storeDoubleParamsToParameter(IDoubleUnitValueObject valueObject, IParameter parameter) {
		double value = valueObject.getValue();
		// Math.rint rounds half to even, so 2.5 gives 2, 3.5 gives 4 and 2.6 gives 3. The int cast
		// maps NaN to 0 and clamps values outside the int range to Integer.MIN_VALUE or MAX_VALUE.
		// Any fractional part of the value is lost in the stored parameter.
		int intValue = (int) Math.rint(value);
		parameter.setValue(intValue);
	}

	@Override
	public int getNumberOfPrintUnits() {
		// This reads the live datastore count, which can differ from the cache length until the
		// next restore triggers actualize.
		return configuration.getDatastoreNumberOfPrintUnits();
	}

	@Override
	public Listenable<Void> getSavedListenable() {
		return savedProperty.getListenable();
	}
}
