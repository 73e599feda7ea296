package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Any concrete strategy can be asked to provide a measurement network specification from a configuration that defines which sensors are
 * active at which units etc.
 */
public interface MeasurementNetworkBuilder  {

	/**
	 * Creates a measurement network that is to be parameterized by {@link #getSensorParameterSetsFor(CompleteMeasurementNetwork, ModelElementAccess, IPrintUnitContainerFacade)} before used for measurement.
	 * 
	 * @param printUnitContainer
	 *            the print units to build the network for
	 * @return a {@linkplain MeasurementNetwork measurement network} providing access to this initial configuration
	 */
	public MeasurementNetwork buildMeasurementNetwork (IPrintUnitContainerFacade printUnitContainer);

	/**
	 * Parameterizes the given {@linkplain CompleteMeasurementNetwork measurement network}.
	 * 
	 * @param completeMeasurementNetwork
	 *            the measurement network to provide {@linkplain SensorsWithParameterSets parameter sets} for
	 * @param modelElementAccess
	 *            access to the model elements
	 * @param printUnitContainer
	 *            the print units to take settings from
	 * @return the sensors with their parameter sets
	 */
	public SensorsWithParameterSets getSensorParameterSetsFor (CompleteMeasurementNetwork completeMeasurementNetwork,
			ModelElementAccess modelElementAccess, IPrintUnitContainerFacade printUnitContainer);
}
