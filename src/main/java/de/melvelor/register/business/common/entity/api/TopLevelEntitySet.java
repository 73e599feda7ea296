/*
 * Joins the entity set contract with store, cancel and last-action reporting.
 */
package de.melvelor.register.business.common.entity.api;

public interface TopLevelEntitySet<TEntity extends Entity>
        extends EntitySet<TEntity>, TopLevel {
}
