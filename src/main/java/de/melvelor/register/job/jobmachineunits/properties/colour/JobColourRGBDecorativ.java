/*
 * Property delegate exposing a persisted colour's RGB value as an Integer, reading and writing it
 * directly on the colour.
 */
package de.melvelor.register.job.jobmachineunits.properties.colour;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.Colour;

public class JobColourRGBDecorativ implements PropertyDelegate<Integer>{

  private Colour colour;
  
  protected JobColourRGBDecorativ(Colour aColour) throws Exception {
    colour = aColour;
    setValue(getValue());
  }
  
  @Override
  public void setValue(Integer aColourRGBValue) {
    colour.setRgbValue(aColourRGBValue);
  }

  @Override
  public Integer getValue() {
    // Cast to int, then autoboxed to the Integer the delegate interface requires.
    return (int) colour.getRgbValue();
  }

}
