/*
 * Collects three measurement settings of a print unit into one named entity: the measuring method
 * as an option item, and automatic measurement selection and gate tracking as boolean items. The
 * constructor stores each item in a final field and registers it with the EntityImpl base in that
 * order. The getters return the same instances under their interface types. connect and disconnect
 * forward to all three items in the same order.
 */
package de.melvelor.register.presentation.model.impl.job.printunit.measurement;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.impl.ItemBooleanTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.model.api.job.printunit.measurement.MeasurementViewEntity;

/**
 * concrete implementation of {@link MeasurementViewEntity}
 */
public class MeasurementViewEntityImpl extends EntityImpl implements MeasurementViewEntity {
	
	/**
	 * These field names carry no Item suffix, but the getters add it. For example,
	 * getAutomaticGateTrackingItem returns gateTracking.
	 */
	private final ItemOptionsTristateableImpl<MeasuringMethod, IPrintUnitFacade> measurementMethod;
	private final ItemBooleanTristateableImpl<IPrintUnitFacade> automaticMeasurementSelection;
	private final ItemBooleanTristateableImpl<IPrintUnitFacade> gateTracking;

	/**
	 * main constructor
	 *
	 * @param measurementMethod
	 * @param automaticMeasurementSelection
	 * @param gateTracking
	 */
	public MeasurementViewEntityImpl(ItemOptionsTristateableImpl<MeasuringMethod, IPrintUnitFacade> measurementMethod,
	                                 ItemBooleanTristateableImpl<IPrintUnitFacade> automaticMeasurementSelection,
	                                 ItemBooleanTristateableImpl<IPrintUnitFacade> gateTracking) {
		// Entity name for the base. No argument is null-checked, and connect and disconnect
		// dereference every field, so a null item makes them throw NullPointerException.
		super("MeasurementViewEntity");

		this.measurementMethod = measurementMethod;
		super.addItem(this.measurementMethod);

		this.automaticMeasurementSelection = automaticMeasurementSelection;
		super.addItem(this.automaticMeasurementSelection);

		this.gateTracking = gateTracking;
		super.addItem(this.gateTracking);
	}

	/**
	 * @see MeasurementViewEntity#getMeasurementMethodItem()
	 */
	@Override
	public ItemOptionsTristateable<MeasuringMethod> getMeasurementMethodItem() {
		return this.measurementMethod;
	}

	/**
	 * @see MeasurementViewEntity#getAutomaticMeasurementSelectionItem()
	 */
	@Override
	public ItemBooleanTristateable getAutomaticMeasurementSelectionItem() {
		return this.automaticMeasurementSelection;
	}

	/**
	 * @see MeasurementViewEntity#getAutomaticGateTrackingItem()
	 */
	@Override
	public ItemBooleanTristateable getAutomaticGateTrackingItem() {
		return this.gateTracking;
	}

	/**
	 * If one connect call throws, the items after it are not connected.
	 */
	public void connect() {
		this.measurementMethod.connect();
		this.automaticMeasurementSelection.connect();
		this.gateTracking.connect();
	}

	/**
	 * Disconnects in the same order as connect, not in reverse.
	 */
	public void disconnect() {
		this.measurementMethod.disconnect();
		this.automaticMeasurementSelection.disconnect();
		this.gateTracking.disconnect();
	}
}
