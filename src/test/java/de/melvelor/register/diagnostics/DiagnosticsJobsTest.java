/*
 * Starts the register program once, with the memory and action logger on and a slave address for
 * the first unit's length motor, then waits for the controller connection. The nested interfaces
 * describe controller structures; controllerWrites fills one on a daemon thread and mass-writes it
 * as the controller would. awaitValue polls a listenable until the program's diagnostics reflect
 * the write. The tests share the single started program and connection, and the MEMORY appender
 * collects log lines for the last test.
 */
package de.melvelor.register.diagnostics;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static de.melvelor.touch.SwingSteps.onEdt;
import static de.melvelor.touch.SwingSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;
import de.melvelor.connectivity.api.ethercat.LinkStatusOk;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.diagnostics.info.application.api.ApplicationStatus;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.BatteryStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.ChargeFlags;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The diagnostics of the started register program: what the controller puts into its variables
 * (.UPS_INFO, .SMB_INFO, .ETHERCAT_MASTER_INFO, .SLAVE_DIAGNOSTIC, .DIAGNOSTIC_IPC_PLC_MESSAGE_FLAGS, ...)
 * seen through the program's diagnostics, the application status of the configured machine, and the
 * memory and action log of what the operator did.
 */
public class DiagnosticsJobsTest {

	/** The controller's side of ST_UPS_INFO. */
	public interface UpsInfo {
		/**
		 * Filled through controllerWrites; each test sets only the members its assertions read.
		 */
		void setBatteryLifePercent(long value);
		void setBatteryLifeTime(long value);
		void setBatteryStatus(int value);
		void setCommStatus(int value);
		void setPowerStatus(int value);
		void setPowerFailCnt(long value);
		void setChargeFlags(long value);
	}

	/** The controller's side of ST_SMB_INFO. */
	public interface SmbInfo {
		void setTempMb(int value);
		void setFan0(int value);
		void setFan1(int value);
		void setFan2(int value);
		void setTemp0(short value);
		void setTemp1(short value);
		void setTemp2(short value);
		void setTemp3(short value);
	}

	/** The controller's side of ST_ETHERCAT_MASTER_INFO. */
	public interface MasterInfo {
		void setLostFrames(long value);
		void setFramesPerSec(long value);
		void setLostQueuedFrames(long value);
		void setQueuedFramesPerSec(long value);
	}

	/** The controller's side of ST_MASTER_DIAGNOSTIC. */
	public interface MasterDiagnostic {
		void setDeviceState(byte value);
		void setSlavesStates(byte value);
	}

	/** The controller's side of ST_SLAVE_DIAGNOSTIC. */
	public interface SlaveDiagnostic {
		void setSlaveAddress(int value);
		void setDescription(String value);
		void setDeviceName(String value);
		void setHardwareVersion(String value);
		void setSoftwareVersion(String value);
		void setVendorId(long value);
		void setProductCode(long value);
		void setRevisionNumber(long value);
		void setSerialNumber(long value);
		void setDeviceState(byte value);
		void setLinkState(byte value);
		void setSlaveCrcerrAbc(long value);
		void setSlaveCrcerrPorta(long value);
		void setSlaveCrcerrPortb(long value);
		void setSlaveCrcerrPortc(long value);
	}

	/** The controller's side of ST_DIAGNOSTIC_SLAVE_MESSAGE_FLAGS. */
	public interface SlaveMessageFlags {
		void setSlaveAddress(int value);
		void setNotInOperational(boolean value);
		void setInvalidTerminal(boolean value);
		void setLinkFailure(boolean value);
	}

	/** The controller's side of ST_DIAGNOSTIC_IPC_PLC_MESSAGE_FLAGS. */
	public interface IpcPlcMessageFlags {
		void setIpcReachedMaxTemperature(boolean value);
		void setPlcCycleTimeExceeded(boolean value);
		void setPlcCycleTimeExceededCount(long value);
	}

	/**
	 * Copy-on-write because the appender adds lines from the logging thread while the test thread
	 * streams over the list.
	 */
	private static final List<String> memoryLog = new CopyOnWriteArrayList<String>();
	/**
	 * Set once in start; the short controllerWrites overload depends on it.
	 */
	private static PlcConnected connected;

