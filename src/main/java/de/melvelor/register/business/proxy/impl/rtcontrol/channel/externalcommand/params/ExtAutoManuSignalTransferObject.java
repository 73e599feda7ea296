/*
 * Auto/manual input signal section, holding integer configurations for the rising and falling
 * edge.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface ExtAutoManuSignalTransferObject {

    void setFallingEdgeConfig(int config);

    void setRisingEdgeConfig(int config);
}
