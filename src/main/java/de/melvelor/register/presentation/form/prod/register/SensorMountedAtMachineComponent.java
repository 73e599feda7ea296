/*
 * Works out, for each controlled print unit, at which print units the sensors supplying it are
 * mounted, and whether that needs showing at all. updateValues builds the measurement network from
 * the production job context and caches the show flag. getSensorMountedAtPrintUnitDisplayValue and
 * the private lookup read that cached network, so updateValues has to run before either is used.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SensorMountedAtMachineComponent
{
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IProductionJobContext productionJobContext;
	private final MeasurementNetworkBuilder networkBuilder;

	private CompleteMeasurementNetwork measurementNetwork;
	private boolean showSensorMountedAtMachineComponent;

	public SensorMountedAtMachineComponent(final MeasurementNetworkBuilder networkBuilder,
			final IProductionJobContext productionJobContext)
	{
		printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
		this.productionJobContext = productionJobContext;
		this.networkBuilder = networkBuilder;
		showSensorMountedAtMachineComponent = false;
	}

	private List<IPrintUnitFacade> getPrintUnitsWithMountedSensors(final IPrintUnitFacade printUnitFacade)
	{
		final List<IPrintUnitFacade> mountedAtPrintUnitFacades = new ArrayList<IPrintUnitFacade>();
		// Adds one entry per supplying sensor, so two sensors mounted on the same unit list that
		// unit twice.
		for (final Sensor sensor : measurementNetwork.getSupplyBySensorsPerMachineComponent(printUnitFacade)
				.getSupplyingSensors())
		{
			mountedAtPrintUnitFacades.add(printUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex()));
		}
		return mountedAtPrintUnitFacades;
	}

	private boolean determineShowSensorMountedAtMachineComponent()
	{
		for (final IPrintUnitFacade printUnitFacade : printUnitContainerFacade
				.getPrintUnits(IPrintUnitContainerFacade.CONTROLLED))
		{
			final List<IPrintUnitFacade> printUnitsWithMountedSensors = getPrintUnitsWithMountedSensors(printUnitFacade);
			// Example: unit 3 supplied by sensors mounted on units 3 and 4 gives [3, 4], size 2,
			// so the flag is true.
			if (printUnitsWithMountedSensors.size() > 1)
			{
				return true;
			}

			// Also true for a unit with no supplying sensor, because the empty list does not
			// contain it; only a single sensor mounted on the unit itself leaves the flag false.
			if (!printUnitsWithMountedSensors.contains(printUnitFacade))
			{
				return true;
			}
		}
		return false;
	}

	public void updateValues()
	{
		// The builder result is cast, so anything other than a CompleteMeasurementNetwork throws a
		// ClassCastException here.
		measurementNetwork = (CompleteMeasurementNetwork) networkBuilder.buildMeasurementNetwork(productionJobContext);
		showSensorMountedAtMachineComponent = determineShowSensorMountedAtMachineComponent();
	}

	public boolean isShowSensorMountedAtMachineComponent()
	{
		return showSensorMountedAtMachineComponent;
	}

	public String getSensorMountedAtPrintUnitDisplayValue(final IPrintUnitFacade printUnitFacade)
	{
		final List<IPrintUnitFacade> printUnitsWithMountedSensors = getPrintUnitsWithMountedSensors(printUnitFacade);
		final StringBuffer result = new StringBuffer();

		// Sorts by the natural order of the print unit facades and changes only this freshly built
		// list.
		Collections.sort(printUnitsWithMountedSensors);
		for (final Iterator<IPrintUnitFacade> it = printUnitsWithMountedSensors.iterator(); it.hasNext();)
		{
			final IPrintUnitFacade mountedAtPrintUnitFacade = it.next();
			result.append(mountedAtPrintUnitFacade.getDisplayName());
			// Separators go only between names: units named A and B give "A, B", and a unit with
			// no supplying sensor gives an empty string.
			if (it.hasNext())
			{
				result.append(", ");
			}
		}
		return result.toString();
	}
}
