package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.WebGuidance;

/**
 * Implementation for PropertyDelegate<String> interface
 *
 */
class JobMachineDecorativProperty implements PropertyDelegate<String>{
	
	/**
	 * The value lives only in this WebGuidance.
	 */
	private WebGuidance webGuidance;
	
	
	/**
	 * This class creates PropertyDelegateImplementation for OptionsPropertyImplemenation with type  OptionsProperty<String>
	 * @param aWebGuidance
	 * @throws Exception
	 */
	JobMachineDecorativProperty(WebGuidance aWebGuidance) throws Exception {
		webGuidance = aWebGuidance;
		setValue(getValue());		
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(String value) {	
		// This is the same component field that JobComponentDecorativ uses, so both delegates act
		// on one value.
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
