/*
 * Declares a PLC project, bootstraps the register's ConnectivityTwinCATPlugin together with the
 * TwinCAT plug-in, takes the absolute encoder CANopen master from the interface manager and waits
 * up to ten seconds for it to connect. On box 5 the test writes an operating-parameters transfer
 * object and checks that reading the same type fails with a ConnectivityException. It then reads
 * the bytes directly from the device through the ADS calls to see where the write landed.
 */
package de.melvelor.register.twincat.impl;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import de.beckhoff.jni.JNIByteBuffer;
import de.beckhoff.jni.JNILong;
import de.beckhoff.jni.tcads.AdsCallDllFunction;
import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.TwinCATTestSupport;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.CANopenBox;
import de.melvelor.connectivity.api.canopen.CANopenConnected;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevices;
import de.melvelor.connectivity.twincat.TwinCATPlugin;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868OperatingParametersSDOTransferObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CANopen SDO registry of the register twincat layer (ConnectivityTwinCATPlugin) serves the
 * TwinCAT plug-in's CANopen master: an absolute encoder parameter goes to the box at its object
 * index; a write-only parameter can't be read back through the SDO read service.
 */
public class RegisterSDORegistryTest {

	@BeforeClass
	public static void connect() throws Exception {
		TwinCATTestSupport.declarePlcProject();
		TwinCATTestSupport.bootstrap(ConnectivityTwinCATPlugin.class.getName(), TwinCATPlugin.class.getName());
	}

	@AfterClass
	public static void shutdown() {
		TwinCATTestSupport.shutdown();
	}

	@Test
	public void absoluteEncoderModeGoesToObject6000OfTheBox() throws Exception {
		CANopenMasterDevice master = (CANopenMasterDevice) InterfaceManager.getInstance()
				.queryInterface(CANopenMasterDevices.CAN_OPEN_ABS_ENC_MASTER);
		CANopenConnected connected = await(master.getCANopenConnectionStateListenable(), CANopenConnected.class, 10000);
		// Node address 5 is what the direct read below addresses as port 4101 (4096 + 5).
		final CANopenBox box = connected.getCANopenBox(5);
		onDaemonThread(() -> {
			K5868OperatingParametersSDOTransferObject sdo = box.getWriteServiceSDO()
					.newWriteSDO(K5868OperatingParametersSDOTransferObject.class);
			// 0x0104 is expected back as the two bytes 0x04, 0x01, low byte first, at object
			// 0x6000 sub-index 0.
			sdo.setMode(0x0104);
			box.getWriteServiceSDO().doWrite(sdo);
			try {
				box.getReadServiceSDO().doRead(K5868OperatingParametersSDOTransferObject.class);
				fail("a transfer object without getters is not read");
			} catch (ConnectivityException e) {
				// refused: the read connection finds no getter for the mode
			}
			return null;
		});
		// direct access (the CANopen master): index group = object index, offset = sub-index, port 4096 + node address
		assertArrayEquals(new byte[] { 0x04, 0x01 }, deviceRead("127.0.0.1.1.1", 4101, 0x6000, 0, 2));
	}

	/**
	 * Opens its own ADS port, reads length bytes at the index group and offset of the device at
	 * netId and port, and closes the port before checking the error code, so a failed read still
	 * releases the port.
	 */
	private static byte[] deviceRead(String netId, int port, long indexGroup, long indexOffset, int length) {
		long localPort = AdsCallDllFunction.adsPortOpenEx();
		AmsAddr addr = new AmsAddr();
		addr.setNetIdString(netId);
		addr.mPort = port;
		JNIByteBuffer buffer = new JNIByteBuffer(length);
		// The bytes-read count is not checked, so a fresh JNILong receives it and is dropped.
		long err = AdsCallDllFunction.adsSyncReadReqEx2(localPort, addr, indexGroup, indexOffset, length, buffer, new JNILong());
		AdsCallDllFunction.adsPortCloseEx(localPort);
		if (err != 0) {
			fail("device read failed: " + err);
		}
		return buffer.getByteArray();
	}
}
