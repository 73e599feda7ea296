package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.register.business.common.item.api.ItemNumber;
import de.melvelor.register.presentation.common.multiselection.api.ItemDoubleTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

/**
 * Double item spread over the selected entities; all behaviour comes from
 * ItemNumberTristateableImpl.
 */
public class ItemDoubleTristateableImpl<TEntity>  extends ItemNumberTristateableImpl<TEntity, Double> implements ItemDoubleTristateable {

	public ItemDoubleTristateableImpl(String identifier, MultiSelectionModel<TEntity> multiSelectionModel, TristateableLazyLoader<ItemNumber<Double>, TEntity> tristateableLazyLoader) {
		super(identifier, multiSelectionModel, tristateableLazyLoader);

	}
}
