package de.melvelor.register.presentation;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.presentation.form.failures.FaultsForm;
import de.melvelor.register.presentation.form.jobmgr.JobListForm;
import de.melvelor.register.presentation.form.prepare.general.JobAttributesForm;
import de.melvelor.touch.ETabbedPane;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register program's screens in its main window (issue 24): they come up from the start, the
 * menu switches them, and what goes wrong reaches the operator's failure list.
 */
public class ScreensTest {

	private static MenuManager menu;

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
		menu = RegisterProgram.get(MenuManager.class);
		flushEvents();
	}

	@Test
	public void screensComeUpInTheMainWindowAndSwitchThroughTheMenu() throws Exception {
		IMelvelorFrame frame = (IMelvelorFrame) RegisterProgram.get(IMelvelorFrame.NAME);
		assertTrue(frame.getWindow().isShowing());
		assertEquals("Register Control", find(MelvelorHeaderPanel.getInstance(), javax.swing.JLabel.class,
				l -> "Register Control".equals(l.getText())).getText());

		// the operator touches "Jobs", "Failures" and "Preparation" in the main menu
		ETabbedPane root = menu.getRootTabbedPane();
		onEdt(() -> root.setSelectedIndex(root.indexOfMenuId("3")));
		waitFor(() -> ((JobListForm) menu.getForm("3.1")).isShowing());
		onEdt(() -> root.setSelectedIndex(root.indexOfMenuId("4")));
		waitFor(() -> ((FaultsForm) menu.getForm("4.1")).isShowing());
		assertEquals("Register Control > Messages > Faults:  ", MelvelorHeaderPanel.getInstance().getNavigationPath().getText());

		onEdt(() -> root.setSelectedIndex(root.indexOfMenuId("1")));
		waitFor(() -> ((JobAttributesForm) menu.getForm("1.1.1")).isShowing());
		assertTrue(MelvelorHeaderPanel.getInstance().getNavigationPath().getText(),
				MelvelorHeaderPanel.getInstance().getNavigationPath().getText().endsWith("Job data:  New default job 1"));
	}

	@Test
	public void anErrorOfTheProgramIsListedForTheOperator() throws Exception {
		RegisterProgram.get(ExceptionHandler.class).setException(getClass(), "test", new IllegalStateException("sensor 3 lost"));
		onEdt(() -> menu.showMenu("4.1"));
		JTable faults = find((FaultsForm) menu.getForm("4.1"), JTable.class, t -> true);
		waitFor(() -> java.util.stream.IntStream.range(0, faults.getRowCount())
				.anyMatch(row -> String.valueOf(faults.getValueAt(row, 1)).contains("sensor 3 lost")));
	}
}
