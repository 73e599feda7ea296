/*
 * Builds the BMP sensor view as a main panel split into a left and a right side, reusing panels
 * passed in by the caller. layoutPanel rebuilds the whole left side, meaning the wrapper with an
 * optional traversebar column beside the live-image view, the button and measuring-positions area,
 * and a bottom row of three child panels. It also sets up the right-side layout and stores the
 * cell constraints for the register display and cross keyboard. setComponents then puts those two
 * panels on the right side and lets each child panel add its own content. Each of the two setters
 * updates its flags, then calls layoutPanel and setComponents in that order, so the tree is
 * rebuilt after every change.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.TraversebarControlPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.Color;

import javax.swing.border.Border;

/**
 * The layout of the bmp main view is represented by this class.
 *
 */
class BmpMainView implements SensorMainView {

    /**
     * Bmp Main Panel.
     */
    private final EPanel bmpMainPanel;
    private final ILayout bmpLayout;

    private final Color defaultBackgroundColor;
    private final ILayoutDatabase layoutDatabase;

    // Right Side Main Panel
    private final EPanel rightSidePanel;

    // Left Side and View Panel Components
    private final EPanel liveImagePanel;
    private final EPanel liveImageButtonPanel;
    private final TraversebarControlPanel traversebarPanel;

    /**
     * Components of the side Panel
     */
    private final EPanel crossKeyboard;
    private CellConstraints crossKeyboardCellConstraints;
    private final EPanel registerDisplayPanel;
    private CellConstraints registerCellConstraints;

    private final SensorChildPanel measurandSelectionPanel;
    private final SensorChildPanel measuringPanel;
    private final SensorChildPanel measuringPositionsPanel;
    private final SensorChildPanel controlTuningFactorPanel;

    private final CellConstraints traversebarCellConstraints;

    /**
     * This is a Boolean rather than a boolean, so it stays null until setHasAnyTraversebar is
     * first called, and layoutPanel treats null the same as false.
     */
    private Boolean hasAnyTraversebar;
    private boolean isExternalJobControl;
    private boolean isActivateTraversebar;

    BmpMainView(final ILayoutDatabase layoutDatabase, final Color defaultBackgroundColor, final EPanel liveImagePanel
            , final EPanel liveImageButtonPanel, final TraversebarControlPanel traversebarPanel, final EPanel crossKeyboard
            , final EPanel registerDisplayPanel, final SensorChildPanel measurandSelectionPanel, final SensorChildPanel measuringPanel
            , final SensorChildPanel measuringPositionsPanel, final SensorChildPanel controlTuningFactorPanel) {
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
        // These constraints are fetched once and reused every time layoutPanel adds the
        // traversebar panel to a new wrapper.
        traversebarCellConstraints = this.layoutDatabase.getLayout("presentation.form.prod"
                + ".RegisterForm.MainPanel.BmpMainPanel.TraversebarControlPanel").getCellConstraints();
        bmpMainPanel = new EPanel();
        bmpMainPanel.setBackground(defaultBackgroundColor);
        bmpLayout = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel");
        bmpMainPanel.setLayout(bmpLayout.getFormLayout());
        rightSidePanel = new EPanel();
        // The constructor builds the layout but does not call setComponents, so the register
        // display and cross keyboard are not on the right side until a caller or one of the
        // setters calls it.
        layoutPanel();
    }

