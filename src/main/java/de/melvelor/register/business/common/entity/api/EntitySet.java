/*
 * Contract for a named, sorted collection of entities whose add and remove report success and
 * publish both a changed flag and the changed entities themselves.
 */
package de.melvelor.register.business.common.entity.api;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.SortedSet;

public interface EntitySet<TEntity extends Entity> {

    String getIdentifier();

    SortedSet<TEntity> getEntities();

    boolean addEntity(TEntity addedEntity);

    boolean removeEntity(TEntity removedEntity);

    Listenable<Boolean> getEntitySetChangedListenable();

    Listenable<ChangedEntities<TEntity>> getEntitySetChangedEntitiesListenable();
}
