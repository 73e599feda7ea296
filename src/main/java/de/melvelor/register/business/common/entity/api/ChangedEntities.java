/*
 * Carries one change to an entity set as two lists, the entities added and the entities removed.
 * Instances come only from the static factories, because the constructor is private. The
 * single-entity factories put a one-element immutable list on one side and an empty unmodifiable
 * list on the other. isAdded and isRemoved just test whether the matching list is non-empty.
 */
package de.melvelor.register.business.common.entity.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChangedEntities<TEntity extends Entity> {

    private final List<TEntity> addedEntitiesList;
    private final List<TEntity> removedEntitiesList;

    private ChangedEntities(List<TEntity> addedEntitiesList, List<TEntity> removedEntitiesList) {
        this.addedEntitiesList = addedEntitiesList;
        this.removedEntitiesList = removedEntitiesList;
    }

    public boolean isAdded() {
        return addedEntitiesList.size() > 0;
    }

    public List<TEntity> getAddedEntities() {
        return addedEntitiesList;
    }

    public boolean isRemoved() {
        return removedEntitiesList.size() > 0;
    }

    public List<TEntity> getRemovedEntities() {
        return removedEntitiesList;
    }

    public static <TEntity extends Entity> ChangedEntities<TEntity> createAddedChangedEntities(TEntity addedEntity) {
        return new ChangedEntities<TEntity>(Collections.singletonList(addedEntity), Collections.unmodifiableList(new ArrayList<TEntity>()));
    }

    public static <TEntity extends Entity> ChangedEntities<TEntity> createRemovedChangedEntities(TEntity removedEntity) {
        return new ChangedEntities<TEntity>(Collections.unmodifiableList(new ArrayList<TEntity>()), Collections.singletonList(removedEntity));
    }

    /**
     * A null list on either side becomes an empty unmodifiable list. Non-null lists are kept as
     * given, not copied, so later changes the caller makes to them show through the getters.
     */
    public static <TEntity extends Entity> ChangedEntities<TEntity> createChangedEntities(List<TEntity> addedEntitiesList, List<TEntity> removedEntitiesList) {
        addedEntitiesList = addedEntitiesList == null ? Collections.unmodifiableList(new ArrayList<TEntity>()) : addedEntitiesList;
        removedEntitiesList = removedEntitiesList == null ? Collections.unmodifiableList(new ArrayList<TEntity>()) : removedEntitiesList;
        return new ChangedEntities<TEntity>(addedEntitiesList, removedEntitiesList);
    }
}
