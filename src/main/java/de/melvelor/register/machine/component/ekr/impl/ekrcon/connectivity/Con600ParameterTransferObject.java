/*
 * Write view of one EKR's startup parameter variable. It has three flags that are set directly and
 * a CAN address filled through its nested box-id object.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

public interface Con600ParameterTransferObject {
	public void setEkr600Configured(boolean configured);
	public BoxIdTransferObject getEkr600CanAddress();
	public void setEkr600LwgConnectable(boolean value);
	public void setEkr600InvSensor3(boolean value);
}
