/*
 * Exposes the current selection of domain values as a listenable collection.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Collection;

public interface ModelDomainSelection<T> {
    Listenable<Collection<T>> getSelectedDomainListenable();
}
