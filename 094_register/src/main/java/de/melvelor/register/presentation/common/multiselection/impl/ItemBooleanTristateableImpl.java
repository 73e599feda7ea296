/*
 * Applies the shared multi-selection item logic to boolean items, so that one ItemBoolean stands
 * for the boolean item of every selected print unit; all behaviour comes from
 * ItemCommonTristateableImpl.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

public class ItemBooleanTristateableImpl
    extends ItemCommonTristateableImpl<ItemBoolean, Boolean>
    implements ItemBooleanTristateable, ItemBoolean {

  public ItemBooleanTristateableImpl(String identifier,
      MultiSelectionModel<IPrintUnitFacade> multiSelectionModel,
      TristateableLazyLoader<ItemBoolean> integerItemLazyLoader) {
    // The loader builds a unit's ItemBoolean when that unit first needs one.
    super(identifier, multiSelectionModel, integerItemLazyLoader);
  }

}
