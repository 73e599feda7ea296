package de.melvelor.register.presenter;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presenter.controller.parameter.GravureControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterPresenter;
import de.melvelor.register.presenter.controller.parameter.runtime.RuntimePresenter;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticModel;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticPresenter;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;

import java.awt.Component;
import java.awt.Container;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The presenters of the controller parameters and of the maintenance diagnostics as their
 * plug-ins register them in the started register program. Without the PLC image the controller
 * is "not connected": the values the presenters take from it (.SMB_INFO, .UPS_INFO,
 * .ETHERCAT_MASTER_INFO, ...) stay unset.
 */
public class PresentersTest {

	@BeforeClass
	public static void start() throws Exception {
		RegisterProgram.start();
	}

	@Test
	public void applicationDiagnosticCountsTheConfiguredUnitsAndJobs() throws Exception {
		ApplicationDiagnosticModel model = RegisterProgram.get(ApplicationDiagnosticPresenter.class).getModel();
		// data/machine.xml: one print unit; the jobs of the job list (the run's data copy is shared by the test classes)
		assertEquals(Integer.valueOf(1), model.getNumberPrintUnitsListenable().readAdmitNullValue());
		assertEquals(Integer.valueOf(RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().size()),
				model.getNumberJobsInJobListListenable().readAdmitNullValue());
		assertEquals(Boolean.FALSE, model.getExternalJobControlIsEnabledListenable().readAdmitNullValue());
		assertFalse(model.getSessionList().isEmpty());
	}

	@Test
	public void etherCATAndSystemDiagnosticsWaitForTheController() throws Exception {
		EtherCATDiagnosticModel ethercat = RegisterProgram.get(EtherCATDiagnosticPresenter.class).getModel();
		assertNotNull(ethercat.getExternalJobControlFieldbusConfiguration());
		assertNull(ethercat.getMasterListenable().readAdmitNullValue());
		assertNull(RegisterProgram.get(SystemDiagnosticPresenter.class).getModel().getIPCStatusListenable().readAdmitNullValue());
	}

	@Test
	public void controllerParametersFollowTheChosenMaterial() throws Exception {
		ControllerParameterPresenter presenter = RegisterProgram.get(ControllerParameterPresenter.class);
		assertEquals(Integer.valueOf(0), presenter.getControllerParameterModel().getMaterialListenable().readAdmitNullValue());
		presenter.getControllerParameterController().setMaterial(2);
		assertEquals(Integer.valueOf(2), presenter.getControllerParameterModel().getMaterialListenable().readAdmitNullValue());
		// nothing changed yet: nothing to save
		assertEquals(Boolean.FALSE, presenter.getControllerParameterModel().getSaveEnabledListenable().readAdmitNullValue());
	}

	@Test
	public void runtimeSetupIsNotOfferedWithoutAUnit() throws Exception {
		RuntimePresenter presenter = RegisterProgram.get(RuntimePresenter.class);
		assertNull(presenter.getRuntimeModel().getPrintUnitFacade());
		assertEquals(Boolean.FALSE, presenter.getRuntimeModel().getRuntimeSetupEnableListenable().readAdmitNullValue());
	}

	@Test
	public void controllerParameterBelowItsRangeIsRefusedOnTheKeyboard() throws Exception {
		((IAccountingService) RegisterProgram.get(IAccountingService.NAME)).loginUser("supervisor");
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		onEdt(() -> menus.showMenu("5.5.1"));
		waitFor(() -> "5.5.1".equals(menus.getSelectedMenuId()) && ((Component) menus.getForm("5.5.1")).isShowing());
		flushEvents();
		GravureControllerParameterModel gravure = RegisterProgram.get(ControllerParameterPresenter.class)
				.getControllerParameterModel().getGravureControllerParameterModel();
		Integer before = gravure.getFbConstValueLengthListenable().readAdmitNullValue().getValue();
		int min = gravure.getItems().getLengthFbConstItem().getMinValue();
		// the feedback constant of the length channel, ranged by the presenter's item
		ETextFieldDouble field = find((Container) menus.getForm("5.5.1"), ETextFieldDouble.class,
				f -> f.isShowing() && "Fbconstant".equals(f.getToolTipText()));
		touch(field);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		touchKeys(keyboard, "CLEAR");
		touchKeys(keyboard, String.valueOf(min - 1).split(""));
		touchKeys(keyboard, AbstractDialog.ACCEPT);
		assertTrue("below the range: the keyboard stays open", keyboard.isShowing());
		touchKeys(keyboard, AbstractDialog.DISCARD);
		waitFor(() -> !keyboard.isShowing());
		assertEquals(before, gravure.getFbConstValueLengthListenable().readAdmitNullValue().getValue());
	}
}
