/*
 * Drives the running job's trend screen (menu 2.4). Set-up starts the controlled machine, opens
 * the menu, answers its two questions and keeps the form and the trend view model. Tests write
 * chart recorder records through record, which advances the shared formats counter by 10 per
 * record across all tests. They then touch keys found by their tool tip and poll the view model's
 * last region, through shown, start and span, or the chart painted into an image. The view state
 * carries over from test to test, and no test resets it.
 */
package de.melvelor.register.presentation.form.prod.trend;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.machine.ControlledMachine;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.presentation.common.storeentryselection.PathSelectionModel;
import de.melvelor.register.presentation.common.storeentryselection.StoreEntrySelectionDialog;
import de.melvelor.register.presentation.form.prod.trend.graphics.RawDataComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ColorExchanger;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.SectorComponent;
import de.melvelor.register.presentation.model.api.trend.TrendViewModel;
import de.melvelor.register.presentation.model.api.trend.region.Region.RawRegionType;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The trend of the running job (menu 2.4) on a machine whose second unit is controlled: the
 * deviations the controller records (.OUT_CHART_RECORDER) are charted, and the operator's keys
 * switch the axis, navigate, zoom, show events and channels and save a snapshot.
 */
public class TrendScreenTest {

	/** The controller's chart recorder output as the controller writes it. */
	public interface ChartRecorder { void setRegisterControlError1000PerMm(short[] errors); void setWebTransport(boolean b); void setSpliceUnwinder(boolean b); void setAcceleration(boolean b); void setUpdateCounter(int c); void setFormatCounter(int c); }

	/** The second unit's length channel (controller channel 3) in the recorder's array. */
	private static final int CHANNEL = 2;

	/**
	 * Connection used to write the chart recorder variable.
	 */
	private static PlcConnected plc;
	private static Container form;
	/**
	 * View model whose last published region the helpers read.
	 */
	private static TrendViewModel trend;
	/**
	 * Format count of the simulated controller; it only grows, because each record adds 10 and
	 * tests never reset it.
	 */
	private static int formats;

	@BeforeClass
	public static void showTheTrend() throws Exception {
		plc = ControlledMachine.start();
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		SwingUtilities.invokeLater(() -> menus.showMenu("2.4"));
		answer(AbstractDialog.ACCEPT);
		answer(AbstractDialog.DISCARD);
		waitFor(() -> "2.4".equals(menus.getSelectedMenuId()) && ((Component) menus.getForm("2.4")).isShowing());
		form = (Container) menus.getForm("2.4");
		trend = RegisterProgram.get(TrendViewModel.class);
	}

	@Test
	public void deviationsTheControllerRecordsAreCharted() throws Exception {
		// Thirty records, swinging +1500 and -1500 on the second unit's channel.
		record(30, 1500);
		// the second unit's colour, as the chart draws it on its background
		Color colour = new ColorExchanger(trend.getTrendViewConfiguration().getTrendViewResourceConfiguration().getBackgroundColorListenable().readAdmitNullValue())
				.exchangeColor(shown().getPrintUnitConfigurationMap().values().stream().filter(u -> u.getPrintUnitHash().getIndex() == 1).findFirst().get().getColor());
		// The first showing raw-data chart on the form; its pixels are counted below.
		RawDataComponent<?> chart = onEdt(() -> find(form, RawDataComponent.class, Component::isShowing));
		// each unit has a row of the chart (10 units shown): swinging +-0.75 of the bounds, the
		// second unit's graph leaves its baseline by several pixels up and down
		waitUntil("deviation charted", () -> onEdt(() -> rowsIn(chart, colour) >= 8));
	}

	@Test
	public void regionKeyAndNavigationKeysMoveThroughTheRecordedFormats() throws Exception {
		formatsAxis();
		// Sixty records move the format counter on by 600, enough for the view to have history
		// behind it.
		record(60, 0);
		waitUntil("the view follows the newest format", () -> start() >= formats - 200);
		long newest = start();
		touch(key("Sectorbackward"));
		// From the newest start: one sector back is 40 formats, the whole view back another 200
		// (newest - 240), one sector forward gives newest - 200.
		waitUntil("one sector back", () -> start() == newest - 40);
		touch(key("Entirebackward"));
		waitUntil("the whole view back", () -> start() == newest - 240);
		touch(key("Sectorforeward"));
		waitUntil("one sector forward", () -> start() == newest - 200);
		touch(key("Startloop"));
		// Startloop returns to following the newest formats and is then disabled, as there is
		// nothing left to resume.
		waitUntil("the view follows again", () -> start() == newest && !onEdt(key("Startloop")::isEnabled));
	}

