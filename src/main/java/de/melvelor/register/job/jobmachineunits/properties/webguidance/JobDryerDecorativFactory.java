package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.OptionsProperty;
import de.melvelor.loosecoupling.property.util.OptionsPropertyFactory;
import de.melvelor.register.persistence.job.generated.WebGuidance;

import java.util.HashSet;
import java.util.Set;

/**
 * Factory for creating OptionsProperty instances.
 *
 */
public class JobDryerDecorativFactory {

	/**
	 * Creates an instance of the OptionsProperty with type OptionsProperty<String>. It creates three values for the drop down list.
	 *@param identifier is of type String
	 *@return OptionsProperty<String>
	 *@throws Exception
	 */
	public static OptionsProperty<String> createJobDryerProperty(String identifier, WebGuidance aWebGuidance) throws Exception {
		// These are string literals matching the DryerOptions names. Renaming an enum constant
		// does not update them.
		Set<String> dryerProperties = new HashSet<String>();
		dryerProperties.add("FULL");
		dryerProperties.add("HALF");
		dryerProperties.add("NONE");
		// HashSet keeps no order, so the add order above fixes no option order.
		JobDryerDecorativ dryerDelegate = new JobDryerDecorativ(aWebGuidance);
		return (OptionsProperty<String>) OptionsPropertyFactory.createOptionsProperty(identifier, dryerDelegate, dryerProperties);
	}
}
