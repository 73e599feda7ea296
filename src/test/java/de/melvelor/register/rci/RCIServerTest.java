/*
 * Drives the remote control server over real loopback sockets after the register program has
 * started, and checks both the answer frame and what each command did to the job list and job
 * memory repositories. Each call to send opens a fresh connection through connect, which keeps
 * retrying refused connections until the server listens. It then writes one ASCII frame and reads
 * back everything up to and including the first CR. The static config and repositories are set
 * once in startTheProgram and shared by all tests. Most tests make fresh jobs through newJob, so
 * they do not rely on jobs another test left behind.
 */
package de.melvelor.register.rci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.persistence.hmi.generated.HMIServerConfig;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;
import de.melvelor.register.production.ProductionManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The remote control server as the register program starts it, at the address and port
 * of /HMIServerConfig.xml on loopback: store (S), read (R) and clear (C) a job by its name over
 * TCP, a malformed frame answers 302 and an unknown name 188.
 */
public class RCIServerTest {

	private static HMIServerConfig config;
	private static JobRepositorys repositories;
	/**
	 * The two repositories the S, R and C commands move jobs between; tests compare their sizes
	 * before and after a command to prove exactly what moved.
	 */
	private static JobRepository list;
	private static JobRepository memory;

	@BeforeClass
	public static void startTheProgram() throws Exception {
		// Read before the program starts so that connect dials the same address and port the
		// server is configured with.
		config = HMIServerConfig.unmarshal(new InputStreamReader(
				RCIServerTest.class.getResourceAsStream("/HMIServerConfig.xml"), "utf-8"));
		RegisterProgram.start();
		repositories = RegisterProgram.get(JobRepositorys.class);
		list = repositories.getJobListRepository();
		memory = repositories.getJobMemoryRepository();
		// the job manager's screens hold its lock while they show (commands then answer 301): show another
		MenuManager menu = RegisterProgram.get(MenuManager.class);
		// invokeAndWait blocks until the other menu is shown on the EDT, so the lock is already
		// released when the first test sends a command.
		SwingUtilities.invokeAndWait(() -> menu.showMenu("1.1.1"));
	}

	private static Socket connect() throws Exception {
		// Gives the server up to 20 seconds to come up, polling every 50 ms.
		long end = System.currentTimeMillis() + 20000; // the server binds on a thread of its own
		while (true) {
			try {
				return new Socket(config.getRciServerAddress(), config.getRciServerPort());
			} catch (ConnectException notYetBound) {
				if (System.currentTimeMillis() > end) {
					throw notYetBound;
				}
				Thread.sleep(50);
			}
		}
	}

	private static String send(String frame) throws Exception {
		try (Socket socket = connect()) {
			// A read timeout makes a server that never answers fail the test with a
			// SocketTimeoutException instead of hanging it.
			socket.setSoTimeout(20000);
			OutputStream out = socket.getOutputStream();
			out.write(frame.getBytes("US-ASCII"));
			out.flush();
			InputStream in = socket.getInputStream();
			StringBuilder answer = new StringBuilder();
			int c;
			// Reads one byte at a time and keeps the CR, so the result can be compared whole with
			// answer(code); stopping at CR means the read never waits for the server to close the
			// socket.
			while ((c = in.read()) != -1) {
				answer.append((char) c);
				if (c == IRCIConstants.CHAR_CR) {
					break;
				}
			}
			return answer.toString();
		}
	}

	private static String command(String command, String name) throws Exception {
		// For example, command("R", "JOB1") sends ESC, R, JOB1, CR.
		return send(IRCIConstants.CHAR_ESCAPE + command + name + IRCIConstants.CHAR_CR);
	}

	private static String answer(String code) {
		return IRCIConstants.CHAR_ESCAPE + code + IRCIConstants.CHAR_CR;
	}

	private static String newJob() throws Exception {
		// Creates a job in the list repository only; it reaches the memory only through
		// copyListJob2Memory or a store command.
		return list.getJobRepositoryCommands().getCreateNewJobCommand().createJob().getJob().getName();
	}

