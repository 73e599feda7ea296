/*
 * Drives the started register program through its Swing menus the way an operator would. It
 * creates a job on the job list (3.1), prepares it, and checks that the units screen (1.2.1) shows
 * an empty validation line. It then produces the job and finishes it on the production state
 * screen (2.1). Each step queues a click on the event thread and then polls the program's own
 * state: the job repository's size, then the preparation and production state listenables. The
 * steps therefore depend on running in this order. At the end no failure message may have been
 * received since the test began.
 */
package de.melvelor.register.presentation.form.jobmgr;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A job made with New, prepared, produced from the job manager and finished, on the
 * machine as it ships (two print units taking part, one line mark field, no sensor).
 */
public class ProduceFromJobManagerTest {

	@Test
	public void theSelectedJobIsLoadedForProduction() throws Exception {
		// Taken before the program starts, so that the final check counts only failure messages
		// received during this test.
		long start = System.currentTimeMillis();
		RegisterProgram.start();
		MenuManager menu = RegisterProgram.get(MenuManager.class);
		onEdt(() -> menu.showMenu("3.1"));
		JobListForm form = (JobListForm) menu.getForm("3.1");
		waitFor(form::isShowing);
		// The predicate accepts every list, so this takes the first JList found in the form.
		JList<?> list = find(form, JList.class, l -> true);
		AbstractButton produce = find(form, AbstractButton.class, b -> "Produce".equals(b.getText()));
		AbstractButton prepare = find(form, AbstractButton.class, b -> "Prepare".equals(b.getText()));
		// The ids present before New is clicked. The new job is the one id not among them, and the
		// repository must grow by exactly one.
		java.util.List<Integer> before = new java.util.ArrayList<>();
		RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().forEach(j -> before.add(j.getJob().getId()));
		AbstractButton create = find(form, AbstractButton.class, b -> "New".equals(b.getText()));
		// Queued instead of run through onEdt, so the test thread does not wait on what the click
		// starts and is free to poll for its result.
		SwingUtilities.invokeLater(create::doClick);
		waitFor(() -> RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().size() == before.size() + 1);
		// the list selects the new job
		waitFor(() -> list.getSelectedValue() instanceof JobFacade
				&& !before.contains(((JobFacade) list.getSelectedValue()).getJob().getId()));
		// The selection is read on the event thread, like every other access to a Swing component
		// in these tests.
		JobFacade job = (JobFacade) onEdt(() -> list.getSelectedValue());

		// prepared, its preparation screens show no validation line
		waitFor(prepare::isEnabled);
		SwingUtilities.invokeLater(prepare::doClick);
		// readAdmitNullValue may give null before any state is set; instanceof is false for null,
		// so waitFor simply keeps polling.
		waitFor(() -> RegisterProgram.get(JobPreparationManagerListen.class).getPrepareStateListenable()
				.readAdmitNullValue() instanceof JobPreparationManagerListen.JobPreparationStatePrepare);
		// the program shows the preparation's first screen and connects it
		waitFor(() -> !"3.1".equals(menu.getSelectedMenuId()));
		// The program has left the job list but may still be switching screens, so the test pauses
		// before it shows 1.2.1 itself.
		Thread.sleep(1000);
		onEdt(() -> menu.showMenu("1.2.1"));
		Container units = (Container) menu.getForm("1.2.1");
		waitFor(units::isShowing);
		flushEvents();
		// validationLine searches every window and returns null until a showing text area exists.
		waitFor(() -> validationLine() != null);
		assertEquals("", onEdt(() -> validationLine().getText()));

		onEdt(() -> menu.showMenu("3.1"));
		// Produce is clicked only once the job list is showing again and the button is enabled.
		waitFor(() -> form.isShowing() && produce.isEnabled());
		SwingUtilities.invokeLater(produce::doClick);
		ProductionManager production = RegisterProgram.get(ProductionManager.class);
		waitFor(() -> production.getProductionStateListenable().readAdmitNullValue() instanceof ProductionManager.ProductionStateStarted);
		// The started production must hold the job created above, compared by id.
		assertEquals(job.getJob().getId(), ((ProductionManager.ProductionStateStarted) production.getProductionStateListenable()
				.readAdmitNullValue()).getProductionJob().getJob().getId());

		// the program leaves the job list for the production state or (the job is prepared) the
		// preparation screen; finished on the production state screen: Finish held for its delay,
		// then Finish job
		waitFor(() -> !"3.1".equals(menu.getSelectedMenuId()));
		Thread.sleep(1000);
		onEdt(() -> menu.showMenu("2.1"));
		Container state = (Container) menu.getForm("2.1");
		waitFor(state::isShowing);
		AbstractButton finish = offered(state, "Finish");
		// Press and release are sent as raw mouse events, not doClick, so that the button sees the
		// press held for the 2.3 s in between.
		onEdt(() -> finish.dispatchEvent(mouse(finish, MouseEvent.MOUSE_PRESSED, 5, 5)));
		Thread.sleep(2300);
		onEdt(() -> finish.dispatchEvent(mouse(finish, MouseEvent.MOUSE_RELEASED, 5, 5)));
		touch(offered(state, "Finish job"));
		waitFor(() -> production.getProductionStateListenable().readAdmitNullValue() instanceof ProductionManager.ProductionStateEnded);
		// and no failure message on the way (e.g. of a zero motor parameter)
		assertEquals("", RegisterProgram.get(MessageConsumer.class).getFailureMessageList().getMessageEntries().stream()
				.filter(e -> e.getReceiptTime() >= start).map(e -> e.getMessage().toString()).collect(Collectors.joining(", ")));
	}

	/** Waits up to 20 s for the showing button of the text to be enabled. */
	private static AbstractButton offered(Container form, String text) throws Exception {
		// The deadline is 20 s from now, checked before each 50 ms sleep.
		long end = System.currentTimeMillis() + 20000;
		AbstractButton button;
		// The search runs on the event thread in every round. It yields null until a button with
		// this text is both showing and enabled, and the assertion fails once the deadline has
		// passed.
		while ((button = onEdt(() -> find(form, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing() && b.isEnabled()))) == null) {
			assertTrue(text + " offered", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		return button;
	}

	/** The line under the preparation screens that tells why the job can't be produced. */
	private static JTextArea validationLine() {
		// Window.getWindows includes dialogs. The first showing window that holds a showing
		// JTextArea gives the line; null tells the caller's waitFor to keep polling.
		for (Window window : Window.getWindows()) {
			JTextArea line = window.isShowing() ? find(window, JTextArea.class, JTextArea::isShowing) : null;
			if (line != null) {
				return line;
			}
		}
		return null;
	}
}
