/*
 * Read access to one printed mark: its partial mark field ID, its mark index and its data.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMark;

public interface IPrintedMarkFacade {
    int getPartialMarkFieldID();
    int getMarkIndex();
    DomainPrintUnitPropertiesPrintedMark getPrintedMark();
}
