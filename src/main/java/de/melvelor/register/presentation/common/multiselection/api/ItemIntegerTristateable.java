/*
 * Integer item that also has the tristateable number contract for Integer.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.register.business.common.item.api.ItemInteger;

public interface ItemIntegerTristateable extends ItemInteger, ItemNumberTristateable<Integer> {
}