	@Test
	public void theJobInPreparationIsStoredIntoTheMemory() throws Exception {
		JobFacade prepared = RegisterProgram.get(de.melvelor.register.job.jobcontext.IEditJobContext.class).getJobFacade();
		String name = prepared.getJob().getName();
		int jobs = list.getJobModel().size();
		assertEquals(answer("000"), command("S", name));
		assertNotNull(memory.getFromJobModelByName(name));
		// S copies into the memory without adding to the list, and the matching id shows the list
		// entry under that name is the prepared job itself.
		assertEquals(jobs, list.getJobModel().size());
		assertEquals(prepared.getJob().getId(), list.getFromJobModelByName(name).getJob().getId());
	}

	@Test
	public void theJobInPreparationAndProductionIsStoredUnderANewNameAndTheProducedJobTakesIt() throws Exception {
		JobFacade prepared = RegisterProgram.get(IEditJobContext.class).getJobFacade();
		JobFacade job = list.getFromJobModelByName(newJob());
		// The new job is prepared and queued for production; the future is waited on for at most
		// 30 seconds, and the exception text serves as the failure message.
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(job);
		ProductionManager production = RegisterProgram.get(ProductionManager.class);
		JobQueueResult started = RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(new ProductionJob(job,
				ApplicationMachineState.CONFIGURED), JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION)).get(30, TimeUnit.SECONDS);
		assertEquals(started.getException() + "", JobQueueResult.ProductionResult.STARTED, started.getProductionResult());
		try {
			// The name is not in the list yet, so this stores under a new name, which the running
			// production job must take over.
			assertEquals(answer("000"), command("S", "Stored while produced"));
			JobFacade produced = ((ProductionManager.ProductionStateStarted) production.getProductionStateListenable()
					.readAdmitNullValue()).getProductionJob();
			assertEquals("Stored while produced", produced.getJob().getName());
			assertTrue(produced.getJob().getIsGood());
			assertNotNull(memory.getFromJobModelByName("Stored while produced"));
		} finally {
			// Stops production and puts the earlier job back into preparation, so later tests find
			// the same prepared job as before.
			production.stopProduction();
			RegisterProgram.get(JobPreparationManagerChange.class).prepare(prepared);
		}
	}

	@Test
	public void aJobOfTheMemoryIsReadIntoTheList() throws Exception {
		String name = newJob();
		repositories.copyListJob2Memory(list.getFromJobModelByName(name));
		// After this the job exists only in the memory, so a successful R must bring it back into
		// the list.
		list.getJobRepositoryCommands().getRemoveJobCommand().removeJob(list.getFromJobModelByName(name));
		int jobs = list.getJobModel().size();
		assertEquals(answer("000"), command("R", name));
		assertNotNull(list.getFromJobModelByName(name));
		// R adds exactly one list entry and keeps the memory copy.
		assertEquals(jobs + 1, list.getJobModel().size());
		assertNotNull(memory.getFromJobModelByName(name));
	}

	@Test
	public void aJobIsClearedFromTheListAndTheMemory() throws Exception {
		String name = newJob();
		String onlyStored = newJob();
		repositories.copyListJob2Memory(list.getFromJobModelByName(name));
		repositories.copyListJob2Memory(list.getFromJobModelByName(onlyStored));
		// name is now in both repositories, and onlyStored is in the memory alone.
		list.getJobRepositoryCommands().getRemoveJobCommand().removeJob(list.getFromJobModelByName(onlyStored));
		int listed = list.getJobModel().size();
		int stored = memory.getJobModel().size();
		assertEquals(answer("000"), command("C", name));
		assertNull(list.getFromJobModelByName(name));
		assertNull(memory.getFromJobModelByName(name));
		assertEquals(answer("000"), command("C", onlyStored));
		assertNull(memory.getFromJobModelByName(onlyStored));
		// Only name was in the list, so the list shrinks by 1; both names were in the memory, so
		// it shrinks by 2.
		assertEquals(listed - 1, list.getJobModel().size());
		assertEquals(stored - 2, memory.getJobModel().size());
	}

	@Test
	public void aMalformedFrameAnswersIncorrectFrame() throws Exception {
		// the frame lacks its leading ESC
		assertEquals(answer("302"), send("RJOB1" + IRCIConstants.CHAR_CR));
	}

	@Test
	public void anUnknownNameAnswersJobNotFound() throws Exception {
		// No test ever creates a job of this name.
		assertEquals(answer("188"), command("R", "No such job"));
	}
}
