/*
 * Integer item for the distance from the zero line, held in micrometres between 0 and 6000 and
 * written to the domain cylinder properties through its value delegate. One listener shows or
 * hides it.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.impl.ItemIntegerImpl;
import de.melvelor.register.domainjob.api.job.printunit.properties.cylinder.DomainPrintUnitPropertiesCylinder;

public class GatePresettingItem extends ItemIntegerImpl {

    GatePresettingItem(String identifier, DomainPrintUnitPropertiesCylinder domainPrintUnitPropertiesCylinder) {
        super(identifier);

        super.setMin(0);
        super.setMax(6000);
        super.setUnitType(UnitType.LENGTH);
        super.setUnitId(LengthUnitID.MICROMETER);

        // The initial value comes from the domain, so an existing setting is kept.
        super.setInitialValue(domainPrintUnitPropertiesCylinder.getDistanceFromZeroLineMicrometer());
        super.setValueDelegate(value -> domainPrintUnitPropertiesCylinder.setDistanceFromZeroLineMicrometer(value));
    }

    private Listenable.Listener<Boolean> gatePresettingEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isEnabled) {
            // One flag drives both enablement and visibility, so the item is never visible while
            // disabled or hidden while enabled.
            GatePresettingItem.this.setEnable(isEnabled);
            GatePresettingItem.this.setVisible(isEnabled);
        }
    };

    public Listenable.Listener<Boolean> getGatePresettingEnabledListener() {
        return gatePresettingEnabledListener;
    }
}
