/*
 * Holds the three web-guidance items for a print-unit selection under an identifier. These are a
 * chill-roller boolean item and two string option items for dryer and component. The getters
 * return the same instances that connect and disconnect act on, typed as interfaces. The connect
 * method goes component, dryer, chill roller, while disconnect goes chill roller, component,
 * dryer.
 */
package de.melvelor.register.presentation.model.impl.job.printunit.webguidance;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.impl.ItemBooleanTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.model.api.job.printunit.webguidance.WebGuidanceViewModelEntity;

public class WebGuidanceViewModelEntityImpl implements WebGuidanceViewModelEntity {

	private final String identifier;
	private final ItemBooleanTristateableImpl chillrollerInUseItem;
	private ItemOptionsTristateableImpl<String, IPrintUnitFacade> dryerItem;
	private ItemOptionsTristateableImpl<String, IPrintUnitFacade> componentItem;

	/**
	 * The items are stored exactly as passed, and the parameter order is chill roller, dryer,
	 * component.
	 */
	public WebGuidanceViewModelEntityImpl(String identifier, ItemBooleanTristateableImpl chillRollerInUseItem,
			ItemOptionsTristateableImpl<String, IPrintUnitFacade> dryerItem, ItemOptionsTristateableImpl<String, IPrintUnitFacade> componentItem) {
		this.identifier = identifier;
		this.chillrollerInUseItem = chillRollerInUseItem;
		this.dryerItem = dryerItem;
		this.componentItem = componentItem;
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Returns the component item with its second type parameter dropped by the interface type.
	 */
	@Override
	public ItemOptionsTristateable<String> getComponentItem() {
		return componentItem;
	}

	@Override
	public ItemOptionsTristateable<String> getDryerItem() {
		return dryerItem;
	}

	@Override
	public ItemBooleanTristateable getChillRollerInUseItem() {
		return chillrollerInUseItem;
	}

	public Listenable<Boolean> getEntityChangedListenable() {
		return null;
	}

	/**
	 * Connects each of the three items once, in this order: component, dryer, chill roller.
	 */
	public void connect() {
		this.componentItem.connect();
		this.dryerItem.connect();
		this.chillrollerInUseItem.connect();
	}

	/**
	 * Disconnects the chill roller first and then the two option items, which is not the reverse
	 * of connect.
	 */
	public void disconnect() {
		this.chillrollerInUseItem.disconnect();
		this.componentItem.disconnect();
		this.dryerItem.disconnect();
	}
	
}
