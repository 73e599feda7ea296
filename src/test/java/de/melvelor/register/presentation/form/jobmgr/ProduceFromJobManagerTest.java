package de.melvelor.register.presentation.form.jobmgr;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.TwoUnitMachine;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A job loaded for production from the job manager (issue 26), on a machine of two print units. */
public class ProduceFromJobManagerTest {

	@Test
	public void theSelectedJobIsLoadedForProduction() throws Exception {
		TwoUnitMachine.copyData();
		RegisterProgram.start();
		MenuManager menu = RegisterProgram.get(MenuManager.class);
		onEdt(() -> menu.showMenu("3.1"));
		JobListForm form = (JobListForm) menu.getForm("3.1");
		waitFor(form::isShowing);
		JList<?> list = find(form, JList.class, l -> true);
		AbstractButton produce = find(form, AbstractButton.class, b -> "Produce".equals(b.getText()));
		java.util.List<Integer> before = new java.util.ArrayList<>();
		RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().forEach(j -> before.add(j.getJob().getId()));
		AbstractButton create = find(form, AbstractButton.class, b -> "New".equals(b.getText()));
		SwingUtilities.invokeLater(create::doClick);
		waitFor(() -> RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().size() == before.size() + 1);
		// the list selects the new job
		waitFor(() -> list.getSelectedValue() instanceof JobFacade
				&& !before.contains(((JobFacade) list.getSelectedValue()).getJob().getId()));
		JobFacade job = (JobFacade) onEdt(() -> list.getSelectedValue());
		waitFor(produce::isEnabled);
		SwingUtilities.invokeLater(produce::doClick);

		ProductionManager production = RegisterProgram.get(ProductionManager.class);
		waitFor(() -> production.getProductionStateListenable().readAdmitNullValue() instanceof ProductionManager.ProductionStateStarted);
		assertEquals(job.getJob().getId(), ((ProductionManager.ProductionStateStarted) production.getProductionStateListenable()
				.readAdmitNullValue()).getProductionJob().getJob().getId());
		waitFor(() -> ((java.awt.Component) menu.getForm("2.1")).isShowing());
	}
}
