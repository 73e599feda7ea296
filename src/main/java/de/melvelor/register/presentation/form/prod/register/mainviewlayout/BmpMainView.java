/*
 * Builds a sensor main panel whose left side holds the live image, an optional traversebar control
 * column, a button and measuring-positions row, and a bottom row of three child panels, and whose
 * right side later receives the register display and cross keyboard. Every placement comes from
 * named layout-database entries. The constructor queues the first layoutPanel on the Event
 * Dispatch Thread. setComponents then adds the right-side displays using constraints that
 * layoutPanel stored, so that layout must run first. Both setters change the traversebar flags
 * inside an EDT task and rebuild by running layoutPanel and then setComponents.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.TraversebarControlPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

class BmpMainView implements SensorMainView {

    /**
     * Handed out to the caller and refilled in place on every rebuild, so the panel object stays
     * the same for the view's whole life.
     */
    private final EPanel bmpMainPanel;
    /**
     * Supplies the main panel's grid and, through getCellConstraints, where the caller places that
     * panel.
     */
    private final ILayout bmpLayout;

    // Principal layout
    private final Color defaultBackgroundColor;
    private final ILayoutDatabase layoutDatabase;
    /**
     * Created once and reused by every rebuild, unlike the left-side panels, which layoutPanel
     * makes anew each time. Its layout and background are set in layoutPanel.
     */
    private final EPanel rightSidePanel;

    // Panels to be layouted into this layout
    private final EPanel liveImagePanel;
    private final EPanel liveImageButtonPanel;
    private final TraversebarControlPanel traversebarPanel;
    private final EPanel crossKeyboard;
    /**
     * Both cell constraints are null until the first layoutPanel runs and are refreshed on each
     * run. setComponents reads them.
     */
    private CellConstraints crossKeyboardCellConstraints;
    private final EPanel registerDisplayPanel;
    private CellConstraints registerCellConstraints; 
    private final SensorChildPanel measurandSelectionPanel;
    private final SensorChildPanel measuringPanel;
    private final SensorChildPanel measuringPositionsPanel;
    private final SensorChildPanel controlTuningFactorPanel;
    /**
     * Looked up once in the constructor and reused for every rebuild that shows the traversebar.
     */
    private final CellConstraints traversebarCellConstraints;
    
    /**
     * Null until setHasAnyTraversebar first runs, and null is treated like false. Values come from
     * autoboxing a boolean, so a false value is the cached Boolean.FALSE that the identity check
     * in layoutPanel compares against.
     */
    private Boolean hasAnyTraversebar;
    /**
     * Together with isActivateTraversebar, this forces the traversebar visible only when both are
     * true; either one alone has no effect. Both default to false.
     */
    private boolean isExternalJobControl;
    private boolean isActivateTraversebar;
    
    
    BmpMainView(final ILayoutDatabase layoutDatabase,
                final Color defaultBackgroundColor,
                final EPanel liveImagePanel,
                final EPanel liveImageButtonPanel,
                final TraversebarControlPanel traversebarPanel,
                final EPanel crossKeyboard,
                final EPanel registerDisplayPanel,
                final SensorChildPanel measurandSelectionPanel,
                final SensorChildPanel measuringPanel,
                final SensorChildPanel measuringPositionsPanel,
                final SensorChildPanel controlTuningFactorPanel) {

        this.layoutDatabase = layoutDatabase;
        this.defaultBackgroundColor = defaultBackgroundColor;
        this.liveImagePanel = liveImagePanel;
        this.liveImageButtonPanel = liveImageButtonPanel;
        this.traversebarPanel = traversebarPanel;
        this.crossKeyboard = crossKeyboard;
        this.registerDisplayPanel = registerDisplayPanel;
        this.measurandSelectionPanel = measurandSelectionPanel;
        this.measuringPanel = measuringPanel;
        this.measuringPositionsPanel = measuringPositionsPanel;
        this.controlTuningFactorPanel = controlTuningFactorPanel;
        traversebarCellConstraints = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.TraversebarControlPanel").getCellConstraints();

        bmpMainPanel = new EPanel();
        bmpMainPanel.setBackground(defaultBackgroundColor);
        bmpLayout = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel");
        bmpMainPanel.setLayout(bmpLayout.getFormLayout());
        
        rightSidePanel = new EPanel();
        
        // Deferred to the Event Dispatch Thread, so the panel is still empty when the constructor
        // returns and is filled in a later event.
        SwingUtilities.invokeLater(() -> {
            layoutPanel();
        });
    }

    
    private void layoutPanel() {
        
        // Clears the previous build. layoutPanel runs again on every setter call and would
        // otherwise add a second left and right side into the same cells.
        bmpMainPanel.removeAll();

        ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide");
        final EPanel leftSidePanel = new EPanel(layout.getFormLayout());
        leftSidePanel.setBackground(defaultBackgroundColor);
        bmpMainPanel.add(leftSidePanel, layout.getCellConstraints());

        final EPanel wrapperPanel = new EPanel();
        final Border bmpViewPanelBorder;

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpWrapperPanel");
        // External job control with an active traversebar takes precedence over the attachment
        // flag. Example: external control true, activation false and hasAnyTraversebar null fail
        // both conditions and reach the hidden case.
        if (isExternalJobControl && isActivateTraversebar) {
            bmpViewPanelBorder = MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 0);
            // The traversebar is in charge of external job control - hence, we always show it.
            FormLayout formLayout = new FormLayout("p:grow, p", "p:grow");
            wrapperPanel.setLayout(formLayout);
            wrapperPanel.add(traversebarPanel, traversebarCellConstraints);
            
        } else if (hasAnyTraversebar != null && hasAnyTraversebar != Boolean.FALSE) {
            bmpViewPanelBorder = MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 0);
            // There is a traversebar attached to the sensor, hence we show it.
            FormLayout formLayout = new FormLayout("p:grow, p", "p:grow");
            wrapperPanel.setLayout(formLayout);
            wrapperPanel.add(traversebarPanel, traversebarCellConstraints);
            
        } else {
            // This border differs from the traversebar borders only in its last argument.
            bmpViewPanelBorder = MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 1);
            // There is no traversebar attached to the sensor, and there isn't a recipe controlled by
            // dedicated signals, hence we hide the traversebar panel.
            FormLayout formLayout = new FormLayout("p:grow", "p:grow");
            wrapperPanel.setLayout(formLayout);
        }
        
        leftSidePanel.add(wrapperPanel, layout.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpViewPanel");
        final EPanel bmpViewPanel = new EPanel(layout.getFormLayout());
        // The border chosen above is applied here, after the branch has decided whether a
        // traversebar column sits beside the view.
        bmpViewPanel.setBorder(bmpViewPanelBorder);
        wrapperPanel.add(bmpViewPanel, layout.getCellConstraints());
        // The same BmpViewPanel constraints place the view panel in the wrapper and the live image
        // inside the view panel.
        bmpViewPanel.add(liveImagePanel, layout.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpMeasuringWrapperPanel");
        final EPanel measuringWrapperPanel = new EPanel(layout.getFormLayout());
        leftSidePanel.add(measuringWrapperPanel, layout.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpButtonPanel");
        measuringWrapperPanel.add(liveImageButtonPanel, layout.getCellConstraints());
        measuringWrapperPanel.add(measuringPositionsPanel.getSensorChildPanel(), measuringPositionsPanel.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BottomPanel");
        final EPanel bottomPanel = new EPanel(layout.getFormLayout());
        bottomPanel.setBackground(defaultBackgroundColor);
        leftSidePanel.add(bottomPanel, layout.getCellConstraints());
        
        bottomPanel.add(measurandSelectionPanel.getSensorChildPanel(), measurandSelectionPanel.getCellConstraints());
        bottomPanel.add(measuringPanel.getSensorChildPanel(), measuringPanel.getCellConstraints());
        bottomPanel.add(controlTuningFactorPanel.getSensorChildPanel(), controlTuningFactorPanel.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.RightSide");
        rightSidePanel.setLayout(layout.getFormLayout());
        rightSidePanel.setBackground(defaultBackgroundColor);
        bmpMainPanel.add(rightSidePanel, layout.getCellConstraints());

        // Only the constraints are kept here; setComponents adds the register display and cross
        // keyboard to rightSidePanel later.
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.RightSide.RegisterDisplayPanel");
        registerCellConstraints = layout.getCellConstraints();

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.RightSide.CrossKeyboard");
        crossKeyboardCellConstraints = layout.getCellConstraints();
    }
    
    
    

    @Override
    public CellConstraints getCellConstraints() {
        return bmpLayout.getCellConstraints();
    }

    @Override
    public EPanel getSensorMainPanel() {
        return bmpMainPanel;
    }

    @Override
    public void setComponents() {
        
        Runnable runnable = () -> {
            // On a rebuild, adding to rightSidePanel again moves these components rather than
            // duplicating them, because a Swing container removes a component from its old parent
            // when it is added.
            rightSidePanel.add(registerDisplayPanel, registerCellConstraints);
            rightSidePanel.add(crossKeyboard, crossKeyboardCellConstraints);
            
            // Each child panel fills its own contents; layoutPanel has already placed their
            // panels.
            measurandSelectionPanel.setComponents();
            measuringPanel.setComponents();
            measuringPositionsPanel.setComponents();
            controlTuningFactorPanel.setComponents();

            // Revalidate and repaint so that components added after the panel was shown are laid
            // out and drawn.
            bmpMainPanel.revalidate();
            bmpMainPanel.repaint();
        };
        
        // invokeAndWait throws on the Event Dispatch Thread, so there the task is queued behind
        // the layout the constructor queued.
        if (SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(runnable);
            
        } else {
            try {
                // Off the EDT the caller blocks until the task has run, so the panel is complete
                // when setComponents returns.
                SwingUtilities.invokeAndWait(runnable);
                
            } catch (Exception exception) {
                // Interruption or a failure inside the task is logged with an empty message and
                // not rethrown. The caller continues with a possibly unfilled panel.
                Logger.getLogger(BmpMainView.class).error("", exception);
            }
        }
    }


    @Override
    public void setHasAnyTraversebar(boolean newHasAnyTraversebar) {
        
        // The flag and the rebuild run in one EDT task, so layoutPanel reads the new value on the
        // thread that changes the panels. setComponents, called here from the EDT, queues its own
        // task after this one.
        SwingUtilities.invokeLater(() -> {
            this.hasAnyTraversebar = newHasAnyTraversebar;
            layoutPanel();
            setComponents();
        });
    }


    @Override
    public void setExternalJobControl(boolean newIsExternalJobControl, boolean newIsActivateTraversebar) {
        // Both flags are replaced together before the rebuild, so layoutPanel never sees one
        // updated without the other.
        SwingUtilities.invokeLater(() -> {
            this.isExternalJobControl = newIsExternalJobControl;
            this.isActivateTraversebar = newIsActivateTraversebar;
            layoutPanel();
            setComponents();
        });
    }
}
