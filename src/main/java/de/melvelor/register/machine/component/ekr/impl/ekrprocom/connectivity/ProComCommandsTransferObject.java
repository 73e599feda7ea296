package de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity;

import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonCommandsTransferObject;

/**
 * Transfer object for the commands of a ProCom ekr.
 */
public interface ProComCommandsTransferObject extends CommonCommandsTransferObject {
}
