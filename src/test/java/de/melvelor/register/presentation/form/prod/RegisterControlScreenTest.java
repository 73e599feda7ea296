/*
 * Tests the register control view (2.3) against the controller started by ControlledMachine. Setup
 * opens the menu, answers the two questions on the way, and then waits until the hour glass has
 * run the view's background tasks and the cross keyboard shows. Tests touch keys and read back the
 * key pad entry of channel 3, or write controller outputs (.OUT_CHANNEL_*) and check what the view
 * shows. The sensor box's objects are read and written directly with deviceRead and deviceWrite.
 * plc and form are static and shared, so state one test writes remains for the next.
 */
package de.melvelor.register.presentation.form.prod;

import static de.melvelor.connectivity.TwinCATTestSupport.deviceRead;
import static de.melvelor.connectivity.TwinCATTestSupport.deviceWrite;
import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.ControlledMachine;
import de.melvelor.register.machine.ControlledUnitTest.ChannelControl;
import de.melvelor.register.machine.ControlledUnitTest.KeyPad;
import de.melvelor.register.machine.ControlledUnitTest.ProcessData;
import de.melvelor.register.machine.ControlledUnitTest.ProcessStatus;
import de.melvelor.register.presentation.bean.crosskeyboard.CrossKeyboardPanel;
import de.melvelor.register.presentation.bean.registercontrol.NumberPanel;
import de.melvelor.register.presentation.bean.scope.EScopePanel;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register control view (menu 2.3) of the running job on a machine whose second unit is
 * controlled: the view selects that unit and draws its sensor's live image, the operator's keys go
 * down to the controller (read back from its variables and the sensor's objects) and what the
 * controller reports is shown.
 */
public class RegisterControlScreenTest {

	/**
	 * The box number passed, together with the fixed address string, to every deviceRead and
	 * deviceWrite of the sensor's box.
	 */
	private static final int BOX = 1010;

	private static PlcConnected plc;
	private static Container form;

	@BeforeClass
	public static void showTheRegisterControlView() throws Exception {
		plc = ControlledMachine.start();
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		// the operator touches the register control tab; leaving the preparation he saves the
		// edited job and keeps the running one as it is
		SwingUtilities.invokeLater(() -> menus.showMenu("2.3"));
		answer(AbstractDialog.ACCEPT);
		answer(AbstractDialog.DISCARD);
		waitFor(() -> "2.3".equals(menus.getSelectedMenuId()) && ((Component) menus.getForm("2.3")).isShowing());
		form = (Container) menus.getForm("2.3");
		// the view selects the controlled unit and binds its keys in the background
		idle();
		waitFor(() -> find(form, CrossKeyboardPanel.class, Component::isShowing) != null);
	}

	@Test
	public void automaticVerticalKeyTogglesTheLengthControllerOnOrOff() throws Exception {
		// The toggle must start out false, so that a true value read later can only come from the
		// touch.
		assertFalse(keyPad().getToggleControllerMode());
		touch(key("Automatic vertical"));
		waitUntil("toggle written", () -> keyPad().getToggleControllerMode());
	}

	@Test
	public void upKeyMovesTheLengthRegisterWhileHeld() throws Exception {
		AbstractButton up = key("Up");
		// A raw press, not doClick, keeps the key held until the release below.
		onEdt(() -> up.dispatchEvent(mouse(up, MouseEvent.MOUSE_PRESSED, 5, 5)));
		waitUntil("arrow key pressed", () -> keyPad().getArrowKeys().getArrowPos());
		// the controller takes the command; while the key is held it is given again
		controllerTakesTheArrowKey();
		waitUntil("arrow key repeated", () -> keyPad().getArrowKeys().getArrowPos());
		onEdt(() -> up.dispatchEvent(mouse(up, MouseEvent.MOUSE_RELEASED, 5, 5)));
		idle();
		Thread.sleep(300);
		// After the release the controller takes the command once more. 300 ms later ArrowPos must
		// still be false, because the view no longer repeats it.
		controllerTakesTheArrowKey();
		Thread.sleep(300);
		assertFalse(keyPad().getArrowKeys().getArrowPos());
	}

	public interface KeyPadTaken { void setToggleControllerMode(boolean b); void setToggleArrowKeysModeMotorCmd(boolean b); void setToggleArrowKeysModeInsLevelCmd(boolean b); void setTransferSetValueToDistance(boolean b); void setSetValueToZero(boolean b); ArrowKeyTaken getArrowKeys(); }
	public interface ArrowKeyTaken { void setNewCommand(boolean b); void setDoubleArrowPos(boolean b); void setArrowPos(boolean b); void setArrowNeg(boolean b); void setDoubleArrowNeg(boolean b); }

	private static void controllerTakesTheArrowKey() throws Exception {
		// Only ArrowPos is set, and it is written back as false.
		KeyPadTaken taken = plc.getWriteService().newWriteVariable(KeyPadTaken.class, ".COMMAND_KEYPAD_HMI", 3);
		taken.getArrowKeys().setArrowPos(false);
		plc.getWriteService().doUnacknowledgedWrite(taken);
	}

	@Test
	public void gatePositionStepGoesToTheSensorsGateDefinitionOnlyWhileControlIsOff() throws Exception {
		// The label's grandparent is the whole spinner, arrows included.
		Container spinner = onEdt(() -> find(form, JLabel.class, l -> "Gate position".equals(l.getText())).getParent().getParent());
		AbstractButton next = onEdt(() -> find(spinner, AbstractButton.class, b -> "Spinner.nextButton".equals(b.getName())));
		// while the unit is controlled the gate stays where it is
		assertFalse(onEdt(next::isEnabled));
		// Reports channel 3's control as externally disabled, which makes the view offer the gate
		// position step.
		ChannelControl control = plc.getWriteService().newWriteVariable(ChannelControl.class, ".OUT_CHANNEL_CONTROL", 3);
		control.setControlDisabled(true);
		control.getControlDisabledCause().setExternalDisabled(true);
		plc.getWriteService().doUnacknowledgedWrite(control);
		waitUntil("gate position offered", () -> onEdt(next::isEnabled));
		// The int at byte offset 4 of the object, read before the touch; the touch must make it
		// grow.
		int before = coe(0x8020, 16).getInt(4);
		touch(next);
		waitUntil("gate definition written", () -> coe(0x8020, 16).getInt(4) > before);
	}

	@Test
	public void deviationTheControllerReportsIsShown() throws Exception {
		// Writes deviation 420, control error -170 and distance 990 to channel 3, and then a
		// status with noData cleared.
		ProcessData data = plc.getWriteService().newWriteVariable(ProcessData.class, ".OUT_CHANNEL_PROCESS_DATA", 3);
		data.setMeasuringMarkDeviation(420);
		data.setControlError(-170);
		data.setDistance(990);
		plc.getWriteService().doUnacknowledgedWrite(data);
		ProcessStatus status = plc.getWriteService().newWriteVariable(ProcessStatus.class, ".OUT_CHANNEL_PROCESS_STATUS", 3);
		status.setNoData(false);
		plc.getWriteService().doUnacknowledgedWrite(status);
		StringBuilder shown = new StringBuilder();
		// The text is rebuilt on the event thread in every round. The check passes once some
		// showing NumberPanel's inner text ends in -17, given that texts puts a '|' after each
		// inner text.
		waitUntil("deviation shown", () -> {
			shown.setLength(0);
			onEdt(() -> texts(form, shown));
			return shown.toString().contains("-17|");
		}, shown);
	}

	@Test
	public void liveImageOfTheSensorIsDrawn() throws Exception {
		EScopePanel scope = onEdt(() -> find(form, EScopePanel.class, Component::isShowing));
		// the live image loop reads the sensor's scope objects, which hold nothing new yet
		int[] before = pixels(scope);
		Thread.sleep(1000);
		assertArrayEquals(before, pixels(scope));
		// the sensor's scope: 3 points of track one (red, green, blue objects 0x9031..0x9033) and
		// its info (0x9030: format counter, timestamp, data counts, min/max of both tracks)
		deviceWrite("127.0.0.1.1.1", BOX, 0xF302, 0x9031L << 16, new byte[] { 10, 20, (byte) 200 });
		deviceWrite("127.0.0.1.1.1", BOX, 0xF302, 0x9032L << 16, new byte[] { 11, 21, 31 });
		deviceWrite("127.0.0.1.1.1", BOX, 0xF302, 0x9033L << 16, new byte[] { 12, 22, 32 });
		// The buffer is 24 bytes: int 7 (4 bytes), double 0 (8) and four shorts 3, 3, 0 and 255
		// (8). That fills 20 bytes and leaves the last 4 zero.
		deviceWrite("127.0.0.1.1.1", BOX, 0xF302, (0x9030L << 16) + 0x101, ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(7).putDouble(0).putShort((short) 3).putShort((short) 3).putShort((short) 0).putShort((short) 255).array());
		// Any pixel differing from the first painting counts as the live image drawn.
		waitUntil("live image drawn", () -> !Arrays.equals(before, pixels(scope)));
	}

	// ------------------------------------------------------------------ helpers

	private static int[] pixels(Component component) throws Exception {
		return onEdt(() -> {
			BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
			component.paint(image.getGraphics());
			// The pixels come back as one int per pixel, row by row, which lets Arrays.equals
			// compare two paintings.
			return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		});
	}

	private static void answer(String button) throws Exception {
		MessageDialog question = waitForWindow(MessageDialog.class);
		onEdt(() -> named(question, button).doClick());
		waitFor(() -> !question.isShowing());
	}

	/** Waits until the tasks the view has handed to the hour glass so far have run. */
	private static void idle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		HourGlassExecutor.scheduleTask(done::countDown);
		// Fails if the queued countdown has not run within 20 s. The event flush then lets the
		// view's follow-up updates happen before the caller looks.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		flushEvents();
	}

	private static AbstractButton key(String tip) throws Exception {
		// Only a showing key with this tool tip is taken, and the result is null when there is
		// none.
		return onEdt(() -> find(form, AbstractButton.class, b -> tip.equals(b.getToolTipText()) && b.isShowing()));
	}

	private static KeyPad keyPad() throws Exception {
		// the second unit's length channel is the controller's channel 3
		return plc.getReadService().doRead(KeyPad.class, ".COMMAND_KEYPAD_HMI", 3);
	}

	/** A CoE object of the sensor's box as the box holds it (complete access). */
	private static ByteBuffer coe(long index, int length) {
		// The object index goes to the high 16 bits and 0x101 is added; 0x8020, for example, gives
		// 0x80200101.
		return deviceRead("127.0.0.1.1.1", BOX, 0xF302, (index << 16) + 0x101, length);
	}

	private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		waitUntil(what, condition, "");
	}

	/**
	 * seen is turned into text only when the assertion builds its message, so a StringBuilder
	 * shows its contents at that moment.
	 */
	private static void waitUntil(String what, Callable<Boolean> condition, Object seen) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			assertTrue(what + " " + seen, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static void texts(Container container, StringBuilder out) {
		for (Component child : container.getComponents()) {
			// A NumberPanel contributes "inner|outer " once it is showing. A hidden one falls
			// through to the else branch and is searched like any other container.
			if (child instanceof NumberPanel && child.isShowing()) {
				out.append(((NumberPanel) child).getInnerText()).append('|').append(((NumberPanel) child).getOuterText()).append(' ');
			} else if (child instanceof Container) {
				texts((Container) child, out);
			}
		}
	}
}
