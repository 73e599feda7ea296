/*
 * Builds the traverse-bar control area of the production form from two sub-panels. One holds a
 * center button and an auto button, the other two continuous-motion buttons. The constructor loads
 * the layouts and creates all buttons and helper controllers once. setController then binds them
 * to a Controller's motion and control listenables and adds the button listeners, unbinding any
 * previous controller first, and rebuilds the visible content. The external-job-control flags
 * decide which sub-panels are shown, but setting them only stores them, so they take effect at the
 * next setController call.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.presentation.common.component.JComponentByEnabledSupportedController;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import java.awt.LayoutManager;

public class TraversebarControlPanel extends EPanel {

    private static final long serialVersionUID = 1L;

    private EPanel controlCommandsPanel;

    /**
     * Loaded in the constructor before the components are built, because the control-commands
     * sub-panel is created from its form layout.
     */
    private ILayout controlCommandsLayout;

    private EPanel continuousCommandsPanel;

    private ILayout continuousCommandsLayout;

    private EButton centerButton;
    private EButton autoButton;
    private EButton positiveContinuousCommandButton;
    private EButton negativeContinuousCommandButton;

    /**
     * Receives the enabled states of two commands through the two delegaters below, one tagged
     * ABSOLUTE and one tagged CANCEL.
     */
    private EnabledSupportedController centerButtonController;
    private EnabledSupportedDelegater absoluteCommandEnabledSupportedKeeper;
    private EnabledSupportedDelegater cancelCommandEnabledSupportedKeeper;
    private JComponentByEnabledSupportedController autoButtonEnabledSupportedController;
    private ButtonByMotionController centerButtonByMotionController;
    private ButtonByControlStateController autoButtonByControlStateController;
    private AbsoluteAndCancelMotionCommandsController centerButtonMotionCommandsController;
    private AutoAndManualCommandsController autoButtonControlCommandsController;

    private JComponentByEnabledSupportedController positiveButtonEnSuppController;
    private JComponentByEnabledSupportedController negativeButtonEnSuppController;

    private ContinuousMotionCommandController positiveCommandController;
    private ContinuousMotionCommandController negativeCommandController;

    /**
     * While null, the panel is hidden and no model listeners are registered.
     */
    private Controller controller;

    /**
     * Read only in updatePanel; together with the next flag it decides whether the
     * control-commands sub-panel is left out.
     */
    private boolean isExternalJobControl;
    private boolean isExternalJobControlTraversebars;

    private ILayoutDatabase layoutDatabase;

    public TraversebarControlPanel(ILayoutDatabase layoutDatabase) {

        this.layoutDatabase = layoutDatabase;

        ILayout layout = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel");
        setLayout(layout.getFormLayout());
        setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        controlCommandsLayout = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel.ControlCommandsButtonPanel");
        continuousCommandsLayout = this.layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel.StepCommandsButtonPanel");

        // Must run after both sub-layouts are loaded, since it builds the sub-panels from their
        // form layouts.
        createComponentsAndController();
    }

    /**
     * Unregistering must happen before the field is replaced, because unregisterModelListeners
     * reaches every listenable through the current controller. Passing null unbinds the old
     * controller and hides the panel. Passing the same controller again unregisters and then
     * registers it anew.
     */
    void setController(Controller aController) {

        if (controller != null) {
            unregisterModelListeners();
        }

        controller = aController;

        if (controller != null) {
            registerModelListeners();
        }

        // Runs in every case, so the panel's visibility and content always match the new
        // controller and the current flags.
        updatePanel();
    }

    /**
     * Only stores the flags without relaying out; a later setController call applies them through
     * updatePanel.
     */
    public void setExternalJobControl(boolean isExternalJobControl, boolean isExternalJobControlTraversebars) {
        this.isExternalJobControl = isExternalJobControl;
        this.isExternalJobControlTraversebars = isExternalJobControlTraversebars;
    }

    /**
     * Center and auto buttons get text and tooltip, while both continuous buttons share one
     * tooltip key and get no text here.
     */
    void updateI18NResources(II18N resourceDatabase) {
        centerButton.setText(resourceDatabase.getString("melvelor.register.production.traversebar.center"));
        centerButton.setToolTipText(resourceDatabase.getString("melvelor.register.production.traversebar.center.tooltip"));
        autoButton.setText(resourceDatabase.getString("melvelor.register.production.traversebar.auto"));
        autoButton.setToolTipText(resourceDatabase.getString("melvelor.register.production.traversebar.auto.tooltip"));
        positiveContinuousCommandButton.setToolTipText(resourceDatabase.getString("melvelor.register.production.traversebar.continuous_motion.tooltip"));
        negativeContinuousCommandButton.setToolTipText(resourceDatabase.getString("melvelor.register.production.traversebar.continuous_motion.tooltip"));
    }

    private void createComponentsAndController() {
        // Center Button
        centerButton = new EButton(null, "skeyButShape");
        // The center and auto buttons are created with no first argument and receive their text
        // from updateI18NResources.
        centerButtonController = new EnabledSupportedController(centerButton);

        // Both delegaters wrap the same center-button controller, so the absolute and cancel
        // commands both feed the center button's enabled state.
        absoluteCommandEnabledSupportedKeeper = new EnabledSupportedDelegater(centerButtonController,
                EnabledSupportedController.Commands.ABSOLUTE);
        cancelCommandEnabledSupportedKeeper = new EnabledSupportedDelegater(centerButtonController,
                EnabledSupportedController.Commands.CANCEL);

        centerButtonByMotionController = new ButtonByMotionController(centerButton);

        // Gets its absolute and cancel motions only in registerModelListeners; before a controller
        // is set it holds none.
        centerButtonMotionCommandsController = new AbsoluteAndCancelMotionCommandsController();

        // Auto Button
        autoButton = new EButton(null, "skeyButShape");
        // The same instance is later registered on both the auto and the manual command, so either
        // command's enabled state reaches the auto button.
        autoButtonEnabledSupportedController = new JComponentByEnabledSupportedController(autoButton);

        autoButtonByControlStateController = new ButtonByControlStateController(autoButton);

        autoButtonControlCommandsController = new AutoAndManualCommandsController();

        // Control commands panel
        controlCommandsPanel = new EPanel(controlCommandsLayout.getFormLayout());
        // Both buttons sit in column 2, at rows 2 and 4 of the control-commands layout.
        controlCommandsPanel.add(centerButton, new CellConstraints(2, 2));
        controlCommandsPanel.add(autoButton, new CellConstraints(2, 4));

        // Positive continuous command button
        positiveContinuousCommandButton = new EButton("keyButIcon_IncrementRight",
                "skeyButShape");

        positiveButtonEnSuppController = new JComponentByEnabledSupportedController(
                positiveContinuousCommandButton);

        // The motion to drive is set in registerModelListeners; until then this listener has none.
        positiveCommandController = new ContinuousMotionCommandController();

        // Negative continuous command button
        negativeContinuousCommandButton = new EButton("keyButIcon_IncrementLeft",
                "skeyButShape");

        negativeButtonEnSuppController = new JComponentByEnabledSupportedController(
                negativeContinuousCommandButton);

        negativeCommandController = new ContinuousMotionCommandController();

        // Continuous commands panel
        continuousCommandsPanel = new EPanel(continuousCommandsLayout.getFormLayout());
        continuousCommandsPanel.add(positiveContinuousCommandButton, new CellConstraints(2, 2));
        continuousCommandsPanel.add(negativeContinuousCommandButton, new CellConstraints(2, 3));

    }

    private void updatePanel() {
        // Layout aufheben
        LayoutManager layoutManager = super.getLayout();

        removeAll();

        // Layout wiederherstellen
        super.setLayout(layoutManager);

        // With no controller the panel is emptied and hidden, and neither sub-panel is added.
        if (controller == null) {
            super.setVisible(false);
            return;
        } else {
            super.setVisible(true);
        }

        // Past the null check the controller is always non-null, so the inner null tests always
        // pass. External job control with traversebars shows only the continuous commands, and
        // every other combination shows both sub-panels. Example: external true with traversebars
        // false adds both; external true with traversebars true adds only the continuous panel.
        boolean addControlCommands = false;
        boolean addContinuousCommands = false;

        if (isExternalJobControl) {
            if (isExternalJobControlTraversebars) {
                addContinuousCommands = true;
            } else if (controller != null) {
                addControlCommands = true;
                addContinuousCommands = true;
            }
        } else {
            if (controller != null) {
                addControlCommands = true;
                addContinuousCommands = true;
            }
        }

        // Each sub-panel is placed at the cell constraints defined in its own layout.
        if (addControlCommands)
            super.add(controlCommandsPanel, controlCommandsLayout.getCellConstraints());

        if (addContinuousCommands)
            super.add(continuousCommandsPanel, continuousCommandsLayout.getCellConstraints());
    }

    /**
     * Binds every button to the current controller: enabled-state listeners on the command
     * listenables, feedback listeners for motion and control state, and action or mouse listeners
     * on the buttons. Must be paired with unregisterModelListeners before the controller changes,
     * or the old controller keeps driving these buttons.
     */
    private void registerModelListeners() {
        // Center Button
        controller.getMotionControl().getMotionCommands().getAbsoluteMotion()
                .getEnabledSupportedListenable().addListener(
                absoluteCommandEnabledSupportedKeeper);

        controller.getMotionControl().getMotionCommands().getCancelMotion()
                .getEnabledSupportedListenable().addListener(cancelCommandEnabledSupportedKeeper);

        controller.getMotionControl().getMotionFeedback().getMotionListenable().addListener(
                centerButtonByMotionController);

        centerButtonMotionCommandsController.setAbsoluteMotion(controller.getMotionControl()
                .getMotionCommands().getAbsoluteMotion());

        centerButtonMotionCommandsController.setCancelMotion(controller.getMotionControl()
                .getMotionCommands().getCancelMotion());

        // The action listener is added only after both motions have been handed to the command
        // controller.
        centerButton.addActionListener(centerButtonMotionCommandsController);

        // Auto Button
        controller.getControlControl().getControlCommands().getAutoCommand()
                .getEnabledSupportedListenable().addListener(autoButtonEnabledSupportedController);

        controller.getControlControl().getControlCommands().getManualCommand()
                .getEnabledSupportedListenable().addListener(autoButtonEnabledSupportedController);

        // Control-state feedback drives the auto button through its own controller, separate from
        // the enabled-state listener.
        controller.getControlControl().getControlFeedback().getControlStateListenable()
                .addListener(autoButtonByControlStateController);

        autoButtonControlCommandsController.setAutoCommand(controller.getControlControl()
                .getControlCommands().getAutoCommand());

        autoButtonControlCommandsController.setManualCommand(controller.getControlControl()
                .getControlCommands().getManualCommand());

        autoButton.addActionListener(autoButtonControlCommandsController);

        // Positive continuous command button
        controller.getMotionControl().getMotionCommands().getContinuousMotionPositive()
                .getEnabledSupportedListenable().addListener(positiveButtonEnSuppController);

        // The continuous buttons react through mouse listeners rather than action listeners, each
        // bound to its own direction's continuous motion.
        positiveContinuousCommandButton.addMouseListener(positiveCommandController);
        positiveCommandController.setContinuousMotion(controller.getMotionControl()
                .getMotionCommands().getContinuousMotionPositive());

        // Negative continuous command button
        controller.getMotionControl().getMotionCommands().getContinuousMotionNegative()
                .getEnabledSupportedListenable().addListener(negativeButtonEnSuppController);

        negativeContinuousCommandButton.addMouseListener(negativeCommandController);
        negativeCommandController.setContinuousMotion(controller.getMotionControl()
                .getMotionCommands().getContinuousMotionNegative());
    }

    /**
     * Removes from the current controller exactly what registerModelListeners added. The motions
     * and commands stored in the command controllers are left as they are; the next registration
     * overwrites them.
     */
    private void unregisterModelListeners() {
        // Center Button
        controller.getMotionControl().getMotionCommands().getAbsoluteMotion()
                .getEnabledSupportedListenable().removeListener(absoluteCommandEnabledSupportedKeeper);

        controller.getMotionControl().getMotionCommands().getCancelMotion()
                .getEnabledSupportedListenable().removeListener(cancelCommandEnabledSupportedKeeper);

        controller.getMotionControl().getMotionFeedback().getMotionListenable().removeListener(
                centerButtonByMotionController);

        centerButton.removeActionListener(centerButtonMotionCommandsController);

        // Auto Button
        controller.getControlControl().getControlCommands().getAutoCommand()
                .getEnabledSupportedListenable().removeListener(autoButtonEnabledSupportedController);

        controller.getControlControl().getControlCommands().getManualCommand()
                .getEnabledSupportedListenable().removeListener(autoButtonEnabledSupportedController);

        controller.getControlControl().getControlFeedback().getControlStateListenable()
                .removeListener(autoButtonByControlStateController);

        autoButton.removeActionListener(autoButtonControlCommandsController);

        // Positive continuous command button
        controller.getMotionControl().getMotionCommands().getContinuousMotionPositive()
                .getEnabledSupportedListenable().removeListener(positiveButtonEnSuppController);

        positiveContinuousCommandButton.removeMouseListener(positiveCommandController);

        // Negative continuous command button
        controller.getMotionControl().getMotionCommands().getContinuousMotionNegative()
                .getEnabledSupportedListenable().removeListener(negativeButtonEnSuppController);

        // Removing the mouse listener stops the negative button from sending to the previous
        // controller's continuous motion.
        negativeContinuousCommandButton.removeMouseListener(negativeCommandController);

    }

}
