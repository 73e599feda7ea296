package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.property.util.OptionsProperty;
import de.melvelor.register.machine.api.units.MachineUnit;

import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Adds the options of the selected properties to PropertyHandlerDelegate; value, enabled state and
 * tristate are passed through.
 */
public class OptionsPropertyHandlerImpl<T> implements OptionsPropertyHandler<T>{

	final static Logger log = Logger.getLogger(OptionsPropertyHandlerImpl.class);
	
	private DefaultPropertyManager<Set<T>> options;
	
	private PropertyHandlerDelegate<T, OptionsProperty<T>> propertyHandlerDelegate;

	/**
	 * @param multiSelectionModel - the same {@link MultiSelectionModel} the delegate was created with
	 */
	public OptionsPropertyHandlerImpl(PropertyHandlerDelegate<T, OptionsProperty<T>> propertyHandlerDelegate, MultiSelectionModel multiSelectionModel) {
		this.options = new DefaultPropertyManager<Set<T>>(OptionsPropertyHandlerImpl.class.getSimpleName() + "-property");
		this.propertyHandlerDelegate = propertyHandlerDelegate;
		
		// Add property options changed listener
		for(OptionsProperty<T> aProperty : propertyHandlerDelegate.getAllProperties().values()) {
			aProperty.getOptionsListenable().addListener(propertyOptionsChangedListener);
			// Each property's options are published in turn, so until a print unit is selected the
			// value is the options of the last property in the map's iteration order.
			options.getChangeable().change(aProperty.getOptionsListenable().readAdmitNullValue());
		}
		// Added after the delegate's own selection listener, so the selected properties are current here
		multiSelectionModel.getSelectedMachineUnitsListenable().addListener(selectedMachineUnitsListener);
	}
	
	@Override
	public void setValue(T value) throws Exception {
		this.propertyHandlerDelegate.setValue(value);
		
	}

	@Override
	public Listenable<T> getValueListenable() {
		return this.propertyHandlerDelegate.getValueListenable();
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {		
		return propertyHandlerDelegate.getEnabledSupportedListenable();
	}

	@Override
	public Listenable<Boolean> getIsTristateListenable() {
		return propertyHandlerDelegate.getIsTristateListenable();
	}
	
	/**
	 * A Listener which will inform about changes to the options of the Properties
	 */
	private final Listenable.Listener<Set<T>> propertyOptionsChangedListener = new Listenable.Listener<Set<T>>(){

		@Override
		public void changed(Set<T> value) {			
			// Check if there is any property selected
			if(propertyHandlerDelegate.getSelectedProperties().size() > 0)
			{
				updateOptions();
			}
		}
		
	};
	
	/**
	 * A Listener which will inform about changes of the selected print units
	 */
	private final Listenable.Listener<List<MachineUnit>> selectedMachineUnitsListener = new Listenable.Listener<List<MachineUnit>>(){

		@Override
		public void changed(List<MachineUnit> value) {
			if(propertyHandlerDelegate.getSelectedProperties().size() > 0)
			{
				updateOptions();
			}
		}
		
	};
	
	/**
	 * After a selection of one or more properties or after a changed option in one of the selected properties the method notifies this changes to the listeners
	 * The methods updates the options option by option comparing the options of each selected properties.
	 */
	private void updateOptions(){
		// Example: options {a,b}, {a,b}, {a} publish {a,b} twice and stop at the third, leaving
		// {a,b} published.
		Set<T> oldOptions = null;
		for(OptionsProperty<T> selectedProperty : propertyHandlerDelegate.getSelectedProperties()){
			if (oldOptions != null){
				// If the current property has other options than the previous one, the current options are kept
				if(!(oldOptions.equals(selectedProperty.getOptionsListenable().readAdmitNullValue()))){
					oldOptions = getOptionsListenable().readAdmitNullValue(); // If there are no options, it will be set to null
					break;
				}
			}
			oldOptions = selectedProperty.getOptionsListenable().readAdmitNullValue();
			options.getChangeable().change(oldOptions); // If there are no options, it will be set to null
			log.debug("Selected Options:"+ options.getListenable().readAdmitNullValue());
		}
	}

	@Override
	public Listenable<Set<T>> getOptionsListenable() {
		return this.options.getListenable();
	}

	@Override
	public void removeListeners() {
		this.propertyHandlerDelegate.removeListeners();
	}
	
}
