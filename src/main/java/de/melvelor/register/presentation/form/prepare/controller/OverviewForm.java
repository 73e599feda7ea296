/*
 * Shows one sensor control for each installed print unit of the edited job in preparation mode.
 * The controls are arranged in up to five hidden row panels, and a row becomes visible once it
 * receives a control. getFacadeObjects supplies the machine and the print unit container. init
 * derives the column count and visualizer size from the number of installed units and the frame
 * width, then builds the rows and the controls. reconnect and disconnect pass the lifecycle on to
 * every created control. The sensorControlViews array is filled during init and is read by
 * updateI18NResources, reconnect and disconnect, so all of these rely on init having run.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.frame.FrameBounds;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Dieses Formular bietet einen Überblick von SensorControls
 */
public class OverviewForm extends AbstractEditJobBusinessForm {

    /**
     * Menu id handed to every sensor control created by this form.
     */
    private static final String REGISTER_CONTROL_OVERVIEW_MENU_ID = "1.4.1";

    /**
     * Default serial version id
     */
    private static final long serialVersionUID = 1L;

    private Machine machine;
    private IPrintUnitContainerFacade printUnitContainerFacade;

    /**
     * One slot per installed print unit, indexed by loop position; a slot stays null when the
     * container returns no facade for that index.
     */
    private SensorControlView[] sensorControlViews;
    /**
     * Controls per row: 5 by default, reduced in init to 3 for fewer than 10 installed units, and
     * set to 4 on frames narrower than 1280 pixels.
     */
    private int columnCount = 5;
    /**
     * Row containers placed at layout column 2 in rows 1, 3, 5, 7 and 9, so controls are spread
     * over at most five rows.
     */
    private EPanel[] borderPanels = new EPanel[5];

    // layout database keys
    private static final String MAIN_LAYOUT = "presentation.form.prepare.controller.OverviewForm";
    private static final String PREPARESAVEBUTTON_PANEL = MAIN_LAYOUT + ".PrepareSaveButtonPanel";

    // tests executed by validation task
    private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList;
    static {
    	// Left empty, so this form hands an empty list of validation tests to its base class.
    	validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();
    }

