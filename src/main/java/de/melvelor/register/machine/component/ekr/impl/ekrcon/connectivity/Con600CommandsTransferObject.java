/*
 * Type of the EKR600 guiding-command write variable; all of its members come from
 * CommonCommandsTransferObject.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity;

import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonCommandsTransferObject;

public interface Con600CommandsTransferObject extends CommonCommandsTransferObject {

}
