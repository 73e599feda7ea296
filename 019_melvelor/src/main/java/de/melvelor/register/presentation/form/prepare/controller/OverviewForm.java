/*
 * Builds the preparation overview screen that shows one sensor control per installed print unit,
 * arranged in up to five bordered rows. init picks a column count from the number of installed
 * print units and the frame width, then creates the row panels and fills them row by row with
 * controls taken from the print unit container facade, which getFacadeObjects must have set first.
 * reconnect registers the form as print unit listener, reconnects every control and adds the save
 * button panel; disconnect undoes the first two. For right-to-left layouts the controls are placed
 * in reverse order.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.utils.GUIUtils;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.IPrintUnitChangedListener;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.PrintUnitChangedEvent;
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

public class OverviewForm extends AbstractEditJobBusinessForm implements IPrintUnitChangedListener {
	private static final String REGISTER_CONTROL_OVERVIEW_MENU_ID = "1.4.1";
	private static final long serialVersionUID = 1L;

	private IPrintUnitContainerFacade printUnitContainerFacade;

	private SensorControlView[] sensorControlViews;

	/**
	 * Starts at five columns; init lowers it to 3 or 4 before any row is filled.
	 */
	private int columnCount = 5;

	/**
	 * One panel per row, each kept hidden until initRegisterControls places something in it.
	 */
	private EPanel[] borderPanels = new EPanel[5];

	private final static String MAIN_LAYOUT = "presentation.form.prepare.controller.OverviewForm";

	private final static String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.controller.OverviewForm.PrepareSaveButtonPanel";
	
	@Override
	public void init() {

		super.init();
		if (super.isInitialized()) {

			// The width check runs second and wins, so eight units on a frame 1024 wide give 4
			// columns, not 3.
			if (DGCConstants.INSTALLED_NUMBER_PRINTUNITS < 10) {
				columnCount = 3;
			}
			if (GUIUtils.getApplicationFrameWidth() < 1280) {
				columnCount = 4;
			}

			// The form layout is set before any child is added, since initBorderPanels places rows
			// by CellConstraints; the rows must exist before initRegisterControls fills them.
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
			int alignment = isAlignedRightToLeft() ? FlowLayout.RIGHT : FlowLayout.LEFT;
			borderPanels[i].setLayout(new FlowLayout(alignment, 0, 0));
			borderPanels[i].setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
			// Rows go to column 2 at odd grid rows 1, 3, 5, 7 and 9.
			add(borderPanels[i], new CellConstraints(2, i * 2 + 1));
			borderPanels[i].setVisible(false);
		}
	}

	private void initRegisterControls() {

		sensorControlViews = new SensorControlView[DGCConstants.INSTALLED_NUMBER_PRINTUNITS];

		VisualizerSize visualizerSize;
		// Middle size only for at most nine units on a frame at least 1280 wide, the same case in
		// which init keeps 3 columns; otherwise small.
		if ((DGCConstants.INSTALLED_NUMBER_PRINTUNITS <= 9) && (GUIUtils.getApplicationFrameWidth() >= 1280)) {
			visualizerSize = VisualizerSize.MIDDLE;
		} else {
			visualizerSize = VisualizerSize.SMALL;
		}

		for (int i = 0; i < DGCConstants.INSTALLED_NUMBER_PRINTUNITS; i++) {
			IPrintUnitFacade printUnitFacade = getPrintUnitFacade(i);
			// A unit without a facade leaves a null slot, which the loop below fills with an empty
			// bordered placeholder.
			if (printUnitFacade != null) {
				sensorControlViews[i] = SensorControlFactory.createSensorControl(printUnitFacade.getIndex(), getEditJobContext(),
						Mode.PREPARATION, visualizerSize, "registerIndex", new Integer(i), REGISTER_CONTROL_OVERVIEW_MENU_ID);
			}
		}

		// Rows fill columnCount at a time: with 4 columns, i = 6 goes to row 6 / 4 = 1.
		// Right-to-left mirrors both control and row, so with 8 units and 4 columns i = 0 shows
		// control 7 in row 1.
		for (int i = 0; i < DGCConstants.INSTALLED_NUMBER_PRINTUNITS; i++) {
			int beanIndex = i;
			int borderPanelIndex = i / columnCount;
			if (isAlignedRightToLeft()) {
				beanIndex = DGCConstants.INSTALLED_NUMBER_PRINTUNITS - i - 1;
				borderPanelIndex = (DGCConstants.INSTALLED_NUMBER_PRINTUNITS - i - 1) / columnCount;
			}

			borderPanels[borderPanelIndex].setVisible(true);
			if (sensorControlViews[beanIndex] != null) {
				borderPanels[borderPanelIndex].add(sensorControlViews[beanIndex].getPanel());
			} else {
				EPanel emptyPanel = new EPanel();
				// The placeholder size depends only on whether five columns are in use.
				int width = (columnCount == 5) ? 203 : 343;
				int height = (columnCount == 5) ? 163 : 232;
				emptyPanel.setPreferredSize(new Dimension(width, height));
				emptyPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
				borderPanels[borderPanelIndex].add(emptyPanel);
			}
		}
	}

	/**
	 * Relies on printUnitContainerFacade from getFacadeObjects; a null result is handled by
	 * initRegisterControls.
	 */
	private IPrintUnitFacade getPrintUnitFacade(final int index) {
		IPrintUnitFacade pUnitFacade = null;
		pUnitFacade = printUnitContainerFacade.getPrintUnitFacade(index);

		return pUnitFacade;
	}

	@Override
	protected boolean getFacadeObjects() {
		if (!super.getFacadeObjects()) {
			return false;
		}
		// The form is usable only if the base facades are valid and the container facade reports
		// itself valid.
		this.printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
		return this.printUnitContainerFacade.isValid();
	}

	@Override
	public void updateI18NResources(II18N i18n) {
		
		// Passes the translations to each existing control, skipping null slots.
		for (int i = 0; i < sensorControlViews.length; i++) {
			if (sensorControlViews[i] != null) {
				sensorControlViews[i].updateI18NResources(i18n);
			}
		}				
	}

	@Override
	protected void updateValues() {
	}


	@Override
	public void dispose() {

		super.dispose();

	}

	@Override
	public void reconnect() {

		super.reconnect();
		if (super.isInitialized()) {
			updateValues();

			// Subscribes so changeData receives print unit events; disconnect removes the same
			// listener.
			printUnitContainerFacade.addListener(this);
			for (int i = 0; i < sensorControlViews.length; i++) {
				if (sensorControlViews[i] != null) {
					sensorControlViews[i].reconnect(null);
				}
			}

			ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
			// The save button panel is added at the cell the layout database gives for this form.
			this.add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
		}
	}

	@Override
	public void disconnect() {

		// Controls are disconnected and the listener removed before the base disconnect, the
		// reverse of reconnect.
		if (super.isInitialized()) {
			for (int i = 0; i < sensorControlViews.length; i++) {
				if (sensorControlViews[i] != null) {
					sensorControlViews[i].disconnect(null);
				}
			}
			printUnitContainerFacade.removeListener(this);
		}
		super.disconnect();

	}

	/**
	 * Print unit change events rerun updateValues.
	 */
	public void changeData(PrintUnitChangedEvent event) {
		updateValues();
	}
}
