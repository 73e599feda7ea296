/*
 * Write variable whose one setter FormatCounterSensorSignalImpl fills before each acknowledged
 * write.
 */
package de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor;

public interface MachineInterfaceParametersWriteObject {

    void setFormatCounterSensorIndex(int index);
}
