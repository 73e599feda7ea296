/*
 * Starts the register program and waits up to ten seconds for its published PLC connection state
 * to become connected. It then uses that connection's read and write services on controller
 * variables named by path. A single acknowledged write stores the value read from .RTC_MODE_IDLE
 * into .RTC_MODE, and a read checks it. Then six threads each write 20 forty times at once, and
 * the test requires that none of them failed and that the final value is 20.
 */
package de.melvelor.register.twincat;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static org.junit.Assert.assertEquals;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The register program connects to the controller at its start (the PLC project of the shipped
 * image) and writes a register variable with the controller's acknowledge.
 */
public class ProgramConnectsTest {

	@Test
	public void programConnectsAndWritesAcknowledged() throws Exception {
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram
				.get(PlcConnectionState.class.getName());
		PlcConnected connected = await(state, PlcConnected.class, 10000);

		// The value to write is read from the controller first, so the single write stores a value
		// the controller itself defines.
		short idle = connected.getReadService().doRead(ReadableInt.class, ".RTC_MODE_IDLE").getValue();
		WriteService writeService = connected.getWriteService();
		onDaemonThread(() -> {
			WriteableInt rtcMode = writeService.newWriteVariable(WriteableInt.class, ".RTC_MODE");
			rtcMode.setValue(idle);
			writeService.doAcknowledgedWrite(rtcMode);
			return null;
		});
		assertEquals(idle, connected.getReadService().doRead(ReadableInt.class, ".RTC_MODE").getValue());

		// acknowledged writes of several threads at once reuse the acknowledge slots: each waits for
		// the controller's acknowledge of its own write
		List<Throwable> failures = new CopyOnWriteArrayList<Throwable>();
		onDaemonThread(() -> {
			List<Thread> writers = new ArrayList<Thread>();
			for (int w = 0; w < 6; w++) {
				Thread writer = new Thread(() -> {
					try {
						WriteableInt rtcMode = writeService.newWriteVariable(WriteableInt.class, ".RTC_MODE");
						// Every thread writes the same value, so whatever order the 240 writes
						// land in, the final read must give 20.
						rtcMode.setValue((short) 20);
						for (int i = 0; i < 40; i++) {
							writeService.doAcknowledgedWrite(rtcMode);
						}
					} catch (Throwable e) {
						failures.add(e);
					}
				});
				writer.setDaemon(true);
				writers.add(writer);
				writer.start();
			}
			for (Thread writer : writers) {
				// The writers are joined inside the task, so the task ends only after the last of
				// the 6 × 40 writes has returned.
				writer.join();
			}
			return null;
		});
		// Comparing the list's text rather than its size makes a failing run print every exception
		// the writers caught.
		assertEquals("[]", failures.toString());
		assertEquals(20, connected.getReadService().doRead(ReadableInt.class, ".RTC_MODE").getValue());
	}
}
