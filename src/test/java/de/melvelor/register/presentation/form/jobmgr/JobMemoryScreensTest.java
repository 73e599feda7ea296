/*
 * Checks that moving a job between the job list and the job memory through the screens changes
 * that job alone, by comparing each repository's jobs and their XML files before and after. jobs
 * builds a map from id to name plus file text. file picks data/jobs or data/jobsCentral by which
 * of the two static repositories is given. Clicks are queued through show and press so a
 * MessageDialog can open, and answerYes accepts it. waitForJob polls until the named job and its
 * file exist. Each test creates its own job with newJob.
 */
package de.melvelor.register.presentation.form.jobmgr;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The job memory from the job manager's screens: a job stored into the memory, brought
 * back to the job list and deleted in either leaves the other jobs and their files as they were.
 */
public class JobMemoryScreensTest {

	private static MenuManager menu;
	/**
	 * Both are set once in startTheProgram. file compares against list by identity.
	 */
	private static JobRepository list;
	private static JobRepository memory;

	@BeforeClass
	public static void startTheProgram() throws Exception {
		RegisterProgram.start();
		menu = RegisterProgram.get(MenuManager.class);
		list = RegisterProgram.get(JobRepositorys.class).getJobListRepository();
		memory = RegisterProgram.get(JobRepositorys.class).getJobMemoryRepository();
	}

	private static Container show(String menuId) throws Exception {
		// Queued so that a form raising a question does not block the test; the form is fetched at
		// once and then waited on.
		SwingUtilities.invokeLater(() -> menu.showMenu(menuId));
		Container form = (Container) menu.getForm(menuId);
		waitFor(form::isShowing);
		return form;
	}

