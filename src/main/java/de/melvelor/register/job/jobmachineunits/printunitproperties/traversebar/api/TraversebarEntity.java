/*
 * Read access to the traverse bar's preset-position item.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.api;

import de.melvelor.register.business.common.item.api.ItemLong;

public interface TraversebarEntity {
    /**
     * The item is backed by the domain traverse bar's preset position.
     */
    ItemLong getPresetPositionItem();
}
