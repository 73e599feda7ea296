/*
 * Builds the cylinder entity for one print unit from its domain cylinder properties and print unit
 * configuration. Every item receives the same domain object, and the configuration supplies only
 * the impression and knife bounds and defaults. No listener is subscribed here. The
 * listener-driven items keep their constructor state until a caller wires their listeners.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl;

import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.business.common.item.impl.ItemLongBuilder;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;

public class PrintUnitCylinderEntityFactory {

    public static PrintUnitCylinderEntityImpl createCylinderEntity(
            DomainPrintUnitPropertiesCylinder domainPrintUnitPropertiesCylinder,
            IPrintUnitConfiguration printUnitConfiguration) {

        // The preset angle needs no custom class: a builder binds it to the domain's preset angle,
        // and it starts visible and enabled.
        ItemLong presetAngleItem = new ItemLongBuilder()
                .setIdentifier("Job.PrintUnit.Properties.Cylinder.PresetAngle")
                .setValueDelegate(presetAngle -> domainPrintUnitPropertiesCylinder.setPresetAngel(presetAngle))
                .setInitialValue(domainPrintUnitPropertiesCylinder.getPresetAngel())
                .setDefaultVisible(true).setDefaultEnabled(true).build();

        RunningDirectionItem runningDirectionsItem = new RunningDirectionItem(
                "Job.PrintUnit.Properties.Cylinder.RunningDirections",
                domainPrintUnitPropertiesCylinder);

        NumberOfImpressionsItem numberOfImpressionsItem = new NumberOfImpressionsItem(
                "Job.PrintUnit.Properties.Cylinder.NumberOfImpressions",
                domainPrintUnitPropertiesCylinder, printUnitConfiguration);

        NumberOfKnivesItem numberOfKnivesItem = new NumberOfKnivesItem(
                "Job.PrintUnit.Properties.Cylinder.NumberOfKnives",
                domainPrintUnitPropertiesCylinder, printUnitConfiguration);

        GatePresettingItem gatePresettingItem = new GatePresettingItem(
                "Job.PrintUnit.Properties.Cylinder.GatePresetting",
                domainPrintUnitPropertiesCylinder);

        return new PrintUnitCylinderEntityImpl(runningDirectionsItem, numberOfImpressionsItem, numberOfKnivesItem,
                gatePresettingItem, presetAngleItem);
    }
}
