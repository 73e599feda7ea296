/*
 * Combines a web guidance object supplied by the caller with a colour wrapper built from the
 * persisted print unit's colour, returning both unchanged from its getters.
 */
package de.melvelor.register.job.jobmachineunits.properties;

import de.melvelor.register.job.jobmachineunits.properties.colour.JobPrintUnitColour;
import de.melvelor.register.job.jobmachineunits.properties.colour.JobPrintUnitColourImpl;
import de.melvelor.register.job.jobmachineunits.properties.webguidance.JobWebGuidance;
import de.melvelor.register.persistence.job.generated.PrintUnit;

public class JobPrintUnitPropertiesImpl implements JobPrintUnitProperties {

  private PrintUnit pU;
  private JobWebGuidance webGuidance;    
  private JobPrintUnitColourImpl colour;
  
  public JobPrintUnitPropertiesImpl(PrintUnit aPU, JobWebGuidance aJobWebguidance) throws Exception {
    pU = aPU;
    webGuidance = aJobWebguidance;
    // Dereferences the print unit's properties chain, so a null print unit throws
    // NullPointerException here; the throws clause passes on whatever the colour constructor
    // throws.
    colour = new JobPrintUnitColourImpl(pU.getPrintUnitProperties().getColour());
  }
  
  @Override
  public JobWebGuidance getWebGuidance() {
    return webGuidance;
  }

  @Override
  public JobPrintUnitColour getPrintUnitColour() {
    return colour;
  }

}
