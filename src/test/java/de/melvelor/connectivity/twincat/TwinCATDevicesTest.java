/*
 * Seeds the EtherCAT master's device memory before the plug-in boots, then reads what the plug-in
 * publishes: the master status, the status and CANopen identity of both boxes, and a CANopen box
 * that takes SDO parameters and returns them. The seeded values are only checked through the
 * published API. Each expected value in the tests is therefore what one of the deviceWrite calls
 * put there, and changing one side means changing the other.
 */
package de.melvelor.connectivity.twincat;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.deviceWrite;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static de.melvelor.connectivity.TwinCATTestSupport.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.TwinCATTestSupport;
import de.melvelor.connectivity.TwinCATTestSupport.GainSDO;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.CANopenBox;
import de.melvelor.connectivity.api.canopen.CANopenConnected;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevices;
import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;
import de.melvelor.connectivity.api.ethercat.LinkStatusError;
import de.melvelor.connectivity.api.ethercat.LinkStatusOk;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EtherCAT master and the CANopen master of the controller, as the TwinCAT plug-in publishes
 * them: status and boxes read from the EtherCAT master, SDO parameters written to a CANopen box.
 */
public class TwinCATDevicesTest {

	/**
	 * The seeded data is written under this net id, so it has to be the one the plug-in talks to.
	 */
	private static final String NET_ID = "127.0.0.1.1.1"; // twincat.properties: this machine

	@BeforeClass
	public static void connect() throws Exception {
		// the EtherCAT master's firmware: OP, two projected slaves 1001 (OP) and 1002 (PRE-OP,
		// error flag and a link error), the CANopen identity of 1001
		deviceWrite(NET_ID, 0xFFFF, 0x0003, 0x0100, words(0x0008));
		deviceWrite(NET_ID, 0xFFFF, 0x0006, 0, words(2));
		deviceWrite(NET_ID, 0xFFFF, 0x0007, 0, words(1001, 1002));
		deviceWrite(NET_ID, 0xFFFF, 0x0009, 0, new byte[] { 0x08, 0x00, 0x12, 0x04 });
		deviceWrite(NET_ID, 0xFFFF, 0x0011, 1001, new byte[] { 2, 0, 0, 0, 0x34, 0x12, 0, 0, 1, 0, 0, 0, 0x78, 0x56, 0, 0 });
		// Seeding happens before bootstrap, so the plug-in's first reads already see these values.
		TwinCATTestSupport.declarePlcProject();
		TwinCATTestSupport.bootstrap(TwinCATTestSupport.SDOsPlugIn.class.getName(), TwinCATPlugin.class.getName());
	}

	@AfterClass
	public static void shutdown() {
		TwinCATTestSupport.shutdown();
	}

	@Test
	public void etherCATStatusAndBoxesAreReadFromTheMaster() throws Exception {
		EtherCATDevice device = (EtherCATDevice) InterfaceManager.getInstance().queryInterface(EtherCATDevice.class.getName());
		// Allows up to 10000 ms for the master to report Connected; all later reads go through
		// that Connected state.
		Connected master = await(device.getConnectionStateListenable(), Connected.class, 10000);
		assertEquals(EtherCATStatusDetails.OP, master.readMasterEtherCATStatus().getDetails());

		List<BoxStatus> status = master.readStatusOfAllBoxes();
		// There is one entry per projected slave, in the order the slave ids were written: 1001
		// first, then 1002 with the error flag and link error.
		assertEquals(2, status.size());
		assertEquals(EtherCATStatusDetails.OP, status.get(0).getEtherCatStatus().getDetails());
		assertFalse(status.get(0).getEtherCatStatus().isError());
		assertTrue(status.get(0).getLinkStatus() instanceof LinkStatusOk);
		assertEquals(EtherCATStatusDetails.PRE_OP, status.get(1).getEtherCatStatus().getDetails());
		assertTrue(status.get(1).getEtherCatStatus().isError());
		assertTrue(status.get(1).getLinkStatus() instanceof LinkStatusError);

		List<EtherCATBox> boxes = master.readEtherCATBoxes();
		assertEquals(2, boxes.size());
		// The box is looked up by slave id 1001. The contains check relies on the box from the
		// list being equal to this one.
		EtherCATBox box = master.getEtherCATBox(1001);
		assertTrue(boxes.contains(box));
		assertEquals(2, box.getCanOpenIdentity().getVendorId());
		assertEquals(0x1234, box.getCanOpenIdentity().getProductCode());
		assertEquals(0x5678, box.getCanOpenIdentity().getSerialNumber());
	}

	@Test
	public void sdoParametersAreWrittenToACANopenBox() throws Exception {
		CANopenMasterDevice master = (CANopenMasterDevice) InterfaceManager.getInstance()
				.queryInterface(CANopenMasterDevices.CAN_OPEN_ABS_ENC_MASTER);
		CANopenConnected connected = await(master.getCANopenConnectionStateListenable(), CANopenConnected.class, 10000);
		// Box 5 sits on the absolute-encoder CANopen master; GainSDO is the SDO class from the
		// test support.
		final CANopenBox box = connected.getCANopenBox(5);
		onDaemonThread(() -> {
			// The written SDO must come from newWriteSDO; the end of this block shows that a plain
			// object is refused.
			GainSDO sdo = box.getWriteServiceSDO().newWriteSDO(GainSDO.class);
			// A negative gain checks that the sign survives the write and the read back.
			sdo.setGain(-300);
			sdo.setMode(4);
			box.getWriteServiceSDO().doWrite(sdo);

			GainSDO read = box.getReadServiceSDO().doRead(GainSDO.class);
			assertEquals(-300, read.getGain());
			assertEquals(4, read.getMode());

			try {
				box.getWriteServiceSDO().doWrite("no SDO");
				fail("only an SDO made by newWriteSDO can be written");
			} catch (ConnectivityException e) {
				// refused
			}
			return null;
		});
	}
}
