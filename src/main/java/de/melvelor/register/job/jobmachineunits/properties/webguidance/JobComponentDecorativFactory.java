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
public class JobComponentDecorativFactory {

	/**
	 * Creates an instance of the OptionsProperty with type OptionsProperty<String>. It creates three values for the drop down list.
	 * @param identifier is of type String
	 * @param aWebGuidance
	 * @return OptionsProperty<String>
	 * @throws Exception
	 */
	public static OptionsProperty<String> createJobComponentProperty(String identifier, WebGuidance aWebGuidance) throws Exception {
		// HashSet keeps no order, so the add order below does not fix any order of the three
		// options.
		Set<String> componentProperties = new HashSet<String>();
		componentProperties.add("RIDE_THROUGH");
		componentProperties.add("RIDE_OVER");
		componentProperties.add("RIDE_UNDER");
		// These strings are the options for the component value that this delegate reads and
		// writes.
		JobComponentDecorativ componentDelegate = new JobComponentDecorativ(aWebGuidance);
		return (OptionsProperty<String>) OptionsPropertyFactory.createOptionsProperty(identifier, componentDelegate, componentProperties);
	}
}
