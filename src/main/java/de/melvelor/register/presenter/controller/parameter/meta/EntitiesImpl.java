/*
 * Keeps entities keyed by unit and material and merges their changed flags into one aggregate
 * flag. addEntity stores each entity and subscribes to its flag, and every value an entity reports
 * is passed on unchanged as the aggregate value. store and restore pass through to each
 * EntityImpl. copy records a source key, and paste writes that entity's item values into target
 * entities by item name. shutdown detaches the listeners and empties the map.
 */
package de.melvelor.register.presenter.controller.parameter.meta;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EntitiesImpl implements Entities {

	private final DefaultPropertyManager<Boolean> changedProperty;
	private final Map<ControllerParameterSetKey, Entity> entityMap;
	private ControllerParameterSetKey copySelection;

	/**
	 * Forwards each entity's flag as-is, so the aggregate holds the value most recently reported
	 * by any entity.
	 */
	private Listenable.Listener<Boolean> entityChangedListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(final Boolean property) {
			changedProperty.getChangeable().change(property);
		}
	};

	protected EntitiesImpl() {
		super();
		entityMap = new HashMap<>();
		changedProperty = new DefaultPropertyManager<>(EntityImpl.class.getSimpleName() + "-changedProperty", true);
	}

	/**
	 * Rejects a repeated key and also the same entity under a second key. containsValue compares
	 * with equals and scans every entry.
	 */
	protected void addEntity(final ControllerParameterSetKey key, final Entity entity) {
		if (entityMap.containsKey(key)) {
			throw new IllegalArgumentException("Key " + key + "already exists.");
		}
		if (entityMap.containsValue(entity)) {
			throw new IllegalArgumentException("Entiy " + entity + "already exists.");
		}
		entityMap.put(key, entity);
		entity.getChangedListenable().addListener(entityChangedListener);
	}

	/**
	 * Casts each entity to EntityImpl, so an entity of another Entity type causes a
	 * ClassCastException.
	 */
	protected void restore() {
		for (final Entity entity : entityMap.values()) {
			((EntityImpl) entity).restore();
		}
	}

	protected void store() {
		for (final Entity entity : entityMap.values()) {
			((EntityImpl) entity).store();
		}
	}

	@Override
	public Listenable<Boolean> getChangedListenable() {
		return changedProperty.getListenable();
	}

	@Override
	public void resetChanged() {
		// Clears the aggregate flag first, then resets each entity. Each entity reset may report
		// false again through the listener.
		changedProperty.getChangeable().change(false);
		for (final Entity entity : entityMap.values()) {
			entity.resetChanged();
		}
	}

	@Override
	public void copy(final Integer unit, final Integer material) {
		copySelection = new ControllerParameterSetKey(unit, material);
	}

	@Override
	public void paste(final List<Integer> selectedUnits, final Integer material) {
		// paste does nothing until copy has been called. For example, copy(2, 5) followed by
		// paste([3, 4], 5) gives every item of entity (3,5) and entity (4,5) the value of the
		// same-named item in (2,5). A target key or item name that is missing gives a
		// NullPointerException. Values go in through setValue, so they stay pending until store.
		if (copySelection != null) {
			for (final Integer unit : selectedUnits) {
				final ControllerParameterSetKey key = new ControllerParameterSetKey(unit, material);
				for (final ItemValue item : entityMap.get(copySelection).getItems().values()) {
					entityMap.get(key).getItems().get(item.getName()).setValue(item.getValue());
				}
			}
		}
	}

	public void shutdown() {
		for (final Entity entity : entityMap.values()) {
			entity.getChangedListenable().removeListener(entityChangedListener);
			entity.shutdown();
		}
		entityMap.clear();
	}

}
