package de.melvelor.loosecoupling.selectable;

/**
 * A domain provider in general provides a domain which can either be an enumeration or a range.
 * The actual type of the domain is determined by the type interfaces it is implementing like EnumerationProvider or 
 * RangeProvider.
 *
 * @see EnumerationProvider
 * @see RangeProvider
 */
public interface DomainProvider<T> {
    //Marker
}
