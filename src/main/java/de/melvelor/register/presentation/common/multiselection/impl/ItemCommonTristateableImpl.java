/*
 * Presents one editable item that stands for the same property of every entity in a
 * multi-selection. Each selected entity maps to its own business item, which is loaded through the
 * lazy loader the first time the entity is added and cached in itemMap. setValue writes to every
 * selected item. Reads come from four property managers (value, tristate, enabled, visible) that
 * are handed to SelectedItemEvaluator. The evaluator's selectionChanged is called when the
 * selection changes or a selected item's value, visibility or enablement changes. connect creates
 * the evaluator and registers for selection changes, and disconnect undoes both.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.presentation.common.multiselection.api.ChangedElements;
import de.melvelor.register.presentation.common.multiselection.api.ItemCommonTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class ItemCommonTristateableImpl<ITEM extends ItemCommon<TYPE>, TYPE, TEntity> implements ItemCommonTristateable<ITEM, TYPE> {
	
	private static final Logger logger = Logger.getLogger(ItemCommonTristateableImpl.class);
	
	private final String identifier;

	/**
	 * Loaded items per entity. Nothing here removes entries, so an entity that is deselected and
	 * selected again reuses its cached item and is not loaded again.
	 */
	private final Map<TEntity, ItemCommon<TYPE>> itemMap;
	private final DefaultPropertyManager<TYPE> valuePropertyManager;
	private final DefaultPropertyManager<Boolean> tristatePropertyManager;
	private final DefaultPropertyManager<Boolean> enabledPropertyManager;
	private final DefaultPropertyManager<Boolean> visiblePropertyManager;
	private final TristateableLazyLoader<ITEM, TEntity> tristateableLazyLoader;
	/**
	 * The list object the selection model returned when this object was built, kept for its whole
	 * lifetime. setValue iterates it while holding its monitor.
	 */
	private final List<TEntity> selectedElementList;
	private final MultiSelectionModel<TEntity> multiSelectionModel;
	
	/**
	 * Set only between connect and disconnect. The item listeners below call it, so they skip
	 * evaluation while it is not set.
	 */
	private SelectedItemEvaluator<ItemCommon<TYPE>, TYPE, TEntity> selectedItemEvaluator;
	/**
	 * The three item listeners are shared by all loaded items, so a change on any item that has
	 * them attached triggers selectionChanged.
	 */
	private final Listener<TYPE> valueChangedListener = new Listener<TYPE>() {
		@Override
		public void changed(TYPE value) {
			if (selectedItemEvaluator != null) {
				selectedItemEvaluator.selectionChanged();
			}
		};
	};
	private final Listener<Boolean> visibleChangedListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean value) {
			if (selectedItemEvaluator != null) {
				selectedItemEvaluator.selectionChanged();
			}
		};
	};
	/**
	 * The debug line shows null for the evaluator while disconnected.
	 */
	private final Listener<Boolean> enableChangedListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean value) {
			if (logger.isDebugEnabled()) {
				logger.debug(identifier + " | " + selectedItemEvaluator);
			}
			if (selectedItemEvaluator != null) {
				selectedItemEvaluator.selectionChanged();
			}
			
		};
	};
	/**
	 * Loads items for new entities before listeners are attached, because addRemoveListener looks
	 * each item up in itemMap. Example: a selection going from {a} to {a,b} loads and caches b's
	 * item, attaches listeners to it, then re-evaluates. This listener is registered only between
	 * connect and disconnect, so the evaluator is set whenever it runs.
	 */
	private final Listener<ChangedElements<TEntity>> changedElementsListener = new Listener<ChangedElements<TEntity>>() {

		@SuppressWarnings("unchecked")
		@Override
		public void changed(ChangedElements<TEntity> changedElements) {
			for (TEntity selectedElement : changedElements.getAddedEntries()) {
				// An entity that was cached from an earlier selection is not passed to the loader
				// again.
				if (!itemMap.containsKey(selectedElement)) {
					ITEM item = tristateableLazyLoader.load(selectedElement);
					itemMap.put(selectedElement, item);
					if (logger.isDebugEnabled()) {
						logger.debug(identifier + " real:" + item.getIdentifier());
					}
				}
			}
			addRemoveListener(changedElements);
			selectedItemEvaluator.selectionChanged();
		}
	};
	



	/**
	 * Each property manager name joins the class name, the identifier and the property. For
	 * example, identifier "width" gives "ItemCommonTristateableImpl-width-value". The selected
	 * list is fetched once here.
	 */
	public ItemCommonTristateableImpl(String identifier, MultiSelectionModel<TEntity> multiSelectionModel, TristateableLazyLoader<ITEM, TEntity> tristateableLazyLoader) {
		this.identifier = identifier;
		valuePropertyManager = new DefaultPropertyManager<TYPE>(ItemCommonTristateableImpl.class.getSimpleName() + "-" + identifier + "-value");
		tristatePropertyManager = new DefaultPropertyManager<Boolean>(ItemCommonTristateableImpl.class.getSimpleName() + "-" + identifier + "-tristate");
		enabledPropertyManager = new DefaultPropertyManager<Boolean>(ItemCommonTristateableImpl.class.getSimpleName() + "-" + identifier + "-enabled");
		visiblePropertyManager = new DefaultPropertyManager<Boolean>(ItemCommonTristateableImpl.class.getSimpleName() + "-" + identifier + "-visible");
		this.tristateableLazyLoader = tristateableLazyLoader;
		this.multiSelectionModel = multiSelectionModel;
		selectedElementList = this.multiSelectionModel.getSelectedElementList();
		itemMap = new HashMap<TEntity, ItemCommon<TYPE>>();
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setValue(TYPE value) throws BusinessException {
		if (logger.isDebugEnabled()) {
			logger.debug(identifier + " setValue("+value+")");
		}
		synchronized (selectedElementList) {
			for (TEntity selectedElement : selectedElementList) {
				if (logger.isDebugEnabled()) {
					logger.debug(identifier + " real:" + itemMap.get(selectedElement).getIdentifier());
				}
				itemMap.get(selectedElement).setValue(value);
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
		this.getValueListenable().addListener(listener);
	}

	@Override
	public void addValueListener(Listener<TYPE> listener, boolean doInvokeImmediately) {
		this.getValueListenable().addListener(listener, doInvokeImmediately);
	}

	@Override
	public void removeValueListener(Listener<TYPE> listener) {
		this.getValueListenable().removeListener(listener);
	}

	@Override
	public TYPE getValue() {
		return valuePropertyManager.getListenable().readAdmitNullValue();
	}

	@Override
	public Listenable<Boolean> getVisibleListenable() {
		return visiblePropertyManager.getListenable();
	}

	public void addVisibleListener(Listener<Boolean> listener) {
		this.getVisibleListenable().addListener(listener);
	}

	@Override
	public void addVisibleListener(Listener<Boolean> listener, boolean doInvokeImmediately) {
		this.getVisibleListenable().addListener(listener, doInvokeImmediately);
	}

	@Override
	public void removeVisibleListener(Listener<Boolean> listener) {
		this.getVisibleListenable().removeListener(listener);
	}

	@Override
	public boolean isVisible() {
		return getVisibleListenable().readAdmitNullValue();
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledPropertyManager.getListenable();
	}

	public void addEnabledListener(Listener<Boolean> listener) {
		this.getEnabledListenable().addListener(listener);
	}

	@Override
	public void addEnabledListener(Listener<Boolean> listener, boolean doInvokeImmediately) {
		this.getEnabledListenable().addListener(listener, doInvokeImmediately);
	}

	@Override
	public void removeEnabledListener(Listener<Boolean> listener) {
		this.getEnabledListenable().removeListener(listener);
	}

	@Override
	public boolean isEnabled() {
		return getEnabledListenable().readAdmitNullValue();
	}

	/**
	 * Passes false so registering does not fire the listener. The selection listener calls
	 * selectionChanged once after all listeners are attached.
	 */
	private void addListeners(ItemCommon<TYPE> item) {
		item.addValueListener(valueChangedListener , false);
		item.addVisibleListener(visibleChangedListener , false);
		item.addEnabledListener(enableChangedListener , false);
	}
	private void removeListeners(ItemCommon<TYPE> item) {
		item.removeValueListener(valueChangedListener);
		item.removeVisibleListener(visibleChangedListener);
		item.removeEnabledListener(enableChangedListener);
	}

	/**
	 * Removals are handled before additions. Every removed or added entity must be cached, which
	 * holds because added entities are loaded before this call.
	 */
	private void addRemoveListener(ChangedElements<TEntity> changedElements) {
		for (TEntity selectedElement : changedElements.getRemovedEntries()) {
			removeListeners(itemMap.get(selectedElement));
		}
		for (TEntity selectedElement : changedElements.getAddedEntries()) {
			addListeners(itemMap.get(selectedElement));
		}
	}

	/**
	 * Creates a new evaluator over the shared map, list and property managers, then registers for
	 * selection changes. Items that are already cached keep the listeners attached to them
	 * earlier.
	 */
	public void connect() {
		logger.debug(identifier + " - start connecting");
		selectedItemEvaluator = new SelectedItemEvaluator<ItemCommon<TYPE>, TYPE, TEntity>(itemMap, selectedElementList, valuePropertyManager, tristatePropertyManager, enabledPropertyManager, visiblePropertyManager);
		logger.debug(identifier + " - selectedItemEvaluator created");
		multiSelectionModel.addChangedElementsListener(changedElementsListener);
	}

	/**
	 * Stops selection updates only. Listeners already attached to loaded items stay attached but
	 * skip evaluation until the next connect.
	 */
	public void disconnect() {
		multiSelectionModel.removeChangedElementsListener(changedElementsListener);
		selectedItemEvaluator = null;
	}

	@Override
	public String toString() {
		return ItemCommonTristateableImpl.class.getSimpleName() + "[" + identifier + "]";
	}
}
