/*
 * Keeps the state of one custom-unit instance: its selected size, the minimum and maximum it may
 * take, and the same size in micrometers. Two listeners drive it from outside. The
 * conversion-factor listener stores the factor, recomputes minimum and maximum from fixed
 * millimetre bounds and refreshes the metric size. The enabled-instances listener switches whether
 * select accepts values, and it clears the value when the instance is disabled. select writes the
 * value and refreshes the metric size, which needs both a value and a factor.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.range.RangeProvider;
import de.melvelor.loosecoupling.selectable.types.range.SelectableRangeProvider;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.model.elements.formatsize.ConversionFactor;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

/**
 * Holds the "value", the "minimum" and the "maximum" of a "custom units" value
 * of one custom unit instance. Minimum and maximum are derived from the current
 * {@link ConversionFactor}; a selected value is also offered as format size in
 * metric units.
 */
class CustomUnitsHolder implements 
		ValueProvider<FormatSizeCustomUnits>,
		RangeProvider<FormatSizeCustomUnits>,
		SelectableRangeProvider<FormatSizeCustomUnits>,
		SelectionFacility<FormatSizeCustomUnits> {

	/**
	 * Millimetre bounds that every new conversion factor turns into the custom-unit range; with
	 * 200 custom units per 100 mm the range is 50*200/100 = 100 to 6000*200/100 = 12000.
	 */
	static final int FORMAT_MIN_MM = 50;
	static final int FORMAT_MAX_MM = 6000;

	private final DefaultPropertyManager<FormatSizeCustomUnits> valueManager =
		new DefaultPropertyManager<FormatSizeCustomUnits>(CustomUnitsHolder.class.getSimpleName() + "-ValueManager");
	
	private final DefaultPropertyManager<FormatSizeCustomUnits> minimumValueManager
		= new DefaultPropertyManager<FormatSizeCustomUnits>(CustomUnitsHolder.class.getSimpleName() + "-MinValueManager");
	
	private final DefaultPropertyManager<FormatSizeCustomUnits> maximumValueManager
		= new DefaultPropertyManager<FormatSizeCustomUnits>(CustomUnitsHolder.class.getSimpleName() + "-MaxValueManager");

	private final DefaultPropertyManager<FormatSizeMetricUnits> formatSizeMetricUnitsManager =
		new DefaultPropertyManager<FormatSizeMetricUnits>(CustomUnitsHolder.class.getSimpleName() + "-FormatManager");

	private final CustomUnitInstanceKey instanceKey;

	private final Listenable.Listener<EnabledCustomUnitInstances> enabledCustomUnitInstancesListener =
		new Listenable.Listener<EnabledCustomUnitInstances>() {
			@Override
			public void changed(EnabledCustomUnitInstances enabledInstances) {
				// Only FIRST being enabled while this holder is the SECOND instance disables it;
				// every other enabled value turns acceptance on, for either instance.
				if (enabledInstances.equals(EnabledCustomUnitInstances.FIRST) &&
						CustomUnitsHolder.this.instanceKey.equals(CustomUnitInstanceKey.SECOND)) {
					// if this instance is not enabled at the moment:
					// => not accept format sizes and reset value-property's value to "null"
					
					isAcceptingFormatSize = false;
					valueManager.getChangeable().initialize();
					
				} else {
					// if this instance is enabled at the moment:
					// => accept format sizes
					
					isAcceptingFormatSize = true;
				}
			}
	};

	/**
	 * Starts false, so select ignores every value until the enabled-instances listener has run at
	 * least once with a value that enables this instance.
	 */
	private boolean isAcceptingFormatSize;
	
	private final Listenable.Listener<ConversionFactor> conversionFactorListener =
		new Listenable.Listener<ConversionFactor>() {
			@Override
			public void changed(ConversionFactor conversionFactor) {
				// Stored before the conversions, because convertMmToCustomUnits and
				// updateFormatSizeMicrometers read this field rather than the argument.
				CustomUnitsHolder.this.conversionFactor = conversionFactor;
				
				convertMmToCustomUnits(minimumValueManager, FORMAT_MIN_MM);
				convertMmToCustomUnits(maximumValueManager, FORMAT_MAX_MM);
				
				updateFormatSizeMicrometers();
			}
		};
		
	private ConversionFactor conversionFactor;

	CustomUnitsHolder(CustomUnitInstanceKey instanceKey) {
		this.instanceKey = instanceKey;
	}

	@Override
	public FormatSizeCustomUnits getValue() {
		return getValueListenable().readAdmitNullValue();
	}

	public Listenable<FormatSizeCustomUnits> getValueListenable() {
		return this.valueManager.getListenable();
	}

	public Listenable<FormatSizeCustomUnits> getMaximumListenable() {
		return this.maximumValueManager.getListenable();
	}

	public Listenable<FormatSizeCustomUnits> getMinimumListenable() {
		return this.minimumValueManager.getListenable();
	}

	public Listenable<FormatSizeCustomUnits> getSelectableMaximumListenable() {
		return this.getMaximumListenable();
	}

	public Listenable<FormatSizeCustomUnits> getSelectableMinimumListenable() {
		return this.getMinimumListenable();
	}

	@Override
	public void select(FormatSizeCustomUnits formatSizeCustomUnits) {
		// A disabled or not yet enabled instance drops the selection silently, leaving both value
		// and metric size unchanged.
		if (this.isAcceptingFormatSize) {
			this.valueManager.getChangeable().change(formatSizeCustomUnits);
			updateFormatSizeMicrometers();
		}
	}
	
	CustomUnitInstanceKey getInstanceKey() {
		return instanceKey;
	}
	
	Listenable<FormatSizeMetricUnits> getFormatSizeMetricUnitsListenable() {
		return formatSizeMetricUnitsManager.getListenable();
	}
	
	Listenable.Listener<EnabledCustomUnitInstances> getEnabledCustomUnitInstancesListener() {
	    return this.enabledCustomUnitInstancesListener;
	}
	
	Listenable.Listener<ConversionFactor> getConversionFactorListener() {
	    return this.conversionFactorListener;
	}
	
	/**
	 * Returns without writing while the value or the factor is still missing, so the metric
	 * property keeps its previous content. Example: 300 custom units at 200 units per 100 mm give
	 * 150000 micrometers.
	 */
	private void updateFormatSizeMicrometers() {
		FormatSizeCustomUnits customUnits = valueManager.getListenable().readAdmitNullValue();
		if (customUnits == null || conversionFactor == null) {
			return;
		}
		long formatSizeMicrometers =
			CustomUnitsToMicrometersConverter.convert(customUnits.getSize(), conversionFactor);
		
		formatSizeMetricUnitsManager
			.getChangeable().change(new MetricUnits((int) formatSizeMicrometers));
	}
	
	/**
	 * Scales millimetres in int arithmetic, multiplying before dividing so truncation happens
	 * once: 50 mm at 3 units per 7 mm gives 150 / 7 = 21. The conversionFactor field must already
	 * be set.
	 */
	private void convertMmToCustomUnits(
			    DefaultPropertyManager<FormatSizeCustomUnits> manager, int formatMm) {

		manager.getChangeable().change(
			new CustomUnits(formatMm * conversionFactor.getCustomUnits() / conversionFactor.getMillimeters()));
	}
}
