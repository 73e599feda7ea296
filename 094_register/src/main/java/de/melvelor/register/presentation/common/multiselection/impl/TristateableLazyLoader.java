/*
 * Declares one method that yields an ITEM for a given print unit.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public interface TristateableLazyLoader<ITEM> {
    ITEM load(IPrintUnitFacade printUnit);
}
