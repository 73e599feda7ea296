/*
 * Amr variant adding no members, so only its type distinguishes it.
 */
package de.melvelor.register.business.partialmarkfield;

public interface IAmrNone extends IAmr {

}
