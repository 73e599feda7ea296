/*
 * Builds the traverse bar entity from a domain traverse bar, wiring one long item to the domain's
 * preset position so that reads start from the domain value and writes go straight back to it.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.impl;

import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.business.common.item.impl.ItemLongBuilder;
import de.melvelor.register.domainjob.api.job.printunit.properties.traversbar.DomainPrintUnitPropertiesTraversebar;

public class TraversebarEntityFactory {

    /**
     * The domain object is captured by the delegate, so later edits of the item change this exact
     * instance.
     */
    public static TraversebarEntityImpl createTraversebarEntity(DomainPrintUnitPropertiesTraversebar domainTraversebar) {

        ItemLong presetPositionItem = new ItemLongBuilder()
                .setIdentifier("Job.Printunit.Properties.Traversebar.PresetPosition")
                .setValueDelegate(value -> {
                    Long presetPosition = value;
                    // The Long is handed over unchanged, including null, with no range check here.
                    domainTraversebar.setPresetPosition(presetPosition);
                })
                .setInitialValue(domainTraversebar.getPresetPosition())
                .setDefaultVisible(true)
                .setDefaultEnabled(true)
                .build();

       // The item is registered with the entity inside the constructor, so nothing more is needed
       // after this call.
       return new TraversebarEntityImpl(presetPositionItem);
    }
}
