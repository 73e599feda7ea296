/*
 * Builds the web-guidance view model that a multi-selection of print units shares. The constructor
 * creates three tristateable items: a boolean chill-roller flag and two string option items. Each
 * item gets the selection model and a lazy loader that reads the matching item from one selected
 * unit's web guidance. The constructor then wraps all three in a single
 * WebGuidanceViewModelEntityImpl. The connect and disconnect methods pass straight through to that
 * entity.
 */
package de.melvelor.register.presentation.model.impl.job.printunit;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.business.PrintUnitOptions;
import de.melvelor.register.job.business.PrintUnitOptionsImpl;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.common.multiselection.impl.ItemBooleanTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.TristateableLazyLoader;
import de.melvelor.register.presentation.model.api.job.printunit.PrintUnitViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.webguidance.WebGuidanceViewModelEntity;
import de.melvelor.register.presentation.model.impl.job.printunit.webguidance.WebGuidanceViewModelEntityImpl;

import java.util.HashSet;

public class PrintUnitViewEntityImpl implements PrintUnitViewEntity {

	private final WebGuidanceViewModelEntityImpl webGuidanceViewModelEntity;

	public PrintUnitViewEntityImpl(MultiSelectionModel<IPrintUnitFacade> multiSelectionModel) {
		// One options instance supplies the allowed values for both the dryer and the component
		// items.
		PrintUnitOptions puOptions = PrintUnitOptionsImpl.getInstance();

		// The item calls this loader for a selected print unit to get that unit's value, and the
		// result of getWebGuidance() is used without a null check.
		TristateableLazyLoader<ItemBoolean> chillRollerLoader = new TristateableLazyLoader<ItemBoolean>() {
			@Override
			public ItemBoolean load(IPrintUnitFacade selectedPrintUnit) {
				return selectedPrintUnit.getWebGuidance().getChillRollerInUseItem();
			}
		};
		ItemBooleanTristateableImpl chillRollerInUse = new ItemBooleanTristateableImpl("chillroller",
				multiSelectionModel, chillRollerLoader);

		TristateableLazyLoader<ItemOptions<String>> dryerLoader = new TristateableLazyLoader<ItemOptions<String>>() {
			@Override
			public ItemOptions<String> load(IPrintUnitFacade selectedPrintUnit) {
				return selectedPrintUnit.getWebGuidance().getDryerItem();
			}
		};
		// The new HashSet copies the values, so duplicates from getTrocknerOptions collapse into
		// one entry and the item holds its own set.
		HashSet<String> dryerOptions = new HashSet<>(puOptions.getTrocknerOptions());
		ItemOptionsTristateableImpl<String> dryer = new ItemOptionsTristateableImpl<>("dryer", multiSelectionModel,
				dryerLoader, dryerOptions);

		TristateableLazyLoader<ItemOptions<String>> componentLoader = new TristateableLazyLoader<ItemOptions<String>>() {
			@Override
			public ItemOptions<String> load(IPrintUnitFacade selectedPrintUnit){
				return selectedPrintUnit.getWebGuidance().getComponentItem();
			}
		};
		// The same copying applies here, so the component item's allowed values come from
		// getBahnfuehrungen without duplicates.
		HashSet<String> componentOptions = new HashSet<>(puOptions.getBahnfuehrungen());
		ItemOptionsTristateableImpl<String> component = new ItemOptionsTristateableImpl<>("component",
				multiSelectionModel, componentLoader, componentOptions);

		// The items go in this order: chill roller, dryer, component, which matches the parameter
		// order of the entity's constructor.
		this.webGuidanceViewModelEntity = new WebGuidanceViewModelEntityImpl("Job.Printunit.Webguidance.Viewmodel",
				chillRollerInUse, dryer, component);
	}

	@Override
	public WebGuidanceViewModelEntity getWebGuidanceViewModelEntity() {
		return webGuidanceViewModelEntity;
	}
	

	/**
	 * Connects all three items through the entity, which uses its own fixed order.
	 */
	public void connect() {
		this.webGuidanceViewModelEntity.connect();
	}

	/**
	 * Disconnects the same three items through the entity.
	 */
	public void disconnect() {
		this.webGuidanceViewModelEntity.disconnect();
	}
	
}
