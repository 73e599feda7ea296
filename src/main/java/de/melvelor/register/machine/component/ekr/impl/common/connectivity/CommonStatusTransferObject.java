/*
 * Empty generic marker interface; it declares no methods, so implementers need to provide nothing.
 */
package de.melvelor.register.machine.component.ekr.impl.common.connectivity;

public interface CommonStatusTransferObject<T> {

}
