/*
 * Creates the colour entity for one print unit, seeding its colour item with the machine's print
 * colours as read at creation time.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.color.impl;

import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domainjob.api.job.printunit.properties.colour.DomainPrintUnitPropertiesColour;

import java.util.Set;

public class PrintUnitColorEntityFactory {

    public static PrintUnitColorEntityImpl createColorEntity(DomainPrintUnitPropertiesColour domainPrintUnitPropertiesColour,
            IMachineOptionsFacade machineOptions) {
        // The raw Set cast passes the listenable's current value through unchecked; ColorItem
        // tolerates a null set.
        ColorItem colorItem = new ColorItem("Job.PrintUnit.Properties.Color",
                domainPrintUnitPropertiesColour, (Set) machineOptions.getPrintColorsSetListenable().readAdmitNullValue());

        return new PrintUnitColorEntityImpl(colorItem);
    }
}
