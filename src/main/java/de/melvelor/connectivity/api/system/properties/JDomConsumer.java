/*
 * Configurator that passes one JDOM element to its entity's system manager node; the call may
 * block, be interrupted or fail.
 */
package de.melvelor.connectivity.api.system.properties;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

import org.jdom.Element;

/**
 * Hands an XML description straight to the entity's node of the system manager.
 */
public interface JDomConsumer extends Configurator {

	void consumeJDomElement(Element element) throws ConnectivityException, InterruptedException;
}
