package de.melvelor.register.job.jobmachineunits.properties.webguidance;

import de.melvelor.loosecoupling.property.util.OptionsProperty;
import de.melvelor.loosecoupling.property.util.Property;

/**
 * JobWebGuidance aggregates all properties.
 * 
 */
public interface JobWebGuidance {

    /**
     * Returns chillRollerProperty which shows if the chill roller is on or off.
     * 
     * @return Property<Boolean>
     */
	Property<Boolean> getChillRollerProperty();


    /**
     * Returns dryer property which shows if dryer is on full,half or none (Drop down list with three options)..
     * 
     * @return OptionsPropoerty<String>
     */
	OptionsProperty<String> getDryerProperty();


    /**
     * Returns component property which shows is the arrangment of machines ride through,over,under. (Drop down list)
     * 
     * @return OptionsProperty<String>
     */
	OptionsProperty<String> getComponentProperty();

	
}
