/*
 * Builds the traversebar control panel: a center button, an auto button, and a sub-panel with
 * positive and negative continuous-motion buttons, each bound to helper controllers. setController
 * detaches every listener from the previous traversebar controller, attaches them to the new one,
 * and rebuilds the visible content. What is shown depends on the controller and on the external
 * job flags. The helper controllers are made once in the constructor and reused for every
 * traversebar controller, so registration and unregistration must stay paired.
 * setExternalJobControl only stores flags, which take effect on the next setController call.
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

/**
 * Visual Panel to control the Traversebar.
 * 
 */
public class TraversebarControlPanel extends EPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Key of this panel's own layout in the layout database, read in the constructor.
	 */
	private static final String TRAVERSEBAR_CONTROL_PANEL = "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel";
	/**
	 * Key of the continuous-motion sub-panel layout. It supplies both the sub-panel's form layout
	 * and its cell in this panel.
	 */
	private static final String STEP_COMMANDS_BUTTON_PANEL = "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.TraversebarControlPanel.StepCommandsButtonPanel";

	private ILayoutDatabase layoutDatabase;
	/**
	 * Current traversebar controller; null until setController is called with one.
	 */
	private Controller controller;
	/**
	 * Together with the next flag and the controller, this selects what updatePanel shows.
	 */
	private boolean isExternalJobControl;
	private boolean isExternalJobControlTraversebars;
	// plain components
	private EButton centerButton;
	private EButton autoButton;
	private EButton positiveContinuousCommandButton;
	private EButton negativeContinuousCommandButton;
	private EPanel continuousCommandButtonsPanel;
	// enabled supported controller
	private EnabledSupportedController centerButtonController;
	private EnabledSupportedDelegater absoluteCommandEnabledSupportedKeeper;
	private EnabledSupportedDelegater cancelCommandEnabledSupportedKeeper;
	private JComponentByEnabledSupportedController autoButtonEnabledSupportedController;
	// motion feedback listener
	private ButtonByMotionController centerButtonByMotionController;
	// control state feedback listener
	private ButtonByControlStateController autoButtonByControlStateController;
	// user transaction controller
	private AbsoluteAndCancelMotionCommandsController centerButtonMotionCommandsController;
	private AutoAndManualCommandsController autoButtonControlCommandsController;
	// enabled supported
	private JComponentByEnabledSupportedController positiveButtonEnSuppController;
	private JComponentByEnabledSupportedController negativeButtonEnSuppController;
	// user transaction controller
	private ContinuousMotionCommandController positiveCommandController;
	private ContinuousMotionCommandController negativeCommandController;

	/**
	 * Default constructor.
	 * 
	 * @param layoutDatabase
	 *            all {@link ILayout}s
	 */
	public TraversebarControlPanel(ILayoutDatabase layoutDatabase) {
		this.layoutDatabase = layoutDatabase;
		// Layout and border are set before createComponentsAndController, which adds the sub-panel
		// using constraints from this layout.
		ILayout layout = this.layoutDatabase.getLayout(TRAVERSEBAR_CONTROL_PANEL);
		setLayout(layout.getFormLayout());
		setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		createComponentsAndController();
	}

	/**
	 * Set the controller, register listeners, and update the panel.
	 * 
	 * @param aController
	 *            a {@link Controller}
	 */
	void setController(Controller aController) {
		// Listeners are removed while the field still holds the old controller, because
		// unregisterModelListeners reads every listenable from it; assigning first would detach
		// from the wrong controller. Passing null only detaches, and updatePanel then hides or
		// empties the panel.
		if (controller != null) {
			unregisterModelListeners();
		}
		controller = aController;
		if (controller != null) {
			registerModelListeners();
		}
		updatePanel();
	}

	/**
	 * Set if the panel is intended to be used for external jobs.
	 * 
	 * @param isExternalJobControl
	 *            true if the panel should be part of an external job
	 * @param isExternalJobControlTraversebars
	 *            true if the traversebar is intended to be under external job
	 *            control
	 */
	public void setExternalJobControl(boolean isExternalJobControl, boolean isExternalJobControlTraversebars) {
		// Only stores the flags; the panel is rebuilt by the next setController call.
		this.isExternalJobControl = isExternalJobControl;
		this.isExternalJobControlTraversebars = isExternalJobControlTraversebars;
	}

	/**
	 * Updates the texts and tool tip texts of all buttons in the panel.
	 * 
	 * @param i18n
	 *            the translation class
	 */
	void updateI18NResources(II18N i18n) {
		centerButton.setText(i18n.getString("melvelor.register.production.traversebar.center"));
		centerButton.setToolTipText(i18n.getString("melvelor.register.production.traversebar.center.tooltip"));
		autoButton.setText(i18n.getString("melvelor.register.production.traversebar.auto"));
		autoButton.setToolTipText(i18n.getString("melvelor.register.production.traversebar.auto.tooltip"));
		// The continuous-motion buttons get only tool tips, and both use the same key.
		positiveContinuousCommandButton.setToolTipText(i18n
				.getString("melvelor.register.production.traversebar.continuous_motion.tooltip"));
		negativeContinuousCommandButton.setToolTipText(i18n
				.getString("melvelor.register.production.traversebar.continuous_motion.tooltip"));
	}

	/**
	 * Creates all the panel components and the used controllers.
	 */
	private void createComponentsAndController() {
		// Creates each button with its helpers. None of them is bound to a traversebar yet; that
		// happens in registerModelListeners.
		centerButton = new EButton(null, "skeyButShape");
		centerButtonController = new EnabledSupportedController(centerButton);
		// Both delegaters wrap the same EnabledSupportedController with different command tags, so
		// the center button's enabled state depends on the absolute and cancel commands together.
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

		// The sub-panel is added here at its layout cell, with its two buttons in column 1, rows 2
		// and 3. updatePanel later removes it and adds it again.
		continuousCommandButtonsPanel = new EPanel();
		ILayout layout = layoutDatabase.getLayout(STEP_COMMANDS_BUTTON_PANEL);
		continuousCommandButtonsPanel.setLayout(layout.getFormLayout());
		add(continuousCommandButtonsPanel, layout.getCellConstraints());

		continuousCommandButtonsPanel.add(positiveContinuousCommandButton, new CellConstraints(1, 2));
		continuousCommandButtonsPanel.add(negativeContinuousCommandButton, new CellConstraints(1, 3));
	}

	/**
	 * Rebuilds the panel content depending on the controller and the external
	 * job control settings.
	 */
	private void updatePanel() {
		// All children are removed and the panel is made visible first, so a panel hidden by an
		// earlier call reappears once a controller arrives.
		removeAll();
		super.setVisible(true);
		// With an external job, traversebar control and a controller, only the continuous
		// sub-panel is shown. With an external job and a controller but no traversebar control,
		// all three parts are shown. With an external job but no controller, the whole panel is
		// hidden. Without an external job, a controller shows all parts, and no controller leaves
		// the panel visible but empty.
		if (isExternalJobControl) {
			if (isExternalJobControlTraversebars && controller != null) {
				ILayout layout = layoutDatabase.getLayout(STEP_COMMANDS_BUTTON_PANEL);
				add(continuousCommandButtonsPanel, layout.getCellConstraints());
			} else if (controller != null) {
				// Center and auto buttons sit in column 2, rows 2 and 4, of this panel's layout.
				add(centerButton, new CellConstraints(2, 2));
				add(autoButton, new CellConstraints(2, 4));
				ILayout layout = layoutDatabase.getLayout(STEP_COMMANDS_BUTTON_PANEL);
				add(continuousCommandButtonsPanel, layout.getCellConstraints());
			} else {
				super.setVisible(false);
			}
		} else {
			if (controller != null) {
				add(centerButton, new CellConstraints(2, 2));
				add(autoButton, new CellConstraints(2, 4));
				ILayout layout = layoutDatabase.getLayout(STEP_COMMANDS_BUTTON_PANEL);
				add(continuousCommandButtonsPanel, layout.getCellConstraints());
			}
		}
	}

	/**
	 * Add all necessary listener. Used to establish the binding with the
	 * external TraversebarSubMachine. On the second call of this method you
	 * must call unregisterModelListeners once first.
	 */
	private void registerModelListeners() {
		// enabled supported
		controller.getMotionControl().getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable()
				.addListener(absoluteCommandEnabledSupportedKeeper);
		// Cancel motion reports to the same center-button controller as absolute motion above,
		// through its own delegater.
		controller.getMotionControl().getMotionCommands().getCancelMotion().getEnabledSupportedListenable()
				.addListener(cancelCommandEnabledSupportedKeeper);
		// motion feedback listener
		controller.getMotionControl().getMotionFeedback().getMotionListenable()
				.addListener(centerButtonByMotionController);
		// user transaction controller
		centerButtonMotionCommandsController
				.setAbsoluteMotion(controller.getMotionControl().getMotionCommands().getAbsoluteMotion());
		centerButtonMotionCommandsController
				.setCancelMotion(controller.getMotionControl().getMotionCommands().getCancelMotion());
		// The action listener is added only after both commands are set on the center button's
		// controller, so the first click after registration already has them.
		centerButton.addActionListener(centerButtonMotionCommandsController);

		// enabled supported
		controller.getControlControl().getControlCommands().getAutoCommand().getEnabledSupportedListenable()
				.addListener(autoButtonEnabledSupportedController);
		// The manual command reports to the same enabled-state controller as the auto command
		// above.
		controller.getControlControl().getControlCommands().getManualCommand().getEnabledSupportedListenable()
				.addListener(autoButtonEnabledSupportedController);
		// control state feedback listener
		controller.getControlControl().getControlFeedback().getControlStateListenable()
				.addListener(autoButtonByControlStateController);
		// user transaction controller
		autoButtonControlCommandsController
				.setAutoCommand(controller.getControlControl().getControlCommands().getAutoCommand());
		autoButtonControlCommandsController
				.setManualCommand(controller.getControlControl().getControlCommands().getManualCommand());
		// Added after the auto and manual commands are set, as with the center button.
		autoButton.addActionListener(autoButtonControlCommandsController);

		// enabled supported
		controller.getMotionControl().getMotionCommands().getContinuousMotionPositive()
				.getEnabledSupportedListenable().addListener(positiveButtonEnSuppController);
		// user transaction controller
		positiveContinuousCommandButton.addMouseListener(positiveCommandController);
		// The continuous-motion buttons are driven through mouse listeners rather than action
		// listeners, and their motion command is set right after the listener is added.
		positiveCommandController
				.setContinuousMotion(controller.getMotionControl().getMotionCommands().getContinuousMotionPositive());

		// enabled supported
		controller.getMotionControl().getMotionCommands().getContinuousMotionNegative()
				.getEnabledSupportedListenable().addListener(negativeButtonEnSuppController);
		// user transaction controller
		negativeContinuousCommandButton.addMouseListener(negativeCommandController);
		negativeCommandController
				.setContinuousMotion(controller.getMotionControl().getMotionCommands().getContinuousMotionNegative());
	}

	/**
	 * Removes all previously added listener. Used to use the panel with another
	 * external TraversebarSubMachine the next time.
	 */
	private void unregisterModelListeners() {
		// enabled supported
		controller.getMotionControl().getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable()
				.removeListener(absoluteCommandEnabledSupportedKeeper);
		// Mirrors registerModelListeners step for step and must run while controller still refers
		// to the registered traversebar. The command controllers keep their command references
		// until the next registration overwrites them. Removing the button listeners is what stops
		// them from firing. Calling register twice without this in between would add each Swing
		// button listener twice.
		controller.getMotionControl().getMotionCommands().getCancelMotion().getEnabledSupportedListenable()
				.removeListener(cancelCommandEnabledSupportedKeeper);
		// motion feedback listener
		controller.getMotionControl().getMotionFeedback().getMotionListenable()
				.removeListener(centerButtonByMotionController);
		// user transaction controller
		centerButton.removeActionListener(centerButtonMotionCommandsController);

		// enabled supported
		controller.getControlControl().getControlCommands().getAutoCommand().getEnabledSupportedListenable()
				.removeListener(autoButtonEnabledSupportedController);
		// The shared auto-button controller is removed from both command listenables, matching its
		// two additions.
		controller.getControlControl().getControlCommands().getManualCommand().getEnabledSupportedListenable()
				.removeListener(autoButtonEnabledSupportedController);
		// control state feedback listener
		controller.getControlControl().getControlFeedback().getControlStateListenable()
				.removeListener(autoButtonByControlStateController);
		// user transaction controller
		autoButton.removeActionListener(autoButtonControlCommandsController);

		// enabled supported
		controller.getMotionControl().getMotionCommands().getContinuousMotionPositive()
				.getEnabledSupportedListenable().removeListener(positiveButtonEnSuppController);
		// user transaction controller
		positiveContinuousCommandButton.removeMouseListener(positiveCommandController);

		// enabled supported
		controller.getMotionControl().getMotionCommands().getContinuousMotionNegative()
				.getEnabledSupportedListenable().removeListener(negativeButtonEnSuppController);
		// user transaction controller
		negativeContinuousCommandButton.removeMouseListener(negativeCommandController);
	}
}
