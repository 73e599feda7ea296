/*
 * Property delegate that reads and writes the name directly on a persisted colour, so the colour
 * object itself holds the value.
 */
package de.melvelor.register.job.jobmachineunits.properties.colour;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.Colour;

public class JobColourNameDecorativ implements PropertyDelegate<String>{

  private Colour colour;
  
  protected JobColourNameDecorativ(Colour aColour) throws Exception {
    colour = aColour;
    // Writes the current name back onto the colour unchanged.
    setValue(getValue());
  }
  
  @Override
  public void setValue(String aColourName) {
    colour.setName(aColourName);
  }

  @Override
  public String getValue() {
    return colour.getName();
  }

}
