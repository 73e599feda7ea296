/*
 * A single abstract method, so a lambda can implement it.
 */
package de.melvelor.connectivity.impl.write;

/**
 * Told each new value of an acknowledge response element.
 */
interface AcknowledgeResponseListener {
	void changed(boolean acknowledgeResponse);
}
