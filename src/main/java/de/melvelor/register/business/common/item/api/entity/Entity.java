/*
 * Identified unit exposing a Boolean listenable that signals whether it has changed.
 */
package de.melvelor.register.business.common.item.api.entity;

import de.melvelor.loosecoupling.property.Listenable;

public interface Entity
{
String getIdentifier();

Listenable<Boolean> getEntityChangedListenable();
}
