package de.melvelor.connectivity.impl.system.entities.devices.profibusslave;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.properties.FieldbusAddress;
import de.melvelor.connectivity.api.system.properties.FieldbusAddressConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import org.jdom.Element;

/**
 * Default implementation of the {@link FieldbusAddressConfigurator}.
 */
public class FieldbusAddressConfiguratorImpl implements FieldbusAddressConfigurator {
  /** The {@link SystemNode} that should be configured. */
  private final SystemNode node;

  /** Constructor. */
  public FieldbusAddressConfiguratorImpl(final SystemNode node) {
    this.node = node;
  }

  /** Recursive remove the elementName if it exists. Otherwise continue with the children. */
  @SuppressWarnings("unchecked") //cast of element.getChildren()
  private void removeChildrenRecursively(final Element element, final String elementName) {
    // Stops at the first level that has a match and removes only that one child. Deeper matches
    // and other branches below this element are not visited.
    final Element childElement = element.getChild(elementName);
    if (childElement != null) {
      element.removeChild(elementName);
    } else {
      for (final Object child : element.getChildren()) {
        removeChildrenRecursively((Element) child, elementName);
      }
    }
  }

  /** {@inheritDoc} */
  public void setFieldbusAddress(final FieldbusAddress fieldbusAddress) throws ConnectivityException, InterruptedException {
    // A null address leaves the node untouched and writes nothing back.
    if (fieldbusAddress == null) {
      return;
    }

    final Element nodeAsJDom = node.getAsJDomElement();
    removeChildrenRecursively(nodeAsJDom, fieldbusAddress.toJDomElement().getName());
    final Element boxDefElement = nodeAsJDom.getChild("BoxDef");
    // Without BoxDef, the old address is still removed and the node is written back with no
    // address.
    if (boxDefElement != null) {
      // JDOM refuses to add an element that already has a parent, so a detached clone is added.
      boxDefElement.addContent((Element) fieldbusAddress.toJDomElement().clone());
    }

    // Write the modified element back into the SystemNode.
    node.consumeJDomElement(nodeAsJDom);
  }
}
