/*
 * Applies the combined multi-selection item to option items, and also publishes one set of allowed
 * options given at construction; value, tristate, enabled and visible handling come from
 * ItemCommonTristateableImpl.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

import java.util.Set;

public class ItemOptionsTristateableImpl<T>
    extends ItemCommonTristateableImpl<ItemOptions<T>, T>
    implements ItemOptionsTristateable<T> {

  /**
   * Holds the options passed to the constructor; nothing in this class changes them afterwards.
   */
  private final DefaultPropertyManager<Set<T>> optionsManager;

  public ItemOptionsTristateableImpl(String identifier,
      MultiSelectionModel<IPrintUnitFacade> multiSelectionModel,
      TristateableLazyLoader<ItemOptions<T>> integerItemLazyLoader,
      Set<T> options) {
    super(identifier, multiSelectionModel, integerItemLazyLoader);
    optionsManager = new DefaultPropertyManager<Set<T>>(
        ItemOptionsTristateableImpl.class.getSimpleName() + " -options");
    // Published at once, so getOptionsListenable offers the options from construction on.
    optionsManager.getChangeable().change(options);
  }

  @Override
  public Listenable<Set<T>> getOptionsListenable() {
    return optionsManager.getListenable();
  }

}