	@Test
	public void touchingTheFirstSectorOfTheChartGoesOneSectorBackButTheLastOneIsIgnoredWhileFollowing() throws Exception {
		formatsAxis();
		record(60, 0);
		waitUntil("back enabled", () -> onEdt(key("Sectorbackward")::isEnabled));
		waitUntil("the view follows the newest format", () -> start() >= formats - 200);
		long newest = start();
		// already showing the newest formats, touching the chart's right end does nothing
		touch(onEdt(() -> lastSector()));
		Thread.sleep(500);
		assertEquals(newest, start());
		// The first SectorComponent of the chart is its leftmost sector, and touching it moves the
		// view back.
		touch(onEdt(() -> find(find(form, RawDataComponent.class, Component::isShowing), SectorComponent.class, c -> true)));
		waitUntil("one sector back", () -> start() < newest);
		touch(key("Startloop"));
		waitUntil("the view follows again", () -> start() == newest);
	}

	@Test
	public void zoomKeysScaleTheDeviationAndTheAxis() throws Exception {
		long bounds = shown().getDeviationCoordinates().getBounds().getUpperBound();
		touch(key("Deviationzoomin"));
		// Zoom in narrows the deviation bounds, and zoom out must restore exactly the earlier
		// upper bound.
		waitUntil("deviation zoomed in", () -> shown().getDeviationCoordinates().getBounds().getUpperBound() < bounds);
		touch(key("Deviationzoomout"));
		waitUntil("deviation zoomed out", () -> shown().getDeviationCoordinates().getBounds().getUpperBound() == bounds);
		long span = span();
		touch(key("Durationzoomout"));
		// On the time axis zoom out widens the shown span, and zoom in must bring back the same
		// span.
		waitUntil("axis zoomed out", () -> span() > span);
		touch(key("Durationzoomin"));
		waitUntil("axis zoomed in", () -> span() == span);
	}

	@Test
	public void eventsKeyShowsOrHidesTheEvents() throws Exception {
		boolean shown = shown().isShowEvents();
		touch(key("Events"));
		// Both the model's flag and the key's selected state must flip.
		waitUntil("events toggled", () -> shown().isShowEvents() != shown && onEdt(key("Events")::isSelected) != shown);
		touch(key("Events"));
		waitUntil("events toggled back", () -> shown().isShowEvents() == shown);
	}

	@Test
	public void channelKeyShowsLengthThenSideThenBoth() throws Exception {
		TrendMachinePanel channels = onEdt(() -> find(form, TrendMachinePanel.class, c -> true));
		// The panel's expected child count after each of three presses: one, one, then two
		// components.
		for (int showing : new int[] { 1, 1, 2 }) {
			touch(key("Channelvisibility"));
			waitUntil("channels switched", () -> onEdt(() -> channels.getComponentCount()) == showing);
		}
	}

	@Test
	public void leavingTheTrendAndComingBackLeavesOneTaskTakingTheRecords() throws Exception {
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		// Switches between 2.1 and 2.4 three times, leaving the trend and coming back each time.
		for (int i = 0; i < 3; i++) {
			for (String menuId : new String[] { "2.1", "2.4" }) {
				onEdt(() -> menus.showMenu(menuId));
				waitFor(() -> menuId.equals(menus.getSelectedMenuId()) && ((Component) menus.getForm(menuId)).isShowing());
			}
		}
		// Counts live threads with a stack frame in a nested class of TrendMachinePanel; exactly
		// one such thread must remain.
		waitUntil("one task takes the records", () -> Thread.getAllStackTraces().values().stream()
				.filter(t -> Arrays.stream(t).anyMatch(f -> f.getClassName().startsWith(TrendMachinePanel.class.getName() + "$"))).count() == 1);
	}

	@Test
	public void snapshotIsSavedWhereTheOperatorChooses() throws Exception {
		File exchange = RegisterProgram.get(FileSystem.class).getExchangePartitionRegistarPath();
		// The exchange directory must exist so that it can be offered as the first place to
		// choose.
		exchange.mkdirs();
		touch(key("Snapshot"));
		StoreEntrySelectionDialog dialog = waitForWindow(StoreEntrySelectionDialog.class);
		onEdt(() -> find(dialog, JList.class, l -> true).setSelectedIndex(0));
		onEdt(() -> named(dialog, AbstractDialog.ACCEPT).doClick());
		MessageDialog saved = waitForWindow(MessageDialog.class);
		// The message is read before its dialog is closed.
		String message = saved.getMessage();
		onEdt(() -> named(saved, AbstractDialog.ACCEPT).doClick());
		assertTrue(message, message.startsWith("File " + exchange.getAbsolutePath()));
		// Cuts "File " (5 characters) from the front and " saved." from the end, so "File <path>
		// saved." yields <path>, which must name a non-empty file.
		assertTrue(new File(message.substring(5, message.length() - " saved.".length())).length() > 0);
	}

