/*
 * Holds the three web guidance input items and the derived covered-length item, registers all four
 * with the entity base, and connects or disconnects the inputs' value listenables to the
 * covered-length listeners on request. addListener and removeListener are not called by the
 * constructor, so the owner decides when recalculation is live and must pair them.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.api.PrintUnitWebGuidanceEntity;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.webguidance.WebGuidance;

public class PrintUnitWebGuidanceEntityImpl extends EntityImpl implements PrintUnitWebGuidanceEntity {
    private final ItemBoolean chillRollerInUse;
    private final ItemOptions<WebGuidance> component;
    private final ItemOptions<Dryers> dryer;
    /**
     * Kept as the concrete type because the listener getters exist only on CoveredWebLengthMmItem.
     */
    private final CoveredWebLengthMmItem coveredWebLengthMmItem;

    PrintUnitWebGuidanceEntityImpl(ItemBoolean chillRollerInUse, ItemOptions<WebGuidance> originComponent, ItemOptions<Dryers> dryer, CoveredWebLengthMmItem coveredWebLengthItem) {

        super("Job.Printunit.Properties.Webguidance");

        this.chillRollerInUse = chillRollerInUse;
        this.component = originComponent;
        this.dryer = dryer;
        this.coveredWebLengthMmItem = coveredWebLengthItem;

        super.addItem(chillRollerInUse);
        super.addItem(originComponent);
        super.addItem(dryer);

        super.addItem(coveredWebLengthItem);
    }

    /**
     * Each input's value listenable is given the matching covered-length listener.
     */
    public void addListener() {
        chillRollerInUse.getValueListenable().addListener(coveredWebLengthMmItem.getChillRollerInUseListener());
        component.getValueListenable().addListener(coveredWebLengthMmItem.getComponentListener());
        dryer.getValueListenable().addListener(coveredWebLengthMmItem.getDryerListener());
    }

    /**
     * Works because the covered-length item always returns the same listener objects that
     * addListener registered.
     */
    public void removeListener() {
        chillRollerInUse.getValueListenable().removeListener(coveredWebLengthMmItem.getChillRollerInUseListener());
        component.getValueListenable().removeListener(coveredWebLengthMmItem.getComponentListener());
        dryer.getValueListenable().removeListener(coveredWebLengthMmItem.getDryerListener());
    }

    @Override
    public ItemBoolean getChillRollerInUseItem() {
        return chillRollerInUse;
    }

    @Override
    public ItemOptions<WebGuidance> getComponentItem() {
        return component;
    }

    @Override
    public ItemOptions<Dryers> getDryerItem() {
        return dryer;
    }

    /**
     * Exposed as ItemInteger; a setValue call on it throws because the value is calculated.
     */
    @Override
    public ItemInteger getCoveredWebLengthMmItem() {
        return coveredWebLengthMmItem;
    }
}
