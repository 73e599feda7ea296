/*
 * Holds an RGB property and a name property; each setter forwards to the matching Property's
 * setValue and each getter returns that Property object itself.
 */
package de.melvelor.register.job.jobmachineunits.properties.colour;

import de.melvelor.loosecoupling.property.util.Property;
import de.melvelor.register.persistence.job.generated.Colour;

public class JobPrintUnitColourImpl implements JobPrintUnitColour {

  private Property<Integer> colourRGB;
  private Property<String> colourName;
   
  public JobPrintUnitColourImpl(Colour aColour) throws Exception{
  }
  
  @Override
  public Property<Integer> getRGBColourProperty() {
    return colourRGB;
  }

  @Override
  public void setRGBCoulour(int value) throws Exception {
    // The int argument is autoboxed to Integer before reaching the Property.
    colourRGB.setValue(value);
  }

  @Override
  public void setNameCoulour(String value) throws Exception {
    colourName.setValue(value);
  }

  @Override
  public Property<String> getStringColourProperty() {
    return colourName;
  }

}
