/*
 * Collects PLC write commands and sends them together in one massWrite call on the AdsConnection.
 * Each added command appends a 12-byte definition to one list and its payload to another, in the
 * same order, while numberCommands counts them; doMassWrite passes the count and both lists as
 * they stand. For example, payloads of 4 and 2 bytes give 2 commands, 24 definition bytes and 6
 * content bytes.
 */
package de.melvelor.connectivity.twincat.plc;

import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamWriter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The class allows mass data transmission of the PLC. You specify a bunch of
 * write commands, they get transmitted with a dedicated command to the PLC and 
 * executed there sequentially.
 */
class PlcMassWriter {
    
    private static final Logger log = Logger.getLogger(PlcMassWriter.class);
    private final AdsConnection adsConnection;    
    private final MemoryLayout memoryLayout;    
    private final List<Byte> commandDefinitions = new ArrayList<Byte>();
    private final List<Byte> commandContents = new ArrayList<Byte>();
    private int numberCommands;
    

    PlcMassWriter(AdsConnection adsConnection, MemoryLayout memoryLayout) {
	this.adsConnection = adsConnection;
	this.memoryLayout = memoryLayout;
    }
    
    void addWriteCommand(long indexGroup, long indexOffset, byte[] bytesToWrite) {
	// Empty payloads are dropped before counting, so the count and both lists stay in step.
	if(bytesToWrite.length <= 0) {
	    log.debug("empty byte array -> ignore write command");
	    return;
	}
        numberCommands++;
	addCommandDefinition(indexGroup, indexOffset, bytesToWrite);
	addCommandContents(bytesToWrite);
    }
    
    private void addCommandContents(byte[] bytesToWrite) {
	appendBytesToByteList(bytesToWrite, commandContents);
    }

    private void addCommandDefinition(long indexGroup, long indexOffset,
	    byte[] bytesToWrite) {
	// Three DInts of 4 bytes each, index group, index offset and payload length, encoded by the
	// MemoryLayout's writer.
	byte[] commandDefinitionBytes = new byte[12];
	SequentialStreamWriter writer =
	    memoryLayout.newSequentialWriter(commandDefinitionBytes);
	// The cast keeps only the low 32 bits of the long.
	writer.writeDInt((int)indexGroup);
	writer.writeDInt((int)indexOffset);
	writer.writeDInt(bytesToWrite.length);
	appendBytesToByteList(commandDefinitionBytes, commandDefinitions);
    }
    
    private void appendBytesToByteList(byte[] bytes, List<Byte> byteList) {
	for(int i=0; i<bytes.length; i++) {
	    byteList.add(bytes[i]);
	}
    }
    
    void doMassWrite() throws SystemException {
	adsConnection.massWrite(numberCommands, commandDefinitions, commandContents);
    }
}
