/*
 * Drives the started register program through its main window and checks what the operator sees.
 * `startProgram` starts the program once for all tests and keeps its `MenuManager` in `menu`. Each
 * test reaches a form through that menu by its id and looks up the Swing components inside it.
 * Program state carries from one test to the next, such as raised faults, jobs copied to the
 * memory and the screen left selected. A few tests instead build a single form or button panel on
 * their own and check only that component.
 */
package de.melvelor.register.presentation;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.presentation.form.failures.FaultsForm;
import de.melvelor.register.presentation.form.jobmgr.JobListForm;
import de.melvelor.register.presentation.form.prepare.controller.OverviewForm;
import de.melvelor.register.presentation.form.prepare.general.JobAttributesForm;
import de.melvelor.touch.ETabbedPane;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presentation.filter.model.AutoFilter;
import de.melvelor.register.presentation.filter.view.FilterSettingsDialog;
import de.melvelor.register.presentation.form.jobmgr.JobMemoryForm;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeButtonPanel;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The register program's screens in its main window: they come up from the start, the
 * menu switches them, and what goes wrong reaches the operator's failure list.
 */
public class ScreensTest {

	/**
	 * Set once after the program has started; every test opens forms through it by menu id, such
	 * as "4.1" for the faults list.
	 */
	private static MenuManager menu;

	@BeforeClass
	public static void startProgram() throws Exception {
		// The program must be running before `get` can hand out its `MenuManager`, and the events
		// it queued are flushed so the first test finds its window built.
		RegisterProgram.start();
		menu = RegisterProgram.get(MenuManager.class);
		flushEvents();
	}

	@Test
	public void screensComeUpInTheMainWindowAndSwitchThroughTheMenu() throws Exception {
		IMelvelorFrame frame = (IMelvelorFrame) RegisterProgram.get(IMelvelorFrame.NAME);
		assertTrue(frame.getWindow().isShowing());
		// The label is looked up by its own text, so the assertion holds exactly when the header
		// panel contains such a label.
		assertEquals("Register Control", find(MelvelorHeaderPanel.getInstance(), javax.swing.JLabel.class,
				l -> "Register Control".equals(l.getText())).getText());

		// the operator touches "Jobs", "Failures" and "Preparation" in the main menu
		ETabbedPane root = menu.getRootTabbedPane();
		// `indexOfMenuId` turns the menu id into the tab's index; the test then waits for the form
		// to show rather than asserting at once.
		onEdt(() -> root.setSelectedIndex(root.indexOfMenuId("3")));
		waitFor(() -> ((JobListForm) menu.getForm("3.1")).isShowing());
		onEdt(() -> root.setSelectedIndex(root.indexOfMenuId("4")));
		waitFor(() -> ((FaultsForm) menu.getForm("4.1")).isShowing());
		// The expected path ends in two spaces after "Faults:", because that form shows nothing
		// after its label.
		assertEquals("Register Control > Messages > Faults:  ", MelvelorHeaderPanel.getInstance().getNavigationPath().getText());

		onEdt(() -> root.setSelectedIndex(root.indexOfMenuId("1")));
		waitFor(() -> ((JobAttributesForm) menu.getForm("1.1.1")).isShowing());
		// Only the end is compared, and the whole path is passed as the message so a failure shows
		// the text that was actually there.
		assertTrue(MelvelorHeaderPanel.getInstance().getNavigationPath().getText(),
				MelvelorHeaderPanel.getInstance().getNavigationPath().getText().endsWith("Job data:  New default job 1"));
	}

	@Test
	public void anErrorOfTheProgramIsListedForTheOperator() throws Exception {
		RegisterProgram.get(ExceptionHandler.class).setException(getClass(), "test", new IllegalStateException("sensor 3 lost"));
		onEdt(() -> menu.showMenu("4.1"));
		// The predicate accepts any table, so this is the first `JTable` found in the faults form.
		JTable faults = find((FaultsForm) menu.getForm("4.1"), JTable.class, t -> true);
		// Every row is scanned again on each poll, and column 1 is read as the message text.
		waitFor(() -> java.util.stream.IntStream.range(0, faults.getRowCount())
				.anyMatch(row -> String.valueOf(faults.getValueAt(row, 1)).contains("sensor 3 lost")));
	}

