/*
 * Builds the web guidance entity: three items bound to the domain web guidance properties and one
 * derived covered-length item bound to the print unit configuration. The returned entity has no
 * listeners attached yet; addListener must be called on it before changes to the inputs update the
 * covered length.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.impl;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.impl.ItemBooleanBuilder;
import de.melvelor.register.business.common.item.impl.ItemOptionsBuilder;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.properties.webguidance.DomainPrintUnitPropertiesWebGuidance;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.webguidance.WebGuidance;

import java.util.Arrays;
import java.util.HashSet;

public class PrintUnitWebGuidanceEntityFactory {

    public static PrintUnitWebGuidanceEntityImpl createWebGuidanceEntity(DomainPrintUnitPropertiesWebGuidance domainPrintUnitPropertiesWebGuidance, IPrintUnitConfiguration printUnitConfiguration) {
        // The Boolean is passed to the domain unchanged in both directions, with no conversion.
        ItemBoolean chillRollerInUse = new ItemBooleanBuilder()
                .setIdentifier("Job.PrintUnit.Properties.WebGuidance.ChillRollerInUse")
                .setValueDelegate(value -> domainPrintUnitPropertiesWebGuidance.setChillRollerInUse(value))
                .setInitialValue(domainPrintUnitPropertiesWebGuidance.getChillRollerInUse())
                .setDefaultEnabled(true)
                .setDefaultVisible(true)
                .build();

        ItemOptions<WebGuidance> webGuidanceOptions;
            // Initial value is parsed from the domain string through WebGuidance.convert; every
            // constant is offered as an option.
            webGuidanceOptions = new ItemOptionsBuilder<WebGuidance>()
                .setIdentifier("Job.PrintUnit.Properties.WebGuidance.Component")
                .setValueDelegate(value -> {
                    // Stores the chosen constant's toString() form in the domain object.
                    domainPrintUnitPropertiesWebGuidance.setComponent(value.toString());
                })
                .setInitialValue(WebGuidance.convert(domainPrintUnitPropertiesWebGuidance.getComponent()))
                .setOptions(new HashSet<>(Arrays.asList(WebGuidance.values())))
                .setDefaultVisible(true)
                .setDefaultEnabled(true)
                .build();

        ItemOptions<Dryers> dryerOptions;
            // Same pattern as the component item, using Dryers for parsing, options and the stored
            // text.
            dryerOptions = new ItemOptionsBuilder<Dryers>()
                .setIdentifier("Job.PrintUnit.Properties.WebGuidance.Dryer")
                .setValueDelegate(value -> {
                    domainPrintUnitPropertiesWebGuidance.setDryer(value.toString());
                })
                .setInitialValue(Dryers.convert(domainPrintUnitPropertiesWebGuidance.getDryer()))
                .setOptions(new HashSet<>(Arrays.asList(Dryers.values())))
                .setDefaultVisible(true)
                .setDefaultEnabled(true)
                .build();

        // Gets the configuration rather than the domain object, because its value is computed, not
        // stored.
        CoveredWebLengthMmItem coveredWebLengthItem = new CoveredWebLengthMmItem("Job.PrintUnit.Properties.WebGuidance.CoveredWebLength", printUnitConfiguration);

        // The item order given here is the order the entity registers them.
        return new PrintUnitWebGuidanceEntityImpl(chillRollerInUse, webGuidanceOptions, dryerOptions, coveredWebLengthItem);
    }
}
