/*
 * Package-private callback type with one no-argument method for signalling successful completion.
 */
package de.melvelor.register.business.proxy.impl.motor;

interface Completition {
	void onSuccessfulCompletition();
}
