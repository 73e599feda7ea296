/*
 * Supertype with no members for the failure causes carried by FailedResult.
 */
package de.melvelor.register.business.twincat.api.failedcause;

public interface FailedActionCause {

}
