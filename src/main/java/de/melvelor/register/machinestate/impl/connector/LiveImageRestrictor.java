/*
 * Contract for objects that subscribe a live image listener to its sources and unsubscribe it
 * again.
 */
package de.melvelor.register.machinestate.impl.connector;

interface LiveImageRestrictor {

	void connectToListenables(boolean doInvokeImmediately);

	void disconnectFromListenables();

}
