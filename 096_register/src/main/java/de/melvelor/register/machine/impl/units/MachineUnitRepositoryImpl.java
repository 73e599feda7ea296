/*
 * Builds and holds one machine unit per configured print unit, keyed by index, and answers queries
 * over them. setGlobalConfiguration must run first. It fills the map from each unit's parameter
 * set, publishes the maximum and installed unit counts, and then subscribes to the insetter format
 * selection. The filters object and the insetter check share the installed count and read it at
 * query time. shutdown empties the map and drops the subscription.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.machine.api.insetter.Insetter;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.machine.impl.units.directions.ConfiguredDirectionsFactory;
import de.melvelor.register.machine.impl.units.motion.MotionConfigurationFactory;
import de.melvelor.register.machine.impl.units.webdetection.WebDetectionFactory;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class MachineUnitRepositoryImpl implements MachineUnitRepository {

	/**
	 * Keys are print unit indices 0 to n-1, as counted by the configuration facade, so a lookup
	 * for any other index returns null.
	 */
	private final Map<Integer, MachineUnit> machineUnitsMap;
	
	/**
	 * Built once around the installed-count listenable, so the filters it hands out follow later
	 * count changes without being rebuilt.
	 */
	private final MachineUnitFiltersImpl machineUnitFilters;
	
	private final DefaultPropertyManager<Integer> maximumMachineUnitsPropertyManager;
	private final DefaultPropertyManager<Integer> installedMachineUnitsPropertyManager;
	
	private Listenable<Insetter.FormatSelection> insetterFormatSelectionListenable;
	/**
	 * Last format selection seen by insetterListener. It stays false until the listener receives
	 * JOB_PARAMETER.
	 */
	private boolean insetterFormatSelected;

	MachineUnitRepositoryImpl() {
		machineUnitsMap = new HashMap<>();
		maximumMachineUnitsPropertyManager = new DefaultPropertyManager<Integer>(MachineUnitRepositoryImpl.class.getSimpleName() + "-maximum");
		installedMachineUnitsPropertyManager = new DefaultPropertyManager<Integer>(MachineUnitRepositoryImpl.class.getSimpleName() + "-installed");
		
		this.machineUnitFilters = new MachineUnitFiltersImpl(installedMachineUnitsPropertyManager.getListenable());
	}
	
	void setGlobalConfiguration(
			boolean machinePreventControlEnabled,
			IConfigurationFacade configurationFacade, 
			Listenable<Insetter.FormatSelection> insetterFormatSelectionListenable) {
		this.insetterFormatSelectionListenable = insetterFormatSelectionListenable;
		
		// Each pass builds one unit. Calling this method again replaces the units at the same
		// indices but keeps any unit whose index lies beyond the new count.
		for (int printUnitIndex = 0; printUnitIndex < configurationFacade.getNumberOfPrintUnits(); printUnitIndex++) {
			final IParameterSet reglerConfig = configurationFacade.getPrintUnitConfigurationParameterSet(printUnitIndex);
			final MotionConfiguration motionConfigurationLength = MotionConfigurationFactory.createMotionConfigurationLength(configurationFacade.getMotorConfiguration(printUnitIndex));
			final MotionConfiguration motionConfigurationSide = MotionConfigurationFactory.createMotionConfigurationSide(configurationFacade.getMotorConfiguration(printUnitIndex));			
			
			// A value of 1 sets both direction flags, 2 sets only the first and 3 sets only the
			// second. Any other value, such as 0, sets neither.
			final int configuredValue = reglerConfig.get("reg_conf_t");
			final ConfiguredDirections configuredDirections = ConfiguredDirectionsFactory.createConfiguredDirections(
					configuredValue == 2 || configuredValue == 1, 
					configuredValue == 3 || configuredValue == 1,
					motionConfigurationLength,
					motionConfigurationSide);
			
			// Only a stored value of exactly 1 enables web detection. The damping count is passed
			// through unchecked.
			boolean webBreakEnabled = reglerConfig.get("web_detection_enabled") == 1;
			int webBreakAlarmDampingFormats = reglerConfig.get("web_detection_alarm_damping_formats");
			WebDetection webDetection = WebDetectionFactory.createWebDetection(webBreakEnabled, webBreakAlarmDampingFormats);
			PrintUnitTypesDelegate printUnitTypesDelegate = new PrintUnitTypesDelegate();
			MachineUnit machineUnit = MachineUnitFactory.createMachineUnit(printUnitIndex, machinePreventControlEnabled, reglerConfig, printUnitTypesDelegate, webDetection, configuredDirections);
			machineUnitsMap.put(printUnitIndex, machineUnit);
		}
		
		final IParameterSet globalConfiguration = configurationFacade.getGlobalConfiguration();
		
		// maximum
		final int maximumNumberOfMachineUnits = globalConfiguration.get("print_unit_count");
		// The counts are published only after the map is filled, so listeners reacting to them can
		// already look up the units.
		maximumMachineUnitsPropertyManager.getChangeable().change(maximumNumberOfMachineUnits);
		
		// installed
		final int installedNumberOfMachineUnits = globalConfiguration.get("installed_print_unit_count");
		installedMachineUnitsPropertyManager.getChangeable().change(installedNumberOfMachineUnits);
		
		// Registered last, after the listenable field was stored, which is what shutdown's null
		// check relies on.
		this.insetterFormatSelectionListenable.addListener(insetterListener);
		
	}

	/**
	 * Only OFF and JOB_PARAMETER change the flag. Any other selection leaves the previous value in
	 * place.
	 */
	private final Listenable.Listener<Insetter.FormatSelection> insetterListener = new Listenable.Listener<Insetter.FormatSelection>() {
		
		@Override
		public void changed(Insetter.FormatSelection insetter) {
			if (insetter.equals(Insetter.FormatSelection.OFF)) {
				insetterFormatSelected = false;
			}
			if (insetter.equals(Insetter.FormatSelection.JOB_PARAMETER)) {
				insetterFormatSelected = true;
			}
		}
	};

	void shutdown() {
		machineUnitsMap.clear();
		// The field is null when shutdown runs before setGlobalConfiguration, and then there is no
		// listener to remove.
		if (insetterFormatSelectionListenable != null) {
			insetterFormatSelectionListenable.removeListener(insetterListener);
		}
	}
	
	@Override
	public MachineUnitFilters getMachineUnitFilters() {
		return machineUnitFilters;
	}
	
	@Override
	public Collection<MachineUnit> getMachineUnits(MachineUnitFilter machineUnitFiler) {
		// A new list is built on each call, so callers may change it without touching the map.
		// Units the filter rejects are left out.
		Collection<MachineUnit> filteredMachineUnits = new ArrayList<>();
		for (MachineUnit machineUnit : machineUnitsMap.values()) {
			if (machineUnitFiler.accepts(machineUnit)) {
				filteredMachineUnits.add(machineUnit);
			}
		}
		return filteredMachineUnits;
	}

	@Override
	public MachineUnit getMachineUnit(int index) {
		return machineUnitsMap.get(index);
	}
	
	@Override
	public Listenable<Integer> getMaximumMachineUnitsListenable() {
		return maximumMachineUnitsPropertyManager.getListenable();
	}
	
	@Override
	public Listenable<Integer> getInstalledMachineUnitsListenable() {
		return installedMachineUnitsPropertyManager.getListenable();
	}

	@Override
	public boolean isAtLeastOneMachineUnitUnevenGearRatioCorrection() {
		boolean isAtLeastOne = false;
		for (MachineUnit machineUnit : machineUnitsMap.values()) {
			// Stops at the first unit whose value reads as Boolean.TRUE. A null value counts as
			// not set.
			if (machineUnit.getUnevenGearRatioCorrectionListenable().readAdmitNullValue() == Boolean.TRUE) {
				isAtLeastOne = true;
				break;
			}
		}
		return isAtLeastOne;
	}
	
	private interface PrintUnitProperty {
		boolean isTrue(MachineUnit machineUnit);
	}
	
	private boolean isPropertyTrueForAnyPrintUnitConfiguration(final PrintUnitProperty property) {
		// Walks indices 0 to installed count minus one; for example, an installed count of 3
		// checks units 0, 1 and 2. The count is reread on every pass, so it must already have been
		// published by setGlobalConfiguration.
		for (int i = 0; i < getInstalledMachineUnitsListenable().readAdmitNullValue().intValue(); i++){
			if (property.isTrue(getMachineUnit(i))) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean isRequestInsetterFormatInJob() {
		boolean isInsetterApplication = isPropertyTrueForAnyPrintUnitConfiguration(new PrintUnitProperty() {
			
			@Override
			public boolean isTrue(MachineUnit machineUnit) {
				final Algorithm.AlgorithmType algorithmType = machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue();
				// Either of the two insetter algorithm types makes the unit count as an insetter
				// application.
				return algorithmType.equals(Algorithm.AlgorithmType.INSETTER_STANDARD) || algorithmType.equals(Algorithm.AlgorithmType.INSETTER_SPECIAL);
			}
		});
		
		// The result is true only when some installed unit uses an insetter algorithm and the last
		// insetter selection seen was JOB_PARAMETER.
		boolean isFormatSelectionViaJob = insetterFormatSelected;
		
		return isInsetterApplication && isFormatSelectionViaJob;
	}
	
}
