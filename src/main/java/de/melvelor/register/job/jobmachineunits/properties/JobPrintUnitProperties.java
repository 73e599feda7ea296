/*
 * Read-only view of a job print unit's web guidance and colour settings; no setters are declared.
 */
package de.melvelor.register.job.jobmachineunits.properties;

import de.melvelor.register.job.jobmachineunits.properties.colour.JobPrintUnitColour;
import de.melvelor.register.job.jobmachineunits.properties.webguidance.JobWebGuidance;

public interface JobPrintUnitProperties {
  JobWebGuidance getWebGuidance();
  JobPrintUnitColour getPrintUnitColour();
}
