/*
 * Turns scope-scaling percentages into sensor min and max values written through the broker, and
 * publishes whether the command can be used. When activated, it listens to the auto flag and to
 * sensor images, and limits are recomputed only while auto is on and both an image and an auto
 * value are known. setMin and setMax check enablement and the published limits, let the calculator
 * derive both sensor values, write them together, then publish the percentage. State changes,
 * including those from the listeners, are synchronized on the instance.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;

import java.util.Collections;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.function.Function;

import org.apache.log4j.Logger;

class SetScopeScalingImpl extends AbstractModeCommand {

	private static final Logger logger = Logger.getLogger(SetScopeScalingImpl.class);
	
	private static final NavigableSet<Integer> scopeScalingPercentSet;
	static {
		// Holds every integer from -1 to 100 inclusive, 102 entries.
		NavigableSet<Integer> tmp = new TreeSet<>();
		for(int value = -1; value <= 100; value++)
			tmp.add(value);
		scopeScalingPercentSet = Collections.unmodifiableNavigableSet(tmp);
	}

	private final boolean activated;
	private final Function<RgbImage, Range<Integer>> trackLimitsReader;
	private final Listenable<Boolean> autoListenable;
	private final ScopeScalingBroker scopeScalingBroker;
	private final Listenable<SensorImage> sensorImageListenable;

	private final DefaultPropertyManager<Range<Integer>> minLimitsManager;
	private final DefaultPropertyManager<Integer> minManager;
	private final DefaultPropertyManager<Range<Integer>> maxLimitsManager;
	private final DefaultPropertyManager<Integer> maxManager;

	/**
	 * Cleared by parametrize, so after each parametrize the command stays NOT_ENABLED until the
	 * next RGB image arrives.
	 */
	private boolean firstImageReceived;

	// state
	private boolean isEnabled = false;
	private boolean isTargetMode = false;
	private final ScopeScalingCalculator calculator;
	/**
	 * Null until the first auto event; while null, the command cannot become ENABLED and limits
	 * are not updated.
	 */
	private Boolean auto;
	private RgbImage rgbImage;

	private final Listenable.Listener<Boolean> autoListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean newAutoValue) {
			synchronized(SetScopeScalingImpl.this) {
				// A known auto value is one of the conditions for ENABLED, and a true value
				// triggers a limits update.
				auto = newAutoValue;
				updateEnabledSupported();
				actualizeLimits();
			}
		}
	};

	private final Listenable.Listener<SensorImage> sensorImageListener = new Listenable.Listener<SensorImage>() {
		@Override
		public void changed(SensorImage sensorImage) {
			// Other image kinds neither count as the first image nor replace the stored one.
			if(!(sensorImage instanceof RgbImage))
				return;

			synchronized(SetScopeScalingImpl.this) {
				// Only the first RGB image after construction or parametrize changes the enabled
				// state.
				if(!firstImageReceived) {
					firstImageReceived = true;
					updateEnabledSupported();
				}
			}
			synchronized(SetScopeScalingImpl.this) {
				// Kept so that a later auto change can recompute limits from the most recent
				// image.
				SetScopeScalingImpl.this.rgbImage = (RgbImage) sensorImage;
				actualizeLimits();
			}
		}
	};

	SetScopeScalingImpl(
			boolean activated,
			Function<RgbImage, Range<Integer>> trackLimitsReader, 
			Listenable<Boolean> autoListenable,
			ScopeScalingBroker scopeScalingBroker, 
			Listenable<SensorImage> sensorImageListenable) {
		// The command is tied to the operational mode; updateMode stores the flag it receives for
		// that mode.
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.activated = activated;
		this.trackLimitsReader = trackLimitsReader;
		this.autoListenable = autoListenable;
		this.scopeScalingBroker = scopeScalingBroker;
		this.sensorImageListenable = sensorImageListenable;
		this.isEnabled = false;
		this.isTargetMode = false;

		this.minLimitsManager = new DefaultPropertyManager<>(SetScopeScalingImpl.class.getSimpleName() + "-minLimits");
		this.minManager = new DefaultPropertyManager<>(SetScopeScalingImpl.class.getSimpleName() + "-min");
		this.maxLimitsManager = new DefaultPropertyManager<>(SetScopeScalingImpl.class.getSimpleName() + "-maxLimits");
		this.maxManager = new DefaultPropertyManager<>(SetScopeScalingImpl.class.getSimpleName() + "-maxRange");

		this.calculator = new ScopeScalingCalculator();

		// Without activation no listener is registered, so auto and rgbImage stay null and the
		// state is always NOT_SUPPORTED.
		if(activated) {
			this.autoListenable.addListener(autoListener);
			this.sensorImageListenable.addListener(sensorImageListener);
		}

		// Publishes the starting state: NOT_SUPPORTED when not activated, otherwise NOT_ENABLED
		// because isEnabled is false.
		updateEnabledSupported();
	}

	private synchronized void updateEnabledSupported() {
		if(!activated) {
			changeableEnabledSupported.change(EnabledSupported.NOT_SUPPORTED);
			return;
		}
		// ENABLED needs four conditions: parametrized as enabled, in target mode, an RGB image
		// seen since the last parametrize, and a known auto value.
		changeableEnabledSupported.change(
				(isEnabled && isTargetMode && firstImageReceived && auto != null) ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	private synchronized void actualizeLimits() {
		// When auto is off nothing changes, so the last published limits and values stay in place.
		if((rgbImage == null) || (auto == null))
			return;

		if(auto) {
			// Update calculator data foundation.
			Range<Integer> limits = trackLimitsReader.apply(rgbImage);
			// Passes the track limits read from the current image to the calculator before the
			// fixed ranges are published.
			calculator.setScopeScalingBaseValues(limits.getMin(), limits.getMax());

			// Fixed range, nothing is calculated here.
			Range<Integer> minRange = new RangeImpl<>(ScopeScalingCalculator.BASE_RANGE_PERCENT.getMin(), ScopeScalingCalculator.BASE_RANGE_PERCENT.getMax());
			minLimitsManager.getChangeable().change(minRange);
			// Every update with auto on resets the min and max percentages to the lower bound of
			// the fixed range.
			minManager.getChangeable().change(minRange.getMin());

			// Fixed range, nothing is calculated here.
			Range<Integer> maxRange = new RangeImpl<>(ScopeScalingCalculator.BASE_RANGE_PERCENT.getMin(), ScopeScalingCalculator.BASE_RANGE_PERCENT.getMax());
			maxLimitsManager.getChangeable().change(maxRange);
			maxManager.getChangeable().change(maxRange.getMin());

			if(logger.isDebugEnabled())
				logger.debug("first event or auto changed, minRange:" + minRange + ", maxRange:" + maxRange);
		}
	}

	@Override
	protected synchronized void updateMode(boolean isInTargetMode) {
		this.isTargetMode = isInTargetMode;
		updateEnabledSupported();
	}

	NavigableSet<Integer> getScopeScalingSet() {
		return scopeScalingPercentSet;
	}

	public int getNextScopeScalingValue() {
		Integer currentMin = minManager.getListenable().readAdmitNullValue();
		// With no published min the first entry, -1, is returned; otherwise the next integer is
		// returned, so a min of 20 gives 21.
		return (currentMin == null) ? scopeScalingPercentSet.first() : scopeScalingPercentSet.higher(currentMin);
	}

	Listenable<Range<Integer>> getMinLimitsListenable() {
		return minLimitsManager.getListenable();
	}

	Listenable<Integer> getMinListenable() {
		return minManager.getListenable();
	}

	private boolean isMinInRange(int min) {
		Range<Integer> minScopeRangeLimits = minLimitsManager.getListenable().readAdmitNullValue();
		// Both ends of the published limits are inclusive.
		return (min >= minScopeRangeLimits.getMin()) && (min <= minScopeRangeLimits.getMax());
	}

	synchronized void setMin(int min) throws MachineException {
		// The enabled check comes first, so a disabled command rejects any value before the limits
		// are read.
		if(!super.isEnabled()) 
			throw new MachineException("Scope scaling command is disabled.");

		if(!isMinInRange(min)) {
			Range<Integer> minScopeRangeLimits = minLimitsManager.getListenable().readAdmitNullValue();
			throw new MachineException("Scope min value '" + min +
					"' must be in range: [" + minScopeRangeLimits.getMin() + ".." + minScopeRangeLimits.getMax() + "].");
		}

		// Only the min percent changes, but the calculator yields both sensor values and both are
		// written, so the broker receives them as a pair.
		calculator.setMinPercent(min);

		int sensorMin = calculator.getMinValue();
		int sensorMax = calculator.getMaxValue();
		if(logger.isDebugEnabled())
			logger.debug("transaction in setMin(...), new min:" + min + ", sensor min:" + sensorMin + ", new sensor max:" + sensorMax);

		scopeScalingBroker.writeMinMax(sensorMin, sensorMax);
		// Published only after the write returns; if writeMinMax throws, the published min keeps
		// its old value.
		minManager.getChangeable().change(min);
	}

	Listenable<Range<Integer>> getMaxLimitsListenable() {
		return maxLimitsManager.getListenable();
	}

	Listenable<Integer> getMaxListenable() {
		return maxManager.getListenable();
	}

	private boolean isMaxInRange(int max) {
		Range<Integer> maxScopeRangeLimits = maxLimitsManager.getListenable().readAdmitNullValue();
		return (max >= maxScopeRangeLimits.getMin()) && (max <= maxScopeRangeLimits.getMax());
	}

	synchronized void setMax(int max) throws MachineException {
		if(!listenableEnabledSupported.readAdmitNullValue().isEnabled()) 
			throw new MachineException("Scope scaling command is disabled.");

		if(!isMaxInRange(max)) {
			Range<Integer> maxScopeRangeLimits = maxLimitsManager.getListenable().readAdmitNullValue();
			throw new MachineException("Scope max value '" + max +
					"' must be in range: [" + maxScopeRangeLimits.getMin() + ".." + maxScopeRangeLimits.getMax() + "].");
		}

		// Mirrors setMin: the max percent changes, both sensor values are recomputed and written,
		// then the new max is published.
		calculator.setMaxPercent(max);

		int sensorMax = calculator.getMaxValue();
		int sensorMin = calculator.getMinValue();
		if(logger.isDebugEnabled())
			logger.debug("transaction in setMax(...), new max:" + max + ", sensor max:" + sensorMax + ", new sensor min:" + sensorMin);

		scopeScalingBroker.writeMinMax(sensorMin, sensorMax);
		maxManager.getChangeable().change(max);
	}

	synchronized void parametrize(boolean enabled) {
		// Stores the enable flag and requires a fresh RGB image before the command can report
		// ENABLED again.
		this.isEnabled = enabled;
		this.firstImageReceived = false;
		updateEnabledSupported();
	}
}
