package de.melvelor.register.presentation.form.jobmgr;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presentation.form.prepare.general.JobAttributesForm;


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
		onEdt(() -> button.doClick());
	}

	private static int jobs() {
		return RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().size();
	}

	@Test
	public void newCreatesAJobInTheJobList() throws Exception {
		int before = jobs();
		press("New");
		waitFor(() -> jobs() == before + 1);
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
