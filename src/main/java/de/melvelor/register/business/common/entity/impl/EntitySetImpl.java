/*
 * Base for a sorted entity collection that publishes two signals: a Boolean changed flag and a
 * ChangedEntities value describing each add or removal. Subclasses seed it with insertEntity,
 * which rejects duplicates, listens to the entity's own changed flag and publishes nothing.
 * addEntity, removeEntity and removeAllEntities publish the ChangedEntities value first and then
 * set the flag to true. A member entity reporting true also sets the flag. unsetChanged and
 * dispose walk the members the way EntityImpl walks its children.
 */
package de.melvelor.register.business.common.entity.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.entity.api.ChangedEntities;
import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.entity.api.EntitySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public abstract class EntitySetImpl<TEntity extends Entity>
        implements EntitySet<TEntity> {

    private final static Logger logger = Logger.getLogger(EntitySetImpl.class);

    private final String identifier;

    /**
     * Ordered by the given comparator, or by natural ordering when that is null, in which case
     * entities must be Comparable. The ordering also decides which entities count as duplicates.
     */
    private final SortedSet<TEntity> entitySet;

    private final DefaultPropertyManager<Boolean> entityChangedManager;

    private final DefaultPropertyManager<ChangedEntities<TEntity>> changedEntitiesPropertyManager;

    private final Listenable.Listener<Boolean> entityChangedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean childChanged) {
            if (childChanged) entityChangedManager.getChangeable().change(true);
        }
    };

    protected EntitySetImpl(String identifier, Comparator<? super TEntity> comparator) {
        this.identifier = identifier;
        entitySet = comparator == null ? new TreeSet<TEntity>() : new TreeSet<TEntity>(comparator);
        entityChangedManager = new DefaultPropertyManager<Boolean>(identifier + "-entitychanged");
        entityChangedManager.getChangeable().change(false);
        changedEntitiesPropertyManager = new DefaultPropertyManager<ChangedEntities<TEntity>>(identifier + "-changedentities");
    }

    public String getIdentifier() {
        return identifier;
    }

    protected void insertEntity(TEntity entity) {
        // Duplicates, as judged by the set's ordering, throw here instead of returning false as
        // addEntity does.
        if (entitySet.contains(entity)) throw new IllegalArgumentException("Entity already in set.");
        entitySet.add(entity);
        entity.getEntityChangedListenable().addListener(entityChangedListener, false);
        if (logger.isDebugEnabled()) logger.debug("" + this + entity + " inserted");
    }

    protected void insertEntities(TEntity... entities) {
        for (TEntity entity : entities) {
            insertEntity(entity);
        }
    }

    @Override
    public SortedSet<TEntity> getEntities() {
        return Collections.unmodifiableSortedSet(entitySet);
    }

    @Override
    public boolean addEntity(TEntity entity) {
        // TreeSet.add returns false when an equal entity is already present, and then neither
        // property is published.
        boolean added = entitySet.add(entity);
        if (added) {
            ChangedEntities<TEntity> changedEntities = ChangedEntities.createAddedChangedEntities(entity);
            changedEntitiesPropertyManager.getChangeable().change(changedEntities);
            entityChangedManager.getChangeable().change(true);
        }
        if (logger.isDebugEnabled()) logger.debug("" + this + entity + " added:" + added);
        return added;
    }

    @Override
    public boolean removeEntity(TEntity entity) {
        if (entity instanceof EntityImpl) ((EntityImpl) entity).dispose();
        boolean removed = entitySet.remove(entity);
        // Only an actual removal publishes a one-element ChangedEntities and sets the flag.
        if (removed) {
            ChangedEntities<TEntity> changedEntities = ChangedEntities.createRemovedChangedEntities(entity);
            changedEntitiesPropertyManager.getChangeable().change(changedEntities);
            entityChangedManager.getChangeable().change(true);
        }
        if (logger.isDebugEnabled()) logger.debug("" + this + entity + " removed:" + removed);
        return removed;
    }

    /**
     * Publishes one change for the whole clear, even when the set was empty. Only members that are
     * EntityImpl are listed as removed, and those are also disposed; other members are dropped
     * without disposal or a listing. For example, a set of three EntityImpl members yields a
     * removed list of three and an empty added list.
     */
    protected void removeAllEntities() {
        List<TEntity> removedList = new ArrayList<TEntity>();
        for (TEntity entity : entitySet) {
            if (entity instanceof EntityImpl) {
                removedList.add(entity);
                ((EntityImpl) entity).dispose();
            }
        }
        entitySet.clear();
        ChangedEntities<TEntity> changedEntities = ChangedEntities.createChangedEntities(null, removedList);
        changedEntitiesPropertyManager.getChangeable().change(changedEntities);
        entityChangedManager.getChangeable().change(true);
        if (logger.isDebugEnabled()) logger.debug(this + " all entities removed");
    }

    @Override
    public Listenable<Boolean> getEntitySetChangedListenable() {
        return entityChangedManager.getListenable();
    }

    @Override
    public Listenable<ChangedEntities<TEntity>> getEntitySetChangedEntitiesListenable() {
        return changedEntitiesPropertyManager.getListenable();
    }

    /**
     * Resets the set's flag, then each EntityImpl member's flag. The false values the members
     * publish are ignored by entityChangedListener.
     */
    protected void unsetChanged() {
        entityChangedManager.getChangeable().change(false);
        for (TEntity entity : entitySet) {
            if (entity instanceof EntityImpl) {
                ((EntityImpl) entity).unsetChanged();
            }
        }
    }

    /**
     * Detaches the member listener from each entity, disposes EntityImpl members and empties the
     * set without publishing any change.
     */
    protected void dispose() {
        for (TEntity entity : entitySet) {
            entity.getEntityChangedListenable().removeListener(entityChangedListener);
            if (entity instanceof EntityImpl) {
                ((EntityImpl) entity).dispose();
            }
        }
        entitySet.clear();
    }

    public String toString() {
        return EntitySetImpl.class.getSimpleName() + "[" + identifier + "] ";
    }
}
