/*
 * Exposes the numeric range, unit and unit type of a number item for a multi-selection, taking
 * them from the item of the first selected entity. The identifier, selection model and loader go
 * to the generic tristate base class, and this class also keeps its own references to the model
 * and loader. Each getter reads the live selected list, loads the item for element 0 and returns
 * null when nothing is selected.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemNumber;
import de.melvelor.register.presentation.common.multiselection.api.ItemNumberTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

public abstract class ItemNumberTristateableImpl<TEntity, N>
		extends
		ItemCommonTristateableImpl<ItemNumber<N>, N, TEntity>
		implements
		ItemNumberTristateable<N> {

	/**
	 * Kept here so the getters can load an item for a selected entity directly.
	 */
	private final TristateableLazyLoader<ItemNumber<N>, TEntity> tristateableLazyLoader;
	private final MultiSelectionModel<TEntity> multiSelectionModel;

	public ItemNumberTristateableImpl(

			final String identifier,

			final MultiSelectionModel<TEntity> multiSelectionModel,

			final TristateableLazyLoader<ItemNumber<N>, TEntity> tristateableLazyLoader) {

		super(identifier, multiSelectionModel, tristateableLazyLoader);

		this.tristateableLazyLoader = tristateableLazyLoader;
		this.multiSelectionModel = multiSelectionModel;
	}

	@Override
	public N getMax() {

		// Only element 0 is consulted. With selection [A, B], the result is A's value and B's
		// range is ignored. Element 0 is the oldest entry still selected, not necessarily the
		// lowest index.
		if (!multiSelectionModel.getSelectedElementList().isEmpty()) {

			// The loader is called on every invocation; nothing is stored in this class.
			return tristateableLazyLoader.load(multiSelectionModel.getSelectedElementList().get(0)).getMax();

		} else {

			// An empty selection yields null rather than a default, so callers must handle null.
			return null;
		}
	}

	@Override
	public N getMin() {

		if (!multiSelectionModel.getSelectedElementList().isEmpty()) {

			return tristateableLazyLoader.load(multiSelectionModel.getSelectedElementList().get(0)).getMin();

		} else {

			return null;
		}
	}

	@Override
	public UnitId getUnitId() {

		if (!multiSelectionModel.getSelectedElementList().isEmpty()) {

			return tristateableLazyLoader.load(multiSelectionModel.getSelectedElementList().get(0)).getUnitId();

		} else {

			return null;
		}
	}

	@Override
	public UnitType getUnitType() {

		if (!multiSelectionModel.getSelectedElementList().isEmpty()) {

			return tristateableLazyLoader.load(multiSelectionModel.getSelectedElementList().get(0)).getUnitType();

		} else {

			return null;
		}
	}
}
