package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.OptionsProperty;
import de.melvelor.loosecoupling.property.util.Property;

/**
 * JobWebGuidanceImpl aggregates all properties.
 *
 */
class JobWebGuidanceImpl implements JobWebGuidance{
	
	private Property<Boolean> chillRoller;
	private OptionsProperty<String> dryer;
	private OptionsProperty<String> component;
	
	/**
	 *Sets the properties and their fields.
	 * @param aComponentProperty
	 * @param aDryerProperty
	 * @param aChillRoller
	 */
	JobWebGuidanceImpl( OptionsProperty<String> aComponentProperty, OptionsProperty<String> aDryerProperty, Property<Boolean> aChillRoller) {
		
		// The argument order is component, dryer, chill roller. Swapping the two OptionsProperty
		// arguments would compile but mix them up.
		component = aComponentProperty;
		chillRoller = aChillRoller;
		dryer = aDryerProperty;
		
	}

	
	/**
	 * Returns the property with name ChilRoller
	 * @return Property<Boolean>
	 */
	@Override
	public Property<Boolean> getChillRollerProperty() {
		return chillRoller;
	}

	/**
	 * Returns the property with Name Dryer. 
	 */
	@Override
	public OptionsProperty<String> getDryerProperty() {
		return dryer;
	}

	/**
	 * Returns the property with Name Component.
	 */
	@Override
	public OptionsProperty<String> getComponentProperty() {
		return component;
	}

	
	/**
	 * Disposes the properties created above.
	 */
	void dispose() {
		// After dispose every getter returns null. The properties are only dropped here, not
		// otherwise released.
		chillRoller = null;
		dryer = null;
		component = null;
	}
}
