package de.melvelor.register.twincat.impl.plc.error;

/**
 * Shape in which the read service delivers one slave's flag structure.
 */
public interface DiagnosticSlaveMessagesTransferObject
{
   int getSlaveAddress();

   boolean getNotInOperational();

   boolean getInvalidTerminal();

   boolean getLinkFailure();
}
