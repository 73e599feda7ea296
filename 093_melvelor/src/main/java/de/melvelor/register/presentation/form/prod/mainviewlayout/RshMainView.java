/*
 * Builds the Swing panel tree for the RSH sensor main view from layouts in the layout database,
 * and rebuilds it whenever the traversebar flag changes. The constructor reads the main panel's
 * form layout and the traversebar constraints, then runs one layout pass. The register display and
 * cross keyboard are placed into the middle panel only by setComponents. Each layout pass clears
 * the main panel and creates a new middle panel, so setComponents must follow every pass, and
 * setHasAnyTraversebar calls them in that order.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.TraversebarControlPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;

import java.awt.Color;

class RshMainView implements SensorMainView {

    private final EPanel rshMainPanel;
    private final ILayout rshLayout;
    private final ILayoutDatabase layoutDatabase;
    private final EPanel liveImagePanel;
    private final TraversebarControlPanel traversebarPanel;
    /**
     * Replaced by a new panel on each layoutPanel call, so anything added to the previous one is
     * gone until setComponents runs again.
     */
    private EPanel middlePanel;
    private final EPanel crossKeyboard;
    /**
     * Re-read from the layout database on each layout pass and used only by setComponents; the
     * register constraints below work the same way.
     */
    private CellConstraints crossKeyboardCellConstraints;
    private final EPanel registerDisplayPanel;
    private CellConstraints registerCellConstraints;

    private final SensorChildPanel measurandSelectionPanel;
    private final SensorChildPanel measuringPanel;
    private final SensorChildPanel measuringPositionsPanel;
    private final SensorChildPanel controlTuningFactorPanel;
    private final CellConstraints traversebarCellConstraints;
    
    /**
     * Starts false, so the layout built by the constructor leaves no column for the traversebar
     * until setHasAnyTraversebar(true) is called.
     */
    private boolean hasAnyTraversebar;

    RshMainView(ILayoutDatabase layoutDatabase, Color defaultBackgroundColor, EPanel liveImagePanel, TraversebarControlPanel traversebarPanel, EPanel crossKeyboard,
            EPanel registerDisplayPanel, SensorChildPanel measurandSelectionPanel, SensorChildPanel measuringPanel, SensorChildPanel measuringPositionsPanel, SensorChildPanel controlTuningFactorPanel) {

        this.layoutDatabase = layoutDatabase;
        this.liveImagePanel = liveImagePanel;
        this.traversebarPanel = traversebarPanel;
        this.crossKeyboard = crossKeyboard;
        this.registerDisplayPanel = registerDisplayPanel;
        this.measurandSelectionPanel = measurandSelectionPanel;
        this.measuringPanel = measuringPanel;
        this.measuringPositionsPanel = measuringPositionsPanel;
        this.controlTuningFactorPanel = controlTuningFactorPanel;
        // Fetched once here and reused on every layout pass that shows the traversebar.
        traversebarCellConstraints = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel").getCellConstraints();

        // Main Panel
        rshMainPanel = new EPanel();
        rshMainPanel.setBackground(defaultBackgroundColor);
        rshLayout = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel");
        rshMainPanel.setLayout(rshLayout.getFormLayout());
        
        // setComponents is not called here, so the register display and cross keyboard stay absent
        // until a caller invokes it.
        layoutPanel();
    }
    
    private void layoutPanel() {
        rshMainPanel.removeAll();
        if (liveImagePanel != null) {
            CellConstraints imagePanelCellconstraints;
            // Without a traversebar the image spans all three columns (976 + 1 + 1 px). With one,
            // the image takes only column 1 (848 px, growing), column 2 is an 8 px gap, and column
            // 3 holds the traversebar at its preferred width.
            if (!hasAnyTraversebar) {
                rshMainPanel.remove(traversebarPanel);
                FormLayout formLayout = new FormLayout("976px:grow, 1px, 1px",  // TODO: design, remove hard coded values
                        "300px, 24px, p");
                // Whenever a live image panel exists, this replaces the layout taken from the
                // database in the constructor.
                rshMainPanel.setLayout(formLayout);
                // Column 1, row 1, spanning 3 columns and 1 row, filled in both directions.
                imagePanelCellconstraints = new CellConstraints("1, 1, 3, 1, fill, fill");
            } else {
                FormLayout formLayout = new FormLayout("848px:grow, 8px, p",  // TODO: design, remove hard coded values
                        "300px, 24px, p");
                rshMainPanel.setLayout(formLayout);
                rshMainPanel.add(traversebarPanel, traversebarCellConstraints);
                imagePanelCellconstraints = new CellConstraints("1, 1, 1, 1, fill, fill");
            }
            layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.ImagePanel");
            rshMainPanel.add(liveImagePanel, imagePanelCellconstraints);
        }
        
        // Lage des Colorfield festlegen
        ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel");
        middlePanel = new EPanel(layout.getFormLayout());
        // A fresh middle panel is created on every pass and placed by the constraints stored for
        // it in the layout database.
        rshMainPanel.add(middlePanel, layout.getCellConstraints());

        // Lage Register Display festlegen
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.RegisterDisplayPanel");
        registerCellConstraints = layout.getCellConstraints();

        // Lage Cross Keyboard festlegen
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.CrossKeyboard");
        crossKeyboardCellConstraints = layout.getCellConstraints();
        
        middlePanel.add(measuringPositionsPanel.getSensorChildPanel(), measuringPositionsPanel.getCellConstraints());
        middlePanel.add(controlTuningFactorPanel.getSensorChildPanel(), controlTuningFactorPanel.getCellConstraints());
        
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasuringWrapperPanel");
        // The measuring and measurand selection panels sit in their own wrapper, which is itself
        // one cell of the middle panel.
        EPanel measuringWrapperPanel = new EPanel(layout.getFormLayout());
        middlePanel.add(measuringWrapperPanel, layout.getCellConstraints());
        measuringWrapperPanel.add(measuringPanel.getSensorChildPanel(), measuringPanel.getCellConstraints());
        
        measuringWrapperPanel.add(measurandSelectionPanel.getSensorChildPanel(), measurandSelectionPanel.getCellConstraints());
    }

    @Override
    public CellConstraints getCellConstraints() {
        // Constraints for placing this main panel inside its parent, not for any of its children.
        return rshLayout.getCellConstraints();
    }

    @Override
    public EPanel getSensorMainPanel() {
        return rshMainPanel;
    }

    /**
     * Adds the register display and cross keyboard to the current middle panel, then lets each
     * child panel set up its own components. It must run after every layout pass, because that
     * pass discards the middle panel these were added to.
     */
    @Override
    public void setComponents() {
        // show components
        middlePanel.add(registerDisplayPanel, registerCellConstraints);
        middlePanel.add(crossKeyboard, crossKeyboardCellConstraints);
        measurandSelectionPanel.setComponents();
        measuringPanel.setComponents();
        measuringPositionsPanel.setComponents();
        controlTuningFactorPanel.setComponents();
    }

    @Override
    public void setHasAnyTraversebar(boolean hasAnyTraversebar) {
        this.hasAnyTraversebar = hasAnyTraversebar;
        // Rebuild first, so the new middle panel exists before setComponents adds to it.
        layoutPanel();
        setComponents();
    }

    @Override
    public void setExternalJobControl(boolean isExternalJobControl, boolean isActivateTraversebar) {
        // Diese Methode ist nicht für den RSH notwendig
    }

}
