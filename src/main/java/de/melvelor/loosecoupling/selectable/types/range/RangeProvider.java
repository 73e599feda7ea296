package de.melvelor.loosecoupling.selectable.types.range;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.DomainProvider;

/**
 * A range is a pair of elements of a kind, with the property of a total order among them.
 * A range consists of
 * <ul>
 * <li>a minimum
 * <li>and a maximum value element.
 * </ul>
 * Those elements can be provided via listenables - see {@link #getMaximumListenable()} and {@link #getMinimumListenable()}.
 *
 * @param <T>
 *            a comparable type which should be used to define and read the specific range.
 * @see DomainProvider
 */
public interface RangeProvider<T extends Comparable<T>> extends DomainProvider<T> {
    /**
     * Minimum and maximum are published separately, so a reader combining both may briefly hold a
     * new minimum with an old maximum.
     */
    public Listenable<T> getMinimumListenable();

    public Listenable<T> getMaximumListenable();
}
