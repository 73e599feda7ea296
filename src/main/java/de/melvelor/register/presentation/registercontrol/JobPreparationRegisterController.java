/*
 * Register controller for job preparation (Mode.PREPARATION). While the facades are created, it
 * connects to the edit job context. It then fills the left and right number columns, their colour
 * fields, the footer icons and the deviation visualizer from the selected print unit's settings
 * rather than from live values. The left column and the north/south wedges follow isReglerLaengs,
 * and the right column and the east/west wedges follow isReglerSeite. Every display depends on
 * isPrintUnitActive, and when the unit is inactive the default texts and colours are used instead.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.registercontrol.ControlDeviationVisualizer;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.NumberColumn;
import de.melvelor.register.presentation.bean.registercontrol.Orientation;
import de.melvelor.register.presentation.bean.registercontrol.Position;
import de.melvelor.register.presentation.bean.registercontrol.RegisterControl;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * JobPreparationRegisterController.
 */
public class JobPreparationRegisterController
    extends JobRegisterController
{
    private static final Logger log = Logger.getLogger (JobPreparationRegisterController.class);
    /**
     * Six empty outer labels, one for each row of a number column. They match the six inner rows
     * written by updateInnerColumn.
     */
    protected static final String[] OUTER_VALUES_ACTIVE = { "", "", "", "", "", "" };
    /**
     * Row colours for an active controller axis. Rows 0 and 1 (alarm, warning) are red and orange,
     * rows 2 and 3 (the two set values) are green, and the two unused rows get no colour.
     * Color.green and Color.GREEN are the same colour.
     */
    protected static final Color[] COLORS_ACTIVE = { Color.RED, Color.ORANGE, Color.green, Color.GREEN, null, null };

    /**
     * Konstruktor.
     * 
     * @param registerControl Das zugewiesene RegisterControl.
     * @param visualizerSize Groesse des Abweichungsdarstellers.
     */
    public JobPreparationRegisterController (RegisterControl registerControl, VisualizerSize visualizerSize)
    {
        super (registerControl, visualizerSize, Mode.PREPARATION);
    }

    
    /**
     * Erzeugt die Fassaden fuer die Jobvorbereitung.
     * 
     * @param interfaceManager IQueryInterfaceManager, welcher die Fassaden enthaelt.
     */
    @Override
    protected void createFacades (IQueryInterfaceManager interfaceManager)
        {
        // The superclass facades are created first. This runs from the AbstractRegisterController
        // constructor, before any instance fields of this class are initialized.
        super.createFacades (interfaceManager);
        
        // Preparation works on the edit job context. setJobContext also pulls the print unit
        // container facade from it, and getSelectedPrintUnitFacade depends on that facade.
        IEditJobContext editJobContext = (IEditJobContext) interfaceManager.queryInterface (IEditJobContext.class.getName ());
        super.setJobContext (editJobContext);
    }

    /** {@inheritDoc} */
    @Override
    protected void updateTexts ()
    {
        updateLeftColumnInnerTexts ();
        updateLeftColumnOuterTexts ();
        updateRightColumnInnerTexts ();
        updateRightColumnOuterTexts ();
    }

    /**
     * Update der LeftColumnInnerTexts.
     */
    private void updateLeftColumnInnerTexts ()
    {
        // The left column shows the length (Laengs) channel and the right column shows the side
        // channel. Both dereference the selected print unit facade, so a print unit must be
        // selected.
        updateInnerColumn (getSelectedPrintUnitFacade ().getPrintUnitEntity ().getChannelLengthEntity ()
                .getRegisterControlEntity (), leftColumn);
    }

    /**
     * Update der RightColumnInnerTexts.
     */
    private void updateRightColumnInnerTexts ()
    {
        updateInnerColumn (getSelectedPrintUnitFacade ().getPrintUnitEntity ().getChannelSideEntity ()
                .getRegisterControlEntity (), rightColumn);
    }

    /**
     * Update der InnerColumn.
     * 
     * @param printUnitRegisterControlEntity PrintUnitRegisterControlEntity, welche die Informationen fuehrt.
     * @param numberColumn NumberColumn, welche neu gesetzt wird.
     */
    private void updateInnerColumn (PrintUnitRegisterControlEntity printUnitRegisterControlEntity,
            NumberColumn numberColumn)
    {
        // Values are shown only when the print unit and this channel's controller are both active.
        // Otherwise every inner row gets the default texts.
        if (isPrintUnitActive () && printUnitRegisterControlEntity.getIsActiveItem ().getValueListenable ()
                .readAdmitNullValue ().booleanValue ())
        {
            // Each stored value is scaled by 1000 before formatting. Example: an alarm tolerance
            // of 0.05 is shown as the formatted value of 50.0.
            double toleranzAlarm = printUnitRegisterControlEntity.getAlarmItem ().getValueListenable ()
                    .readAdmitNullValue ().doubleValue () * 1000d;
            double vorwarnung = printUnitRegisterControlEntity.getWarningItem ().getValueListenable ()
                    .readAdmitNullValue ().doubleValue () * 1000d;
            double sollWertFolge = printUnitRegisterControlEntity.getSetValueSeqItem ().getValueListenable ()
                    .readAdmitNullValue ().doubleValue () * 1000d;
            double sollWertStand = printUnitRegisterControlEntity.getSetValueFixItem ().getValueListenable ()
                    .readAdmitNullValue ().doubleValue () * 1000d;

            // Row order: 0 alarm tolerance, 1 pre-warning, 2 sequential set value, 3 fixed set
            // value. This matches the colours in COLORS_ACTIVE.
            numberColumn.setInnerText (0, getFormattedValue (toleranzAlarm));
            numberColumn.setInnerText (1, getFormattedValue (vorwarnung));
            numberColumn.setInnerText (2, getFormattedValue (sollWertFolge));
            numberColumn.setInnerText (3, getFormattedValue (sollWertStand));

            // Rows 4 and 5 are blanked, so texts from an earlier display do not stay visible.
            numberColumn.setInnerText (4, "");
            numberColumn.setInnerText (5, "");
        }
        else
        {
            numberColumn.setInnerTexts (DEFAULT_VALUES_INNER);
        }
    }

    /**
     * Update der LeftColumnOuterTexts.
     */
    private void updateLeftColumnOuterTexts ()
    {
        // The outer labels are blanked only for an active length controller; otherwise the
        // left-side defaults are used. The right column follows the same rule with the side
        // controller.
        if (isPrintUnitActive () && isReglerLaengs ())
        {
            leftColumn.setOuterTexts (OUTER_VALUES_ACTIVE);
        }
        else
        {
            leftColumn.setOuterTexts (DEFAULT_VALUES_OUTER_LEFT);
        }
    }

    /**
     * Update der RightColumnOuterTexts.
     */
    private void updateRightColumnOuterTexts ()
    {
        if (isPrintUnitActive () && isReglerSeite ())
        {
            rightColumn.setOuterTexts (OUTER_VALUES_ACTIVE);
        }
        else
        {
            rightColumn.setOuterTexts (DEFAULT_VALUES_OUTER_RIGHT);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateColumnColors ()
    {
        // Each column is coloured on its own. Example: an active unit with only the side
        // controller on gives the right column COLORS_ACTIVE and the left column DEFAULT_COLORS.
        leftColumn.setColorFields (isPrintUnitActive () && isReglerLaengs () ? COLORS_ACTIVE : DEFAULT_COLORS);
        rightColumn.setColorFields (isPrintUnitActive () && isReglerSeite () ? COLORS_ACTIVE : DEFAULT_COLORS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateMeasuringMethodIcon ()
    {
        if (isPrintUnitActive ())
        {
            // The measuring method is read only for an active unit; an inactive unit always shows
            // no icon.
            MeasuringMethod measMethod = getSelectedPrintUnitFacade ().getPrintUnitEntity ()
                    .getMeasurementEntity ().getMeasuringMethodItem ().getValueListenable ().readAdmitNullValue ();
            // No method (null) shows no icon. Unknown methods show no icon and are logged.
            if (measMethod == null)
            {
                footerPanel.setMeasuringModeIcon (FooterPanel.MeasuringMethodIcon.NONE);
            }
            else switch (measMethod)
            {
                case WEB_WEB_1:
                     footerPanel.setMeasuringModeIcon (FooterPanel.MeasuringMethodIcon.WEB_WEB_1);
                     break;
                case WEB_WEB_2:
                     footerPanel.setMeasuringModeIcon (FooterPanel.MeasuringMethodIcon.WEB_WEB_2);
                     break;
                case WEB_CYLINDER:
                     footerPanel.setMeasuringModeIcon (FooterPanel.MeasuringMethodIcon.WEB_CYLINDER);
                     break;
                // Any method without its own icon falls back to NONE and is logged, so the footer
                // never keeps the icon of the previously selected unit.
                default:
                     footerPanel.setMeasuringModeIcon (FooterPanel.MeasuringMethodIcon.NONE);
                     log.error ("initSensorTypeIcon(), unknown Messverfahren: " + measMethod);
                     break;
            }
        }
        else
        {
            footerPanel.setMeasuringModeIcon (FooterPanel.MeasuringMethodIcon.NONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateMeasuringMethodCylinderCylinderIcon ()
    {
        FooterPanel.MeasuringMethodCylinderCylinder measuringMethodCylinderCylinder;

        // Unlike the other footer updates, this one ignores isPrintUnitActive and reflects the
        // facade flag even for an inactive unit.
        if (getSelectedPrintUnitFacade ().isCylinderCylinderMeasurement ())
        {
            measuringMethodCylinderCylinder = FooterPanel.MeasuringMethodCylinderCylinder.ACTIVE;
        }
        else
        { 
            measuringMethodCylinderCylinder = FooterPanel.MeasuringMethodCylinderCylinder.INACTIVE;
        }

        footerPanel.setMeasuringMethodCylinderCylinder (measuringMethodCylinderCylinder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateMeasurandSelectionModeIcon ()
    {
        // Automatic measurand selection shows the AUTO icon; manual selection shows no icon rather
        // than a manual one.
        if (getSelectedPrintUnitFacade ()
                .getPrintUnitEntity ()
                .getMeasurementEntity ()
                .getAutomaticMeasurementSelectionItem ()
                .getValueListenable ()
                .readAdmitNullValue () .booleanValue ())
        {
            footerPanel.setMeasurandSelectionModeIcon (FooterPanel.MeasurandSelectionModeIcon.AUTO);
        }
        else
        {
            footerPanel.setMeasurandSelectionModeIcon(FooterPanel.MeasurandSelectionModeIcon.NONE);
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void updateVisualizer ()
    {
        // The base visualizer state is set first, and the preparation-specific settings below
        // override it.
        super.updateVisualizer ();

        if (isPrintUnitActive())
        {
            // Wedge painting mode, zeroed wedges and hidden threshold markers apply only if at
            // least one axis controller is on. With both off, only the visibility calls below run.
            if (isReglerLaengs () || isReglerSeite ())
            {
                visualizer.setVisualizerType (ControlDeviationVisualizer.VisualizerMode.WEDGE_PAINTING);

                if (isReglerSeite ())
                {
                    // Wedges are reset to 0.0 for each active axis, since preparation displays no
                    // live deviation.
                    setHorizontalWedgesMM (0.0);
                }
                if (isReglerLaengs ())
                {
                    setVerticalWedgesMM (0.0);
                }
            
                // Threshold markers are hidden on all four sides, even when only one axis is
                // controlled.
                visualizer.setThresholdMarkersVisible (Position.NORTH, false);
                visualizer.setThresholdMarkersVisible (Position.WEST, false);
                visualizer.setThresholdMarkersVisible (Position.SOUTH, false);
                visualizer.setThresholdMarkersVisible (Position.EAST, false);
            }
            
            // North and south wedges follow the length controller, and east and west follow the
            // side controller. Example: length only shows the north and south wedges and the
            // vertical scale.
            visualizer.setWedgeVisible (Position.NORTH, isReglerLaengs ());
            visualizer.setWedgeVisible (Position.SOUTH, isReglerLaengs ());
            visualizer.setWedgeVisible (Position.EAST, isReglerSeite ());
            visualizer.setWedgeVisible (Position.WEST, isReglerSeite ());
            
            // The horizontal scale belongs to the side axis and the vertical scale to the length
            // axis, matching the wedge pairs above.
            visualizer.setScaleVisible (Orientation.HORIZONTAL, isReglerSeite ());
            visualizer.setScaleVisible (Orientation.VERTICAL, isReglerLaengs ());
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void resetDynamicProperties ()
    {
    }
    
    /**
     * Verbindet erneut ueber connect().
     */
    @Override
    public void reconnect (MachineState machineState)
    {
        // The machine state is ignored; reconnecting simply calls the inherited connect.
        super.connect (); 
    }

    /**
     * Trennt die Verbindung ueber unconnect().
     */
    @Override
    public void disconnect (MachineState machineState)
    {
        // The machine state is ignored here too; the connection is dropped through the inherited
        // unconnect.
        super.unconnect ();
    }
}
