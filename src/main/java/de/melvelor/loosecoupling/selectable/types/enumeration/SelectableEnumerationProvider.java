package de.melvelor.loosecoupling.selectable.types.enumeration;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.SelectableDomainProvider;

import java.util.Collection;

/**
 * An enumeration is a restriction of a set of elements.
 *
 * @param <T>
 *            a comparable type which should be used to define and read the restricted enumeration.
 * @see SelectableDomainProvider
 */
public interface SelectableEnumerationProvider<T extends Comparable<T>> extends SelectableDomainProvider<T> {

    /**
     * In FilterBasedSelectableProvider this delivers the filter's output for the latest unfiltered
     * enumeration.
     */
    public Listenable<Collection<T>> getSelectableListenable();

}
