/*
 * Checks that the presenters the started program registers expose models holding the configured
 * values and the values the controller writes into its variables. The program is started once for
 * the class, so every test shares one instance, its data copy and its controller connection, and
 * changes made by one test stay in place for the next. Tests either read a model's listenable at
 * once, write a controller variable with controllerWrites and then poll with awaitValue or
 * waitFor, or drive the on-screen form through the SwingSteps touch helpers.
 */
package de.melvelor.register.presenter;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;
import static de.melvelor.register.diagnostics.DiagnosticsJobsTest.awaitValue;
import static de.melvelor.register.diagnostics.DiagnosticsJobsTest.controllerWrites;
import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.access.primitivetypes.ReadableBool;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.diagnostics.DiagnosticsJobsTest.MasterInfo;
import de.melvelor.register.diagnostics.DiagnosticsJobsTest.SlaveDiagnostic;
import de.melvelor.register.diagnostics.DiagnosticsJobsTest.SmbInfo;
import de.melvelor.register.diagnostics.DiagnosticsJobsTest.UpsInfo;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presenter.controller.parameter.GravureControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterPresenter;
import de.melvelor.register.presenter.controller.parameter.runtime.RuntimePresenter;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticModel;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticModel;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticPresenter;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The presenters of the controller parameters and of the maintenance diagnostics as their
 * plug-ins register them in the started register program, connected to the controller: the values
 * the controller puts into its variables (.ETHERCAT_MASTER_INFO, .SLAVE_DIAGNOSTIC, .SMB_INFO,
 * .UPS_INFO, ...) reach the diagnostic pages' models.
 */
public class PresentersTest {

	@BeforeClass
	public static void start() throws Exception {
		// Runs once before all tests; every later RegisterProgram.get looks up services of this
		// single running program.
		RegisterProgram.start();
	}

	@Test
	public void applicationDiagnosticCountsTheConfiguredUnitsAndJobs() throws Exception {
		// The values are read without waiting, so they must already be filled in when the start
		// returns.
		ApplicationDiagnosticModel model = RegisterProgram.get(ApplicationDiagnosticPresenter.class).getModel();
		// data/machine.xml: two print units; the jobs of the job list (the run's data copy is shared by the test classes)
		assertEquals(Integer.valueOf(2), model.getNumberPrintUnitsListenable().readAdmitNullValue());
		// The expected job count comes from the live job list repository, not a fixed number, so
		// the check holds however many jobs exist at that moment.
		assertEquals(Integer.valueOf(RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobModel().size()),
				model.getNumberJobsInJobListListenable().readAdmitNullValue());
		// readAdmitNullValue may return null; comparing with Boolean.FALSE makes both a null and a
		// TRUE fail.
		assertEquals(Boolean.FALSE, model.getExternalJobControlIsEnabledListenable().readAdmitNullValue());
		assertFalse(model.getSessionList().isEmpty());
	}

