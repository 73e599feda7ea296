/*
 * Builds a panel with a center button, an auto button and a sub-panel holding positive and
 * negative continuous-motion buttons, and wires each button to the motion and control commands of
 * a traversebar Controller. The constructor creates every button and helper controller once.
 * setController detaches those helpers from the old controller's listenables and buttons, attaches
 * them to the new one and rebuilds the layout. Enabled and selected state flows from the
 * controller into the buttons through listener helpers, while clicks and mouse presses flow back
 * out through command helpers.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.traversebar.controller.Controller;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

/**
 * The TraversebarControlPanel is the panel for the command buttons related to the traversebar in the REGISTER
 * MainPanel of the RegisterForm. Among these are the Center- and Auto-Buttons and the positive and negative step
 * commands (those use a ContinuousMotion).
 * 
 */
public class TraversebarControlPanel extends EPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Key used to fetch the form layout of the outer panel from the layout database.
   */
  private static final String TRAVERSEBAR_CONTROL_PANEL = "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel";

  /**
   * Key for the sub-panel's form layout; the same entry's cell constraints also give the
   * sub-panel's place inside the outer panel.
   */
  private static final String STEP_COMMANDS_BUTTON_PANEL = "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel.StepCommandsButtonPanel";

  /** The Center <code>JButton</code>. */
  private EButton centerButton;

  /** The Auto <code>JButton</code>. */
  private EButton autoButton;

  /**
   * The button for the positive continuous motion command.
   */
  private EButton positiveContinuousCommandButton;

  /**
   * The button for the negative continuous motion command.
   */
  private EButton negativeContinuousCommandButton;

  /**
   * The Panel containing the step buttons.
   */
  private EPanel continuousCommandButtonsPanel;

  /**
   * Shared target of both delegaters below, so the center button's enabled state is fed by the
   * absolute and the cancel command together.
   */
  private EnabledSupportedController centerButtonController;

  /**
   * Registered on the absolute-motion command and forwards to centerButtonController under the
   * ABSOLUTE tag.
   */
  private EnabledSupportedDelegater absoluteCommandEnabledSupportedKeeper;

  /**
   * Registered on the cancel-motion command and forwards to centerButtonController under the
   * CANCEL tag.
   */
  private EnabledSupportedDelegater cancelCommandEnabledSupportedKeeper;

  /**
   * One instance is registered on both the auto and the manual command listenables, so both feed
   * the auto button.
   */
  private JComponentByEnabledSupportedController autoButtonEnabledSupportedController;

  private ButtonByMotionController centerButtonByMotionController;

  private ButtonByControlStateController autoButtonByControlStateController;

  /**
   * Action listener on the center button; it receives its absolute and cancel commands only in
   * registerModelListeners.
   */
  private AbsoluteAndCancelMotionCommandsController centerButtonMotionCommandsController;

  /**
   * Action listener on the auto button; it receives its auto and manual commands only in
   * registerModelListeners.
   */
  private AutoAndManualCommandsController autoButtonControlCommandsController;

  private JComponentByEnabledSupportedController positiveButtonEnSuppController;

  private JComponentByEnabledSupportedController negativeButtonEnSuppController;

  /**
   * Mouse listener on the positive button; its continuous motion is set in registerModelListeners.
   */
  private ContinuousMotionCommandController positiveCommandController;

  private ContinuousMotionCommandController negativeCommandController;

  /**
   * Null until setController is called; while it is non-null, every helper is attached to it.
   */
  private Controller controller;

  /**
   * Read only by updatePanel, so a change shows only at the next setController call.
   */
  private boolean isExternalJobControl;

  private ILayoutDatabase layoutDatabase;

  /**
   * The layout database must know both layout keys.
   */
  public TraversebarControlPanel(ILayoutDatabase layoutDatabase)
  {
    this.layoutDatabase = layoutDatabase;
    ILayout layout = this.layoutDatabase.getLayout(TRAVERSEBAR_CONTROL_PANEL);
    setLayout(layout.getFormLayout());
    setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    // After this call only the sub-panel has been added; the center and auto buttons appear only
    // once updatePanel runs.
    createComponentsAndController();

  }

  /**
   * Detaches the helpers from the old controller before replacing it, so no helper stays
   * registered on two controllers. Example: setController(a) then setController(b) removes every
   * listener from a, adds them to b and rebuilds the layout; setController(null) only detaches and
   * rebuilds.
   */
  void setController(Controller aController)
  {
    if (controller != null)
    {
      // Must run while the field still holds the old controller, because unregisterModelListeners
      // reads it.
      unregisterModelListeners();
    }

    controller = aController;
    if (controller != null)
    {
      registerModelListeners();
    }

    // Runs for null as well, so dropping the controller also changes what is shown.
    updatePanel();
  }

  /**
   * Triggers no relayout by itself.
   */
  void setExternalJobControl(boolean isExternalJobControl)
  {
    this.isExternalJobControl = isExternalJobControl;
  }

  /**
   * Both continuous buttons share one tooltip and get no text; they show only the icons chosen at
   * construction.
   */
  void updateI18NResources(II18N i18n)
  {
    centerButton.setText(i18n.getString("melvelor.register.production.traversebar.center"));
    centerButton.setToolTipText(i18n.getString("melvelor.register.production.traversebar.center.tooltip"));
    autoButton.setText(i18n.getString("melvelor.register.production.traversebar.auto"));
    autoButton.setToolTipText(i18n.getString("melvelor.register.production.traversebar.auto.tooltip"));
    positiveContinuousCommandButton.setToolTipText(i18n
                    .getString("melvelor.register.production.traversebar.continuous_motion.tooltip"));
    negativeContinuousCommandButton.setToolTipText(i18n
                    .getString("melvelor.register.production.traversebar.continuous_motion.tooltip"));
  }

  /**
   * Command helpers are created without commands, because no controller is known yet.
   */
  private void createComponentsAndController()
  {
    centerButton = new EButton(null, "skeyButShape");
    centerButtonController = new EnabledSupportedController(centerButton);
    // Both delegaters wrap the same centerButtonController and differ only in their tag.
    absoluteCommandEnabledSupportedKeeper = new EnabledSupportedDelegater(centerButtonController,
                    EnabledSupportedController.Commands.ABSOLUTE);
    cancelCommandEnabledSupportedKeeper = new EnabledSupportedDelegater(centerButtonController,
                    EnabledSupportedController.Commands.CANCEL);
    centerButtonByMotionController = new ButtonByMotionController(centerButton);
    centerButtonMotionCommandsController = new AbsoluteAndCancelMotionCommandsController();

    autoButton = new EButton(null, "skeyButShape");
    autoButtonEnabledSupportedController = new JComponentByEnabledSupportedController(autoButton);
    autoButtonByControlStateController = new ButtonByControlStateController(autoButton);
    autoButtonControlCommandsController = new AutoAndManualCommandsController();

    positiveContinuousCommandButton = new EButton("keyButIcon_IncrementRight", "skeyButShape");
    positiveButtonEnSuppController = new JComponentByEnabledSupportedController(positiveContinuousCommandButton);
    positiveCommandController = new ContinuousMotionCommandController();

    negativeContinuousCommandButton = new EButton("keyButIcon_IncrementLeft", "skeyButShape");
    negativeButtonEnSuppController = new JComponentByEnabledSupportedController(negativeContinuousCommandButton);
    negativeCommandController = new ContinuousMotionCommandController();

    continuousCommandButtonsPanel = new EPanel();
    ILayout layout = layoutDatabase.getLayout(STEP_COMMANDS_BUTTON_PANEL);
    continuousCommandButtonsPanel.setLayout(layout.getFormLayout());
    // The sub-panel is added here and again by updatePanel after its removeAll.
    add(continuousCommandButtonsPanel, layout.getCellConstraints());
    // Positive button above negative, column 1, rows 2 and 3 of the sub-panel grid.
    continuousCommandButtonsPanel.add(positiveContinuousCommandButton, new CellConstraints(1, 2));
    continuousCommandButtonsPanel.add(negativeContinuousCommandButton, new CellConstraints(1, 3));

  }

  /**
   * Three cases: with a controller, the center button, the auto button and the sub-panel are
   * added; without one but with external job control, only the sub-panel; otherwise the panel
   * stays empty.
   */
  private void updatePanel()
  {

    // removeAll also takes out the sub-panel, so each branch that wants it must add it back.
    removeAll();
    if (controller != null)
    {
      add(centerButton, new CellConstraints(2, 2));
      add(autoButton, new CellConstraints(2, 4));
      // The continuousCommandButtonsPanel will be added.
      ILayout layout = layoutDatabase.getLayout(STEP_COMMANDS_BUTTON_PANEL);
      add(continuousCommandButtonsPanel, layout.getCellConstraints());

    }
    else if (isExternalJobControl)
    {
      // The continuousCommandButtonsPanel will be added.
      ILayout layout = layoutDatabase.getLayout(STEP_COMMANDS_BUTTON_PANEL);
      add(continuousCommandButtonsPanel, layout.getCellConstraints());

    }
  }

  /**
   * Requires a non-null controller. Each button group attaches its state listeners first, then
   * hands the command helper its commands and then hooks the helper onto the button.
   */
  private void registerModelListeners()
  {

    // The two delegaters sit on different listenables but feed the same center button controller.
    controller.getMotionControl().getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable()
                    .addListener(absoluteCommandEnabledSupportedKeeper);
    controller.getMotionControl().getMotionCommands().getCancelMotion().getEnabledSupportedListenable()
                    .addListener(cancelCommandEnabledSupportedKeeper);
    controller.getMotionControl().getMotionFeedback().getMotionListenable()
                    .addListener(centerButtonByMotionController);
    centerButtonMotionCommandsController.setAbsoluteMotion(controller.getMotionControl().getMotionCommands()
                    .getAbsoluteMotion());
    centerButtonMotionCommandsController.setCancelMotion(controller.getMotionControl().getMotionCommands()
                    .getCancelMotion());
    centerButton.addActionListener(centerButtonMotionCommandsController);

    // The same instance is added to both the auto and the manual listenable.
    controller.getControlControl().getControlCommands().getAutoCommand().getEnabledSupportedListenable()
                    .addListener(autoButtonEnabledSupportedController);
    controller.getControlControl().getControlCommands().getManualCommand().getEnabledSupportedListenable()
                    .addListener(autoButtonEnabledSupportedController);
    controller.getControlControl().getControlFeedback().getControlStateListenable()
                    .addListener(autoButtonByControlStateController);
    autoButtonControlCommandsController.setAutoCommand(controller.getControlControl().getControlCommands()
                    .getAutoCommand());
    autoButtonControlCommandsController
                    .setManualCommand(controller.getControlControl().getControlCommands().getManualCommand());
    autoButton.addActionListener(autoButtonControlCommandsController);

    controller.getMotionControl().getMotionCommands().getContinuousMotionPositive().getEnabledSupportedListenable()
                    .addListener(positiveButtonEnSuppController);
    // A MouseListener receives press and release events of the button, not only completed clicks.
    positiveContinuousCommandButton.addMouseListener(positiveCommandController);
    positiveCommandController.setContinuousMotion(controller.getMotionControl().getMotionCommands()
                    .getContinuousMotionPositive());
    controller.getMotionControl().getMotionCommands().getContinuousMotionNegative().getEnabledSupportedListenable()
                    .addListener(negativeButtonEnSuppController);
    negativeContinuousCommandButton.addMouseListener(negativeCommandController);
    negativeCommandController.setContinuousMotion(controller.getMotionControl().getMotionCommands()
                    .getContinuousMotionNegative());

  }

  /**
   * Mirrors registerModelListeners on the same controller. The command helpers keep their last
   * commands, but once they are off the buttons they receive no more events.
   */
  private void unregisterModelListeners()
  {
    controller.getMotionControl().getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable()
                    .removeListener(absoluteCommandEnabledSupportedKeeper);
    controller.getMotionControl().getMotionCommands().getCancelMotion().getEnabledSupportedListenable()
                    .removeListener(cancelCommandEnabledSupportedKeeper);
    controller.getMotionControl().getMotionFeedback().getMotionListenable()
                    .removeListener(centerButtonByMotionController);
    centerButton.removeActionListener(centerButtonMotionCommandsController);
    controller.getControlControl().getControlCommands().getAutoCommand().getEnabledSupportedListenable()
                    .removeListener(autoButtonEnabledSupportedController);
    controller.getControlControl().getControlCommands().getManualCommand().getEnabledSupportedListenable()
                    .removeListener(autoButtonEnabledSupportedController);
    controller.getControlControl().getControlFeedback().getControlStateListenable()
                    .removeListener(autoButtonByControlStateController);
    autoButton.removeActionListener(autoButtonControlCommandsController);

    controller.getMotionControl().getMotionCommands().getContinuousMotionPositive().getEnabledSupportedListenable()
                    .removeListener(positiveButtonEnSuppController);
    positiveContinuousCommandButton.removeMouseListener(positiveCommandController);
    controller.getMotionControl().getMotionCommands().getContinuousMotionNegative().getEnabledSupportedListenable()
                    .removeListener(negativeButtonEnSuppController);
    negativeContinuousCommandButton.removeMouseListener(negativeCommandController);
  }
}
