/*
 * Combines a boolean item with a tristate listenable for use across a multi-selection.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.register.business.common.item.api.ItemBoolean;

public interface ItemBooleanTristateable extends ItemBoolean, ItemCommonTristateable<ItemBoolean, Boolean> {
}
