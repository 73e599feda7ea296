/*
 * Works the job list and the job preparation screens through their buttons, the on-screen keyboard
 * and message dialogs, in one program started for the class. press queues a click so that a modal
 * dialog can open, and answer deals with the dialog that follows. added finds the job a button
 * created by comparing the repository before and after the press, and prepare waits until the edit
 * context holds that job. backToTheJobList returns to the list and declines any save question, so
 * each test starts from the same screen. Saves are checked in the repository or the mark field
 * file, not on the screen.
 */
package de.melvelor.register.presentation.form.jobmgr;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presentation.form.prepare.general.JobAttributesForm;


import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;

import de.melvelor.touch.ETextField;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;

import de.melvelor.register.presentation.form.prepare.general.MaterialForm;
import de.melvelor.register.presentation.form.prepare.machine.PrintUnitSelectionForm;
import de.melvelor.register.presentation.bean.EIndexCheckBox;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.EComboBox;
import de.melvelor.register.domain.business.color.api.PrintColor;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The job manager and the preparation of a job as the operator uses them from the main window.
 */
public class JobManagerScreensTest {

	/**
	 * Set once in openTheJobList. form is the job list at menu id 3.1, and list is its JList,
	 * whose selection selected() reads.
	 */
	private static MenuManager menu;
	private static JobListForm form;
	private static JList<?> list;

	@BeforeClass
	public static void openTheJobList() throws Exception {
		RegisterProgram.start();
		menu = RegisterProgram.get(MenuManager.class);
		onEdt(() -> menu.showMenu("3.1"));
		form = (JobListForm) menu.getForm("3.1");
		waitFor(form::isShowing);
		list = find(form, JList.class, l -> true);
	}

	private static void press(String text) throws Exception {
		AbstractButton button = find(form, AbstractButton.class, b -> text.equals(b.getText()));
		// A disabled button ignores doClick, so the press waits until the button is enabled.
		waitFor(button::isEnabled);
		javax.swing.SwingUtilities.invokeLater(button::doClick); // it may open a modal dialog
	}

	/** Puts the job into preparation and waits until the preparation holds it. */
	private static void prepare(JobFacade job) throws Exception {
		press("Prepare");
		// Job ids are compared with Objects.equals, so a null id on either side does not throw.
		waitFor(() -> java.util.Objects.equals(job.getJob().getId(),
				RegisterProgram.get(de.melvelor.register.job.jobcontext.IEditJobContext.class).getJobFacade().getJob().getId()));
	}

	private static JobListRepository repository() {
		return RegisterProgram.get(JobRepositorys.class).getJobListRepository();
	}

	private static int jobs() {
		return repository().getJobModel().size();
	}

	private static JobFacade selected() {
		// Gives null when nothing is selected or when the selected value is not a JobFacade.
		return list.getSelectedValue() instanceof JobFacade ? (JobFacade) list.getSelectedValue() : null;
	}

	/** @return the job the button adds, once the list shows it selected */
	private static JobFacade added(String button) throws Exception {
		backToTheJobList();
		// Snapshot taken before the press. After it, removeAll drops every job that was already
		// there, relying on JobFacade equality, and leaves the new job wherever it sits in the
		// model.
		java.util.List<JobFacade> before = new java.util.ArrayList<>(repository().getJobModel());
		press(button);
		waitFor(() -> repository().getJobModel().size() == before.size() + 1);
		java.util.List<JobFacade> now = new java.util.ArrayList<>(repository().getJobModel());
		now.removeAll(before);
		// The new job must also be the list's selection before it is returned, because the presses
		// that follow act on the selection.
		waitFor(() -> now.get(0).equals(selected()));
		return now.get(0);
	}

