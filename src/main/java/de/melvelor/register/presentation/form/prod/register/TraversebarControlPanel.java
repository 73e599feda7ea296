/*
 * Shows the traversebar buttons for one controller: a command panel with center and auto buttons
 * and a continuous panel with plus and minus buttons, all built once in the constructor from
 * layouts in the layout database. setController moves the listeners of all four buttons from the
 * old controller to the new one and then rebuilds the panel on the Swing event thread. The rebuild
 * hides the panel when there is no controller and otherwise picks which sub-panels to add from the
 * external job control flags. The methods touching the controller or flags are synchronized on
 * this panel, so they see one consistent controller and flag set.
 */
package de.melvelor.register.presentation.form.prod.register;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.presentation.common.component.JComponentByEnabledSupportedController;
import de.melvelor.register.presentation.form.prod.controllers.EnabledSupportedController;
import de.melvelor.register.presentation.form.prod.controllers.EnabledSupportedDelegater;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.register.presentation.form.prod.ButtonByControlStateController;

import java.awt.LayoutManager;

import javax.swing.SwingUtilities;

public class TraversebarControlPanel extends EPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Supplies the FormLayout of this panel and of both sub-panels, plus the cell constraints that
     * place each sub-panel.
     */
    private final ILayoutDatabase layoutDatabase;

    private final EPanel controlCommandsPanel;
    /**
     * Used twice: its FormLayout lays out the sub-panel, and its cell constraints position that
     * sub-panel inside this panel in updatePanel.
     */
    private final ILayout controlCommandsLayout;

    private final EPanel continuousCommandsPanel;
    private final ILayout continuousCommandsLayout;

    private final EButton centerButton;
    private final EButton autoButton;
    private final EButton positiveContinuousCommandButton;
    private final EButton negativeContinuousCommandButton;

    /**
     * One enabled controller for the center button, fed by two delegaters tagged ABSOLUTE and
     * CANCEL, so the enabled/supported feedback of both motion commands reaches the same button.
     */
    private final EnabledSupportedController centerButtonController;
    private final EnabledSupportedDelegater absoluteCommandEnabledSupportedKeeper;
    private final EnabledSupportedDelegater cancelCommandEnabledSupportedKeeper;
    /**
     * Registered on both the auto and the manual command, so the enabled/supported feedback of
     * both commands drives the one auto button.
     */
    private final JComponentByEnabledSupportedController autoButtonEnabledSupportedController;

    private final ButtonByMotionController centerButtonByMotionController;
    private final ButtonByControlStateController autoButtonByControlStateController;

    private final AbsoluteAndCancelMotionCommandsController centerButtonMotionCommandsController;
    private final AutoAndManualCommandsController autoButtonControlCommandsController;

    private final JComponentByEnabledSupportedController positiveButtonEnSuppController;
    /**
     * One enabled controller and one command controller per direction; each command controller
     * receives its continuous motion in registerModelListeners.
     */
    private final JComponentByEnabledSupportedController negativeButtonEnSuppController;
    private final ContinuousMotionCommandController positiveCommandController;
    private final ContinuousMotionCommandController negativeCommandController;

    /**
     * Null means detached: no listeners are registered and updatePanel hides the panel.
     */
    private Controller controller;
    /**
     * Read only by updatePanel, which is queued after each setController call.
     */
    private boolean isExternalJobControl;
    private boolean isExternalJobControlTraversebars;

    /**
     * Builds every component and helper controller once; nothing listens to a controller until
     * setController is called.
     */
    public TraversebarControlPanel(ILayoutDatabase layoutDatabase) {
        this.layoutDatabase = layoutDatabase;

        ILayout layout = this.layoutDatabase.getLayout(
                "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel." +
                        "TraversebarControlPanel");
        this.setLayout(layout.getFormLayout());
        this.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        // create command and continuous command panels (specific layouts and buttons)
        controlCommandsLayout = this.layoutDatabase.getLayout(
                "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel." +
                        "TraversebarControlPanel.ControlCommandsButtonPanel");
        continuousCommandsLayout = this.layoutDatabase.getLayout(
                "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel." +
                        "TraversebarControlPanel.StepCommandsButtonPanel");

        // build center button
        centerButton = new EButton(null, "skeyButShape");
        centerButtonController = new EnabledSupportedController(centerButton);
        absoluteCommandEnabledSupportedKeeper =
                new EnabledSupportedDelegater(
                        centerButtonController,
                        EnabledSupportedController.Commands.ABSOLUTE);
        cancelCommandEnabledSupportedKeeper =
                new EnabledSupportedDelegater(
                        centerButtonController,
                        EnabledSupportedController.Commands.CANCEL);
        // Motion feedback from the controller drives this button's state once listeners are
        // registered.
        centerButtonByMotionController = new ButtonByMotionController(centerButton);
        centerButtonMotionCommandsController = new AbsoluteAndCancelMotionCommandsController();

        // build auto button
        autoButton = new EButton(null, "skeyButShape");
        autoButtonEnabledSupportedController = new JComponentByEnabledSupportedController(autoButton);
        autoButtonByControlStateController = new ButtonByControlStateController(autoButton);
        autoButtonControlCommandsController = new AutoAndManualCommandsController();

        // build command panel
        controlCommandsPanel = new EPanel(controlCommandsLayout.getFormLayout());
        // CellConstraints take column then row: both buttons sit in column 2, rows 2 and 4 of the
        // command layout.
        controlCommandsPanel.add(centerButton, new CellConstraints(2, 2));
        controlCommandsPanel.add(autoButton, new CellConstraints(2, 4));

        // build positive/plus continuous command button
        positiveContinuousCommandButton = new EButton("keyButIcon_IncrementRight", "skeyButShape");
        positiveButtonEnSuppController = new JComponentByEnabledSupportedController(positiveContinuousCommandButton);
        positiveCommandController = new ContinuousMotionCommandController();

        // build negative/minus continuous command button
        negativeContinuousCommandButton = new EButton("keyButIcon_IncrementLeft", "skeyButShape");
        negativeButtonEnSuppController = new JComponentByEnabledSupportedController(negativeContinuousCommandButton);
        negativeCommandController = new ContinuousMotionCommandController();

        // build step command panel
        continuousCommandsPanel = new EPanel(continuousCommandsLayout.getFormLayout());
        // Plus above minus, in column 2, rows 2 and 3 of the continuous layout.
        continuousCommandsPanel.add(positiveContinuousCommandButton, new CellConstraints(2, 2));
        continuousCommandsPanel.add(negativeContinuousCommandButton, new CellConstraints(2, 3));
    }

    /**
     * The old controller's listeners must be removed before the field is replaced, because
     * unregisterModelListeners reads the commands from the field; passing the same controller
     * again removes and re-adds them, and passing null only detaches.
     */
    public synchronized void setController(Controller aController) {
        if (controller != null) {
            unregisterModelListeners();
        }
        controller = aController;
        if (controller != null) {
            registerModelListeners();
        }
        // The rebuild is queued for the event thread because it changes the component tree; it
        // reads the controller and flags as they are when it runs, not as they were here.
        SwingUtilities.invokeLater(() -> updatePanel());
    }

    /**
     * Only stores the flags; the panel reflects them at the next updatePanel, which setController
     * queues.
     */
    public synchronized void setExternalJobControl(
            boolean isExternalJobControl, boolean isExternalJobControlTraversebars) {
        this.isExternalJobControl = isExternalJobControl;
        this.isExternalJobControlTraversebars = isExternalJobControlTraversebars;
    }

    public void updateI18NResources(II18N i18n) {
        centerButton.setText(i18n.getString(
                "melvelor.register.production.traversebar.center"));
        centerButton.setToolTipText(i18n.getString(
                "melvelor.register.production.traversebar.center.tooltip"));
        autoButton.setText(i18n.getString(
                "melvelor.register.production.traversebar.auto"));
        autoButton.setToolTipText(i18n.getString(
                "melvelor.register.production.traversebar.auto.tooltip"));
        // Both continuous buttons share one tooltip key and show only their icons, with no text
        // set.
        positiveContinuousCommandButton.setToolTipText(i18n.getString("melvelor.register.production.traversebar.continuous_motion.tooltip"));
        negativeContinuousCommandButton.setToolTipText(i18n.getString("melvelor.register.production.traversebar.continuous_motion.tooltip"));
    }

    /**
     * Synchronized like setController, so a rebuild never interleaves with a controller swap or
     * listener registration.
     */
    private synchronized void updatePanel() {
        // keep the current layout and set it again after removing all components
        LayoutManager layoutManager = super.getLayout();
        this.removeAll();
        super.setLayout(layoutManager);

        // Without a controller the panel is left empty and hidden.
        if (controller == null) {
            super.setVisible(false);
            return;
        }

        // controller != null -> panel is visible
        super.setVisible(true);

        boolean addControlCommands = false;
        boolean addContinuousCommands = false;

        // External job control with traversebars gives only the continuous panel; external job
        // control without traversebars, or no external job control, gives both. For example
        // isExternalJobControl true and isExternalJobControlTraversebars false adds the command
        // panel and then the continuous panel.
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

        if (addControlCommands) {
            super.add(controlCommandsPanel, controlCommandsLayout.getCellConstraints());
        }

        if (addContinuousCommands) {
            super.add(continuousCommandsPanel, continuousCommandsLayout.getCellConstraints());
        }
    }

    /**
     * Wires each button in up to three ways: the command's enabled/supported listenable drives the
     * button's enabled controller, feedback listenables reach the center and auto buttons' state
     * controllers, and the commands are handed to the listener that reacts to the user. It relies
     * on the controller being non-null, which setController checks.
     */
    private synchronized void registerModelListeners() {

        // center button to absolute command and cancel command
        controller.getMotionControl().getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable()
                .addListener(absoluteCommandEnabledSupportedKeeper);
        controller.getMotionControl().getMotionCommands().getCancelMotion().getEnabledSupportedListenable()
                .addListener(cancelCommandEnabledSupportedKeeper);
        controller.getMotionControl().getMotionFeedback().getMotionListenable().addListener(centerButtonByMotionController);
        // The commands are set on the action listener before it is added to the button, so they
        // are in place when the listener is attached.
        centerButtonMotionCommandsController
                .setAbsoluteMotion(controller.getMotionControl().getMotionCommands().getAbsoluteMotion());
        centerButtonMotionCommandsController
                .setCancelMotion(controller.getMotionControl().getMotionCommands().getCancelMotion());
        centerButton.addActionListener(centerButtonMotionCommandsController);

        // auto button to auto and manual commands
        controller.getControlControl().getControlCommands().getAutoCommand().getEnabledSupportedListenable()
                .addListener(autoButtonEnabledSupportedController);
        controller.getControlControl().getControlCommands().getManualCommand().getEnabledSupportedListenable()
                .addListener(autoButtonEnabledSupportedController);
        controller.getControlControl().getControlFeedback().getControlStateListenable()
                .addListener(autoButtonByControlStateController);
        autoButtonControlCommandsController
                .setAutoCommand(controller.getControlControl().getControlCommands().getAutoCommand());
        autoButtonControlCommandsController
                .setManualCommand(controller.getControlControl().getControlCommands().getManualCommand());
        autoButton.addActionListener(autoButtonControlCommandsController);

        // continuous buttons to continuous commands
        controller.getMotionControl().getMotionCommands().getContinuousMotionPositive().getEnabledSupportedListenable()
                .addListener(positiveButtonEnSuppController);
        // Continuous motion is driven by a mouse listener on the button rather than an action
        // listener.
        positiveContinuousCommandButton.addMouseListener(positiveCommandController);
        positiveCommandController
                .setContinuousMotion(controller.getMotionControl().getMotionCommands().getContinuousMotionPositive());
        controller.getMotionControl().getMotionCommands().getContinuousMotionNegative().getEnabledSupportedListenable()
                .addListener(negativeButtonEnSuppController);
        negativeContinuousCommandButton.addMouseListener(negativeCommandController);
        negativeCommandController
                .setContinuousMotion(controller.getMotionControl().getMotionCommands().getContinuousMotionNegative());
    }

    /**
     * Removes the same listener instances that registerModelListeners added, reading the commands
     * from the current controller field, so it must run while that field still holds the old
     * controller.
     */
    private synchronized void unregisterModelListeners() {
        // center button from absolute command and cancel command
        controller.getMotionControl().getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable()
                .removeListener(absoluteCommandEnabledSupportedKeeper);
        controller.getMotionControl().getMotionCommands().getCancelMotion().getEnabledSupportedListenable()
                .removeListener(cancelCommandEnabledSupportedKeeper);
        controller.getMotionControl().getMotionFeedback().getMotionListenable()
                .removeListener(centerButtonByMotionController);
        centerButton.removeActionListener(centerButtonMotionCommandsController);

        // auto button from auto and manual commands
        controller.getControlControl().getControlCommands().getAutoCommand().getEnabledSupportedListenable()
                .removeListener(autoButtonEnabledSupportedController);
        controller.getControlControl().getControlCommands().getManualCommand().getEnabledSupportedListenable()
                .removeListener(autoButtonEnabledSupportedController);
        controller.getControlControl().getControlFeedback().getControlStateListenable()
                .removeListener(autoButtonByControlStateController);
        autoButton.removeActionListener(autoButtonControlCommandsController);

        // continuous buttons from continuous commands
        controller.getMotionControl().getMotionCommands().getContinuousMotionPositive().getEnabledSupportedListenable()
                .removeListener(positiveButtonEnSuppController);
        positiveContinuousCommandButton.removeMouseListener(positiveCommandController);
        controller.getMotionControl().getMotionCommands().getContinuousMotionNegative().getEnabledSupportedListenable()
                .removeListener(negativeButtonEnSuppController);
        negativeContinuousCommandButton.removeMouseListener(negativeCommandController);
    }
}