    private void layoutPanel() {
        // Clearing the main panel first lets each call replace the previous left-side tree; the
        // shared panels passed to the constructor are then added into new containers, which in
        // Swing moves each of them out of its old parent.
        bmpMainPanel.removeAll();
        ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide");
        EPanel leftSidePanel = new EPanel(layout.getFormLayout());
        leftSidePanel.setBackground(defaultBackgroundColor);
        bmpMainPanel.add(leftSidePanel, layout.getCellConstraints());

        EPanel wrapperPanel = new EPanel();
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpWrapperPanel");
        Border bmpViewPanelBorder;
        // External job control with the traversebar activated shows the traversebar whatever
        // hasAnyTraversebar holds. For example, isExternalJobControl true with
        // isActivateTraversebar false and hasAnyTraversebar null falls to the next branch and gets
        // a single-column wrapper.
        if (isExternalJobControl && isActivateTraversebar) {
            bmpViewPanelBorder = MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 0);
            // The wrapper gets two columns, a growing one for the view and a preferred-width one
            // for the traversebar, sized in code rather than taken from the layout database.
            FormLayout formLayout = new FormLayout("p:grow, p", "p:grow");
            wrapperPanel.setLayout(formLayout);
            wrapperPanel.add(traversebarPanel, traversebarCellConstraints);
        } else if (hasAnyTraversebar == null || hasAnyTraversebar == false) {
            // Without a traversebar column the border's last argument is 1 instead of 0; this is
            // the only difference in the border between the branches.
            bmpViewPanelBorder = MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 1);
            FormLayout formLayout = new FormLayout("p:grow", "p:grow");
            wrapperPanel.setLayout(formLayout);
        } else {
            bmpViewPanelBorder = MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 0);
            FormLayout formLayout = new FormLayout("p:grow, p", "p:grow");
            wrapperPanel.setLayout(formLayout);
            wrapperPanel.add(traversebarPanel, traversebarCellConstraints);
        }
        leftSidePanel.add(wrapperPanel, layout.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpViewPanel");
        EPanel bmpViewPanel = new EPanel(layout.getFormLayout());
        bmpViewPanel.setBorder(bmpViewPanelBorder);
        // The view panel's own cell constraints are used both to place it in the wrapper and to
        // place the live image inside it.
        wrapperPanel.add(bmpViewPanel, layout.getCellConstraints());
        bmpViewPanel.add(liveImagePanel, layout.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpMeasuringWrapperPanel");
        EPanel measuringWrapperPanel = new EPanel(layout.getFormLayout());
        leftSidePanel.add(measuringWrapperPanel, layout.getCellConstraints());
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpButtonPanel");
        measuringWrapperPanel.add(liveImageButtonPanel, layout.getCellConstraints());

        // Each child panel supplies its own container and constraints, so its place is set by the
        // child and not by this class.
        measuringWrapperPanel.add(measuringPositionsPanel.getSensorChildPanel(), measuringPositionsPanel.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BottomPanel");
        EPanel bottomPanel = new EPanel(layout.getFormLayout());
        bottomPanel.setBackground(defaultBackgroundColor);
        leftSidePanel.add(bottomPanel, layout.getCellConstraints());

        bottomPanel.add(measurandSelectionPanel.getSensorChildPanel(), measurandSelectionPanel.getCellConstraints());

        bottomPanel.add(measuringPanel.getSensorChildPanel(), measuringPanel.getCellConstraints());

        bottomPanel.add(controlTuningFactorPanel.getSensorChildPanel(), controlTuningFactorPanel.getCellConstraints());

        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.RightSide");
        // rightSidePanel is created once and kept across rebuilds; only its layout and background
        // are set again here, and it is re-added to the cleared main panel.
        rightSidePanel.setLayout(layout.getFormLayout());
        rightSidePanel.setBackground(defaultBackgroundColor);
        bmpMainPanel.add(rightSidePanel, layout.getCellConstraints());
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.RightSide.RegisterDisplayPanel");
        // Only the constraints are stored here; setComponents uses them to add the register
        // display and cross keyboard, so it must run after layoutPanel.
        registerCellConstraints = layout.getCellConstraints();
        layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.RightSide.CrossKeyboard");
        crossKeyboardCellConstraints = layout.getCellConstraints();
    }

    @Override
    public CellConstraints getCellConstraints() {
        // These are the main panel's constraints within its parent, taken from the layout fetched
        // in the constructor.
        return bmpLayout.getCellConstraints();
    }

    @Override
    public EPanel getSensorMainPanel() {
        return bmpMainPanel;
    }

    /**
     * Set all components of the bmp main panel.
     */
    @Override
    public void setComponents() {
        // These adds depend on the constraints stored by the most recent layoutPanel call.
        rightSidePanel.add(registerDisplayPanel, registerCellConstraints);
        rightSidePanel.add(crossKeyboard, crossKeyboardCellConstraints);
        measurandSelectionPanel.setComponents();
        measuringPanel.setComponents();
        measuringPositionsPanel.setComponents();
        controlTuningFactorPanel.setComponents();
    }

    @Override
    public void setHasAnyTraversebar(final boolean newHasAnyTraversebar) {
        this.hasAnyTraversebar = newHasAnyTraversebar;
        // Rebuilding the layout and then placing the components again keeps the right side and the
        // child panels' content in step with the new left-side structure.
        layoutPanel();
        setComponents();
    }

    @Override
    public void setExternalJobControl(boolean isExternalJobControl, boolean isActivateTraversebar) {
        // Both flags are stored before the rebuild because layoutPanel reads them to choose the
        // wrapper's layout.
        this.isExternalJobControl = isExternalJobControl;
        this.isActivateTraversebar = isActivateTraversebar;
        layoutPanel();
        setComponents();
    }
}
