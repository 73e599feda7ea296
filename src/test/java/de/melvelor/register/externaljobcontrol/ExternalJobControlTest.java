package de.melvelor.register.externaljobcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.EJCConfiguration;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControl;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateFormatParameter;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Commands of the external job control as the program takes them up: the driver's external job
 * control hands them to the listener the HMI plug-in gave it, which runs them through the hourglass
 * form of the view plug-in and the job executors. (The driver reads them from the controller's
 * .PROCESS_EXTERNAL_JOB_CONTROL_TO_HMI, which needs a connected PLC; here they come in at the
 * listener the program wired.)
 */
public class ExternalJobControlTest {

	private static ProcessCommandsListener commands;

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
		ExternalJobControl driver = RegisterProgram.get(ExternalJobControl.class);
		Field listener = driver.getClass().getDeclaredField("processCommandsListener");
		listener.setAccessible(true);
		commands = (ProcessCommandsListener) listener.get(driver);
	}

	private static boolean hasNotification(String i18nKey, String argument) {
		List<MessageEntry> entries = RegisterProgram.get(MessageConsumer.class).getNotificationMessageList()
				.getMessageEntries();
		for (MessageEntry entry : entries) {
			if (entry.getMessage().getI18nKey().equals(i18nKey)
					&& entry.getMessage().getArguments()[0].equals(argument)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void producingAJobThatIsNotStoredIsRefused() {
		// a user at the press sends a job name that the job memory does not hold
		assertEquals(ProcessCommandResult.NO_SUCH_JOB, commands.produceJob("NOT-STORED"));
		assertTrue(hasNotification("melvelor.register.drivers.externaljobcontrol.process.producejob.message", "NOT-STORED"));
	}

	@Test
	public void formatUpdateWithoutAJobInProductionIsRefused() {
		ProcessCommandResult result = commands.updateFormat(new UpdateFormatParameter() {
			@Override
			public int getToolFormatMicrometer() {
				return 600000;
			}

			@Override
			public int getPrinterFormatMicrometer() {
				return 520000;
			}
		});
		assertEquals(ProcessCommandResult.NO_JOB_PRODUCED, result);
		assertTrue(hasNotification("melvelor.register.drivers.externaljobcontrol.process.updateformat.message", "520000"));
	}

	@Test
	public void productionScreenAndJobControlReadTheSameAdapterAddress() {
		// the production state screen asks the business service whether external job control is
		// there; the HMI plug-in configures the driver from the domain configuration
		int screens = RegisterProgram.get(IGlobalControlServiceFacade.class).getExternalJobControlProfibusAdapterAddress();
		EJCConfiguration ejc = RegisterProgram.get(de.melvelor.register.domain.config.IGlobalControlServiceFacade.class)
				.getEJCConfiguration();
		assertEquals(ejc.getEtherCATAddress(), screens);
		assertEquals(ejc.isEnabled(), RegisterProgram.get(HmiExternalJobControl.class).supportsExternalJobControl());
	}
}
