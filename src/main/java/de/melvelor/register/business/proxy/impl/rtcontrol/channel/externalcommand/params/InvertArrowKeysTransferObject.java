/*
 * Arrow-key section, holding separate inversion flags for motor keys and set value keys.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface InvertArrowKeysTransferObject
{
    void setInvertMotorArrowKeys(boolean value);

    void setInvertSetValueArrowKeys(boolean value);

}
