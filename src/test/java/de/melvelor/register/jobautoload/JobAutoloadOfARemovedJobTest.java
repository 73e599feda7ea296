/*
 * Starts the register program with autoload on and with the application state naming job 2, which
 * was never copied into the job memory as the last production job. It then waits for the failure
 * message raised on load. The check confirms that production did not start and that the machine
 * still reports it is able to produce.
 */
package de.melvelor.register.jobautoload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.ProductionManager;

import org.junit.Test;

/**
 * A harmless mistake: the last production job was removed from the job memory since. It is not
 * loaded; the operator is warned and the machine stays free to produce.
 */
public class JobAutoloadOfARemovedJobTest {

	@Test
	public void removedLastProductionJobIsNotLoadedAndTheOperatorIsWarned() throws Exception {
		// storeLastProductionJob only copies job_1.xml into the job memory, so the named job 2 is
		// not there.
		JobAutoloadTest.storeLastProductionJob(2, ApplicationMachineState.CONTROLLING);
		RegisterProgram.start();
		// The warning arrives asynchronously after start, so the failure list is polled every 50
		// ms for up to 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!warned() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// Checked again after the loop, so a timeout fails here instead of passing silently.
		assertTrue(warned());
		ProductionManager productionManager = RegisterProgram.get(ProductionManager.class);
		// The production state may be any state except started, including null, because instanceof
		// is false on null.
		assertFalse(productionManager.getProductionStateListenable().readAdmitNullValue() instanceof ProductionManager.ProductionStateStarted);
		assertTrue(productionManager.getProducibleListenable().readAdmitNullValue().isAbleToProduce());
	}

	/**
	 * Scans the message consumer's failure list for an entry whose i18n key is the
	 * autoload-on-load error; returns false when the list has no such entry.
	 */
	private static boolean warned() {
		for (MessageEntry entry : RegisterProgram.get(MessageConsumer.class).getFailureMessageList().getMessageEntries()) {
			if (entry.getMessage().getI18nKey().equals("melvelor.register.jobautoload.error.onload")) {
				return true;
			}
		}
		return false;
	}
}
