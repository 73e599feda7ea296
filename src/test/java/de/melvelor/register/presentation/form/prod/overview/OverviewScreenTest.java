package de.melvelor.register.presentation.form.prod.overview;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.ControlledMachine;
import de.melvelor.register.machine.ControlledMachine.Measurand;
import de.melvelor.register.machine.ControlledMachine.SelectedMeasurand;
import de.melvelor.register.machine.ControlledMachine.SensorControl;
import de.melvelor.register.machine.ControlledUnitTest.ChannelControl;
import de.melvelor.register.machine.ControlledUnitTest.KeyPad;
import de.melvelor.register.machine.ControlledUnitTest.SetValueCommand;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.bmp.operatingview.BmpOperatingViewFactory;
import de.melvelor.register.presentation.bean.bmp.operatingview.CamOperatingViewFactory;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingController;
import de.melvelor.register.presentation.form.prod.RegisterControlScreenTest.KeyPadTaken;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The overview of the running job (menu 2.2) on a machine whose second unit is controlled (its
 * length is the controller's channel 3): a print unit's view opens the register control view of
 * that unit, the keys for all units go down to the controller and the sensor, and what the
 * controller reports decides which keys are offered.
 */
public class OverviewScreenTest {

	private static PlcConnected plc;
	private static MenuManager menus;
	private static Container form;

	@BeforeClass
	public static void showTheOverview() throws Exception {
		plc = ControlledMachine.start();
		menus = RegisterProgram.get(MenuManager.class);
		// leaving the preparation the operator saves the edited job and keeps the running one
		SwingUtilities.invokeLater(() -> menus.showMenu("2.2"));
		answer(AbstractDialog.ACCEPT);
		answer(AbstractDialog.DISCARD);
		form = show("2.2");
	}

	@Test
	public void touchingAPrintUnitsViewOpensTheRegisterControlViewOfThatUnit() throws Exception {
		MachineUnitSelectionListenable selection = (MachineUnitSelectionListenable) RegisterProgram
				.get(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());
		for (int unit = 0; unit < 2; unit++) {
			show("2.2");
			takeCommands();
			touch(header(unit));
			Container register = show("2.3");
			assertEquals(unit, selection.getListenable().readAdmitNullValue().getIndex());
			AbstractButton toggle = onEdt(() -> find(register, AbstractButton.class, b -> "Automatic vertical".equals(b.getToolTipText()) && b.isShowing()));
			if (unit == 0) {
				// the first unit is not controlled: its key is not offered and reaches no channel
				touch(toggle);
				idle();
				Thread.sleep(300);
				assertFalse(onEdt(toggle::isEnabled));
				assertFalse(keyPad().getToggleControllerMode());
			} else {
				// the view binds the second unit's keys in the background
				waitUntil("key offered", () -> onEdt(toggle::isEnabled));
				touch(toggle);
				waitUntil("toggle written to the second unit's channel", () -> keyPad().getToggleControllerMode());
			}
		}
	}

	@Test
	public void manualKeySwitchesTheControlOffAndAutomaticIsOfferedOnceTheControllerReportsIt() throws Exception {
		show("2.2");
		controlDisabled(false);
		takeCommands();
		AbstractButton manual = key("Manu");
		AbstractButton automatic = key("Overview auto");
		waitUntil("manual offered", () -> onEdt(manual::isEnabled) && !onEdt(automatic::isEnabled));
		touch(manual);
		waitUntil("toggle written", () -> keyPad().getToggleControllerMode());
		controlDisabled(true);
		waitUntil("automatic offered", () -> onEdt(automatic::isEnabled) && !onEdt(manual::isEnabled));
	}

	@Test
	public void setPointKeyTransfersTheDistanceOfTheUnitsWhoseControlIsOff() throws Exception {
		show("2.2");
		controlDisabled(true);
		AbstractButton cross = key("Cross");
		waitUntil("set point offered", () -> onEdt(cross::isEnabled));
		touch(cross);
		// .SET_VALUE_TRANSFER_DISTANCE (5)
		waitUntil("set value command written", () -> {
			SetValueCommand command = plc.getReadService().doRead(SetValueCommand.class, ".COMMAND_RTC_SET_VALUE", 3);
			return command.getNewCommand() && command.getCmdType() == 5;
		});
	}

	@Test
	public void ameKeyStartsTheAutomaticMeasuringAtTheSensor() throws Exception {
		show("2.2");
		controlDisabled(true);
		List<Long> sensor = sensorCommands();
		AbstractButton ame = key("AME");
		waitUntil("AME offered", () -> onEdt(ame::isEnabled));
		touch(ame);
		waitUntil("AME started", () -> amrStarted(sensor), sensor);
	}

	@Test
	public void standardMeasurandKeyMakesTheUnitsMeasureTheirFixMark() throws Exception {
		show("2.2");
		AbstractButton fix = key("Stand");
		// the controller has taken the measurand command given at the start
		plc.getWriteService().doUnacknowledgedWrite(plc.getWriteService().newWriteVariable(MeasurandTaken.class, ".COMMAND_RTC_SELECTED_MEASURAND", 3));
		// the controller reports the unit measuring sequentially
		Measurand measurand = plc.getWriteService().newWriteVariable(Measurand.class, ".OUT_CHANNEL_MEASURAND", 3);
		measurand.setSelection(2);
		measurand.setSelectionMode((short) 3);
		plc.getWriteService().doUnacknowledgedWrite(measurand);
		waitUntil("fix offered", () -> onEdt(fix::isEnabled));
		touch(fix);
		waitUntil("fix selected", () -> {
			SelectedMeasurand command = plc.getReadService().doRead(SelectedMeasurand.class, ".COMMAND_RTC_SELECTED_MEASURAND", 3);
			return command.getNewCommand() && command.getCmdType() == 2;
		});
		// the controller measures the fix mark (ControlledMachine answers): nothing left to offer
		waitUntil("fix no longer offered", () -> !onEdt(fix::isEnabled));
	}

	@Test
	public void websynchronAmeKeyWaitsUntilTheWebRunsAndThenStartsTheSensor() throws Exception {
		show("2.2");
		controlDisabled(true);
		webSpeed(0);
		List<Long> sensor = sensorCommands();
		AbstractButton ame = key("Amewebsynchron");
		waitUntil("AME offered", () -> onEdt(ame::isEnabled));
		touch(ame);
		// while the web stands the key shows the waiting command and the sensor is not started
		waitUntil("waiting shown", () -> onEdt(ame::isSelected));
		Thread.sleep(300);
		assertFalse(amrStarted(sensor));
		webSpeed(100);
		waitUntil("AME started", () -> amrStarted(sensor), sensor);
		waitUntil("done", () -> !onEdt(ame::isSelected));
	}

	@Test
	public void liveImageViewsLetGoOfTheImagesWhenDisconnectedInAStateWithoutMeasurements() throws Exception {
		List<Object> imageListeners = new ArrayList<Object>();
		Measurement measurement = (Measurement) standIn(Measurement.class, imageListeners);
		MachineState measuring = (MachineState) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { MachineState.class, Measurable.class },
				(proxy, method, args) -> method.getName().equals("getMeasurement") ? measurement
						: method.getName().equals("getMeasurements") ? List.of(measurement) : null);
		for (OperatingController controller : onEdt(() -> List.of(
				BmpOperatingViewFactory.createBmpOperatingStruct(1, VisualizerSize.LARGE).getOperatingController(),
				CamOperatingViewFactory.createCamOperatingStruct(1, VisualizerSize.LARGE).getOperatingController()))) {
			onEdt(() -> controller.reconnect(measuring));
			assertEquals(1, imageListeners.size());
			// the machine has left the measuring state when the view is disconnected
			onEdt(() -> controller.disconnect(new MachineState() {
			}));
			assertEquals(List.of(), imageListeners);
			onEdt(() -> controller.reconnect(measuring));
			onEdt(() -> controller.disconnect(measuring));
			assertEquals(List.of(), imageListeners);
		}
	}

	// ------------------------------------------------------------------ helpers

	/** A part of a measurement: its live image listenable keeps the listeners added, the other interfaces are such parts too. */
	private static Object standIn(Class<?> type, List<Object> imageListeners) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().equals("getLiveImageListenable")) {
				return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { method.getReturnType() }, (listenable, call, listener) -> {
					if (call.getName().equals("addListener")) {
						imageListeners.add(listener[0]);
					} else if (call.getName().equals("removeListener")) {
						imageListeners.remove(listener[0]);
					}
					return null;
				});
			}
			if (method.getReturnType().isInterface()) {
				return standIn(method.getReturnType(), imageListeners);
			}
			return method.getReturnType() == int.class ? Integer.valueOf(1) : method.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
	}


	public interface MeasurandTaken { void setNewCommand(boolean b); void setCmdType(int type); void setReferenceChannel(int channel); }
	public interface SensorSpeed { void setSpeed(short speed); void setAcceleration(short acceleration); }

	/** The speed the second unit's sensor measures. */
	private static void webSpeed(int speed) throws Exception {
		SensorSpeed damped = plc.getWriteService().newWriteVariable(SensorSpeed.class, ".SENSOR_SPEED_DAMPED", 2);
		damped.setSpeed((short) speed);
		plc.getWriteService().doUnacknowledgedWrite(damped);
	}

	/** The commands the sensor of the second unit is given from now on. */
	private static List<Long> sensorCommands() throws Exception {
		List<Long> commands = new CopyOnWriteArrayList<Long>();
		plc.getReadService().register(SensorControl.class, (ChangedHandler<SensorControl>) c -> commands.add(c.getCommand()), ".SENSOR_CONTROL", 2);
		return commands;
	}

	/** Whether the sensor was given the start bit of its automatic measuring (0x4). */
	private static boolean amrStarted(List<Long> commands) {
		return commands.stream().anyMatch(c -> (c & 4) != 0);
	}

	private static Container show(String menuId) throws Exception {
		onEdt(() -> menus.showMenu(menuId));
		waitFor(() -> menuId.equals(menus.getSelectedMenuId()) && ((Component) menus.getForm(menuId)).isShowing());
		idle();
		return (Container) menus.getForm(menuId);
	}

	private static void answer(String button) throws Exception {
		MessageDialog question = waitForWindow(MessageDialog.class);
		onEdt(() -> named(question, button).doClick());
		waitFor(() -> !question.isShowing());
	}

	/** Waits until the tasks handed to the hour glass so far have run. */
	private static void idle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		HourGlassExecutor.scheduleTask(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		flushEvents();
	}

	/** The header of a print unit's view on the overview, the units from left to right. */
	private static Component header(int unit) throws Exception {
		return onEdt(() -> {
			List<Container> views = new ArrayList<Container>();
			views(form, views);
			views.sort(Comparator.comparingInt(v -> v.getLocationOnScreen().x));
			return views.get(unit).getComponent(0);
		});
	}

	private static void views(Container container, List<Container> out) {
		for (Component child : container.getComponents()) {
			if (child.getClass().getSimpleName().equals("SensorControlViewImpl") && child.isShowing()) {
				out.add((Container) child);
			} else if (child instanceof Container) {
				views((Container) child, out);
			}
		}
	}

	private static AbstractButton key(String tip) throws Exception {
		return onEdt(() -> find(form, AbstractButton.class, b -> tip.equals(b.getToolTipText())));
	}

	private static KeyPad keyPad() throws Exception {
		return plc.getReadService().doRead(KeyPad.class, ".COMMAND_KEYPAD_HMI", 3);
	}

	/** The controller has taken the key pad commands of channel 3. */
	private static void takeCommands() throws Exception {
		KeyPadTaken taken = plc.getWriteService().newWriteVariable(KeyPadTaken.class, ".COMMAND_KEYPAD_HMI", 3);
		plc.getWriteService().doUnacknowledgedWrite(taken);
	}

	/** The controller reports the control of channel 3 switched off (or on) by the operator. */
	private static void controlDisabled(boolean disabled) throws Exception {
		ChannelControl control = plc.getWriteService().newWriteVariable(ChannelControl.class, ".OUT_CHANNEL_CONTROL", 3);
		control.setControlDisabled(disabled);
		control.getControlDisabledCause().setExternalDisabled(disabled);
		plc.getWriteService().doUnacknowledgedWrite(control);
	}

	private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		waitUntil(what, condition, "");
	}

	private static void waitUntil(String what, Callable<Boolean> condition, Object seen) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			assertTrue(what + " " + seen, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
