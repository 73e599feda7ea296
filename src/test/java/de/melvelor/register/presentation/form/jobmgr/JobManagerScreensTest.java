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

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The job manager and the preparation of a job as the operator uses them from the main window
 * (issue 26).
 */
public class JobManagerScreensTest {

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
		waitFor(button::isEnabled);
		javax.swing.SwingUtilities.invokeLater(button::doClick); // it may open a modal dialog
	}

	private static JobListRepository repository() {
		return RegisterProgram.get(JobRepositorys.class).getJobListRepository();
	}

	private static int jobs() {
		return repository().getJobModel().size();
	}

	private static JobFacade selected() {
		return list.getSelectedValue() instanceof JobFacade ? (JobFacade) list.getSelectedValue() : null;
	}

	/** @return the job the button adds, once the list shows it selected */
	private static JobFacade added(String button) throws Exception {
		java.util.List<JobFacade> before = new java.util.ArrayList<>(repository().getJobModel());
		press(button);
		waitFor(() -> repository().getJobModel().size() == before.size() + 1);
		java.util.List<JobFacade> now = new java.util.ArrayList<>(repository().getJobModel());
		now.removeAll(before);
		waitFor(() -> now.get(0).equals(selected()));
		return now.get(0);
	}

	private static MessageDialog answer(String button) throws Exception {
		MessageDialog question = waitForWindow(MessageDialog.class);
		onEdt(() -> named(question, button).doClick());
		waitFor(() -> !question.isShowing());
		return question;
	}

	@Test
	public void aNewJobIsSelectedCopiedAndDeletedOnlyWhenTheOperatorSaysYes() throws Exception {
		JobFacade original = added("New");
		int before = jobs();
		JobFacade copy = added("Copy");
		assertEquals(original.getJob().getName() + " 1", copy.getJob().getName());

		press("Delete");
		answer(AbstractDialog.DISCARD);
		assertEquals(before + 1, jobs());
		press("Delete");
		answer(AbstractDialog.ACCEPT);
		waitFor(() -> jobs() == before);
		assertTrue(repository().getJobModel().contains(original));
	}

	@Test
	public void aJobLoadedForPreparationOpensItsJobData() throws Exception {
		onEdt(() -> list.setSelectedIndex(0));
		String name = ((JobFacade) list.getSelectedValue()).getJob().getName();
		press("Prepare");
		JobAttributesForm attributes = (JobAttributesForm) menu.getForm("1.1.1");
		waitFor(attributes::isShowing);
		assertTrue(find(attributes, JTextComponent.class, t -> name.equals(t.getText())) != null);
	}
}
