/*
 * Boolean form of the common tristateable item. It fixes the item and value types to ItemBoolean
 * and Boolean and passes the identifier, selection model and lazy loader unchanged to the common
 * implementation, which does all the work.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

public class ItemBooleanTristateableImpl<TEntity>  extends ItemCommonTristateableImpl<ItemBoolean, Boolean, TEntity> implements ItemBooleanTristateable {


	public ItemBooleanTristateableImpl(String identifier, MultiSelectionModel<TEntity> multiSelectionModel, TristateableLazyLoader<ItemBoolean, TEntity> tristateableLazyLoader) {
		super(identifier, multiSelectionModel, tristateableLazyLoader);

	}
}
