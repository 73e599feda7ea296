/*
 * Shows one sensor control view per installed print unit in preparation mode, laid out in up to
 * five bordered row panels that start hidden and become visible as units are placed in them.
 * getFacadeObjects resolves the machine and the print unit container. Once the superclass reports
 * initialization, init picks the column count, sets the main layout and builds the panels and
 * views. reconnect registers the form as a print unit listener, reconnects each view and adds the
 * prepare save button panel; disconnect undoes the listener and view parts before the superclass
 * disconnects.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.utils.GUIUtils;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

public class OverviewForm extends AbstractEditJobBusinessForm implements IPrintUnitChangedListener
        {

    private static final String REGISTER_CONTROL_OVERVIEW_MENU_ID = "1.4.1";

	private static final long serialVersionUID = 1L;
	private Machine machine;
	private IPrintUnitContainerFacade printUnitContainerFacade;
	private SensorControlView[] sensorControlViews;
	/**
	 * Units per row panel; init lowers it to 3 for fewer than 10 installed units and to 4 for
	 * frames narrower than 1280, and the width check wins when both apply.
	 */
	private int columnCount = 5;

	private EPanel[] borderPanels = new EPanel[5];

	private static final String MAIN_LAYOUT = "presentation.form.prepare.controller.OverviewForm";
	private static final String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.controller.OverviewForm.PrepareSaveButtonPanel";

	/**
	 * Empty list shared by all instances, handed to the superclass as this form's validation jobs.
	 */
	private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

	public OverviewForm() {
		super(validationJobTestList);
	}

	public void init() {
		super.init();
		if (super.isInitialized()) {
			// Example: 8 units on a 1024 wide frame first set 3, then the width check sets 4.
			if (((Integer) machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue()).intValue() < 10) {
				columnCount = 3;
			}
			if (GUIUtils.getApplicationFrameWidth() < 1280) {
				columnCount = 4;
			}
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			initBorderPanels();
			initRegisterControls();
			updateI18NResources(I18N.getInstance());
		}
	}

	private void initBorderPanels() {
		for (int i = 0; i < borderPanels.length; i++) {
			borderPanels[i] = new EPanel();
			int alignment = this.isAlignedRightToLeft() ? FlowLayout.RIGHT : FlowLayout.LEFT;
			borderPanels[i].setLayout(new FlowLayout(alignment, 0, 0));
			borderPanels[i].setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
			// Row panels go in column 2 at rows 1, 3, 5, 7 and 9 and stay hidden until
			// initRegisterControls places a unit in them.
			this.add(borderPanels[i], new CellConstraints(2, 1 + i * 2));
			borderPanels[i].setVisible(false);
		}
	}

	private void initRegisterControls() {
		final int installedPrintUnits = ((Integer) machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue()).intValue();
		sensorControlViews = new SensorControlView[installedPrintUnits];

		VisualizerSize visualizerSize;
		// MIDDLE views are used only for at most 9 units on a frame at least 1280 wide; otherwise
		// SMALL.
		if (installedPrintUnits <= 9 && GUIUtils.getApplicationFrameWidth() >= 1280) {
			visualizerSize = VisualizerSize.MIDDLE;
		}
		else {
			visualizerSize = VisualizerSize.SMALL;
		}
		for (int i = 0; i < installedPrintUnits; i++) {
			IPrintUnitFacade printUnitFacade = getPrintUnitFacade(i);
			// Units without a facade keep a null slot, which the loop below fills with a
			// placeholder panel.
			if (printUnitFacade != null) {
				sensorControlViews[i] = SensorControlFactory.createSensorControl(printUnitFacade.getIndex(), getEditJobContext(), Mode.PREPARATION, visualizerSize, "registerIndex", new Integer(i),
				        REGISTER_CONTROL_OVERVIEW_MENU_ID);
			}
		}

		for (int i = 0; i < installedPrintUnits; i++) {
			int beanIndex = i;
			// Units fill rows of columnCount, and with five row panels the installed units must
			// not exceed 5 times columnCount; for example, 12 units and columnCount 4 put units
			// 0-3, 4-7 and 8-11 into panels 0, 1 and 2.
			int borderPanelIndex = i / columnCount;
			// Right to left mirrors both the view and its row: with 7 units and columnCount 3, i =
			// 0 places unit 6 into panel 2, so the last row is filled first.
			if (this.isAlignedRightToLeft()) {
				beanIndex = installedPrintUnits - i - 1;
				borderPanelIndex = (installedPrintUnits - i - 1) / columnCount;
			}
			borderPanels[borderPanelIndex].setVisible(true);
			if (sensorControlViews[beanIndex] != null) {
				borderPanels[borderPanelIndex].add(sensorControlViews[beanIndex].getPanel());
			}
			else {
				// placeholder for a print unit without facade
				EPanel emptyPanel = new EPanel();
				// Placeholder size depends only on whether columnCount is 5.
				final int width = (columnCount == 5 ? 203 : 343);
				final int height = (columnCount == 5 ? 163 : 232);
				emptyPanel.setPreferredSize(new Dimension(width, height));
				emptyPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
				borderPanels[borderPanelIndex].add(emptyPanel);
			}
		}
	}

	private IPrintUnitFacade getPrintUnitFacade(int index) {
		IPrintUnitFacade pUnitFacade = null;
		pUnitFacade = printUnitContainerFacade.getPrintUnitFacade(index);
		return pUnitFacade;
	}

	/**
	 * Fails when the superclass lookup fails; otherwise the machine is fetched by class name, and
	 * the result depends on the container reporting itself valid.
	 */
	protected boolean getFacadeObjects() {
		if (!super.getFacadeObjects())
			return false;
		machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
		printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
		return printUnitContainerFacade.isValid();

	}

	public void updateI18NResources(II18N i18n) {
		// Slots left null for units without a facade are skipped.
		for (int i = 0; i < sensorControlViews.length; i++) {
			if (sensorControlViews[i] != null) {
				sensorControlViews[i].updateI18NResources(i18n);
			}
		}
	}

	protected void updateValues() {
	}

	public void dispose() {
		super.dispose();
	}

	public void reconnect() {
		super.reconnect();
		if (super.isInitialized()) {
			updateValues();
			printUnitContainerFacade.addListener(this);
			for (int i = 0; i < sensorControlViews.length; i++) {
				if (sensorControlViews[i] != null) {
					sensorControlViews[i].reconnect(null);
				}
			}
			// The prepare save button panel is added on each reconnect, at the constraints from
			// its layout entry.
			ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
			this.add(this.getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
		}
	}

	public void disconnect() {
		if (super.isInitialized()) {
			for (int i = 0; i < sensorControlViews.length; i++) {
				if (sensorControlViews[i] != null) {
					sensorControlViews[i].disconnect(null);
				}
			}

			// Removed after the views disconnect, the reverse of the order used in reconnect.
			printUnitContainerFacade.removeListener(this);
		}
		super.disconnect();
	}

	public void changeData(PrintUnitChangedEvent event) {
		updateValues();
	}

}