	@Test
	public void etherCATAndSystemDiagnosticsShowTheControllersValues() throws Exception {
		// await blocks until the connection-state listenable holds a PlcConnected, for at most
		// 10000 ms, and returns it; the lookup by class name needs the unchecked cast.
		@SuppressWarnings("unchecked")
		PlcConnected plc = await((Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName()),
				PlcConnected.class, 10000);
		EtherCATDiagnosticPresenter ethercatPresenter = RegisterProgram.get(EtherCATDiagnosticPresenter.class);
		EtherCATDiagnosticModel ethercat = ethercatPresenter.getModel();
		assertNotNull(ethercat.getExternalJobControlFieldbusConfiguration());
		// Each write fills a structure of the given type and sends it to the named controller
		// variable; the models take it up later, so the assertions poll. The distinct values 2 and
		// 9 keep the current and the maximum frame counters apart.
		controllerWrites(plc, MasterInfo.class, ".ETHERCAT_MASTER_INFO", info -> info.setLostFrames(2));
		controllerWrites(plc, MasterInfo.class, ".MAX_ETHERCAT_MASTER_INFO", info -> info.setLostFrames(9));
		controllerWrites(plc, SlaveDiagnostic.class, ".SLAVE_DIAGNOSTIC", slave -> {
			slave.setSlaveAddress(1001);
			slave.setDeviceName("EL6731-0010");
		}, 1);
		// awaitValue polls until the listenable's value matches the predicate and returns that
		// value; the Long comparison then checks the number that arrived.
		assertEquals(Long.valueOf(2), awaitValue(ethercat.getFramesListenable(), f -> f.getLostFrames() == 2).getLostFrames());
		assertEquals(Long.valueOf(9), awaitValue(ethercat.getFramesMaxListenable(), f -> f.getLostFrames() == 9).getLostFrames());
		// Selecting address 1001 needs its diagnostic entry, which arrives asynchronously, so the
		// test waits for the map key first.
		waitFor(() -> ethercat.getSlaveMap().containsKey(1001));
		ethercatPresenter.getController().setSelectedSlave(1001);
		// Read right after setSelectedSlave without polling, so the selection must be published
		// synchronously.
		assertEquals("EL6731-0010", ethercat.getSelectedSlaveListenable().readAdmitNullValue().getSlaveDeviceName());

		SystemDiagnosticModel system = RegisterProgram.get(SystemDiagnosticPresenter.class).getModel();
		controllerWrites(plc, SmbInfo.class, ".SMB_INFO", smb -> smb.setTempMb(44));
		controllerWrites(plc, UpsInfo.class, ".UPS_INFO", ups -> ups.setBatteryLifeTime(30));
		// Traced mapping: setTempMb(44) on .SMB_INFO must appear as a main board temperature of
		// 44, and setBatteryLifeTime(30) on .UPS_INFO as 30 remaining minutes.
		assertEquals(44, awaitValue(system.getIPCStatusListenable(), i -> i.getMainBoardTemperatureCentigrade() == 44)
				.getMainBoardTemperatureCentigrade());
		assertEquals(30, awaitValue(system.getUSVStatus(), u -> u.getRemainingMinutes() == 30).getRemainingMinutes());

		// the page's reset of the kept maxima goes down to the controller (acknowledged pulse)
		List<Boolean> reset = new CopyOnWriteArrayList<Boolean>();
		// Records every value the read service reports for the reset flag; the list is
		// copy-on-write because callbacks arrive on another thread while the test thread polls it.
		plc.getReadService().register(ReadableBool.class, value -> reset.add(value.getValue()), ".RESET_PERSISTENT_INFO");
		// The reset is triggered through onDaemonThread; its effect is observed only through the
		// listener registered above.
		onDaemonThread(() -> {
			ethercatPresenter.getController().getCommonController().resetMaximumValues();
			return null;
		});
		waitFor(() -> reset.contains(Boolean.TRUE));
		// Having seen TRUE and now reading FALSE proves the flag was set and then cleared again,
		// not just left raised.
		assertFalse(plc.getReadService().doRead(ReadableBool.class, ".RESET_PERSISTENT_INFO").getValue());
	}

	@Test
	public void controllerParametersFollowTheChosenMaterial() throws Exception {
		ControllerParameterPresenter presenter = RegisterProgram.get(ControllerParameterPresenter.class);
		// In the freshly started program the material is 0; setMaterial(2) must show in the model
		// at once, without polling.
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
		// With no print unit facade the setup flag must be exactly FALSE, not null.
		assertEquals(Boolean.FALSE, presenter.getRuntimeModel().getRuntimeSetupEnableListenable().readAdmitNullValue());
	}

	@Test
	public void controllerParameterBelowItsRangeIsRefusedOnTheKeyboard() throws Exception {
		((IAccountingService) RegisterProgram.get(IAccountingService.NAME)).loginUser("2");
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		// onEdt runs showMenu on the Swing event thread; waitFor then polls until the menu is
		// selected and its form is on screen, and flushEvents drains the pending events before the
		// form is searched.
		onEdt(() -> menus.showMenu("5.5.1"));
		waitFor(() -> "5.5.1".equals(menus.getSelectedMenuId()) && ((Component) menus.getForm("5.5.1")).isShowing());
		flushEvents();
		GravureControllerParameterModel gravure = RegisterProgram.get(ControllerParameterPresenter.class)
				.getControllerParameterModel().getGravureControllerParameterModel();
		// Kept so the final check can prove the refused input never reached the model.
		Integer before = gravure.getFbConstValueLengthListenable().readAdmitNullValue().getValue();
		// The lower bound comes from the item, so the refused value is always one below it: for a
		// minimum of 100 the keys are "1", "0", "0" minus one, that is "9", "9"; split("") yields
		// one key per character, so a minimum of 0 types "-" and "1".
		int min = gravure.getItems().getLengthFbConstItem().getMinValue();
		// the feedback constant of the length channel, ranged by the presenter's item
		ETextFieldDouble field = find((Container) menus.getForm("5.5.1"), ETextFieldDouble.class,
				f -> f.isShowing() && "Fbconstant".equals(f.getToolTipText()));
		// Touching the field opens the keyboard dialog; waitForWindow returns it once it is shown.
		touch(field);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		// Clearing first makes the typed digits replace the field's text instead of being appended
		// to it.
		touchKeys(keyboard, "CLEAR");
		touchKeys(keyboard, String.valueOf(min - 1).split(""));
		touchKeys(keyboard, AbstractDialog.ACCEPT);
		assertTrue("below the range: the keyboard stays open", keyboard.isShowing());
		// DISCARD is the only way out here, since ACCEPT left the dialog open; the test waits for
		// it to close before comparing the value.
		touchKeys(keyboard, AbstractDialog.DISCARD);
		waitFor(() -> !keyboard.isShowing());
		assertEquals(before, gravure.getFbConstValueLengthListenable().readAdmitNullValue().getValue());
	}
}
