/*
 * Wires the format-size model. It builds a repository of custom-unit holders for the FIRST and
 * SECOND instance keys and a metric-units repository on top of it. It then fills each of the four
 * definitions with converters, dependencies, instances and listeners. The custom repository must
 * exist first because the metric repository takes it in its constructor. The enabled-instances
 * holder is created last, so its listenable can be connected to holders and a repository that
 * already exist.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.registry.ModelElementDefinition;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Defines all required components of model elements related to format size.
 */
public class FormatSizeRegistrator {
	
	/**
	 * Needs all 4 {@link ModelElementDefinition}s in order to create all
	 * components, manipulate them if necessary and register all created
	 * components in corresponding {@link ModelElementDefinition} objects.
	 */
	public static void defineFormatSizeModelElements(
			ModelElementDefinition<FormatSizeCustomUnits> formatSizeCustomUnitsDefinition,
			ModelElementDefinition<FormatSizeMetricUnits> formatSizeMetricUnitsDefinition,
			ModelElementDefinition<EnabledCustomUnitInstances> enabledCustomUnitsDefinition,
			ModelElementDefinition<AssignedFormatSize> assignedFormatSizeDefinition) {

		CustomUnitsHolderRepository customUnitsHolderRepository = createCustomUnitsHolderRepository();
		MetricUnitsHolderRepository metricUnitsHolderRepository = createMetricUnitsHolderRepository(
				formatSizeMetricUnitsDefinition, assignedFormatSizeDefinition, customUnitsHolderRepository);
		
		defineAssignedFormatSize(assignedFormatSizeDefinition);
		defineFormatSizeCustomUnits(formatSizeCustomUnitsDefinition, customUnitsHolderRepository);
		defineFormatSizeMetricUnits(formatSizeMetricUnitsDefinition, metricUnitsHolderRepository);
		defineEnabledCustomUnitInstances(
				enabledCustomUnitsDefinition, customUnitsHolderRepository, metricUnitsHolderRepository);
	}

	private static MetricUnitsHolderRepository createMetricUnitsHolderRepository(
			ModelElementDefinition<FormatSizeMetricUnits> formatSizeMetricUnitsDefinition,
			ModelElementDefinition<AssignedFormatSize> assignedFormatSizeDefinition,
			CustomUnitsHolderRepository customUnitsHolderRepository) {

		MetricUnitsHolderRepository metricUnitsHolderRepository = new MetricUnitsHolderRepository(
				formatSizeMetricUnitsDefinition, assignedFormatSizeDefinition, customUnitsHolderRepository);
		return metricUnitsHolderRepository;
	}

	/**
	 * Fixes the supported instances to FIRST and SECOND. Each key gets its own CustomUnitsHolder,
	 * an instance in defineFormatSizeCustomUnits and an enabled-instances listener in
	 * defineEnabledCustomUnitInstances.
	 */
	private static CustomUnitsHolderRepository createCustomUnitsHolderRepository() {
		Collection<CustomUnitInstanceKey> customUnitInstanceKeys = new ArrayList<CustomUnitInstanceKey>();
		customUnitInstanceKeys.add(CustomUnitInstanceKey.FIRST);
		customUnitInstanceKeys.add(CustomUnitInstanceKey.SECOND);
		return new CustomUnitsHolderRepository(customUnitInstanceKeys);
	}

	private static void defineAssignedFormatSize(
			ModelElementDefinition<AssignedFormatSize> assignedFormatSizeDefinition) {
		
		assignedFormatSizeDefinition.addValueConverter(new AssignedFormatSizeToBooleanConverter());
	}

	private static void defineFormatSizeMetricUnits(
			ModelElementDefinition<FormatSizeMetricUnits> formatSizeMetricUnitsDefinition,
			MetricUnitsHolderRepository metricUnitsHolderRepository) {
		
		formatSizeMetricUnitsDefinition.setDependencies(metricUnitsHolderRepository);
	}

	private static void defineFormatSizeCustomUnits(
			ModelElementDefinition<FormatSizeCustomUnits> customUnitsDefinition,
			CustomUnitsHolderRepository customUnitsHolderRepository) {
		
		// The repository becomes the definition's dependencies, giving keyed access to each
		// holder's conversion-factor listener.
		customUnitsDefinition.setDependencies(customUnitsHolderRepository);
		customUnitsDefinition.addValueConverter(new CustomUnitsToIntegerConverter());
		
		for (CustomUnitInstanceKey key : customUnitsHolderRepository.getCustomUnitInstanceKeys()) {
			CustomUnitsHolder holder = customUnitsHolderRepository.getCustomUnitsHolderForInstanceKey(key);
			// The same holder is passed four times, as it implements ValueProvider, RangeProvider,
			// SelectableRangeProvider and SelectionFacility.
			customUnitsDefinition.addInstanceForKey(key, holder, holder, holder, holder);
		}
	}

	private static void defineEnabledCustomUnitInstances(
			ModelElementDefinition<EnabledCustomUnitInstances> definition,
			CustomUnitsHolderRepository customUnitsHolderRepository,
			MetricUnitsHolderRepository metricUnitsHolderRepository) {
		
		EnabledCustomUnitInstancesHolder valueHolder = new EnabledCustomUnitInstancesHolder();
		// Registered once without an instance key; the holder fills the first and last arguments
		// and the middle two are null.
		definition.addUniqueInstance(valueHolder, null, null, valueHolder);

		Listenable<EnabledCustomUnitInstances> valueListenable = valueHolder.getValueListenable();
		
		// Every custom-unit holder listens to the enabled value; no holder accepts a format size
		// until a value arrives here, since each starts with acceptance off.
		for (CustomUnitInstanceKey key : customUnitsHolderRepository.getCustomUnitInstanceKeys()) {
			CustomUnitsHolder holder = customUnitsHolderRepository.getCustomUnitsHolderForInstanceKey(key);
			valueListenable.addListener(holder.getEnabledCustomUnitInstancesListener());
		}

		// The metric-units repository listens to the same property as the holders.
		valueListenable.addListener(metricUnitsHolderRepository.getEnabledCustomUnitInstancesListener());
	}

}
