/*
 * Base for entities that track whether anything beneath them changed. Subclasses register items,
 * child entities and child entity sets, and each registration attaches a listener. An item value
 * change, or a child reporting true, then sets this entity's changed flag to true, and a parent
 * listening to this entity sees that in turn. unsetChanged walks the same tree resetting flags to
 * false, and dispose walks it detaching listeners and clearing the lists.
 */
package de.melvelor.register.business.common.entity.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.entity.api.EntitySet;
import de.melvelor.register.business.common.item.api.ItemCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class EntityImpl
        implements Entity {

    private final String identifier;

    private final List<ItemCommon<?>> itemList = new ArrayList<ItemCommon<?>>();

    private final List<EntityImpl> entityList = new ArrayList<EntityImpl>();
    private final List<EntitySet<? extends Entity>> entitySetList = new ArrayList<EntitySet<? extends Entity>>();

    private final DefaultPropertyManager<Boolean> entityChangedManager;

    /**
     * Any item value change marks the entity changed, whatever the new value is.
     */
    private final Listenable.Listener itemChangedListener = new Listenable.Listener() {
        @Override
        public void changed(Object value) {
            entityChangedManager.getChangeable().change(true);
        }
    };

    /**
     * Only a child reporting true propagates. A child reset to false leaves this entity's flag
     * untouched, so resetting has to go top-down through unsetChanged.
     */
    private final Listenable.Listener<Boolean> entityChildChangedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean childChanged) {
            if (childChanged) entityChangedManager.getChangeable().change(true);
        }
    };

    protected EntityImpl(String identifier) {
        this.identifier = identifier;
        entityChangedManager = new DefaultPropertyManager<Boolean>(identifier + "-entitychanged");
        entityChangedManager.getChangeable().change(false);
    }

    protected void addItem(ItemCommon<?> item) {
        itemList.add(item);
        item.getValueListenable().addListener(itemChangedListener, false);
    }

    protected void addItems(ItemCommon<?>... items) {
        for (ItemCommon<?> item : items) {
            addItem(item);
        }
    }

    protected void addItems(List<ItemCommon<?>> items) {
        for (ItemCommon<?> item : items) {
            addItem(item);
        }
    }

    @Override
    public List<ItemCommon<?>> getItems() {
        // Read-only view over the live list, so later addItem calls still show through it.
        return Collections.unmodifiableList(itemList);
    }

    protected void addEntity(EntityImpl entity) {
        entityList.add(entity);
        entity.getEntityChangedListenable().addListener(entityChildChangedListener, false);
    }

    protected void addEntitySet(EntitySetImpl<? extends Entity> entitySet) {
        entitySetList.add(entitySet);
        entitySet.getEntitySetChangedListenable().addListener(entityChildChangedListener, false);
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public Listenable<Boolean> getEntityChangedListenable() {
        return entityChangedManager.getListenable();
    }

    /**
     * Resets this entity, then recursively its child entities and any child sets that are
     * EntitySetImpl. The false values the children publish do not reach this flag, since the child
     * listener ignores false.
     */
    protected void unsetChanged() {
        entityChangedManager.getChangeable().change(false);
        for (EntityImpl entity : entityList) {
            entity.unsetChanged();
        }
        for (EntitySet<? extends Entity> entitySet : entitySetList) {
            if (entitySet instanceof EntitySetImpl<?>) {
                ((EntitySetImpl<?>) entitySet).unsetChanged();
            }
        }
    }

    /**
     * Detaches the listeners registered by addItem, addEntity and addEntitySet, disposes the
     * children recursively and empties all three lists. The entity's own changed flag and whoever
     * listens to it are left as they are.
     */
    protected void dispose() {
        for (ItemCommon<?> item : itemList) {
            item.getValueListenable().removeListener(itemChangedListener);
        }
        itemList.clear();
        for (EntityImpl entity : entityList) {
            entity.getEntityChangedListenable().removeListener(entityChildChangedListener);
            entity.dispose();
        }
        entityList.clear();
        for (EntitySet<? extends Entity> entitySet : entitySetList) {
            entitySet.getEntitySetChangedListenable().removeListener(entityChildChangedListener);
            if (entitySet instanceof EntitySetImpl<?>) {
                ((EntitySetImpl<?>) entitySet).dispose();
            }
        }
        entitySetList.clear();
    }

    public String toString() {
        return EntityImpl.class.getSimpleName() + "-" + identifier;
    }
}
