/*
 * Groups the measuring method item and the automatic gate tracking item into one entity named
 * Job.Printunit.Measurement. Callers must call setItems before start and dispose, since both of
 * those dereference the items. Start links the method item's value to the gate tracking item's
 * enable state, and dispose removes that link again.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.impl.entity.EntityImpl;
import de.melvelor.register.job.jobmachineunits.measuring.api.PrintUnitMeasurementEntity;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public class PrintUnitMeasurementEntityImpl extends EntityImpl implements PrintUnitMeasurementEntity {

	private MeasurementMethodItem measurementMethodItem;
	private AutomaticGateTrackingItem automaticGateTrackingItem;

	public PrintUnitMeasurementEntityImpl() {
		super("Job.Printunit.Measurement");
	}

	@Override
	public ItemOptions<MeasuringMethod> getMeasurementMethodItem() {
		return this.measurementMethodItem;
	}

	@Override
	public ItemBoolean getAutomaticGateTrackingItem() {
		return this.automaticGateTrackingItem;
	}

	public MeasurementMethodItem getMeasurementMethodItemImpl() {
		return measurementMethodItem;
	}

	public AutomaticGateTrackingItem getAutomaticGateTrackingItemImpl() {
		return automaticGateTrackingItem;
	}

	/**
	 * Keeps the concrete items for the Impl getters and registers both with the entity base class;
	 * before this call every getter returns null.
	 */
	public void setItems(final MeasurementMethodItem measuringMethod, final AutomaticGateTrackingItem automaticGateTracking) {
		this.measurementMethodItem = measuringMethod;
		this.automaticGateTrackingItem = automaticGateTracking;

		super.addItem(measurementMethodItem);
		super.addItem(automaticGateTrackingItem);
	}

	public void start() {
		this.measurementMethodItem.getValueListenable().addListener(this.automaticGateTrackingItem.getMeasuringMethodListener());
	}

	@Override
	public void dispose() {
		// Removes the listener added in start, so the method item no longer calls into the gate
		// tracking item.
		this.measurementMethodItem.getValueListenable().removeListener(this.automaticGateTrackingItem.getMeasuringMethodListener());
		super.dispose();
	}
}
