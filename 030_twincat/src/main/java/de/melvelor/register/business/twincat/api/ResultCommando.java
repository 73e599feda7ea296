package de.melvelor.register.business.twincat.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

/**
 * A context dependent command, which produces a result. The result itself may be used in higher level commands.
 *
 * @param <T> type of the produced result
 */
public interface ResultCommando<T> {

	Listenable<EnabledSupported> getEnabledSupportedListenable();

	/**
	 * Runs the command. Failures may be thrown as exceptions instead of being reported through the
	 * returned result.
	 */
	T execute() throws Exception, InterruptedException;
}
