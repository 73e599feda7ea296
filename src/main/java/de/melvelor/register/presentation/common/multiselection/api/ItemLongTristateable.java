/*
 * Long item that also has the tristateable number contract.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.register.business.common.item.api.ItemLong;

public interface ItemLongTristateable extends ItemLong, ItemNumberTristateable<Long> {

}
