/*
 * Keeps the machine units built from configuration, keyed by print unit index, together with the
 * backside print unit and the installed unit count. setGlobalConfiguration builds everything in
 * one pass. For each print unit index it derives motion configurations, directions and web
 * detection settings, hands them to the unit factory and stores the result. It then sets the
 * backside unit and reads the count from the central parameter set. The read methods return map
 * contents and listenables, and shutdown only empties the map.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.machine.api.units.backside.BacksidePrintunit;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;
import de.melvelor.register.business.proxy.impl.machine.impl.units.backside.BacksidePrintunitFactory;
import de.melvelor.register.business.proxy.impl.machine.impl.units.directions.ConfiguredDirectionsFactory;
import de.melvelor.register.business.proxy.impl.machine.impl.units.motion.MotionConfigurationFactory;
import de.melvelor.register.business.proxy.impl.machine.impl.units.webdetection.WebDetectionFactory;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements a machine unit repository.
 */
class MachineUnitRepositoryImpl implements MachineUnitRepository
{
	/**
	 * HashMap keyed by print unit index; the order of its values is not tied to the index.
	 */
	private final Map<Integer, MachineUnit> machineUnitsMap = new HashMap<>();
	/**
	 * Publishes the installed unit count read from the central parameter set, not the number of
	 * entries in the map.
	 */
	private final DefaultPropertyManager<Integer> installedMachineUnitsPropertyManager = new DefaultPropertyManager<>(MachineUnitRepositoryImpl.class.getSimpleName());
	private BacksidePrintunit backsidePrintunit;

	/**
	 * Sets the global configuration.
	 *
	 * @param configurationFacade The {@link IConfigurationFacade}.
	 * @param configurationDataDelegate The {@link IParameterDataDelegate} of the configuration.
	 */
	void setGlobalConfiguration(final IConfigurationFacade configurationFacade, final IParameterDataDelegate configurationDataDelegate)
	{
		// The facade is asked for the count on every loop pass. Indexes run from 0 to the count
		// minus 1, so a count of 0 builds no units.
		for (int printUnitIndex = 0; printUnitIndex < configurationFacade.getNumberOfPrintUnits(); printUnitIndex++)
		{
			final IParameterSet reglerConfig = configurationFacade.getPrintUnitConfiguration(printUnitIndex);

			// The motor configuration is fetched once for the length motion and again for the side
			// motion.
			final MotionConfiguration motionConfigurationLength = MotionConfigurationFactory.createMotionConfigurationLength(configurationFacade.getMotorConfiguration(printUnitIndex));
			final MotionConfiguration motionConfigurationSide = MotionConfigurationFactory.createMotionConfigurationSide(configurationFacade.getMotorConfiguration(printUnitIndex));
			final ConfiguredDirections configuredDirections = ConfiguredDirectionsFactory.createConfiguredDirections(reglerConfig.get("reg_conf_t"),
					motionConfigurationLength, motionConfigurationSide);

			// Only the value 1 enables web break detection; the damping count is passed on
			// unchanged.
			final boolean webBreakEnabled = reglerConfig.get("web-break-enabled").intValue() == 1;
			final int webBreakAlarmDampingFormats = reglerConfig.get("web-break-alarm-damping-formats");
			final WebDetection webDetection = WebDetectionFactory.createWebDetection(webBreakEnabled, webBreakAlarmDampingFormats);

			// A fresh type delegate is created for each unit.
			final PrintUnitTypesDelegate printUnitTypesDelegate = new PrintUnitTypesDelegate();
			final MachineUnit machineUnit = MachineUnitFactory.createMachineUnit(printUnitIndex, reglerConfig, printUnitTypesDelegate, webDetection,
					configuredDirections);
			// An existing key is overwritten. A second call therefore replaces units with the same
			// index but keeps units with higher indexes from an earlier, larger configuration.
			this.machineUnitsMap.put(Integer.valueOf(printUnitIndex), machineUnit);
		}

		// Runs only after every unit was built. An exception from the factory above stops the
		// method before the backside unit and the count are set.
		this.backsidePrintunit = BacksidePrintunitFactory.createBacksidePrintunit(configurationDataDelegate);

		final IParameterSet globalConfiguration = configurationDataDelegate.getParameterSet("ZentraleKonfig");
		// This count comes from the central parameter set, separate from the facade's print unit
		// count that drives the loop, so the two values can differ.
		final int installedNumberOfMachineUnits = globalConfiguration.get("installed_print_unit_count");
		this.installedMachineUnitsPropertyManager.getChangeable().change(Integer.valueOf(installedNumberOfMachineUnits));
	}

	/**
	 * Shutdown the repositories data.
	 */
	void shutdown()
	{
		// The backside unit and the installed count listenable keep their last values.
		this.machineUnitsMap.clear();
	}

	@Override
	public Collection<MachineUnit> getAllMachineUnits()
	{
		// Returns a new list, so callers can change the list without touching the map; the unit
		// objects themselves are shared.
		return new ArrayList<>(this.machineUnitsMap.values());
	}

	@Override
	public MachineUnit getMachineUnit(final int index)
	{
		// Returns null for an index that was never configured or has been cleared by shutdown.
		return this.machineUnitsMap.get(Integer.valueOf(index));
	}

	@Override
	public BacksidePrintunit getBacksidePrintunit()
	{
		return this.backsidePrintunit;
	}

	@Override
	public Listenable<Integer> getInstalledMachineUnitsListenable()
	{
		return this.installedMachineUnitsPropertyManager.getListenable();
	}

	@Override
	public boolean isAtLeastOneMachineUnitUnevenGearRatioCorrection()
	{
		boolean isAtLeastOne = false;
		for (final MachineUnit machineUnit : this.machineUnitsMap.values())
		{
			// A null value counts as not enabled. The loop stops at the first unit whose flag is
			// true.
			if (machineUnit.getUnevenGearRatioCorrectionListenable().readAdmitNullValue() == Boolean.TRUE)
			{
				isAtLeastOne = true;
				break;
			}
		}
		return isAtLeastOne;
	}
}
