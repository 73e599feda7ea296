/*
 * Carries the single reverse-web-transport flag written by GlobalParameterDelegate.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.global.params;

public interface ExternalInParametersTransferObject {

	public void setReverseWebtransportSignal(boolean reverseWebtransportSignal);

}
