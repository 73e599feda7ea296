/*
 * Exposes a cylinder's running direction as a selectable option item whose value is mirrored into
 * the domain cylinder properties. The constructor reads the start value from the domain object,
 * installs a delegate that writes changes back as text, and offers every RunningDirections
 * constant as an option. Visibility can be switched from outside through a Boolean listener that
 * callers fetch and attach to some configuration source.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;
import de.melvelor.register.machine.runningdirection.RunningDirections;

import java.util.Arrays;
import java.util.HashSet;

public class RunningDirectionItem extends ItemOptionsImpl<RunningDirections> {

    /**
     * Package-private, so instances come from code in this package; the domain object is captured
     * by the value delegate and stays referenced for the item's lifetime.
     */
    RunningDirectionItem(String identifier, DomainPrintUnitPropertiesCylinder domainPrintUnitPropertiesCylinder) {
        super(identifier);

        super.setVisible(true);
        super.setEnable(true);

        //Initial Value
        super.setInitialValue(RunningDirections.convert(domainPrintUnitPropertiesCylinder.getRotatingDirection()));

        //Value Delegate
        super.setValueDelegate(value -> {
            RunningDirections runningDirection = value;
            // A null selection is stored as an empty string rather than null, and any other value
            // is stored as its toString() form.
            domainPrintUnitPropertiesCylinder.setRotatingDirection(runningDirection == null ? "" : runningDirection.toString());
        });

        // The options hold all RunningDirections constants; being a HashSet, the set carries no
        // defined order.
        super.setOptions(new HashSet<>(Arrays.asList(RunningDirections.values())));
    }

    /**
     * Listener that only drives visibility: true shows the item and false hides it, while the
     * enabled state set in the constructor is left alone.
     */
    private Listenable.Listener<Boolean> isOptionRunningDirectionEnabled = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean property) {
            RunningDirectionItem.this.setVisible(property);
        }
    };

    /**
     * Returns the same listener instance on every call, so the object passed to addListener can
     * later be passed to removeListener.
     */
    public Listenable.Listener<Boolean> getRunningDirectionViaConfigVisibleListener() {
        return isOptionRunningDirectionEnabled;
    }
}
