/*
 * Presents the same item of every selected print unit as one combined item. It keeps a cache from
 * each print unit to that unit's item, and loads each item lazily through the
 * TristateableLazyLoader the first time its unit is needed. setValue writes through to the item of
 * every selected unit. While connected, it listens for units added to or removed from the
 * selection model, and for value, visible and enabled changes on each selected item; on any of
 * these events it calls a SelectedItemEvaluator. That evaluator is given the cache, the selection
 * list and the value, tristate, enabled and visible property managers that this class exposes.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.ChangedElements;
import de.melvelor.register.presentation.common.multiselection.api.ItemCommonTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class ItemCommonTristateableImpl<ITEM extends ItemCommon<TYPE>, TYPE> implements
        ItemCommonTristateable<ITEM, TYPE> {

  private static final Logger logger = Logger.getLogger(ItemCommonTristateableImpl.class);

  private final MultiSelectionModel<IPrintUnitFacade> multiSelectionModel;
  private final String identifier;
  /**
   * Never cleared: an item stays cached after its unit is deselected, and is reused with fresh
   * listeners when the unit is selected again.
   */
  private final Map<IPrintUnitFacade, ItemCommon<TYPE>> itemMap;
  private final DefaultPropertyManager<TYPE> valuePropertyManager;
  private final DefaultPropertyManager<Boolean> tristatePropertyManager;
  private final DefaultPropertyManager<Boolean> enabledPropertyManager;
  private final DefaultPropertyManager<Boolean> visiblePropertyManager;

  private final TristateableLazyLoader<ITEM> tristateableLazyLoader;
  private final List<IPrintUnitFacade> selectedPrintUnitList;
  /**
   * Created in connect and reset to null in disconnect; all four listeners below call it, so
   * events must only arrive between those two calls.
   */
  private SelectedItemEvaluator<ItemCommon<TYPE>, TYPE> selectedItemEvaluator;

  public ItemCommonTristateableImpl(String identifier,
      MultiSelectionModel<IPrintUnitFacade> multiSelectionModel,
      TristateableLazyLoader<ITEM> tristateableLazyLoader) {
    this.identifier = identifier;
    // Each manager's name joins the class name, the identifier and the property, e.g.
    // "ItemCommonTristateableImpl-speed-value" for identifier "speed".
    this.valuePropertyManager = new DefaultPropertyManager<TYPE>(
        ItemCommonTristateableImpl.class.getSimpleName() + "-" + identifier + "-value");
    this.tristatePropertyManager = new DefaultPropertyManager<Boolean>(
        ItemCommonTristateableImpl.class.getSimpleName() + "-" + identifier + "-tristate");
    this.enabledPropertyManager = new DefaultPropertyManager<Boolean>(
        ItemCommonTristateableImpl.class.getSimpleName() + "-" + identifier + "-enabled");
    this.visiblePropertyManager = new DefaultPropertyManager<Boolean>(
        ItemCommonTristateableImpl.class.getSimpleName() + "-" + identifier + "-visible");
    this.tristateableLazyLoader = tristateableLazyLoader;
    this.multiSelectionModel = multiSelectionModel;
    // Keeps the list object the model returns, so it follows later selection changes; for
    // MultiSelectionModelImpl this is that model's live list, and locking on it shares the lock
    // that model holds while updating it.
    selectedPrintUnitList = this.multiSelectionModel.getSelectedElementList();
    itemMap = new HashMap<IPrintUnitFacade, ItemCommon<TYPE>>();

  }

  @Override
  public String getIdentifier() {
    return identifier;
  }

  @Override
  public void setValue(TYPE value) throws BusinessException {
    // Holds the selection list's lock while writing the value to the cached item of every
    // currently selected unit. With no unit selected, nothing is written. A BusinessException from
    // one unit stops the loop: units earlier in the list are already changed and later ones are
    // not.
    if (logger.isDebugEnabled()) {
      logger.debug(identifier + " setValue(" + value + ")");
    }
    synchronized (selectedPrintUnitList) {
      for (IPrintUnitFacade printUnitFacade : selectedPrintUnitList) {
        if (logger.isDebugEnabled()) {
          logger.debug(identifier + " real:" + itemMap.get(printUnitFacade).getIdentifier());
        }
        itemMap.get(printUnitFacade).setValue(value);
      }
    }
  }

  @Override
  public Listenable<Boolean> getTristateListenable() {
    return tristatePropertyManager.getListenable();
  }

  @Override
  public Listenable<TYPE> getValueListenable() {
    return valuePropertyManager.getListenable();
  }

  public void addValueListener(Listener<TYPE> listener) {
    getValueListenable().addListener(listener);
  }

  public void removeValueListener(Listener<TYPE> listener) {
    getValueListenable().removeListener(listener);
  }


  @Override
  public Listenable<Boolean> getVisibleListenable() {
    return visiblePropertyManager.getListenable();
  }

  public void addVisibleListener(Listener<Boolean> listener) {
    getVisibleListenable().addListener(listener);
  }

  public void removeVisibleListener(Listener<Boolean> listener) {
    getVisibleListenable().removeListener(listener);
  }

  @Override
  public Listenable<Boolean> getEnabledListenable() {
    return enabledPropertyManager.getListenable();
  }

  public void addEnabledListener(Listener<Boolean> listener) {
    getEnabledListenable().addListener(listener);
  }

  public void removeEnabledListener(Listener<Boolean> listener) {
    getEnabledListenable().removeListener(listener);
  }


  /**
   * The value, visible and enabled listeners all react the same way: a change in any one selected
   * item makes the evaluator look at the whole selection again.
   */
  private final Listener<TYPE> valueChangedListener = new Listener<TYPE>() {
    @Override
    public void changed(TYPE value) {
      selectedItemEvaluator.selectionChanged();
    }
  };

  private final Listener<Boolean> visibleChangedListener = new Listener<Boolean>() {
    @Override
    public void changed(Boolean value) {
      selectedItemEvaluator.selectionChanged();
    }
  };

  private final Listener<Boolean> enableChangedListener = new Listener<Boolean>() {
    @Override
    public void changed(Boolean value) {
      selectedItemEvaluator.selectionChanged();
    }
  };

  private final Listener<ChangedElements<IPrintUnitFacade>> changedElementsListener = new
      Listener<ChangedElements<IPrintUnitFacade>>() {

        @Override
        public void changed(final ChangedElements<IPrintUnitFacade> changedElements) {
          // Loads missing items for newly added units first, because addRemoveListener looks them
          // up in the cache to attach listeners; removed units keep their cached items.
          for (final IPrintUnitFacade printUnitFacade : changedElements.getAddedEntries()) {
            if (!itemMap.containsKey(printUnitFacade)) {
              final ITEM item = tristateableLazyLoader.load(printUnitFacade);
              itemMap.put(printUnitFacade, item);
              logger.debug(identifier + " rreal:" + item.getIdentifier());
            }
          }
          addRemoveListener(changedElements);
          // Runs after the listeners have been moved, so the evaluation sees the new selection
          // with its listeners already in place.
          selectedItemEvaluator.selectionChanged();
        }
      };


  private void addListeners(ItemCommon<TYPE> item) {
    item.getValueListenable().addListener(valueChangedListener, false);
    item.getVisibleListenable().addListener(visibleChangedListener, false);
    item.getEnabledListenable().addListener(enableChangedListener, false);
  }

  private void removeListeners(ItemCommon<TYPE> item) {
    item.getValueListenable().removeListener(valueChangedListener);
    item.getVisibleListenable().removeListener(visibleChangedListener);
    item.getEnabledListenable().removeListener(enableChangedListener);
  }

  /**
   * Detaches listeners from the items of removed units, then attaches listeners to the items of
   * added units.
   */
  private void addRemoveListener(ChangedElements<IPrintUnitFacade> changedElements) {
    for (IPrintUnitFacade printUnitFacade : changedElements.getRemovedEntries()) {
      removeListeners(itemMap.get(printUnitFacade));
    }
    for (IPrintUnitFacade printUnitFacade : changedElements.getAddedEntries()) {
      addListeners(itemMap.get(printUnitFacade));
    }
  }

  public void connect() {
    logger.debug(identifier + " - start connecting");
    // The evaluator is built before listening starts, so the first event already finds it.
    selectedItemEvaluator = new SelectedItemEvaluator<ItemCommon<TYPE>, TYPE>(itemMap,
        selectedPrintUnitList, valuePropertyManager, tristatePropertyManager, enabledPropertyManager,
        visiblePropertyManager);
    logger.debug(identifier + " - selectedItemEvaluator created");

    // Registered before the loop over the current selection: units selected later arrive through
    // the listener, and the loop covers units already selected.
    multiSelectionModel.getChangedElementsListenable().addListener(changedElementsListener, false);
    synchronized (selectedPrintUnitList) {
      for (final IPrintUnitFacade printUnitFacade : selectedPrintUnitList) {
        if (!itemMap.containsKey(printUnitFacade)) {
          logger.debug(identifier + " - adding item");
          itemMap.put(printUnitFacade, tristateableLazyLoader.load(printUnitFacade));
        }
        logger.debug(identifier + " - adding listeners");
        addListeners(itemMap.get(printUnitFacade));
        logger.debug(identifier + " - added listeners");
      }
    }
  }

  public void disconnect() {
    // Removes listeners from the items of the currently selected units, then stops listening to
    // the model; cached items stay in the map for a later connect.
    synchronized (selectedPrintUnitList) {
      for (IPrintUnitFacade printUnitFacade : selectedPrintUnitList) {
        removeListeners(itemMap.get(printUnitFacade));
      }
    }
    multiSelectionModel.getChangedElementsListenable().removeListener(changedElementsListener);
    selectedItemEvaluator = null;
  }

  @Override
  public String toString() {
    return ItemCommonTristateableImpl.class.getSimpleName() + '[' + identifier + ']';
  }


}
