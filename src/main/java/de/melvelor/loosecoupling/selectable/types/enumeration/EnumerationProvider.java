package de.melvelor.loosecoupling.selectable.types.enumeration;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.DomainProvider;

import java.util.Collection;

/**
 * An enumeration is a set of elements.
 *
 * @param <T>
 *            a comparable type which should be used to define and read the enumeration.
 * @see DomainProvider
 */
public interface EnumerationProvider<T extends Comparable<T>> extends DomainProvider<T> {

    /**
     * In DefaultEnumerationHolder each change delivers the whole current set, not the single
     * element added or removed.
     */
    Listenable<Collection<T>> getEnumerationListenable();

}
