package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.util.AbstractProperty;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Map;

/**
 * Single creation point for PropertyHandlerDelegate, with T and P inferred from the arguments.
 */
public class PropertyHandlerDelegateFactory {

	/**
	 * @param valueListeanable - {@link DefaultPropertyManager} of the current value
	 * @param isTristateListenable - {@link DefaultPropertyManager} to determine if the value of the the property model should be set tristate
	 * @param allProperties - {@link Map} of all properties of one type from one property model, to calculate current properties and select or deselect the tristate representation
	 * @param multiSelectionModel - {@link MultiSelectionModel} representing the current selection of PrintUnits
	 * @param printUnitContainerFacade - {@link IPrintUnitContainerFacade} used to calculate the {@link IPrintUnitFacade} from a MachineUnit
	 * @return A new Helper class which handles a Property<T>, which in turn holds several Properties<T> for several PrintUnits
	 */
	public static <T, P extends AbstractProperty<T>> PropertyHandlerDelegate<T, P> createPropertyHandlerDelegate(
			DefaultPropertyManager<T> valueListeanable, 
			DefaultPropertyManager<Boolean> isTristateListenable,
			Map<IPrintUnitFacade, P> allProperties, 
			MultiSelectionModel multiSelectionModel, 
			IPrintUnitContainerFacade printUnitContainerFacade) {
		// Constructing the delegate registers it on the MultiSelectionModel and on every property
		// in allProperties, so it gets events from now on. removeListeners detaches it from the
		// properties only.
		return new PropertyHandlerDelegate<T, P>(valueListeanable, isTristateListenable, allProperties, multiSelectionModel, printUnitContainerFacade);
	}

}
