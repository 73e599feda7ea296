/*
 * Item of type T that also publishes its set of selectable options.
 */
package de.melvelor.register.business.common.item.api;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Set;

public interface ItemOptions<T> extends ItemCommon<T>
{
Listenable<Set<T>> getOptionsListenable();
}
