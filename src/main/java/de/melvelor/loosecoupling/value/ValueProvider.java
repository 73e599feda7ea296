/*
 * Exposes one value both by a direct read and through a Listenable whose listeners receive
 * changes.
 */
package de.melvelor.loosecoupling.value;

import de.melvelor.loosecoupling.property.Listenable;

public interface ValueProvider<T> {
    T getValue();

    Listenable<T> getValueListenable();
}
