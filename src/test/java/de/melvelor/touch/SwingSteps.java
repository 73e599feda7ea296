/*
 * Test helpers that act on Swing as a user would. They run work on the event dispatch thread and
 * bring back its result or exception, poll conditions there until a deadline, search component
 * trees depth first, and build left-button mouse events to press and release components. The waits
 * build on onEdt, and find underlies named and touchKeys, so dialog buttons and keys are reached
 * by their component names.
 */
package de.melvelor.touch;

import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * What the screen tests do as a user: touch components, wait for dialogs, find components.
 */
public final class SwingSteps {

	private SwingSteps() {
	}

	/** Runs the call on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		// invokeAndWait returns no value, so the result and any exception travel out through these
		// references, and the exception is rethrown as the call threw it.
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	public static void onEdt(Runnable run) throws Exception {
		onEdt(() -> {
			run.run();
			return null;
		});
	}

	/** Lets the events queued so far (and those they queue) be dispatched. */
	public static void flushEvents() throws Exception {
		// Three rounds also dispatch events queued by the events of the round before, up to two
		// levels deep.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	/** Waits up to 15 seconds for the condition, which is checked on the event thread. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked every 50 ms on the event thread. Once 15 s have passed, the
		// next false check fails the test.
		while (!onEdt(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for a window of the type to show and returns it. */
	public static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(() -> {
			// getWindows also lists hidden windows, hence the isShowing check. The first showing
			// window of the type wins.
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					found.set(type.cast(window));
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** @return the first component of the type below the container that passes the check, or null */
	public static <T> T find(Container container, Class<T> type, Predicate<T> check) {
		// A matching child is returned without searching below it, and a child's whole subtree is
		// searched before its next sibling.
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && check.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, check);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** @return the showing button of the name (dialog buttons and keys are named) */
	public static AbstractButton named(Container container, String name) {
		return find(container, AbstractButton.class, b -> name.equals(b.getName()) && b.isShowing());
	}

	/** Touches the keys of the on-screen keyboard (named by their key) of the container. */
	public static void touchKeys(Container container, String... keys) throws Exception {
		for (String key : keys) {
			onEdt(() -> named(container, key).doClick());
		}
	}

	/** A mouse event of the left button at (x, y) of the component. */
	public static MouseEvent mouse(Component component, int id, int x, int y) {
		// The left button counts as held only for press and drag. Enter and release carry no
		// modifier.
		boolean down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
		return new MouseEvent(component, id, System.currentTimeMillis(), down ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y,
				1, false, MouseEvent.BUTTON1);
	}

	/**
	 * Touches the component in its middle: enters, presses and releases it. The release is
	 * queued, since it may open a modal dialog.
	 */
	public static void touch(Component component) throws Exception {
		onEdt(() -> {
			int x = component.getWidth() / 2;
			int y = component.getHeight() / 2;
			component.dispatchEvent(mouse(component, MouseEvent.MOUSE_ENTERED, x, y));
			component.dispatchEvent(mouse(component, MouseEvent.MOUSE_PRESSED, x, y));
		});
		// Queued rather than run inside onEdt, because invokeAndWait would not return while a
		// modal dialog opened by the release holds the event thread, and the test thread could not
		// go on to find it.
		SwingUtilities.invokeLater(() -> component.dispatchEvent(
				mouse(component, MouseEvent.MOUSE_RELEASED, component.getWidth() / 2, component.getHeight() / 2)));
	}

	/**
	 * @return how far the text colour of the component stands from the colour it is painted on
	 *         (that of the first opaque component from it upwards), in grey levels
	 */
	public static double contrast(Component component) {
		Component ground = component;
		// Climbs to the first opaque component, or to the topmost parent if none is opaque.
		while (ground.getParent() != null && !ground.isOpaque()) {
			ground = ground.getParent();
		}
		Color a = component.getForeground();
		Color b = ground.getBackground();
		// The weights 0.3, 0.59 and 0.11 turn the colour difference into grey levels. Black on
		// white gives 0.3·255 + 0.59·255 + 0.11·255 = 255.
		return Math.abs(0.3 * (a.getRed() - b.getRed()) + 0.59 * (a.getGreen() - b.getGreen())
				+ 0.11 * (a.getBlue() - b.getBlue()));
	}

	/** Disposes all windows. */
	public static void disposeWindows() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}
}
