package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.OptionsProperty;
import de.melvelor.loosecoupling.property.util.Property;

/**
 * Factory for creating instances.
 *
 */
public class JobWebGuidanceFactory {
	
	/**
	 * Creates instance of JobWebGuidance object containing the properties from type componentProperty, dryerProperty and chillRollerProperty.
	 * @param componentProperty
	 * @param dryerProperty
	 * @param chillRollerProperty
	 * @return new JobWebGuidanceImpl
	 */
	public static JobWebGuidance createJobWebGuidance(OptionsProperty<String> componentProperty, OptionsProperty<String> dryerProperty, Property<Boolean> chillRollerProperty) {
		// Arguments are stored as given. A null argument is returned as null by the matching
		// getter.
		return new JobWebGuidanceImpl(componentProperty, dryerProperty, chillRollerProperty);
	}
}
