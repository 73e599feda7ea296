/*
 * Chooses which of two custom-unit metric values a machine unit uses and republishes it through
 * its own property. Listeners handed out per custom unit instance key store incoming values in a
 * map. The assigned-format-size listener and setEnabledCustomUnitInstances store their inputs in
 * fields. Every one of these inputs triggers the same recomputation, which either publishes the
 * chosen units or resets the property to its initial state when too little is known.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.InitialStateInterestedListener;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

import java.util.HashMap;
import java.util.Map;

class MetricUnitsHolder implements ValueProvider<FormatSizeMetricUnits>{

		/**
		 * Caches one listener per key, so repeated requests for the same key get the same listener
		 * object.
		 */
		private final Map<CustomUnitInstanceKey, Listener<FormatSizeMetricUnits>> mapInstanceKeyToFormatSizeMetricUnitListener = new HashMap<>();
		/**
		 * Latest values per key; a key is absent until its listener reports a change, and is
		 * removed again on initialState.
		 */
		private final Map<CustomUnitInstanceKey, FormatSizeMetricUnits> mapInstanceKeyToFormatSizeMetricUnit = new HashMap<>();
		
		private final DefaultPropertyManager<FormatSizeMetricUnits> formatSizeMetricUnitsManager = new DefaultPropertyManager<>(MetricUnitsHolder.class.getSimpleName());
		
		private final Listener<AssignedFormatSize> assignedFormatSizeListener = new InitialStateInterestedListener<AssignedFormatSize>() {
			// With a null assignment the recomputation picks the first instance's units whenever
			// those are known.
			public void initialState() {
				assignedFormatSize = null;
				updateFormatSizeMicrometers();
			}

			@Override
			public void changed(AssignedFormatSize anAssignedFormatSize) {
				assignedFormatSize = anAssignedFormatSize;
				updateFormatSizeMicrometers();
			}
		};
		

		private AssignedFormatSize assignedFormatSize;
		private EnabledCustomUnitInstances enabledCustomUnitInstances;

		@Override
		public FormatSizeMetricUnits getValue() {
			return getValueListenable().readAdmitNullValue();
		}
		
		public Listenable<FormatSizeMetricUnits> getValueListenable() {
			return formatSizeMetricUnitsManager.getListenable();
		}
		
		/**
		 * Creates the listener lazily on the first request for a key.
		 */
		Listener<FormatSizeMetricUnits> getFormatSizeMetricUnitsListenerForCustomUnitInstanceKey(CustomUnitInstanceKey key) {
			if(!mapInstanceKeyToFormatSizeMetricUnitListener.containsKey(key)) {
				mapInstanceKeyToFormatSizeMetricUnitListener.put(key, createFormatSizeMetricUnitsListenerForKey(key));
			}
			return mapInstanceKeyToFormatSizeMetricUnitListener.get(key);
		}

		Listener<AssignedFormatSize> getAssignedFormatSizeListener() {
			return assignedFormatSizeListener;
		}
		
		/**
		 * Recomputes at once, so a null argument resets the published value to its initial state.
		 */
		void setEnabledCustomUnitInstances(EnabledCustomUnitInstances enabledCustomUnitInstances) {
			this.enabledCustomUnitInstances = enabledCustomUnitInstances;
			updateFormatSizeMicrometers();
		}
		
		
		

		private Listener<FormatSizeMetricUnits> createFormatSizeMetricUnitsListenerForKey(final CustomUnitInstanceKey key) {
			final Listener<FormatSizeMetricUnits> formatSizeMetricUnitsListener = new InitialStateInterestedListener<FormatSizeMetricUnits>() {
				public void initialState() {
					// Removing rather than storing null makes the recomputation treat the key as
					// unknown; for the first key this resets the published value.
					mapInstanceKeyToFormatSizeMetricUnit.remove(key);
					updateFormatSizeMicrometers();
				}

				@Override
				public void changed(FormatSizeMetricUnits formatSizeMetricUnits) {
					mapInstanceKeyToFormatSizeMetricUnit.put(key, formatSizeMetricUnits);
					updateFormatSizeMicrometers();
				}
			};
			return formatSizeMetricUnitsListener;
		}
		
		

		/**
		 * Without first units or an enablement setting, the property is reset. The second units
		 * are used only when enablement is not FIRST, second units are known and the assigned
		 * format size equals SECOND; every other case uses the first units. Example: enablement
		 * not FIRST, both units present and assigned SECOND gives the second units; the same with
		 * assigned null gives the first.
		 */
		private void updateFormatSizeMicrometers() {
			FormatSizeMetricUnits firstFormatSizeMetricUnits = mapInstanceKeyToFormatSizeMetricUnit.get(CustomUnitInstanceKey.FIRST);
			FormatSizeMetricUnits secondFormatSizeMetricUnits = mapInstanceKeyToFormatSizeMetricUnit.get(CustomUnitInstanceKey.SECOND);
			
			if(firstFormatSizeMetricUnits == null || enabledCustomUnitInstances == null) {
				initializeFormatSize();
				return;
			} else if(enabledCustomUnitInstances.equals(EnabledCustomUnitInstances.FIRST)) {
				updateFormatSizeMicrometers(firstFormatSizeMetricUnits);
			} else if(secondFormatSizeMetricUnits == null || assignedFormatSize == null) {
				updateFormatSizeMicrometers(firstFormatSizeMetricUnits);
			} else if(assignedFormatSize.equals(AssignedFormatSize.SECOND)) {
				updateFormatSizeMicrometers(secondFormatSizeMetricUnits);
			} else {
				updateFormatSizeMicrometers(firstFormatSizeMetricUnits);
			}
				
		}
		
		private void updateFormatSizeMicrometers(
				FormatSizeMetricUnits formatSizeMetricUnits) {
			formatSizeMetricUnitsManager.getChangeable().change(formatSizeMetricUnits);
		}

		private void initializeFormatSize() {
			formatSizeMetricUnitsManager.getChangeable().initialize();
		}

	}
