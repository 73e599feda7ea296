/*
 * Forwards each XML element to the system node given at construction, unchanged and without an
 * enclosing element. The element must therefore already have the structure the node accepts.
 */
package de.melvelor.connectivity.impl.system.properties;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.properties.JDomConsumer;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

/**
 * Hands an XML description straight to the entity's node.
 */
public class DefaultJDomConsumer implements JDomConsumer {

	private final SystemNode node;

	public DefaultJDomConsumer(SystemNode node) {
		this.node = node;
	}

	@Override
	public void consumeJDomElement(Element element) throws ConnectivityException, InterruptedException {
		node.consumeJDomElement(element);
	}
}
