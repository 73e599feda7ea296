/*
 * Exposes the two sub-objects a gravure writer fills: the dead band part, and the extended part
 * with the feedback and hysteresis fields.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicExtendedTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicTransferObject;

public interface GravureTransferObject {
	BasicTransferObject getBasic();
	BasicExtendedTransferObject getBasicExtended();
}