	/** Shows the job list; leaving a preparation the operator was shown (not changed) may ask to save it: "No". */
	private static void backToTheJobList() throws Exception {
		// Queued because leaving a preparation may open a modal question. Each poll clicks DISCARD
		// on any showing MessageDialog until the list is visible.
		SwingUtilities.invokeLater(() -> menu.showMenu("3.1"));
		waitFor(() -> {
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				if (window instanceof MessageDialog && window.isShowing()) {
					named((MessageDialog) window, AbstractDialog.DISCARD).doClick();
				}
			}
			return form.isShowing();
		});
	}

	private static MessageDialog answer(String button) throws Exception {
		MessageDialog question = waitForWindow(MessageDialog.class);
		onEdt(() -> named(question, button).doClick());
		// Waits until the dialog has closed, so the next step does not find it again.
		waitFor(() -> !question.isShowing());
		return question;
	}

	@Test
	public void aNewJobIsSelectedCopiedAndDeletedOnlyWhenTheOperatorSaysYes() throws Exception {
		JobFacade original = added("New");
		int before = jobs();
		JobFacade copy = added("Copy");
		// A copy takes the original's name with " 1" appended, so "Job" becomes "Job 1".
		assertEquals(original.getJob().getName() + " 1", copy.getJob().getName());

		press("Delete");
		// DISCARD declines the deletion, so the count stays at before + 1.
		answer(AbstractDialog.DISCARD);
		assertEquals(before + 1, jobs());
		press("Delete");
		answer(AbstractDialog.ACCEPT);
		// ACCEPT deletes the selected job, which is the copy, so the count returns to before and
		// the original stays.
		waitFor(() -> jobs() == before);
		assertTrue(repository().getJobModel().contains(original));
	}

	@Test
	public void theJobListLeftWhileItWaitsForTheJobManagerFreesItOnceItGetsIt() throws Exception {
		backToTheJobList();
		onEdt(() -> menu.showMenu("4.2"));
		// Takes the lock under the job manager's lock name on behalf of another holder, with a
		// non-blocking attempt that must succeed.
		de.melvelor.commons.lock.ILock other = de.melvelor.commons.lock.LockFactory.getFactory().newLock("job-manager-lock");
		assertTrue(other.getNonBlockingLock());
		// The job list is shown while the lock is held and left again before the lock is released.
		onEdt(() -> menu.showMenu("3.1"));
		waitFor(form::isShowing);
		onEdt(() -> menu.showMenu("4.2"));
		waitFor(() -> !form.isShowing());
		other.releaseLock();
		// The flag is set when HourGlassExecutor reaches the task queued below.
		java.util.concurrent.atomic.AtomicBoolean waited = new java.util.concurrent.atomic.AtomicBoolean();
		de.melvelor.commons.swing.HourGlassExecutor.scheduleTask(() -> waited.set(true)); // runs after the job list's wait
		waitFor(waited::get);
		de.melvelor.commons.lock.ILock probe = de.melvelor.commons.lock.LockFactory.getFactory().newLock("job-manager-lock");
		// The lock must become free: the job list, left before it got the lock, gives it up once
		// it has it.
		waitFor(probe::getNonBlockingLock);
		probe.releaseLock();
		backToTheJobList();
	}

	/** Types the text on the on-screen keyboard, after clearing it. */
	private static void type(SimpleKeyboardDialog keyboard, String text) throws Exception {
		touchKeys(keyboard, "CLEAR");
		// Shift is toggled only when a letter's case differs from the current state. "Ab 7" gives
		// SHIFT, a, SHIFT, b, SPACE, 7, then ACCEPT; spaces and digits leave the shift state
		// alone.
		boolean shift = false;
		for (char c : text.toCharArray()) {
			if (Character.isLetter(c) && Character.isUpperCase(c) != shift) {
				touchKeys(keyboard, "SHIFT"); // it stays until touched again
				shift = !shift;
			}
			touchKeys(keyboard, c == ' ' ? "SPACE" : String.valueOf(Character.toLowerCase(c)));
		}
		// A text ending in a capital leaves shift on, so it is touched once more.
		if (shift) {
			touchKeys(keyboard, "SHIFT");
		}
		touchKeys(keyboard, AbstractDialog.ACCEPT);
	}

	@Test
	public void aJobIsRenamedInItsJobDataButNotToTheNameOfAnotherJob() throws Exception {
		JobFacade job = added("New");
		// Takes the name of any other job in the list; get() fails if this job is the only one.
		String other = repository().getJobModel().stream().filter(j -> !j.equals(job)).findFirst().get().getJob().getName();
		prepare(job);
		JobAttributesForm attributes = (JobAttributesForm) menu.getForm("1.1.1");
		waitFor(attributes::isShowing);
		// The field is found by text equal to the job's current name, so this waits until the form
		// shows the job.
		waitFor(() -> find(attributes, ETextField.class, t -> job.getJob().getName().equals(t.getText())) != null);
		ETextField name = find(attributes, ETextField.class, t -> job.getJob().getName().equals(t.getText()));
		touch(name);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		type(keyboard, other);
		// The keyboard staying open after ACCEPT is how the refusal shows. The next call clears
		// the field before typing.
		assertTrue("a name in use is refused", keyboard.isShowing());
		type(keyboard, "Ab 7");
		waitFor(() -> !keyboard.isShowing());

		AbstractButton save = find(attributes, AbstractButton.class, b -> "Save".equals(b.getText()));
		waitFor(save::isEnabled);
		onEdt(() -> save.doClick());
		// Looked up by id, because the name has changed.
		waitFor(() -> "Ab 7".equals(repository().getFromJobModel(job.getJob().getId()).getJob().getName()));
	}

	@Test
	public void theFormatIsEnteredWithinItsRangeOnly() throws Exception {
		JobFacade job = added("New");
		prepare(job);
		onEdt(() -> menu.showMenu("1.1.2"));
		MaterialForm material = (MaterialForm) menu.getForm("1.1.2");
		waitFor(material::isShowing);
		ETextFieldDouble format = find(material, ETextFieldDouble.class, Component::isShowing);
		touch(format);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		// "20" must leave the keyboard open after ACCEPT, and "1200" must close it.
		type(keyboard, "20");
		assertTrue("below the shortest format", keyboard.isShowing());
		type(keyboard, "1200");
		waitFor(() -> !keyboard.isShowing());
		AbstractButton save = find(material, AbstractButton.class, b -> "Save".equals(b.getText()));
		waitFor(save::isEnabled);
		onEdt(() -> save.doClick());
		// The saved format size must be exactly 1200.
		waitFor(() -> repository().getFromJobModel(job.getJob().getId()).getJob().getGlobalProperties().getFormatSize1CustomUnits() == 1200);
	}

	@Test
	public void aPrintUnitSwitchedOffInThePreparationIsSavedWithTheJob() throws Exception {
		JobFacade job = added("New");
		// Counted before the preparation. Unticking one ticked box must leave one fewer after
		// saving, for example 8 becoming 7.
		int active = job.getNumberActivePrintUnits();
		prepare(job);
		onEdt(() -> menu.showMenu("1.2.1"));
		PrintUnitSelectionForm units = (PrintUnitSelectionForm) menu.getForm("1.2.1");
		waitFor(units::isShowing);
		EIndexCheckBox first = find(units, EIndexCheckBox.class, c -> c.isShowing() && c.isSelected());
		onEdt(() -> first.doClick());
		AbstractButton save = find(units, AbstractButton.class, b -> "Save".equals(b.getText()));
		waitFor(save::isEnabled);
		onEdt(() -> save.doClick());
		waitFor(() -> repository().getFromJobModel(job.getJob().getId()).getNumberActivePrintUnits() == active - 1);
	}

	@Test
	public void theColourChosenForAPrintUnitIsSavedWithTheJob() throws Exception {
		JobFacade job = added("New");
		prepare(job);
		onEdt(() -> menu.showMenu("1.2.2"));
		java.awt.Container properties = (java.awt.Container) menu.getForm("1.2.2");
		waitFor(properties::isShowing);
		@SuppressWarnings("unchecked")
		EComboBox<PrintColor> colours = find(properties, EComboBox.class, c -> c.isShowing() && c.getSelectedItem() instanceof PrintColor);
		// Any colour other than the selected one, read on the event thread. Print unit 0 of the
		// saved job is expected to carry it.
		PrintColor other = onEdt(() -> java.util.stream.IntStream.range(0, colours.getItemCount()).mapToObj(colours::getItemAt)
				.filter(c -> !c.equals(colours.getSelectedItem())).findFirst().get());
		onEdt(() -> colours.setSelectedItem(other));
		AbstractButton save = find(properties, AbstractButton.class, b -> "Save".equals(b.getText()));
		waitFor(save::isEnabled);
		onEdt(() -> save.doClick());
		waitFor(() -> other.equals(repository().getFromJobModel(job.getJob().getId()).getJob().getPrintUnit(0).getPrintUnitProperties()
				.getColour().getPrintColor()));
	}

	/** Shows the editor's overview, types the value into its field and saves: the mark field file holds it. */
	private static void editAndSave(String menuId, Class<? extends ETextField> fieldType, String value, String stored) throws Exception {
		backToTheJobList();
		SwingUtilities.invokeLater(() -> menu.showMenu(menuId));
		java.awt.Container overview = (java.awt.Container) menu.getForm(menuId);
		waitFor(overview::isShowing);
		// getClass() == fieldType excludes subclasses, so asking for ETextField does not pick up
		// an ETextFieldDouble.
		touch(find(overview, fieldType, f -> f.getClass() == fieldType && f.isShowing()));
		type(waitForWindow(SimpleKeyboardDialog.class), value);
		AbstractButton save = find(overview, AbstractButton.class, b -> "Save".equals(b.getText()));
		waitFor(save::isEnabled);
		onEdt(() -> save.doClick());
		waitFor(() -> {
			try {
				// The file is read anew on every poll. An IOException, for example before the file
				// exists, counts as not saved yet.
				return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("data/regMark/partial-mark-fields.xml")),
						java.nio.charset.StandardCharsets.UTF_8).contains(stored);
			} catch (java.io.IOException e) {
				return false;
			}
		});
		// Returns to the job list so that later steps start there.
		backToTheJobList();
	}

	@Test
	public void theNumberOfMarksOfALineMarkFieldIsStoredFromTheMarkEditor() throws Exception {
		// The field edited under menu id 5.6.3 must be stored as number-of-marks="5".
		editAndSave("5.6.3", ETextFieldDouble.class, "5", "number-of-marks=\"5\"");
	}
}
