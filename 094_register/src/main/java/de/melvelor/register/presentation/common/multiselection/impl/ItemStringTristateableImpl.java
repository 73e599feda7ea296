/*
 * Applies the combined multi-selection item logic to string items, so that one ItemString stands
 * for the string item of every selected print unit.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.ItemStringTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

public class ItemStringTristateableImpl
    extends ItemCommonTristateableImpl<ItemString, String>
    implements ItemStringTristateable {

  public ItemStringTristateableImpl(String identifier,
      MultiSelectionModel<IPrintUnitFacade> multiSelectionModel,
      TristateableLazyLoader<ItemString> tristateableLazyLoader) {
    super(identifier, multiSelectionModel, tristateableLazyLoader);
  }

  /**
   * Returns 0 for the combined item, whatever lengths the per-unit items allow.
   */
  public int getMaxLength() {
    return 0;
  }

}
