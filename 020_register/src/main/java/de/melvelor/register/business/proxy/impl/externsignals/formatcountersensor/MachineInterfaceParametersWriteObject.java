/*
 * Declares the write variable that carries the format counter sensor index as a short.
 */
package de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor;

/**
 * Write object for MachineInterfaceParameters
 */
public interface MachineInterfaceParametersWriteObject {

    void setFormatCounterSensorIndex(short index);
}
