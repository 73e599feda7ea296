/*
 * Register controller for job preparation. It fills the two number columns, their colour fields,
 * the footer icons and the visualizer from the selected print unit's stored register
 * configuration: length direction on the left, side direction on the right. Its job context is the
 * IEditJobContext queried in createFacades. The visualizer gets zero-size wedges and no threshold
 * markers for each active direction. reconnect and disconnect ignore the machine state and
 * delegate to the base connect and unconnect, and resetDynamicProperties does nothing.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.registercontrol.ControlDeviationVisualizer;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel.MeasurandSelectionModeIcon;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel.MeasuringMethodCylinderCylinder;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel.MeasuringMethodIcon;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.NumberColumn;
import de.melvelor.register.presentation.bean.registercontrol.Orientation;
import de.melvelor.register.presentation.bean.registercontrol.Position;
import de.melvelor.register.presentation.bean.registercontrol.RegisterControl;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Color;

import org.apache.log4j.Logger;

public class JobPreparationRegisterController extends JobRegisterController {

    private final static Logger log = Logger.getLogger(JobPreparationRegisterController.class);

    /**
     * One entry per column row, six in all; all are blanked while the direction's regulator is
     * active.
     */
    protected final static String[] OUTER_VALUES_ACTIVE = {"", "", "", "", "", ""};
    /**
     * Colour for each of the six rows while active: rows 2 and 3 both get the same green, because
     * Color.green and Color.GREEN are the same colour, and the last two rows get no colour.
     */
    protected final static Color[] COLORS_ACTIVE = {Color.RED, Color.ORANGE, Color.green, Color.GREEN, null, null};

    public JobPreparationRegisterController(RegisterControl registerControl, VisualizerSize visualizerSize) {
        super(registerControl, visualizerSize, Mode.PREPARATION);
    }

    @Override
    protected void createFacades(IQueryInterfaceManager interfaceManager) {
        super.createFacades(interfaceManager);
        // The query result is cast, so a service of another type throws ClassCastException. A null
        // result fails inside setJobContext.
        IEditJobContext editJobContext = (IEditJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName());
        super.setJobContext(editJobContext);
    }

    @Override
    protected void updateTexts() {
        // Each helper reads the selected facade directly, so this relies on a facade existing for
        // the selected index.
        updateLeftColumnInnerTexts();
        updateLeftColumnOuterTexts();
        updateRightColumnInnerTexts();
        updateRightColumnOuterTexts();
    }

    private void updateLeftColumnInnerTexts() {
        RegisterControlConfiguration rcConfig = getSelectedPrintUnitFacade().
                getConfigurationLength().getRegisterControlConfiguration();
        updateInnerColumn(rcConfig, leftColumn);
    }

    private void updateRightColumnInnerTexts() {
        RegisterControlConfiguration rcConfig = getSelectedPrintUnitFacade().
                getConfigurationSide().getRegisterControlConfiguration();
        updateInnerColumn(rcConfig, rightColumn);
    }

    /**
     * Shared by both columns; only the configuration passed in differs.
     */
    private void updateInnerColumn(RegisterControlConfiguration rcConfig, NumberColumn numberColumn) {
        // Values are shown only when the unit and this direction's register control configuration
        // are both active; otherwise the base defaults are restored.
        if (isPrintUnitActive() && rcConfig.isActive()) {
            // Convert values from millimeter to micrometer.
            double toleranzAlarm = rcConfig.getTolerances().getAlarmMm() * 1000;
            double vorwarnung = rcConfig.getTolerances().getWarningMm() * 1000;
            double sollWertFolge = rcConfig.getSetValues().getSequentialMm() * 1000;
            double sollWertStand = rcConfig.getSetValues().getFixMm() * 1000;

            // Rows 0 to 3 hold alarm tolerance, warning, sequential set value and fixed set value,
            // e.g. an alarm of 0.05 mm is passed on as 50.0. Rows 4 and 5 are cleared.
            numberColumn.setInnerText(0, getFormattedValue(toleranzAlarm));
            numberColumn.setInnerText(1, getFormattedValue(vorwarnung));
            numberColumn.setInnerText(2, getFormattedValue(sollWertFolge));
            numberColumn.setInnerText(3, getFormattedValue(sollWertStand));
            numberColumn.setInnerText(4, "");
            numberColumn.setInnerText(5, "");

        } else {
            numberColumn.setInnerTexts(DEFAULT_VALUES_INNER);
        }
    }

    private void updateLeftColumnOuterTexts() {
        // Same condition as the left colour fields in updateColumnColors, so outer texts and
        // colours switch together.
        if (isPrintUnitActive() && isReglerLaengs()) {
            leftColumn.setOuterTexts(OUTER_VALUES_ACTIVE);

        } else {
            leftColumn.setOuterTexts(DEFAULT_VALUES_OUTER_LEFT);
        }
    }

    private void updateRightColumnOuterTexts() {
        if (isPrintUnitActive() && isReglerSeite()) {
            rightColumn.setOuterTexts(OUTER_VALUES_ACTIVE);

        } else {
            rightColumn.setOuterTexts(DEFAULT_VALUES_OUTER_RIGHT);
        }
    }

    @Override
    protected void updateColumnColors() {
        // Length direction drives the left column and side direction the right, matching the inner
        // texts.
        leftColumn.setColorFields((isPrintUnitActive() && isReglerLaengs()) ? COLORS_ACTIVE : DEFAULT_COLORS);
        rightColumn.setColorFields((isPrintUnitActive() && isReglerSeite()) ? COLORS_ACTIVE : DEFAULT_COLORS);
    }

    @Override
    protected void updateMeasuringMethodIcon() {
        if (isPrintUnitActive()) {
            MeasuringMethod measMethod = getSelectedPrintUnitFacade().getMeasuringMethodProperty()
                    .getMeasuringMethodListenable().readAdmitNullValue();

            // WEB_WEB_1, WEB_WEB_2 and WEB_CYLINDER get their own icon. Any other method sets NONE
            // and logs an error.
            switch (measMethod) {
                case WEB_WEB_1:
                    footerPanel.setMeasuringModeIcon(MeasuringMethodIcon.WEB_WEB_1);
                    break;

                case WEB_WEB_2:
                    footerPanel.setMeasuringModeIcon(MeasuringMethodIcon.WEB_WEB_2);
                    break;

                case WEB_CYLINDER:
                    footerPanel.setMeasuringModeIcon(MeasuringMethodIcon.WEB_CYLINDER);
                    break;

                default:
                    footerPanel.setMeasuringModeIcon(MeasuringMethodIcon.NONE);
                    log.error("initSensorTypeIcon(), unknown Messverfahren: " + measMethod);
                    break;
            }

        } else {
            footerPanel.setMeasuringModeIcon(MeasuringMethodIcon.NONE);
        }
    }

    @Override
    protected void updateMeasuringMethodCylinderCylinderIcon() {
        final MeasuringMethodCylinderCylinder measuringMethodCylinderCylinder;

        final IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();

        // Unlike the measuring-method icon, this reads the flag without checking whether the unit
        // is active.
        if (printUnitFacade.isCylinderCylinderMeasurement()) {
            measuringMethodCylinderCylinder = MeasuringMethodCylinderCylinder.ACTIVE;
        } else {
            measuringMethodCylinderCylinder = MeasuringMethodCylinderCylinder.INACTIVE;
        }
        footerPanel.setMeasuringMethodCylinderCylinder(measuringMethodCylinderCylinder);
    }

    @Override
    protected void updateMeasurandSelectionModeIcon() {

        if (getSelectedPrintUnitFacade().isFixMeasurementSupported()) {

            final RegisterControlConfiguration rcConfigLength = getSelectedPrintUnitFacade().
                    getConfigurationLength().getRegisterControlConfiguration();

            final RegisterControlConfiguration rcConfigSide = getSelectedPrintUnitFacade().
                    getConfigurationSide().getRegisterControlConfiguration();

            // AUTO is shown if either direction uses automatic measurand selection. It shows NONE
            // when neither does, or when fixed measurement is not supported at all.
            if (rcConfigLength.isAutomaticMeasurandSelection() || rcConfigSide.isAutomaticMeasurandSelection()) {
                footerPanel.setMeasurandSelectionModeIcon(MeasurandSelectionModeIcon.AUTO);

            } else {
                footerPanel.setMeasurandSelectionModeIcon(MeasurandSelectionModeIcon.NONE);
            }
        } else {
            footerPanel.setMeasurandSelectionModeIcon(MeasurandSelectionModeIcon.NONE);
        }
    }

    @Override
    protected void updateVisualizer() {
        // The base settings are applied first and then overridden here. When the unit is inactive,
        // nothing beyond the base update changes.
        super.updateVisualizer();

        if (isPrintUnitActive()) {
            // Wedge painting and hidden threshold markers apply as soon as at least one direction
            // is regulated. Wedge sizes are set to 0 mm for each regulated direction.
            if (isReglerLaengs() || isReglerSeite()) {
                visualizer.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.WEDGE_PAINTING);

                if (isReglerSeite()) {
                    setHorizontalWedgesMM(0);
                }

                if (isReglerLaengs()) {
                    setVerticalWedgesMM(0);
                }

                visualizer.setThresholdMarkersVisible(Position.NORTH, false);
                visualizer.setThresholdMarkersVisible(Position.WEST, false);
                visualizer.setThresholdMarkersVisible(Position.SOUTH, false);
                visualizer.setThresholdMarkersVisible(Position.EAST, false);
            }

            // North and south wedges and the vertical scale follow the length direction. East and
            // west wedges and the horizontal scale follow the side direction.
            visualizer.setWedgeVisible(Position.NORTH, isReglerLaengs());
            visualizer.setWedgeVisible(Position.SOUTH, isReglerLaengs());
            visualizer.setWedgeVisible(Position.EAST, isReglerSeite());
            visualizer.setWedgeVisible(Position.WEST, isReglerSeite());

            visualizer.setScaleVisible(Orientation.HORIZONTAL, isReglerSeite());
            visualizer.setScaleVisible(Orientation.VERTICAL, isReglerLaengs());
        }
    }

    @Override
    public void resetDynamicProperties() {
    }

    @Override
    public void reconnect(MachineState machineState) {
        // The machine state argument is unused.
        super.connect();
    }

    @Override
    public void disconnect(MachineState machineState) {
        // The machine state argument is unused.
        super.unconnect();
    }
}
