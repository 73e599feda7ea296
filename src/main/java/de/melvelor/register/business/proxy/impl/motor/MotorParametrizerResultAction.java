/*
 * Callback for a parametrization run: success, or the caught Throwable.
 */
package de.melvelor.register.business.proxy.impl.motor;

interface MotorParametrizerResultAction {

	void afterSuccessfulCompletion();

	void onException(Throwable throwable);
}
