/*
 * Supplies the item belonging to a given entity.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

public interface TristateableLazyLoader<ITEM, TEntity> {

	ITEM load(TEntity key);
}
