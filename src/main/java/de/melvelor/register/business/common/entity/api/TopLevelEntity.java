/*
 * Joins the entity contract with store, cancel and last-action reporting.
 */
package de.melvelor.register.business.common.entity.api;

public interface TopLevelEntity
        extends Entity, TopLevel {
}
