/*
 * Number item of type N that is tristateable, with ItemNumber<N> as its item type.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.register.business.common.item.api.ItemNumber;

public interface ItemNumberTristateable<N> extends ItemNumber<N>, ItemCommonTristateable<ItemNumber<N>, N> {

}
