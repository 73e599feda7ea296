/*
 * Colour access as an integer RGB property and a string name property, each with a setter that may
 * throw a checked exception.
 */
package de.melvelor.register.job.jobmachineunits.properties.colour;

import de.melvelor.loosecoupling.property.util.Property;

public interface JobPrintUnitColour {

  void setRGBCoulour(int value) throws Exception;
  
  Property<Integer> getRGBColourProperty();
  
  Property<String> getStringColourProperty();
  
  void setNameCoulour(String value)  throws Exception;
}