	@Test
	public void aFailureIsDeletedOnlyOnceTheOperatorHasAcknowledgedIt() throws Exception {
		RegisterProgram.get(ExceptionHandler.class).setException(getClass(), "test", new IllegalStateException("drive 5 hot"));
		onEdt(() -> menu.showMenu("4.1"));
		FaultsForm form = (FaultsForm) menu.getForm("4.1");
		JTable faults = find(form, JTable.class, t -> true);
		// The row index is looked up anew on each call and is -1 once no row contains the message,
		// so later steps never rely on a stale index.
		java.util.function.IntSupplier row = () -> java.util.stream.IntStream.range(0, faults.getRowCount())
				.filter(r -> String.valueOf(faults.getValueAt(r, 1)).contains("drive 5 hot")).findFirst().orElse(-1);
		waitFor(() -> row.getAsInt() >= 0);
		onEdt(() -> faults.setRowSelectionInterval(row.getAsInt(), row.getAsInt()));
		AbstractButton delete = find(form, AbstractButton.class, b -> "Delete".equals(b.getText()));
		onEdt(() -> delete.doClick());
		// Queued events are flushed so the delete has taken effect before the check below.
		flushEvents();
		assertTrue("not acknowledged yet, so it stays", row.getAsInt() >= 0);

		// After touching "Quitall" the same row is selected again and deleted; this time the row
		// must disappear.
		onEdt(() -> find(form, AbstractButton.class, b -> "Quitall".equals(b.getText())).doClick());
		onEdt(() -> faults.setRowSelectionInterval(row.getAsInt(), row.getAsInt()));
		onEdt(() -> delete.doClick());
		waitFor(() -> row.getAsInt() < 0);
	}

	@Test
	public void theJobMemoryIsFilteredByCustomer() throws Exception {
		JobRepositorys repositories = RegisterProgram.get(JobRepositorys.class);
		// Two new jobs with different customers go into the job memory; waiting for exactly two
		// rows assumes the memory held none before.
		for (String customer : new String[] { "Alpha", "Beta" }) {
			JobFacade job = repositories.getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
			job.getJob().setCustomer(customer);
			repositories.copyListJob2Memory(job);
		}
		onEdt(() -> menu.showMenu("3.2"));
		JobMemoryForm memory = (JobMemoryForm) menu.getForm("3.2");
		waitFor(memory::isShowing);
		JTable table = find(memory, JTable.class, t -> true);
		waitFor(() -> table.getRowCount() == 2);

		// the operator touches "Filter", chooses the customer filter and "Beta"
		AbstractButton filter = find(memory, AbstractButton.class, b -> "Filter..".equals(b.getText()));
		// The click is only queued, so the test thread stays free to wait for the dialog it opens.
		SwingUtilities.invokeLater(filter::doClick);
		FilterSettingsDialog dialog = waitForWindow(FilterSettingsDialog.class);
		EComboBox filters = find(dialog, EComboBox.class, c -> true);
		// The first entry of the filter list that is an `AutoFilter` is chosen; `get` throws if
		// there is none.
		onEdt(() -> filters.setSelectedItem(java.util.stream.IntStream.range(0, filters.getItemCount()).mapToObj(filters::getItemAt)
				.filter(f -> f instanceof AutoFilter).findFirst().get()));
		// The customer box is the other combo box that shows once a filter is chosen.
		EComboBox customers = find(dialog, EComboBox.class, c -> c != filters && c.isShowing());
		onEdt(() -> customers.setSelectedItem("Beta"));
		touchKeys(dialog, AbstractDialog.ACCEPT);
		waitFor(() -> table.getRowCount() == 1);
		// Column 3 holds the customer, so the remaining row is the "Beta" job.
		assertEquals("Beta", table.getValueAt(0, 3));
		// The job list is shown again, so later tests do not start on the memory form.
		onEdt(() -> menu.showMenu("3.1"));
	}

