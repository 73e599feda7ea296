package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.WebGuidance;

/**
 * Implementation for PropertyDelegate<String> interface.
 *
 */
class JobComponentDecorativ implements PropertyDelegate<String> {

	/**
	 * The value lives only in this WebGuidance. The delegate adds no state.
	 */
	private WebGuidance webGuidance;
	
	
	/**
	 * Creates PropertyDelegateImplementation for OptionsPropertyImplemenation with type OptionsProperty<String>. 
	 * @param aWebGuidance the parent of PropertyDelegateImplementation is from type WebGuidance
	 */
	JobComponentDecorativ(WebGuidance aWebGuidance) {
		webGuidance = aWebGuidance;
		// Writes the stored component back through the setter. No new value is introduced.
		setValue(getValue());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(String value) {
		webGuidance.setComponent(value);
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValue() {
		return webGuidance.getComponent();
	}

}
