package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.AbstractProperty;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.MachineUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * Connects the machine unit selection to one property per print unit. setValue writes to every
 * selected property; the published value is either their common value or a tristate flag.
 */
class PropertyHandlerDelegate<T, P extends AbstractProperty<T>>{

	private static final Logger log = Logger.getLogger(PropertyHandlerDelegate.class);
			
	// All properties from which the selected properties can be calculated by calling the updatePropertyList() method.
	private Map<IPrintUnitFacade, P> allProperties;
	
	// The current selected Properties
	private List<P> selectedProperties;

	private DefaultPropertyManager<T> valueListeanable;
	private DefaultPropertyManager<Boolean> isTristateListenable;

	private List<MachineUnit> selectedMachineUnitsList;

	
	private IPrintUnitContainerFacade printUnitContainerFacade;
	
	
	/**
	 * @param valueListeanable - {@link DefaultPropertyManager} of the current value
	 * @param isTristateListenable - {@link DefaultPropertyManager} to determine if the value of the the property model should be set tristate
	 * @param allProperties - {@link Map} of all properties of one type from one property model, to calculate current properties and select or deselect the tristate representation
	 * @param multiSelectionModel - {@link MultiSelectionModel} representing the current selection of PrintUnits
	 * @param printUnitContainerFacade - {@link IPrintUnitContainerFacade} used to calculate the {@link IPrintUnitFacade} from a {@link MachineUnit}
	 */
	public PropertyHandlerDelegate(DefaultPropertyManager<T> valueListeanable, DefaultPropertyManager<Boolean> isTristateListenable, Map<IPrintUnitFacade, P> allProperties, MultiSelectionModel multiSelectionModel, IPrintUnitContainerFacade printUnitContainerFacade) {
				
		// The listener is registered before selectedProperties and allProperties are assigned
		// below, so a selection event during construction would find them null.
		multiSelectionModel.getSelectedMachineUnitsListenable().addListener(selectedMachineUnitsListener);
		
		this.valueListeanable = valueListeanable;
		this.isTristateListenable = isTristateListenable;
		
		// Save all Properties which can be selected
		this.allProperties = allProperties;
		
		// Initiate selectedProperties
		selectedProperties = new ArrayList<P>();
		
		log.debug("Amount: " + getAllProperties().size() + " | Monitored Properties: " + getAllProperties());
		
		// Add Property value changed listener
		for (P aProperty : allProperties.values()) {
			// Value changes of any property trigger this, including unselected ones; updateValue
			// reads only the selected properties.
			aProperty.getValueListenable().addListener(propertyValueChangedListener);		
		}
		
		this.printUnitContainerFacade = printUnitContainerFacade;
	}

	
	private final Listenable.Listener<T> propertyValueChangedListener = new Listenable.Listener<T>() {

		@Override
		public void changed(T value) {
			if(selectedProperties.size() > 0)
			{
				updateValue();
			}
		}
	};

	public void setValue(T value) throws Exception{
		// Needs at least one selected property, because get(0) throws on an empty list.
		log.debug("Setting values for " + selectedProperties.get(0) + " to: " + value);
		for (P prop : selectedProperties){
			// If one setValue throws, the rest are skipped and the properties before it keep the
			// new value.
			prop.setValue(value);
		}
	}
	
	public Listenable<T> getValueListenable(){
		return valueListeanable.getListenable();
	}

	/**
	 * 
	 * @return
	 * If a selected PrintUnit does not enable or does not support the property, the listenable of the first such property is returned
	 * If every selected PrintUnit enables and supports the property, the listenable of the last selected property is returned
	 * If nothing is selected, null is returned
	 */

	public Listenable<EnabledSupported> getEnabledSupportedListenable(){
		Listenable<EnabledSupported> listenable = null;
		for (P prop : selectedProperties){
			if(prop.getEnabledSupportedListenable().readAdmitNullValue() == EnabledSupported.NOT_ENABLED) // If the property is not enables, return the property as not enabled 
				return prop.getEnabledSupportedListenable();
			if(prop.getEnabledSupportedListenable().readAdmitNullValue() == EnabledSupported.NOT_SUPPORTED) // If the property is not supported, return the property as not supported - displayed as greyed out
				return prop.getEnabledSupportedListenable();
			listenable = prop.getEnabledSupportedListenable();
		}
		return listenable; // If no property returned before, return the last selected property as supported and enabled
	}
	
	public Listenable.Listener<List<MachineUnit>> getSelectedMachineUnitsListener(){
		return this.selectedMachineUnitsListener;
	}
	
	private final Listenable.Listener<List<MachineUnit>> selectedMachineUnitsListener = new Listenable.Listener<List<MachineUnit>>() {

		@Override
		public void changed(List<MachineUnit> selectedMachineUnitList) {
			selectedMachineUnitsList = selectedMachineUnitList; // Update the selected Machine Units
			updatePropertyList();
		}
	};
	
	/**
	 * After a selection or deselection of printunits the selected properties need to be updated. This method calculates the selected properties with the help of the current machine unit selection
	 * calls {@link #updateValue()} after updating the selected properties
	 */
	void updatePropertyList(){
		// Empty selected properties
		selectedProperties.clear();
		
		// Calculate the selected property for every MachineUnit
		for (MachineUnit machineUnit : selectedMachineUnitsList){
			// Get PrintUnitFacade for MachineUnit
			IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(machineUnit.getIndex());
					
			// Determine the property which selected automatically by selecting a MachineUnit
			selectedProperties.add(allProperties.get(printUnitFacade));			

		}
		
		log.debug("Selected Properties: " + selectedProperties.toString());
		
		// Notify about change
		if(selectedProperties.size() > 0) {
			updateValue();
		}
	}
	
	public List<P> getSelectedProperties(){
		return selectedProperties;
	}
	
	/**
	 * After a selection of one or more properties or after a changed value in one of the selected properties the method notifies this changes to the listeners
	 * The selection is tristate if the selected properties have different values; otherwise the common value is published.
	 */
	private void updateValue(){
		P oldProperty = null;
		boolean isTristate = false;
		
		for(P selectedProperty : selectedProperties){
			if (oldProperty != null){
				// If the current property has another value than the previous one, the selection is tristate
				if(!Objects.equals(selectedProperty.getValueListenable().readAdmitNullValue(), oldProperty.getValueListenable().readAdmitNullValue())){
					isTristate = true;
					break;
				}
			}
			oldProperty = selectedProperty;
		}
		
		log.debug("Tristate for " + oldProperty + " is decided as: "+ isTristate);
		// The tristate flag is published before the value. oldProperty below is non-null only
		// because both callers check for a non-empty selection.
		isTristateListenable.getChangeable().change(isTristate);
		if(!isTristate)
			valueListeanable.getChangeable().change(oldProperty.getValueListenable().readAdmitNullValue());
	}

	public Listenable<Boolean> getIsTristateListenable(){
		return isTristateListenable.getListenable();
	}

	Map<IPrintUnitFacade, P> getAllProperties() {
		return allProperties;
	}


	/**
	 * Only the value listeners are removed; selectedMachineUnitsListener stays registered on the
	 * MultiSelectionModel.
	 */
	public void removeListeners() {
		for (P aProperty : allProperties.values()) {
			aProperty.getValueListenable().removeListener(propertyValueChangedListener);
		}
	}
	
}
