/*
 * Groups the measurement settings of the selected print units under an identifier. These are an
 * option item for the measuring method and a boolean item for automatic gate tracking. Both items
 * are built by the caller and passed in. The connect and disconnect methods forward to both items,
 * handling gate tracking before the measuring method each time.
 */
package de.melvelor.register.presentation.model.impl.job.printunit.measurement;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.impl.ItemBooleanTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.model.api.job.printunit.measurement.MeasurementViewModelEntity;

public class MeasurementViewModelEntityImpl implements MeasurementViewModelEntity {

	private final String identifier;
	private final ItemBooleanTristateableImpl gateTracking;
	private ItemOptionsTristateableImpl<MeasuringMethod, IPrintUnitFacade> measurementMethod;

	/**
	 * The references are stored exactly as given, with no null check, so connect and disconnect
	 * act on the caller's own item instances.
	 */
	public MeasurementViewModelEntityImpl(String aIdentifier,
			ItemOptionsTristateableImpl<MeasuringMethod, IPrintUnitFacade> aMeasurementMethod,
			ItemBooleanTristateableImpl aGateTracking) {
		this.identifier = aIdentifier;
		this.measurementMethod = aMeasurementMethod;
		this.gateTracking = aGateTracking;
	}

	/**
	 * Hands out the concrete item through the interface type, which has a single type parameter.
	 */
	@Override
	public ItemOptionsTristateable<MeasuringMethod> getMeasurementMethodItem() {
		return measurementMethod;
	}

	@Override
	public ItemBooleanTristateable getAutomaticGateTrackingItem() {
		return gateTracking;
	}

	public Listenable<Boolean> getEntityChangedListenable() {
		return null;
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Connects gate tracking first and then the measuring method.
	 */
	public void connect() {
		this.gateTracking.connect();
		this.measurementMethod.connect();
	}

	/**
	 * Disconnects in the same order as connect, with gate tracking first.
	 */
	public void disconnect() {
		this.gateTracking.disconnect();
		this.measurementMethod.disconnect();
	}

}
