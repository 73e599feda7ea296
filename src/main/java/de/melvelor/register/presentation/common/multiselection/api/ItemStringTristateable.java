/*
 * Combines a string item with a tristate listenable for use across a multi-selection.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.register.business.common.item.api.ItemString;

public interface ItemStringTristateable extends ItemCommonTristateable<ItemString, String>,
    ItemString {
}
