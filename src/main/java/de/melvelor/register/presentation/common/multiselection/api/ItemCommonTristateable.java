/*
 * Extends an item with a separate Boolean property that listeners can follow through
 * getTristateListenable.
 */
package de.melvelor.register.presentation.common.multiselection.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemCommon;

public interface ItemCommonTristateable<ITEM extends ItemCommon<TYPE>, TYPE> extends ItemCommon<TYPE> {

  Listenable<Boolean> getTristateListenable();

}
