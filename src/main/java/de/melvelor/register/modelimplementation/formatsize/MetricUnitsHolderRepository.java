/*
 * Creates and wires one MetricUnitsHolder per machine unit as machine units are reported. For each
 * new unit it also creates an AssignedFormatSizeHolder that feeds the holder's assigned format
 * size. It subscribes the holder to the metric units of every custom units holder and registers
 * both objects with their model element definitions under the machine unit. The
 * enabled-custom-unit-instances value is kept in a field and pushed into every holder when it
 * changes, and into each new holder once it is wired.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.model.elements.formatsize.MetricUnitsDependencies;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.modeladministration.registry.ModelElementDefinition;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class MetricUnitsHolderRepository implements MetricUnitsDependencies {
	
	private final ModelElementDefinition<FormatSizeMetricUnits> metricUnitsDefinition;
	private final ModelElementDefinition<AssignedFormatSize> assignedFormatSizeDefinition;
	
	private final CustomUnitsHolderRepository customUnitsHolderRepository;
	
	private final Map<MachineComponent, MetricUnitsHolder> machineUnitToInstanceMap = new HashMap<>();
	
	
	MetricUnitsHolderRepository(ModelElementDefinition<FormatSizeMetricUnits> metricUnitsDefinition, ModelElementDefinition<AssignedFormatSize> assignedFormatSizeDefinition, 
			CustomUnitsHolderRepository customUnitsHolderRepository) {
		this.metricUnitsDefinition = metricUnitsDefinition;
		this.assignedFormatSizeDefinition = assignedFormatSizeDefinition;
		this.customUnitsHolderRepository = customUnitsHolderRepository;
	}
	
	private final Listener<EnabledCustomUnitInstances> enabledCustomUnitInstancesListener = new Listener<EnabledCustomUnitInstances>() {
		@Override
		public void changed(EnabledCustomUnitInstances aEnabledCustomUnitInstances) {
			// Holders created later read this field too, so it is stored before the existing ones
			// are updated.
			enabledCustomUnitInstances = aEnabledCustomUnitInstances;
			updateInstances();
		}
	};
	
	private final Listener<Collection<MachineComponent>> machineUnitsListener = new Listener<Collection<MachineComponent>>() {
		@Override
		public void changed(Collection<MachineComponent> machineUnits) {
			// Units already known are skipped, and units missing from a later collection are not
			// removed, so each machine unit keeps exactly one holder.
			for(MachineComponent machineUnit : machineUnits) {
				if(machineUnitToInstanceMap.containsKey(machineUnit)) {
					continue;
				}
				MetricUnitsHolder modelElementInstance = new MetricUnitsHolder();
				
				AssignedFormatSizeHolder assignedFormatSizeHolder = new AssignedFormatSizeHolder();
				assignedFormatSizeHolder.getValueListenable().addListener(modelElementInstance.getAssignedFormatSizeListener());
				
				machineUnitToInstanceMap.put(machineUnit, modelElementInstance);
				// Each custom unit instance key gets its own listener on the holder, which is how
				// the holder tells values of the FIRST instance from those of the SECOND.
				for(CustomUnitInstanceKey key : customUnitsHolderRepository.getCustomUnitInstanceKeys()) {
					CustomUnitsHolder holder = customUnitsHolderRepository.getCustomUnitsHolderForInstanceKey(key);
					holder.getFormatSizeMetricUnitsListenable().addListener(modelElementInstance.getFormatSizeMetricUnitsListenerForCustomUnitInstanceKey(holder.getInstanceKey()));
				}
				
				metricUnitsDefinition.addInstanceForKey(machineUnit, modelElementInstance, null, null, null);
				assignedFormatSizeDefinition.addInstanceForKey(machineUnit, assignedFormatSizeHolder, assignedFormatSizeHolder, assignedFormatSizeHolder, assignedFormatSizeHolder);
				// Runs after all wiring so the holder recomputes with the current enablement;
				// before the enablement listener has fired, the field is null and the holder
				// resets its value.
				updateSingleInstance(modelElementInstance);

			}
		}
	};
	

	public Listener<Collection<MachineComponent>> getMachineUnitsListener() {
		return machineUnitsListener;
	}

	Listener<EnabledCustomUnitInstances> getEnabledCustomUnitInstancesListener() {
		return enabledCustomUnitInstancesListener;
	}
	
	/**
	 * Null until the enablement listener first fires.
	 */
	private EnabledCustomUnitInstances enabledCustomUnitInstances;

	private void updateInstances() {
		for(MetricUnitsHolder instance : machineUnitToInstanceMap.values()) {
			updateSingleInstance(instance);
		}
	}
	
	

	private void updateSingleInstance(MetricUnitsHolder instance) {
		instance.setEnabledCustomUnitInstances(enabledCustomUnitInstances);
	}

}
