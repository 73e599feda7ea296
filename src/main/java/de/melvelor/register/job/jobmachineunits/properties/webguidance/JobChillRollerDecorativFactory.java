package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.Property;
import de.melvelor.loosecoupling.property.util.PropertyFactory;
import de.melvelor.register.persistence.job.generated.WebGuidance;

/**
 * Factory for creating the chill roller property.
 *
 */
public class JobChillRollerDecorativFactory {
	
	/**
	 * Factory method for creating the chill roller property from a PropertyDelegate<Boolean>. Type of the property is Property<Boolean>.
	 * @param identifier
	 * @param aWebGuidance
	 * @return
	 * @throws Exception
	 */
	public static Property<Boolean> createJobChillRollerProperty(String identifier, WebGuidance aWebGuidance) throws Exception {
		// The delegate calls into the WebGuidance during construction, so a null WebGuidance fails
		// here.
		JobChillRollerDecorativ chillRollerDelegate = new JobChillRollerDecorativ(aWebGuidance);
		// This cast is unchecked. The result is typed to match the Boolean delegate.
		return (Property<Boolean>) PropertyFactory.createProperty(identifier, chillRollerDelegate);
	}

}
