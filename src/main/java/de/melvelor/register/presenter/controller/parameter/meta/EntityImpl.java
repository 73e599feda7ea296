/*
 * Holds the named items of one entity and sets a changed flag whenever any item publishes a value.
 * addItem keys each item by name and subscribes to it. store and restore pass through to each
 * ItemValueImpl. resetChanged clears only the flag and leaves item values as they are. shutdown
 * unsubscribes from every item and empties the map.
 */
package de.melvelor.register.presenter.controller.parameter.meta;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class EntityImpl implements Entity {

	private final Map<String, ItemValue> itemsMap;
	private final DefaultPropertyManager<Boolean> changedProperty;
	/**
	 * Ignores the published value and always sets the flag to true. A change back to the original
	 * value still counts as a change.
	 */
	private final Listenable.Listener<Integer> itemChangedListener = new Listenable.Listener<Integer>() {

		@Override
		public void changed(final Integer value) {
			changedProperty.getChangeable().change(true);
		}
	};

	protected EntityImpl() {
		super();
		itemsMap = new HashMap<>();
		changedProperty = new DefaultPropertyManager<>(EntityImpl.class.getSimpleName(), true);
	}

	protected void addItem(final ItemValue itemValue) {
		// put keys by name, so a second item with the same name replaces the first one in the map.
		itemsMap.put(itemValue.getName(), itemValue);
		itemValue.getValueListenable().addListener(itemChangedListener);
	}

	void restore() {
		// Casts each item to ItemValueImpl, so an item of another ItemValue type causes a
		// ClassCastException.
		for (final ItemValue item : itemsMap.values()) {
			((ItemValueImpl) item).restore();
		}
	}

	void store() {
		for (final ItemValue item : itemsMap.values()) {
			((ItemValueImpl) item).store();
		}
	}

	@Override
	public Listenable<Boolean> getChangedListenable() {
		return changedProperty.getListenable();
	}

	@Override
	public void resetChanged() {
		changedProperty.getChangeable().change(false);
	}

	@Override
	public Map<String, ItemValue> getItems() {
		// Returns a live read-only view of the map. Callers cannot add or remove items, but they
		// can still call setValue on the items themselves.
		return Collections.unmodifiableMap(itemsMap);
	}

	@Override
	public void shutdown() {
		for (final ItemValue itemValue : itemsMap.values()) {
			itemValue.getValueListenable().removeListener(itemChangedListener);
		}
		itemsMap.clear();
	}

}
