/*
 * Contract for an entity: an identifier, its items, and a Boolean listenable reporting whether it
 * changed.
 */
package de.melvelor.register.business.common.entity.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemCommon;

import java.util.List;

public interface Entity {

    String getIdentifier();

    List<ItemCommon<?>> getItems();

    Listenable<Boolean> getEntityChangedListenable();
}
