/*
 * Builds a sensor main panel with the live image on top, an optional traversebar control column
 * beside it, and a middle panel below. The middle panel holds the measuring positions, the control
 * tuning factor, a measuring wrapper, and slots for the register display and cross keyboard. The
 * constructor queues the first layoutPanel on the Event Dispatch Thread. setComponents later adds
 * the displays into the middle panel that layoutPanel made, using constraints it stored. Only the
 * traversebar flag changes the build; external job control is ignored.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.TraversebarControlPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class RshMainView implements SensorMainView {

    /**
     * Kept for the view's whole life. Each rebuild clears and refills it and may replace its grid.
     */
    private final EPanel rshMainPanel;
    private final ILayout rshLayout;

    // Principal layout
    private final ILayoutDatabase layoutDatabase;

    // Panels to be layouted into this layout
    private final EPanel liveImagePanel;
    private final TraversebarControlPanel traversebarPanel;
    /**
     * Replaced by a new panel on every layoutPanel, so setComponents always fills the current one.
     * Null until the first layout runs.
     */
    private EPanel middlePanel;
    private final EPanel crossKeyboard;
    /**
     * Both cell constraints are null until the first layoutPanel and are reassigned on each run.
     */
    private CellConstraints crossKeyboardCellConstraints;
    private final EPanel registerDisplayPanel;
    private CellConstraints registerCellConstraints; 
    private final SensorChildPanel measurandSelectionPanel;
    private final SensorChildPanel measuringPanel;
    private final SensorChildPanel measuringPositionsPanel;
    private final SensorChildPanel controlTuningFactorPanel;
    /**
     * Read once in the constructor and reused whenever the traversebar is shown.
     */
    private final CellConstraints traversebarCellConstraints;
    
    /**
     * Defaults to false, so the first build hides the traversebar until setHasAnyTraversebar
     * reports one.
     */
    private boolean hasAnyTraversebar;
    

    RshMainView(final ILayoutDatabase layoutDatabase,
                final Color defaultBackgroundColor,
                final EPanel liveImagePanel,
                final TraversebarControlPanel traversebarPanel,
                final EPanel crossKeyboard,
                final EPanel registerDisplayPanel,
                final SensorChildPanel measurandSelectionPanel,
                final SensorChildPanel measuringPanel,
                final SensorChildPanel measuringPositionsPanel,
                final SensorChildPanel controlTuningFactorPanel) {

        this.layoutDatabase = layoutDatabase;
        this.liveImagePanel = liveImagePanel;
        this.traversebarPanel = traversebarPanel;
        this.crossKeyboard = crossKeyboard;
        this.registerDisplayPanel = registerDisplayPanel;
        this.measurandSelectionPanel = measurandSelectionPanel;
        this.measuringPanel = measuringPanel;
        this.measuringPositionsPanel = measuringPositionsPanel;
        this.controlTuningFactorPanel = controlTuningFactorPanel;

        traversebarCellConstraints = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel").getCellConstraints();

        rshMainPanel = new EPanel();
        rshMainPanel.setBackground(defaultBackgroundColor);
        rshLayout = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel");
        rshMainPanel.setLayout(rshLayout.getFormLayout());
        
        // Deferred so the panel is empty when the constructor returns. A setComponents call from
        // another thread waits behind this task.
        SwingUtilities.invokeLater(() -> {
            layoutPanel();
        });
    }

    
    private void layoutPanel() {
        
        // Clears the previous build, since layoutPanel runs again on every traversebar change.
        rshMainPanel.removeAll();
        
        // With no live image panel this block is skipped, so the panel keeps the rshLayout grid
        // from the constructor and neither the image nor the traversebar is added. The field is
        // final, so this choice is the same on every rebuild.
        if (liveImagePanel != null) {
            FormLayout formLayout;

            // Create a panel to suit the traversebar.
            final CellConstraints imagePanelCellconstraints; 

            if (!hasAnyTraversebar) {
                rshMainPanel.remove(traversebarPanel);
                // Replaces rshLayout's grid, so the middle panel's constraints from the layout
                // database are resolved against this 3×3 grid. The image spans all three columns
                // and, like its row, takes the room the middle panel (preferred height) leaves.
                formLayout = new FormLayout("0px:grow, 1px, 1px", "fill:0px:grow, 4px, p");
                rshMainPanel.setLayout(formLayout);
                // fill, fill stretches the image over the whole spanned cell in both directions
                // instead of keeping its preferred size.
                imagePanelCellconstraints = new CellConstraints("1, 1, 3, 1, fill, fill");

            } else {
                // With a traversebar, the image keeps only column 1. An 8 px gap follows, then a
                // column at the traversebar's preferred width.
                formLayout = new FormLayout("0px:grow, 8px, p", "fill:0px:grow, 4px, p");
                rshMainPanel.setLayout(formLayout);
                // The traversebar's constraints come from the layout database and are resolved
                // against the grid just set.
                rshMainPanel.add(traversebarPanel, traversebarCellConstraints);
                imagePanelCellconstraints = new CellConstraints("1, 1, 1, 1, fill, fill");
            }
            
            layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.ImagePanel");
            rshMainPanel.add(liveImagePanel, imagePanelCellconstraints);
        }

        // The middle panel is added whether or not a live image exists, and its cell comes from
        // the database.
        ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel");
        middlePanel = new EPanel(layout.getFormLayout());
        rshMainPanel.add(middlePanel, layout.getCellConstraints());

        // Only the constraints are kept; setComponents adds the register display and cross
        // keyboard to middlePanel.
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.RegisterDisplayPanel");
        registerCellConstraints = layout.getCellConstraints();
        
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.CrossKeyboard");
        crossKeyboardCellConstraints = layout.getCellConstraints();

        // Child panels carry their own constraints and are placed in the new middle panel on each
        // rebuild, which moves them out of the previous one.
        middlePanel.add(measuringPositionsPanel.getSensorChildPanel(), measuringPositionsPanel.getCellConstraints());

        middlePanel.add(controlTuningFactorPanel.getSensorChildPanel(), controlTuningFactorPanel.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasuringWrapperPanel");
        final EPanel measuringWrapperPanel = new EPanel(layout.getFormLayout());
        middlePanel.add(measuringWrapperPanel, layout.getCellConstraints());
        
        measuringWrapperPanel.add(measuringPanel.getSensorChildPanel(), measuringPanel.getCellConstraints());
        measuringWrapperPanel.add(measurandSelectionPanel.getSensorChildPanel(), measurandSelectionPanel.getCellConstraints());
    }
    
    

    @Override
    public CellConstraints getCellConstraints() {
        return rshLayout.getCellConstraints();
    }

    @Override
    public EPanel getSensorMainPanel() {
        return rshMainPanel;
    }

    @Override
    public void setComponents() {
        
        Runnable runnable = () -> {
            // Relies on layoutPanel having run, so that middlePanel and both constraints exist.
            middlePanel.add(registerDisplayPanel, registerCellConstraints);
            middlePanel.add(crossKeyboard, crossKeyboardCellConstraints);
            
            // Each child panel fills itself inside the slot layoutPanel gave it.
            measurandSelectionPanel.setComponents();
            measuringPanel.setComponents();
            measuringPositionsPanel.setComponents();
            controlTuningFactorPanel.setComponents();

            // Revalidate and repaint because components are added to a panel that may already be
            // visible.
            rshMainPanel.revalidate();
            rshMainPanel.repaint();
        };
        
        // invokeAndWait throws on the Event Dispatch Thread, so there the task is queued behind
        // the layout the constructor queued.
        if (SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(runnable);
            
        } else {
            try {
                // Blocks the calling thread until the task has run on the EDT.
                SwingUtilities.invokeAndWait(runnable);
                
            } catch (Exception exception) {
                // Interruption or a failure inside the task is logged with an empty message and
                // not rethrown.
                Logger.getLogger(RshMainView.class).error("", exception);
            }
        }
    }

    @Override
    public void setHasAnyTraversebar(boolean hasAnyTraversebar) {
        
        // Stored before the rebuild is queued, so the queued layoutPanel reads the new value.
        this.hasAnyTraversebar = hasAnyTraversebar;
        
        SwingUtilities.invokeLater(() -> {
            // setComponents is called here from the EDT, so it queues its own task after this one.
            layoutPanel();
            setComponents();
        });
    }


    /**
     * This layout depends only on the traversebar flag, so these values are ignored.
     */
    @Override
    public void setExternalJobControl(boolean isExternalJobControl, boolean isActivateTraversebar) {
        // Nothing to do here.
    }
}
