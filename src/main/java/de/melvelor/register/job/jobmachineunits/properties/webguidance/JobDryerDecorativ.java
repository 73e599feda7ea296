package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.WebGuidance;

/**
 * Implementation for PropertyDelegate<String> interface.
 *
 */
class JobDryerDecorativ implements PropertyDelegate<String> {

	/**
	 * The dryer value lives only in this WebGuidance.
	 */
	private WebGuidance webGuidance;
	
	
	/**
	 * This class creates PropertyDelegateImplementation for OptionsPropertyImplemenation with type  OptionsProperty<String>
	 * @param aWebGuidance
	 */
	JobDryerDecorativ(WebGuidance aWebGuidance) {
		webGuidance = aWebGuidance;
		// Writes the stored dryer value back through the setter. No new value is introduced.
		setValue(getValue());
	}
	/**
	 * {@inheritDoc} 
	 */
	@Override
	public void setValue(String value) {
		webGuidance.setDryer(value);
		
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValue() {
		return webGuidance.getDryer();
	}

}
