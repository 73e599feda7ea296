/*
 * Callback run after motor parametrization finishes without an exception.
 */
package de.melvelor.register.machine.component.motor;

interface Completition {

	void onSuccessfulCompletition();
}