	@Test
	public void pathDialogOpenedOverADialogTakesTheChosenDirectory() throws Exception {
		File exchange = RegisterProgram.get(FileSystem.class).getExchangePartitionRegistarPath();
		exchange.mkdirs();
		DefaultPropertyManager<List<File>> drives = new DefaultPropertyManager<List<File>>("drives");
		// The only drive offered is the exchange directory, so index 0 selects it.
		drives.getChangeable().change(Arrays.asList(exchange));
		PathSelectionModel model = new PathSelectionModel(drives.getListenable());
		JDialog owner = onEdt(() -> new JDialog());
		StoreEntrySelectionDialog dialog = onEdt(() -> new StoreEntrySelectionDialog(owner, model));
		// Queued so that the test thread is not held while the dialog is shown.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		waitFor(dialog::isShowing);
		onEdt(() -> find(dialog, JList.class, l -> true).setSelectedIndex(0));
		onEdt(() -> named(dialog, AbstractDialog.ACCEPT).doClick());
		waitFor(() -> !dialog.isShowing());
		// The owner dialog is disposed before the assertion so that it does not outlive the test.
		onEdt(owner::dispose);
		assertEquals(exchange, model.getSelectedPathListenable().readAdmitNullValue());
	}

	// ------------------------------------------------------------------ helpers

	/** The controller records the given count of formats, its deviation swinging by +-value µm. */
	private static void record(int count, int value) throws Exception {
		for (int i = 0; i < count; i++) {
			// A fresh write variable for each record; all 40 channel entries stay 0 except
			// CHANNEL.
			ChartRecorder recorder = plc.getWriteService().newWriteVariable(ChartRecorder.class, ".OUT_CHART_RECORDER");
			short[] errors = new short[40];
			// Even records write +value and odd ones -value, so with value 1500 the deviation goes
			// +1500, -1500, +1500, and so on.
			errors[CHANNEL] = (short) (i % 2 == 0 ? value : -value);
			recorder.setRegisterControlError1000PerMm(errors);
			recorder.setWebTransport(true);
			recorder.setUpdateCounter(formats);
			// The update counter gets the old count and the format counter the count plus 10:
			// starting at 0, the first record writes 0/10 and the next 10/20.
			recorder.setFormatCounter(formats += 10);
			plc.getWriteService().doUnacknowledgedWrite(recorder);
			// A 60 ms gap between records so that each write can be read on its own.
			Thread.sleep(60);
		}
	}

	/** The operator touches the region key until the axis counts formats. */
	private static void formatsAxis() throws Exception {
		// Each touch must change the axis type before the next one; the loop steps through the
		// types until FORMATS is shown.
		while (shown().getRawRegionType() != RawRegionType.FORMATS) {
			RawRegionType before = shown().getRawRegionType();
			touch(key("Region"));
			waitUntil("axis switched", () -> shown().getRawRegionType() != before);
		}
	}

	/** The region of the trend the view was given last. */
	private static RegionDataRecord<?> shown() {
		return trend.getActualizedListenable().readAdmitNullValue();
	}

	private static long start() {
		// The view's start position, read as a TUnit coordinate; with the formats axis this is a
		// format count.
		return ((TUnit) shown().getEntireStart()).getCoordinateValue();
	}

	private static long span() {
		// The whole duration the view shows, as a coordinate, used to compare zoom levels.
		return ((TUnit) shown().getRegionScale().getEntireDuration()).getCoordinateValue();
	}

	private static int rowsIn(Component chart, Color colour) {
		// Paints the chart off screen into an RGB image of its current size, so pixels can be read
		// without relying on the screen.
		BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
		chart.paint(image.getGraphics());
		int top = -1, bottom = -1;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Only exact RGB matches count, which is why the colour is first passed through
				// the background's ColorExchanger.
				if (image.getRGB(x, y) == colour.getRGB()) {
					top = top < 0 ? y : top;
					bottom = y;
				}
			}
		}
		// Height between the first and the last row holding the colour; 0 when the colour is
		// absent (-1 - -1) or lies in a single row.
		return bottom - top;
	}

	private static Component lastSector() {
		Container chart = find(form, RawDataComponent.class, Component::isShowing);
		// The chart's last child is its rightmost sector.
		return chart.getComponent(chart.getComponentCount() - 1);
	}

	private static void answer(String button) throws Exception {
		MessageDialog question = waitForWindow(MessageDialog.class);
		onEdt(() -> named(question, button).doClick());
		waitFor(() -> !question.isShowing());
	}

	private static AbstractButton key(String tip) throws Exception {
		// Keys are found by tool tip among showing buttons; unlike button in the state test, a
		// missing key gives null without an assertion.
		return onEdt(() -> find(form, AbstractButton.class, b -> tip.equals(b.getToolTipText()) && b.isShowing()));
	}

	private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms; the assertion fails with the description after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			assertTrue(what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
