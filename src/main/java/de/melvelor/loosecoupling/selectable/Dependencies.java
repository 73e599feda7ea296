package de.melvelor.loosecoupling.selectable;

/**
 * Has no members, so implementing it adds no methods to a class.
 */
public interface Dependencies<T> {
    //TODO something with generics - how to inject domain providers?
}
