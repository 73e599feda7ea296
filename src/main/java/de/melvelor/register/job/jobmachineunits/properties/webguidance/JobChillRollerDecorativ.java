package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.WebGuidance;

/**
 * Implementation for PropertyDelegate<Boolean> interface.
 *
 */
class JobChillRollerDecorativ implements PropertyDelegate<Boolean> {

	/**
	 * Reads and writes go straight to this WebGuidance. The delegate keeps no copy of its own.
	 */
	private WebGuidance webGuidance;
	
	/**
	 * Creates the delegate for a property of type Property<Boolean>.
	 * @param aWebGuidance
	 */
	JobChillRollerDecorativ(WebGuidance aWebGuidance) {
		webGuidance = aWebGuidance;
		// Writes the stored value back through setValue, so construction uses the same setter as
		// later edits. No new value is introduced.
		setValue(getValue());
	}
	
	/**
	 * Sets the value.
	 * @param aValue (Type: Boolean) {@inheritDoc}
	 */ 
	@Override
	public void setValue(Boolean aValue) {
		webGuidance.setChillRollerInUse(aValue);

	}

	/**
	 * Returns the value of the property.
	 * Type of property is Property<Boolean>. {@inheritDoc} 
	 */
	@Override
	public Boolean getValue() {
		return webGuidance.getChillRollerInUse();
	}

}