	private static void press(Container form, String text) throws Exception {
		// Also requires isShowing, because several forms have buttons with the same text, such as
		// Delete.
		AbstractButton button = find(form, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
		waitFor(button::isEnabled);
		SwingUtilities.invokeLater(button::doClick); // it may open a modal dialog
	}

	private static void answerYes() throws Exception {
		MessageDialog question = waitForWindow(MessageDialog.class);
		onEdt(() -> named(question, AbstractDialog.ACCEPT).doClick());
		waitFor(() -> !question.isShowing());
	}

	private static File file(JobRepository repository, JobFacade job) {
		// Any repository other than list maps to data/jobsCentral. The file name is job_<id>.xml,
		// so id 12 gives job_12.xml.
		return new File(repository == list ? "data/jobs" : "data/jobsCentral", "job_" + job.getJob().getId() + ".xml");
	}

	/** The repository's jobs: id -> name and the text of its file. */
	private static Map<Integer, String> jobs(JobRepository repository) throws Exception {
		Map<Integer, String> jobs = new TreeMap<>();
		for (JobFacade job : repository.getJobModel()) {
			// Reading throws if a job's file is missing, so snapshots are taken only after
			// waitForJob has seen the file.
			jobs.put(job.getJob().getId(), job.getJob().getName() + "\n" + new String(Files.readAllBytes(file(repository, job).toPath()), "UTF-8"));
		}
		return jobs;
	}

	/** Waits for the job of the name (other than the one given) and its file in the repository. */
	private static JobFacade waitForJob(JobRepository repository, String name, JobFacade old) throws Exception {
		// != old compares identity, so it holds once a different facade sits under the name, as
		// after a replacement. With old null, any job of that name qualifies.
		waitFor(() -> repository.getFromJobModelByName(name) != old && repository.getFromJobModelByName(name) != null
				&& file(repository, repository.getFromJobModelByName(name)).exists());
		return repository.getFromJobModelByName(name);
	}

	/** @return the name of a new job of the job list, selected there */
	private static String newJob() throws Exception {
		Container form = show("3.1");
		List<JobFacade> before = new ArrayList<>(list.getJobModel());
		press(form, "New");
		waitFor(() -> list.getJobModel().size() == before.size() + 1);
		List<JobFacade> now = new ArrayList<>(list.getJobModel());
		now.removeAll(before);
		JList<?> jobList = find(form, JList.class, l -> true);
		waitFor(() -> now.get(0).equals(jobList.getSelectedValue()));
		// Returns only after the job's file exists in data/jobs, so the snapshots taken next can
		// read it.
		return waitForJob(list, now.get(0).getJob().getName(), null).getJob().getName();
	}

	/** Stores the job selected in the job list into the job memory: @return its memory copy */
	private static JobFacade store(String name) throws Exception {
		// Looked up before the press, so waitForJob can tell the new copy apart from a job already
		// stored under that name.
		JobFacade old = memory.getFromJobModelByName(name);
		press(show("3.1"), "Job memory");
		if (old != null) {
			answerYes(); // a job of the name (deleted from the list since) is replaced
		}
		return waitForJob(memory, name, old);
	}

	/** Selects the job in the job memory's table. */
	private static Container selectInTheMemory(String name) throws Exception {
		Container form = show("3.2");
		JTable table = find(form, JTable.class, t -> true);
		flushEvents(); // the table is refreshed as the form connects, which clears a selection
		waitFor(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				// Column 0 holds the name. The first matching row is selected, which ends the
				// wait.
				if (name.equals(table.getValueAt(row, 0))) {
					table.setRowSelectionInterval(row, row);
					return true;
				}
			}
			return false;
		});
		return form;
	}

	@Test
	public void aJobStoredIntoTheMemoryLeavesTheListsJobsAsTheyWereAndIsSelectedThere() throws Exception {
		// The table is fetched before storing, so the same table can be checked after returning to
		// the memory form.
		JTable table = find(show("3.2"), JTable.class, t -> true);
		String name = newJob();
		Map<Integer, String> listed = jobs(list);
		Map<Integer, String> stored = jobs(memory);
		JobFacade copy = store(name);
		assertEquals(listed, jobs(list));
		// Only the copy's entry is added to the earlier memory snapshot, so any other change to
		// the memory fails the comparison.
		stored.put(copy.getJob().getId(), jobs(memory).get(copy.getJob().getId()));
		assertEquals(stored, jobs(memory));
		show("3.2");
		flushEvents();
		// Read on the event thread. With no selected row the value is null, which cannot equal the
		// name.
		assertEquals(name, onEdt(() -> table.getSelectedRow() < 0 ? null : table.getValueAt(table.getSelectedRow(), 0)));
	}

	@Test
	public void aJobDeletedInTheListIsThatJobAlone() throws Exception {
		String name = newJob();
		store(name);
		Map<Integer, String> listed = jobs(list);
		Map<Integer, String> stored = jobs(memory);
		// The expected list drops exactly the new job. The memory snapshot is expected to stay
		// unchanged.
		listed.remove(list.getFromJobModelByName(name).getJob().getId());
		press(show("3.1"), "Delete");
		answerYes();
		waitFor(() -> list.getJobModel().size() == listed.size());
		assertEquals(listed, jobs(list));
		assertEquals(stored, jobs(memory));
	}

	@Test
	public void aJobOfTheMemoryComesBackToTheList() throws Exception {
		String name = newJob();
		store(name);
		// Removed directly through the repository command, so the memory copy is the only job of
		// that name.
		list.getJobRepositoryCommands().getRemoveJobCommand().removeJob(list.getFromJobModelByName(name));
		Map<Integer, String> listed = jobs(list);
		Map<Integer, String> stored = jobs(memory);
		press(selectInTheMemory(name), "To job list");
		JobFacade back = waitForJob(list, name, null);
		// The entry is keyed by the id the returned job has in the list.
		listed.put(back.getJob().getId(), jobs(list).get(back.getJob().getId()));
		assertEquals(listed, jobs(list));
		assertEquals(stored, jobs(memory));
	}

	@Test
	public void aJobDeletedInTheMemoryIsThatJobAlone() throws Exception {
		String name = newJob();
		JobFacade copy = store(name);
		Map<Integer, String> listed = jobs(list);
		Map<Integer, String> stored = jobs(memory);
		// The expected memory drops exactly the copy, and the list snapshot must stay unchanged.
		stored.remove(copy.getJob().getId());
		press(selectInTheMemory(name), "Delete");
		answerYes();
		waitFor(() -> memory.getJobModel().size() == stored.size());
		assertEquals(stored, jobs(memory));
		assertEquals(listed, jobs(list));
	}
}
