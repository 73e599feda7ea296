/*
 * Builds the Swing panel for the RSH sensor variant. The constructor reads grid positions from the
 * layout database and calls layoutPanel. layoutPanel clears the main panel and builds a middle
 * panel that holds the measuring-positions panel, the tuning-factor panel and a wrapper with the
 * measuring and measurand-selection panels. The live image panel and the traversebar panel are
 * placed only when a live image panel was given. setComponents must follow each layout pass,
 * because it adds the register display and cross keyboard with constraints that layoutPanel
 * stores, and it fills the four child panels; setHasAnyTraversebar runs both steps again with the
 * new flag.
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

/**
 *
 * Main view (Rsh)
 *
 */

class RshMainView implements SensorMainView {

	/**
	 * Outer container handed to callers through getSensorMainPanel; it is cleared and filled
	 * again, never replaced, when the traversebar flag changes.
	 */
	private final EPanel rshMainPanel;
    private final ILayout rshLayout;
    private final ILayoutDatabase layoutDatabase;

    private final EPanel liveImagePanel;
    private final TraversebarControlPanel traversebarPanel;

    /**
     * Not final because every layoutPanel pass creates a new middle panel, and setComponents adds
     * to whichever one is current.
     */
    private EPanel middlePanel;
    private final EPanel crossKeyboard;
    /**
     * Stored by layoutPanel and read later by setComponents, so setComponents depends on a layout
     * pass having run.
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
     * False until setHasAnyTraversebar is called, so the first layout pass from the constructor
     * always leaves the traversebar out.
     */
    private boolean hasAnyTraversebar;

    RshMainView(
    		ILayoutDatabase layoutDatabase,
    		Color defaultBackgroundColor,
    		EPanel liveImagePanel,
    		TraversebarControlPanel traversebarPanel,
    		EPanel crossKeyboard,
    		EPanel registerDisplayPanel,
            SensorChildPanel measurandSelectionPanel,
            SensorChildPanel measuringPanel,
            SensorChildPanel measuringPositionsPanel,
            SensorChildPanel controlTuningFactorPanel
    ) {
        this.layoutDatabase = layoutDatabase;

        this.liveImagePanel = liveImagePanel;
        this.traversebarPanel = traversebarPanel;
        this.crossKeyboard = crossKeyboard;
        this.registerDisplayPanel = registerDisplayPanel;
        this.measurandSelectionPanel = measurandSelectionPanel;
        this.measuringPanel = measuringPanel;
        this.measuringPositionsPanel = measuringPositionsPanel;
        this.controlTuningFactorPanel = controlTuningFactorPanel;


        // Read once here, while the other positions are read again on every layoutPanel pass.
        this.traversebarCellConstraints = this.layoutDatabase
                .getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel")
                .getCellConstraints();

        rshMainPanel = new EPanel();
        rshMainPanel.setBackground(defaultBackgroundColor);

        rshLayout = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel");
        // This database layout stays in effect only when liveImagePanel is null; otherwise
        // layoutPanel swaps in a fixed three-column layout.
        rshMainPanel.setLayout(rshLayout.getFormLayout());

        this.layoutPanel();

    }

    private void layoutPanel() {
        // Clears all children so that a repeated call from setHasAnyTraversebar does not add a
        // second middle panel or image panel.
        rshMainPanel.removeAll();
        if (liveImagePanel != null) {
            FormLayout formLayout;
            ILayout layout;

            if (!hasAnyTraversebar) {
                rshMainPanel.remove(traversebarPanel);
                // Without a traversebar the image column takes 976px and the two trailing columns
                // take 1px each, so nearly the whole width goes to the image.
                formLayout = new FormLayout(
                        "976px:grow, 1px, 1px",
                        "300px, 48px, p");
                rshMainPanel.setLayout(formLayout);

            } else {
                //Use normal width as wide as it will get
                formLayout = new FormLayout(
                        "848px:grow, 8px, p",
                        "300px, 48px, p");
                // With a traversebar the first column is 128px narrower than in the 976px case,
                // followed by an 8px gap, and the third column takes the traversebar's preferred
                // width.
                rshMainPanel.setLayout(formLayout);
                //traversebar panel
                rshMainPanel.add(traversebarPanel, traversebarCellConstraints);
            }

            //image panel
            layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.ImagePanel");
            // The image position comes from the database, so it must fit the three-column,
            // three-row grid set just above.
            rshMainPanel.add(liveImagePanel, layout.getCellConstraints());
        }
        //middle panel
        ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel");
        // A new middle panel on each pass; its inner grid and its place in the main panel both
        // come from the MiddlePanel database entry.
        middlePanel = new EPanel(layout.getFormLayout());;
        rshMainPanel.add(middlePanel, layout.getCellConstraints());

        //middle sub-panel (register display panel, cross keyboard, measuring panel)
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.RegisterDisplayPanel");
        // Only the constraints are kept here; the register display and cross keyboard are added
        // later by setComponents.
        registerCellConstraints = layout.getCellConstraints();
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.CrossKeyboard");
        crossKeyboardCellConstraints = layout.getCellConstraints();

        // gate width, gate position and gate position per impression panel
        middlePanel.add(measuringPositionsPanel.getSensorChildPanel(), measuringPositionsPanel.getCellConstraints());

        // control tuning factors panel
        middlePanel.add(controlTuningFactorPanel.getSensorChildPanel(), controlTuningFactorPanel.getCellConstraints());

        // measuring panel: wrapper panel for measurandSelectionPanel and ame button
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasuringWrapperPanel");
        // Each child panel supplies its own cell constraints, so the child decides where it sits
        // inside the wrapper or the middle panel.
        EPanel measuringWrapperPanel = new EPanel(layout.getFormLayout());
        middlePanel.add(measuringWrapperPanel, layout.getCellConstraints());
        measuringWrapperPanel.add(measuringPanel.getSensorChildPanel(), measuringPanel.getCellConstraints());
        measuringWrapperPanel.add(measurandSelectionPanel.getSensorChildPanel(), measurandSelectionPanel.getCellConstraints());
    }

    @Override
    public CellConstraints getCellConstraints() {
        // Gives the position of this whole view in its parent, taken from the RshMainPanel entry,
        // not from the grid used inside it.
        return rshLayout.getCellConstraints();
    }

    @Override
    public EPanel getSensorMainPanel() {
        return rshMainPanel;
    }

    @Override
    public void setComponents() {
        //middle sub-panels
        middlePanel.add(registerDisplayPanel, registerCellConstraints);
        // Adding these components to the new middle panel also takes them out of any earlier
        // middle panel, since an AWT component has only one parent.
        middlePanel.add(crossKeyboard, crossKeyboardCellConstraints);

        //childpanels
        measurandSelectionPanel.setComponents();
        measuringPanel.setComponents();
        measuringPositionsPanel.setComponents();
        controlTuningFactorPanel.setComponents();
    }

    @Override
    public void setHasAnyTraversebar(boolean hasAnyTraversebar) {
        this.hasAnyTraversebar = hasAnyTraversebar;
        // Layout must come before components, because setComponents needs the new middle panel and
        // the constraints layoutPanel has just stored.
        this.layoutPanel();
        this.setComponents();
    }

    @Override
    public void setExternalJobControl(boolean isExternalJobControl, boolean isActivateTraversebar) {
        // not implemented
    }

}