    /**
     * Construktor
     */
    public OverviewForm() {
        super(validationJobTestList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.framework.form.AbstractForm#init()
     */
    @Override
    public void init() {
        super.init();
        // The layout and controls are built only when the base class reports the form as
        // initialized.
        if (super.isInitialized()) {
            if (machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
                    .readAdmitNullValue().intValue() < 10) {
                columnCount = 3;
            }
            int applicationWidth = FrameBounds.getInstance().getFrameBoundsListenable()
                    .readAdmitNullValue().width;
            // The width rule is checked last and wins. For example, 8 units on a 1024-pixel frame
            // give 4 columns, 8 units at 1920 pixels give 3, and 12 units at 1920 pixels keep 5.
            if (applicationWidth < 1280) {
                columnCount = 4;
            }
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);
            // The rows must exist before initRegisterControls, which adds the controls into them
            // and makes the used rows visible.
            initBorderPanels();
            initRegisterControls();
            updateI18NResources(I18N.getInstance());
        }
    }

    private void initBorderPanels() {
        for (int i = 0; i < borderPanels.length; i++) {
            borderPanels[i] = new EPanel();
            int alignment = FlowLayout.LEFT;
            if (isAlignedRightToLeft())
                alignment = FlowLayout.RIGHT;
            borderPanels[i].setLayout(new FlowLayout(alignment, 0, 0));
            borderPanels[i].setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
            add(borderPanels[i], new CellConstraints(2, i * 2 + 1));
            // A row stays hidden until initRegisterControls puts a control or placeholder into it.
            borderPanels[i].setVisible(false);
        }
    }

    private void initRegisterControls() {
        int installedPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
                .readAdmitNullValue().intValue();
        Rectangle applicationBounds = FrameBounds.getInstance().getFrameBoundsListenable().readAdmitNullValue();
        // A missing frame bounds value counts as unlimited width, so only the unit count then
        // decides the visualizer size.
        int applicationWidth = applicationBounds != null ? applicationBounds.width : Integer.MAX_VALUE;
        sensorControlViews = new SensorControlView[installedPrintUnits];
        VisualizerSize vs;
        // Uses the same thresholds as the column count: more than 9 units or a frame below 1280
        // pixels gets the small visualizer, otherwise the middle one is used.
        if ((installedPrintUnits > 9) || (applicationWidth < 1280)) {
            vs = VisualizerSize.SMALL;
        } else {
            vs = VisualizerSize.MIDDLE;
        }
        for (int i = 0; i < installedPrintUnits; i++) {
            // Each control is created with the facade's own index, while the loop position i is
            // passed as the value of the registerIndex property.
            IPrintUnitFacade printUnitFacade = getPrintUnitFacade(i);
            if (printUnitFacade != null) {
                sensorControlViews[i] = SensorControlFactory.createSensorControl(printUnitFacade.getIndex(),
                        getEditJobContext(), Mode.PREPARATION, vs, new PreparationSensorControlTooltipBuilder(),
                        "registerIndex", Integer.valueOf(i), REGISTER_CONTROL_OVERVIEW_MENU_ID);
            }
        }
        for (int i = 0; i < installedPrintUnits; i++) {
            int controlViewIndex = i;
            // Integer division puts consecutive units into one row. With 7 units and 3 columns,
            // units 0 to 2 go to row 0, units 3 to 5 to row 1, and unit 6 to row 2.
            int borderPanelIndex = i / columnCount;
            if (isAlignedRightToLeft()) {
                // Right-to-left layouts walk the units backwards, so each row receives its units
                // in descending order. In the example above, row 2 is filled first, and row 1 gets
                // units 5, 4 and 3 in that order.
                controlViewIndex = installedPrintUnits - i - 1;
                borderPanelIndex = (installedPrintUnits - i - 1) / columnCount;
            }
            borderPanels[borderPanelIndex].setVisible(true);
            if (sensorControlViews[controlViewIndex] != null) {
                borderPanels[borderPanelIndex].add(sensorControlViews[controlViewIndex].getPanel());
            } else {
                EPanel emptyPanel = new EPanel();
                // A bordered placeholder keeps the grid position of a unit that has no facade. Its
                // size is 203x163 in the five-column layout and 343x232 otherwise.
                int width = (columnCount == 5) ? 203 : 343;
                int height = (columnCount == 5) ? 163 : 232;
                emptyPanel.setPreferredSize(new Dimension(width, height));
                emptyPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
                borderPanels[borderPanelIndex].add(emptyPanel);
            }
        }
    }

    /**
     * Returns whatever the container facade holds for the index, possibly null;
     * initRegisterControls turns a null result into a placeholder.
     */
    private IPrintUnitFacade getPrintUnitFacade(int index) {
        IPrintUnitFacade pUnitFacade = null;
        pUnitFacade = printUnitContainerFacade.getPrintUnitFacade(index);
        return pUnitFacade;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm
     * #getFacadeObjects()
     */
    @Override
    protected boolean getFacadeObjects() {
        // Returns false without fetching anything if the base class could not provide its facades.
        // Otherwise it returns true even if the machine was not found.
        if (!super.getFacadeObjects()) {
            return false;
        }
        machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
        printUnitContainerFacade = getEditJobContext().getPrintUnitContainerFacade();
        return true;
    }

    public void updateI18NResources(II18N i18n) {
        // Slots without a facade are null and are skipped here, as in reconnect and disconnect.
        for (int i = 0; i < sensorControlViews.length; i++) {
            if (sensorControlViews[i] != null) {
                sensorControlViews[i].updateI18NResources(i18n);
            }
        }
    }

    /**
     * (Re)initialisiert die Steuerungselemente, die direkt vom jobviewentity
     * abhoengen.
     */
    protected void updateValues() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.framework.form.AbstractForm#dispose()
     */
    @Override
    public void dispose() {
        super.dispose();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.register.presentation.form.prepare.
     * AbstractEditJobBusinessForm#reconnect()
     */
    @Override
    public void reconnect() {
        super.reconnect();
        if (super.isInitialized()) {
            updateValues();
            for (int i = 0; i < sensorControlViews.length; i++) {
                if (sensorControlViews[i] != null) {
                    // Each control is reconnected after the base class has reconnected, and the
                    // prepare/save button panel is then added at the cell the layout database
                    // gives for this form.
                    sensorControlViews[i].reconnect(null);
                }
            }
            ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
            add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm
     * #disconnect()
     */
    @Override
    public void disconnect() {
        // Controls are disconnected before the base class disconnects, the reverse of the order
        // used in reconnect.
        if (super.isInitialized()) {
            for (int i = 0; i < sensorControlViews.length; i++) {
                if (sensorControlViews[i] != null) {
                    sensorControlViews[i].disconnect(null);
                }
            }
        }
        super.disconnect();
    }

}