	@BeforeClass
	public static void start() throws Exception {
		// the memory and action logger as a service technician switches it on: one period of a minute
		System.setProperty("melvelor.logging.memoryandaction.activate", "true");
		System.setProperty("melvelor.logging.memoryandaction.periodinminute", "1");
		System.setProperty("melvelor.logging.memoryandaction.timesperperiod", "1");
		// the length motor of the first unit has a slave address
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		String xml = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8);
		// The exact text, including the line break and twelve-space indent, must match the file's
		// layout; the assertTrue stops the run if it does not, instead of letting the program
		// start without a motor address.
		String unset = "<name>motor_slave_address_l</name>\n            <current>0</current>";
		assertTrue(xml.contains(unset));
		Files.write(machine, xml.replaceFirst(unset, "<name>motor_slave_address_l</name>\n            <current>1001</current>")
				.getBytes(StandardCharsets.UTF_8));
		// Started after the edit, so the address 1001 counts as one configured motor.
		RegisterProgram.start();
		// Collects the rendered text of every MEMORY logger event for
		// actionLogWritesTheScreensTheOperatorOpened.
		Logger.getLogger("MEMORY").addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				memoryLog.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				// No layout is needed because only the rendered message is stored.
				return false;
			}
		});
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram
				.get(PlcConnectionState.class.getName());
		// Every controller write below needs the connected state, so the setup waits for it up to
		// the 10000 limit.
		connected = await(state, PlcConnected.class, 10000);
	}

	/** Writes a variable of the controller (an element of it with an index) as the controller does. */
	public static <T> void controllerWrites(PlcConnected plc, Class<T> type, String name, Consumer<T> values,
			int... index) throws Exception {
		WriteService writeService = plc.getWriteService();
		// The variable is built from the type, name and optional array index, filled by the
		// caller, and written in one mass write; null satisfies the callable's return.
		onDaemonThread(() -> {
			T variable = writeService.newWriteVariable(type, name, index);
			values.accept(variable);
			MassWriter massWriter = writeService.newMassWriter();
			massWriter.addToMassWriter(variable);
			massWriter.doMassWrite();
			return null;
		});
	}

	private static <T> void controllerWrites(Class<T> type, String name, Consumer<T> values, int... index)
			throws Exception {
		controllerWrites(connected, type, name, values, index);
	}

	/** Waits for a value of the listenable that passes the check, and returns it. */
	public static <T> T awaitValue(Listenable<T> listenable, Predicate<T> check) throws Exception {
		// Null values are skipped, so a check never sees null before the first controller write
		// arrives.
		waitFor(() -> listenable.readAdmitNullValue() != null && check.test(listenable.readAdmitNullValue()));
		return listenable.readAdmitNullValue();
	}

	@Test
	public void applicationStatusCountsTheConfiguredMachine() throws Exception {
		ApplicationStatus status = RegisterProgram.get(Diagnostics.class).getApplicationStatus();
		assertEquals(Integer.valueOf(RegisterProgram.get(SensorRepository.class).getSensors().size()),
				status.getNumberSensorsListenable().readAdmitNullValue());
		// two units, one motor address set (the first unit's length motor)
		assertEquals(Integer.valueOf(2), status.getNumberPrintUnitsListenable().readAdmitNullValue());
		// Only motor_slave_address_l was set (1001), so exactly one motor is counted.
		assertEquals(Integer.valueOf(1), status.getNumberMotorsListenable().readAdmitNullValue());
		assertEquals(Integer.valueOf(RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().size()),
				status.getNumberJobsInJobListListenable().readAdmitNullValue());
		assertEquals(Boolean.FALSE, status.getDimudriveInterfaceIsEnabledListenable().readAdmitNullValue());
	}

	@Test
	public void upsAndIpcStatusFollowTheController() throws Exception {
		Diagnostics diagnostics = RegisterProgram.get(Diagnostics.class);
		controllerWrites(UpsInfo.class, ".UPS_INFO", ups -> {
			ups.setBatteryLifePercent(80);
			ups.setBatteryLifeTime(25);
			ups.setBatteryStatus(2); // .BATTERY_REPLACE
			// Each flag is a bit position, so CHARGING and LOW together are (1 << CHARGING) | (1
			// << LOW).
			ups.setChargeFlags((1 << ChargeFlags.CHARGING) | (1 << ChargeFlags.LOW));
		});
		// Waits for the remaining minutes of 25 that BatteryLifeTime carries, so the assertions
		// below see this write and not an earlier value.
		USVStatus ups = awaitValue(diagnostics.getUSVStatusListenable(), s -> s.getRemainingMinutes() == 25);
		assertEquals(80.0, ups.getLivePercent(), 0);
		assertEquals(BatteryStatus.REPLACE, ups.getBatteryStatus());
		assertTrue(ups.getChargeFlags().getFlag(ChargeFlags.CHARGING));
		assertFalse(ups.getChargeFlags().getFlag(ChargeFlags.NO_BATTERY));
		// The string lists the set flags in the flag order, Low before Charging, whatever order
		// they were set in.
		assertEquals("Low, Charging", ups.getChargeFlags().toString());
		// a UPS whose battery was not plugged in: reported, status unknown
		controllerWrites(UpsInfo.class, ".UPS_INFO", none -> {
			none.setBatteryStatus(0); // .BATTERY_UNKNOWN_STATUS
			none.setChargeFlags(1 << ChargeFlags.NO_BATTERY);
		});
		// Waiting for NO_BATTERY separates this second write from the first.
		ups = awaitValue(diagnostics.getUSVStatusListenable(), s -> s.getChargeFlags().getFlag(ChargeFlags.NO_BATTERY));
		assertEquals(BatteryStatus.UNKNOWN, ups.getBatteryStatus());
		assertEquals("No Battery", ups.getChargeFlags().toString());

		controllerWrites(SmbInfo.class, ".SMB_INFO", smb -> {
			smb.setTempMb(41);
			smb.setTemp0((short) 55);
			smb.setTemp1((short) 38);
			smb.setFan0(2400);
			smb.setFan1(1200);
		});
		// .MAX_SMB_INFO is a separate variable that feeds the max status, not the current one.
		controllerWrites(SmbInfo.class, ".MAX_SMB_INFO", smb -> smb.setTemp0((short) 71));
		IPCStatus ipc = awaitValue(diagnostics.getIPCStatusListenable(), s -> s.getMainBoardTemperatureCentigrade() == 41);
		// Temp0 is read as the CPU temperature, Temp1 as DDR memory, Fan0 as the CPU fan and Fan1
		// as the casing fan.
		assertEquals(55, ipc.getCPUTemperatureCentigrade());
		assertEquals(38, ipc.getDDRMemoryTemperatureCentigrade());
		assertEquals(2400, ipc.getCPUFan());
		assertEquals(1200, ipc.getCasingFan());
		assertEquals(71, awaitValue(diagnostics.getIPCMaxStatusListenable(), s -> s.getCPUTemperatureCentigrade() == 71)
				.getCPUTemperatureCentigrade());
	}

	@Test
	public void etherCATMasterAndBoxesFollowTheController() throws Exception {
		DiagnosticsEthercat ethercat = RegisterProgram.get(DiagnosticsEthercat.class);
		controllerWrites(MasterInfo.class, ".ETHERCAT_MASTER_INFO", info -> {
			info.setLostFrames(3);
			info.setFramesPerSec(1000);
		});
		DiagnosticFramesStatistic frames = awaitValue(ethercat.getDiagnosticFramesListenable(), f -> f.getLostFrames() == 3);
		assertEquals(Long.valueOf(1000), Long.valueOf(frames.getFramesPerSec()));

		// The slave address 1001 is not used here; the master device state byte 0x08 is expected
		// to read as OP.
		controllerWrites(MasterDiagnostic.class, ".MASTER_DIAGNOSTIC", master -> master.setDeviceState((byte) 0x08));
		DiagnosticMaster master = awaitValue(ethercat.getDiagnosticMasterListenable(),
				m -> m.getDeviceState().getDetails() == EtherCATStatusDetails.OP);
		assertFalse(master.getDeviceState().isError());

		// Index 2 writes the third element of the slave array; entries are keyed by the slave
		// address 1002 they carry, not by index.
		controllerWrites(SlaveDiagnostic.class, ".SLAVE_DIAGNOSTIC", slave -> {
			slave.setSlaveAddress(1002);
			slave.setDeviceName("EL5101");
			slave.setDeviceState((byte) 0x08);
			// A link state of 0 is expected to yield LinkStatusOk.
			slave.setLinkState((byte) 0);
			slave.setSlaveCrcerrPorta(4);
		}, 2);
		waitFor(() -> ethercat.getDiagnosticSlaveMap().containsKey(1002));
		DiagnosticSlave slave = ethercat.getDiagnosticSlaveMap().get(1002);
		assertEquals("EL5101", slave.getSlaveDeviceName());
		assertEquals(EtherCATStatusDetails.OP, slave.getSlaveState().getDetails());
		assertTrue(slave.getSlaveLinkState() instanceof LinkStatusOk);
		assertEquals(4, slave.getSlaveCRCErrPortA());
	}

	@Test
	public void errorDiagnosticsReportTheControllersFlags() throws Exception {
		DiagnosticsEthercat ethercat = RegisterProgram.get(DiagnosticsEthercat.class);
		controllerWrites(IpcPlcMessageFlags.class, ".DIAGNOSTIC_IPC_PLC_MESSAGE_FLAGS", flags -> {
			flags.setPlcCycleTimeExceeded(true);
			flags.setPlcCycleTimeExceededCount(5);
		});
		assertEquals(5, awaitValue(ethercat.getIpcPlcMessagesListener(), m -> m.getPlcCycleTimeExceeded())
				.getPlcCycleTimeExceededCount());
		MessageConsumer messages = RegisterProgram.get(MessageConsumer.class);
		// The cycle-time flag must raise its failure message.
		waitFor(() -> messages.getFailureMessageList().getMessageEntries().stream().map(MessageEntry::getMessage)
				.anyMatch(m -> m.getI18nKey().equals("melvelor.register.service.diagnostics.message.error.plc.cycletime")));
		// setIpcReachedMaxTemperature was never called, so no temperature message may appear.
		assertFalse(messages.getFailureMessageList().getMessageEntries().stream().map(MessageEntry::getMessage)
				.anyMatch(m -> m.getI18nKey().equals("melvelor.register.service.diagnostics.message.error.ipc.temperature.max")));
		// Index 3 with address 1003; the message's first argument carries that address as text.
		controllerWrites(SlaveMessageFlags.class, ".DIAGNOSTIC_SLAVE_MESSAGE_FLAGS", flags -> {
			flags.setSlaveAddress(1003);
			flags.setNotInOperational(true);
		}, 3);
		waitFor(() -> messages.getFailureMessageList().getMessageEntries().stream().map(MessageEntry::getMessage)
				.anyMatch(m -> m.getI18nKey().equals("melvelor.register.service.diagnostics.message.error.slave.op")
						&& "1003".equals(m.getArguments()[0])));
	}

	@Test
	public void actionLogWritesTheScreensTheOperatorOpened() throws Exception {
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		onEdt(() -> menus.showMenu("5.7.3"));
		waitFor(() -> "5.7.3".equals(menus.getSelectedMenuId()));
		// the period (a minute from the start) ends: memory, trend and action lines
		long end = System.currentTimeMillis() + 75000;
		while (memoryLog.stream().noneMatch(l -> l.startsWith("A ")) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		// If no action line arrived, the empty string makes the assertion fail with an empty
		// message.
		String actions = memoryLog.stream().filter(l -> l.startsWith("A ")).findFirst().orElse("");
		assertTrue(actions, actions.contains("PCHealthForm"));
		// the memory line (its one sample of the minute may fall into this period or the next)
		assertTrue(memoryLog.stream().anyMatch(l -> l.startsWith("M ")));
	}
}