	@Test
	public void aPrintUnitTouchedInTheReferenceMarkAssignmentIsTheSelectedMachineUnit() throws Exception {
		onEdt(() -> menu.showMenu("1.3.2"));
		java.awt.Container register = (java.awt.Container) menu.getForm("1.3.2");
		waitFor(register::isShowing);
		EIconButtonPanel units = find(register, EIconButtonPanel.class, java.awt.Component::isShowing);
		// The first enabled print button is taken, looked up on the event thread.
		EPrintButton other = onEdt(() -> java.util.stream.IntStream.range(0, units.getActualButtonCount()).mapToObj(units::getButtonAtIndex)
				.filter(b -> b instanceof EPrintButton && b.isEnabled()).map(b -> (EPrintButton) b).findFirst().get());
		onEdt(() -> other.doClick());
		Listenable<IPrintUnitFacade> selection = ((MachineUnitSelectionListenable) RegisterProgram
				.get(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_LISTENABLE.toString())).getListenable();
		// The selected unit's index counts from 0 and the button id from 1, so index 0 matches id
		// "1".
		waitFor(() -> String.valueOf(selection.readAdmitNullValue().getIndex() + 1).equals(other.getId()));
	}

	@Test
	public void theMachineUnitButtonsShowThePrintUnitsOfTheJobInTheirColours() throws Exception {
		onEdt(() -> menu.showMenu("1.3.2"));
		java.awt.Container register = (java.awt.Container) menu.getForm("1.3.2");
		waitFor(register::isShowing);
		EPrintUnitFacadeButtonPanel units = find(register, EPrintUnitFacadeButtonPanel.class, java.awt.Component::isShowing);
		// Each active print unit must get a button whose id is the unit's index plus one.
		for (IPrintUnitFacade unit : RegisterProgram.get(IEditJobContext.class).getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			int colour = unit.getPrintUnitEntity().getPropertiesEntity().getColorEntity().getColorItem().getValue().getRGBValue();
			// Both colours are masked with 0xffffff, so only RGB counts and alpha is ignored; for
			// example 0xFF808080 matches 0x00808080.
			waitFor(() -> java.util.stream.IntStream.range(0, units.getActualButtonCount()).mapToObj(units::getButtonAtIndex)
					.anyMatch(b -> b instanceof EPrintButton && ((EPrintButton) b).getId().equals(String.valueOf(unit.getIndex() + 1))
							&& (((EPrintButton) b).getPrintColor().getRGB() & 0xffffff) == (colour & 0xffffff)));
		}
	}

	@Test
	public void theControllerOverviewWithoutItsFacadesIsLeftUninitialisedWithoutFailing() throws Exception {
		// The override returns false, as if the form could not get its facades.
		OverviewForm overview = onEdt(() -> new OverviewForm() {
			@Override
			protected boolean getFacadeObjects() {
				return false;
			}
		});
		onEdt(overview::init);
		// `init` must return normally yet leave the form uninitialised; `dispose` then has to cope
		// with that state.
		assertFalse(overview.isInitialized());
		onEdt(overview::dispose);
	}

	@Test
	public void aButtonInsertedIntoAFullButtonPanelTakesTheLastButtonOut() throws Exception {
		// The test expects a panel built with a last argument of 3 to be full after three buttons.
		EIconButtonPanel panel = onEdt(() -> new EIconButtonPanel(64, 64, 3));
		onEdt(() -> {
			for (int i = 0; i < 3; i++) {
				panel.addIconButton(printButton(i + 1), i);
			}
			// Inserting at position 0 into the full panel pushes one button out, so the count
			// stays 3.
			panel.insertIconButton(printButton(4), 0);
		});
		assertEquals(3, panel.getComponentCount());
	}

	@Test
	public void aButtonRemovedBeforeTheSelectedOneLeavesItSelected() throws Exception {
		EIconButtonPanel panel = onEdt(() -> new EIconButtonPanel(64, 64, 3));
		onEdt(() -> {
			for (int i = 0; i < 3; i++) {
				panel.addIconButton(printButton(i + 1), i);
			}
			// The third button is selected; removing the first shifts it to index 1, where the
			// selection has to follow.
			panel.getSelectionModel().setSelectionInterval(2, 2);
			panel.deInsertIconButton(0);
		});
		assertTrue(panel.getSelectionModel().isSelectedIndex(1));
	}

	private static EPrintButton printButton(int id) {
		// The id is passed both as the button's id and as its second string, for example "2" and
		// "2".
		return new EPrintButton(1, java.awt.Color.GRAY, false, String.valueOf(id), String.valueOf(id), "Printer", null);
	}
}
