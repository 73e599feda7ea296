package de.melvelor.loosecoupling.selectable;

/**
 * A SelectableDomainProvider in general provides a selectable domain which can either be an enumeration or a range.
 * The actual type of the domain is determined by the type interfaces it is implementing like SelectableEnumerationProvider or 
 * SelectableRangeProvider.
 *
 * @see SelectableEnumerationProvider
 * @see SelectableRangeProvider
 */
public interface SelectableDomainProvider<T> {
    //Marker
}
