/*
 * Combines an options item with a tristate listenable for use across a multi-selection.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.register.business.common.item.api.ItemOptions;

public interface ItemOptionsTristateable<T> extends ItemOptions<T>,
    ItemCommonTristateable<ItemOptions<T>, T> {

}
