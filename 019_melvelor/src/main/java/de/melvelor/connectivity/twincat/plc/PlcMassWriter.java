/*
 * Collects several ADS write commands and sends them to the connection as one mass write. Each
 * accepted command adds two things: a 12-byte definition holding index group, index offset and
 * data length to one byte list, and its data bytes to a second list. doMassWrite hands the command
 * count and both lists to the connection in a single call. Callers add every command first and
 * call doMassWrite last.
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
 * Helper class for PlcSystem: Implements a write operation,
 * that consists of several write accesses to ADS.
 */
class PlcMassWriter {
	private static final Logger log = Logger.getLogger(PlcMassWriter.class);
	private final AdsConnection adsConnection;
	private final MemoryLayout memoryLayout;
	
	/**
	 * Definitions and contents are appended in the same order, so the n-th definition's length
	 * says which part of commandContents belongs to command n.
	 */
	private final List<Byte> commandDefinitions = new ArrayList<Byte>();
	private final List<Byte> commandContents = new ArrayList<Byte>();
	/**
	 * Counts only accepted commands. It always equals the number of bytes in commandDefinitions
	 * divided by 12: for example, two commands of 4 and 2 bytes give 2, with 24 definition bytes
	 * and 6 content bytes.
	 */
	private int numberCommands;

	PlcMassWriter(AdsConnection adsConnection, MemoryLayout memoryLayout) {
		this.adsConnection = adsConnection;
		this.memoryLayout = memoryLayout;
	}

	void addWriteCommand(long indexGroup, long indexOffset, byte[] bytesToWrite) {
		// Empty arrays are dropped before anything is counted or appended, so the counter and both
		// lists stay in step.
		if (bytesToWrite.length <= 0) {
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

	private void addCommandDefinition(long indexGroup, long indexOffset, byte[] bytesToWrite) {
		// index group, index offset and length, each as DINT
		byte[] commandDefinitionBytes = new byte[12];
		// The three DINT writes of 4 bytes each fill the 12-byte array exactly, in the byte order
		// defined by memoryLayout.
		SequentialStreamWriter writer = memoryLayout.newSequentialWriter(commandDefinitionBytes);
		writer.writeDInt((int) indexGroup);
		writer.writeDInt((int) indexOffset);
		writer.writeDInt(bytesToWrite.length);
		
		appendBytesToByteList(commandDefinitionBytes, commandDefinitions);
	}

	private void appendBytesToByteList(byte[] bytes, List<Byte> byteList) {
		for (int i=0; i<bytes.length; i++)
			byteList.add(bytes[i]);
	}
	
	void doMassWrite() throws SystemException {
		// Holds the same adsConnection lock that PlcSystem takes around its connection calls. The
		// lists are never cleared, so one instance serves one batch.
		synchronized (adsConnection) {
			adsConnection.massWrite(numberCommands, commandDefinitions, commandContents);
		}
	}

}
