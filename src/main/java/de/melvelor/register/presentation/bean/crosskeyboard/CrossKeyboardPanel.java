/*
 * Builds a touch-screen cross keypad of thirteen buttons on a 5x5 grid: single and double arrows,
 * a centre key, two auto-control toggles and two arrow-key mode keys. Presses and releases on
 * enabled buttons that have this panel as their mouse listener become CrossKeyboardEvents carrying
 * the button id, sent to each registered ICrossKeyboardListener. registerModelListeners binds the
 * panel to a machine state, print unit, machine unit and two movement listenables, and subscribes
 * to command and controller listenables. unregisterModelListeners detaches the same subscriptions.
 * Listener callbacks move to the Swing event thread through invokeLater and recompute enabled and
 * selected states, and monitor guards the shared model references.
 */
package de.melvelor.register.presentation.bean.crosskeyboard;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.form.prod.controllers.NoParameterCommandController;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The panel is the MouseListener of every button made through createButton, so its mousePressed
 * and mouseReleased turn those button presses into keypad events.
 */
public class CrossKeyboardPanel extends EPanel implements MouseListener
{
	private static final Logger logger = Logger.getLogger(CrossKeyboardPanel.class);
	private final static long serialVersionUID = 1L;

	/**
	 * In the shown code this is read only by updateI18NResources, for the slow and fast setpoint
	 * step values shown in the arrow tooltips.
	 */
	private final ControlConfig machineControlConfig;
	
	// Beans-Model
	private MachineState machineState;
	/**
	 * Null until registerModelListeners runs; while it is null both registration and
	 * unregistration return early.
	 */
	private IPrintUnitFacade printUnit;

	/**
	 * Its configured side and length directions decide which arrow, centre and auto buttons
	 * initButtonStates makes visible.
	 */
	private MachineUnit machineUnit;

	private final CrossKeyboardButton centerButton;
	/**
	 * Set in registerModelListeners when a RegisterControl exists; while the command is null,
	 * updateButtonState leaves the centre button's enabled state untouched.
	 */
	private NoParameterCommandController setValueToDistanceController;
	private NoParameterCommand setValueToDistance;
	
	private final CrossKeyboardButton leftButton;
	private final CrossKeyboardButton doubleArrowLeftButton;
	private final CrossKeyboardButton rightButton;
	private final CrossKeyboardButton doubleArrowRightButton;
	private final CrossKeyboardButton upButton;
	private final CrossKeyboardButton doubleArrowUpButton;
	private final CrossKeyboardButton downButton;
	private final CrossKeyboardButton doubleArrowDownButton;

	private final EPanel upperPanel;
	private final CrossKeyboardButton autoVerticalButton;
	/**
	 * Subscribed to the length toggle-controller-mode command's enabled listenable during
	 * registration and removed again in unregisterModelListeners.
	 */
	private final EButtonByEnabledController lengthTCMButtonController;
	private NoParameterCommand lengthToggleControllerMode;

	private final CrossKeyboardButton autoHorizontalButton;
	private final EButtonByEnabledController sideTCMButtonController;
	private NoParameterCommand sideToggleControllerMode;

	private final CrossKeyboardButton arrowKeysModeMotorCommandButton;

	private final CrossKeyboardButton arrowKeysModeInsetterLevelCommandButton;
	
	/**
	 * Snapshots taken in registerModelListeners on the caller's thread and read on the event
	 * thread, hence AtomicBoolean.
	 */
	private final AtomicBoolean	lengthRegisterActivated;
	private final AtomicBoolean	sideRegisterActivated;
	private final AtomicBoolean printUnitIsActiveAndControlled;
	
	/**
	 * The listenables are kept so unregisterModelListeners can remove the listeners from the same
	 * objects they were added to.
	 */
	private Listenable<Boolean> markMovementActiveListenable;
	private Listenable<Boolean> gateMovementActiveListenable;
	/**
	 * Written on the event thread by the movement listeners; while either is true, canEnable in
	 * updateButtonState is false and every handled button is disabled.
	 */
	private final AtomicBoolean markMovementActive;
	private final AtomicBoolean gateMovementActive;
	
	/**
	 * Copied from the print unit at registration; a null value or a non-insetter algorithm hides
	 * the insetter-level mode button.
	 */
	private AlgorithmID algorithmId;
	
	/**
	 * Guards the model references and algorithm id, and makes initButtonStates and
	 * updateButtonStates exclude each other.
	 */
	private final Object monitor;
	
	/**
	 * Reacts to enabled changes of the set-value-to-distance command by recomputing only the
	 * centre button, on the event thread.
	 */
	private final Listenable.Listener<EnabledSupported> setValueEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		public void changed(final EnabledSupported enabledSupported)
		{
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					updateButtonState(centerButton);
				}
			});
		}
	};
	
	/**
	 * The auto-vertical button shows as selected whenever the length channel is not externally
	 * disabled. For example, isExternallyDisabled false gives setSelected(true). The initialState
	 * callback clears the selection.
	 */
	private final Listenable.Listener<ControllerState> controllerStateListenerLengthChannel = new Listenable.InitialStateInterestedListener<ControllerState> () {
		public void changed(final ControllerState controllerState)
		{
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					autoVerticalButton.setSelected(!controllerState.isExternallyDisabled());
					logButtonStates();
				}
			});
		}

		public void initialState() {
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					autoVerticalButton.setSelected(false);
				}
			});			
		}
	};
	
	/**
	 * Same as the length-channel listener, but it drives the auto-horizontal button from the side
	 * channel's controller state.
	 */
	private final Listenable.Listener<ControllerState> controllerStateListenerSideChannel = new Listenable.InitialStateInterestedListener<ControllerState> () {
		public void changed(final ControllerState controllerState)
		{
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					autoHorizontalButton.setSelected(!controllerState.isExternallyDisabled());
					logButtonStates();
				}
			});
		}

		public void initialState() {
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					autoHorizontalButton.setSelected(false);
				}
			});			
		}
	};
	
	/**
	 * The flag is stored inside the event-thread runnable, just before updateButtonStates, so the
	 * recomputation reads the new value.
	 */
	private final Listenable.Listener<Boolean> markMovementActiveListener = new Listenable.Listener<Boolean>(){
		public void changed(final Boolean active)
		{ 
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					markMovementActive.set(active);
					updateButtonStates();
					logButtonStates();
				}
			});
		}
	};
	
	/**
	 * Mirrors the mark-movement listener for gate movement; either movement being active blocks
	 * the handled buttons.
	 */
	private final Listenable.Listener<Boolean> gateMovementActiveListener = new Listenable.Listener<Boolean>(){
		public void changed(final Boolean active)
		{ 
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					gateMovementActive.set(active);
					updateButtonStates();
					logButtonStates();
				}
			});
		}
	};
	
	/**
	 * The two mode buttons' selection flags act as the current arrow-key mode that
	 * updateButtonState reads. MOTOR selects the motor button, INSETTER_LEVEL selects the insetter
	 * button, and any other mode clears both.
	 */
	private final Listenable.Listener<ArrowKeysMode> arrowKeysModeListener = new Listenable.Listener<ArrowKeysMode>(){
		public void changed(final ArrowKeysMode arrowKeysMode)
		{ 
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					arrowKeysModeMotorCommandButton.setSelected(arrowKeysMode.equals(ArrowKeysMode.MOTOR));
					arrowKeysModeInsetterLevelCommandButton.setSelected(arrowKeysMode.equals(ArrowKeysMode.INSETTER_LEVEL));
					updateButtonStates();
					logButtonStates();
				}
			});
		}
	};
	
	/**
	 * The outer 3x3 layout with growing first and last rows and columns centres the key grid in
	 * cell (2,2). The inner grid has 10px margins around five 64px cells, so it is 340px wide
	 * (10+5*64+10) and 339px high (10+320+9).
	 */
	public CrossKeyboardPanel(ControlConfig machineControlConfig)
	{
		this.machineControlConfig = machineControlConfig;
		// The monitor must exist before any listener or registration call can synchronise on it.
		monitor = new Object();
		
		this.lengthRegisterActivated = new AtomicBoolean(false);
		this.sideRegisterActivated = new AtomicBoolean(false);
		this.printUnitIsActiveAndControlled = new AtomicBoolean(false);
		
		this.markMovementActive = new AtomicBoolean(false);
		this.gateMovementActive = new AtomicBoolean(false);
		
		super.setBackground(MelvelorColor.getContentPanelBackgroundColor());
		FormLayout layout = new FormLayout("p:grow, p, p:grow", "p:grow, p, p:grow");

		super.setLayout(layout);

		FormLayout buttonLayout = new FormLayout("10px,64px,64px,64px,64px,64px,10px", "10px,64px,64px,64px,64px,64px,9px");

		upperPanel = new EPanel();
		upperPanel.setLayout(buttonLayout);

		super.add(upperPanel, new CellConstraints(2,2));
		super.setBorder(MelvelorBorderFactory.createContentPanelBorder(1,1,1,1));

		// button ids: 0/1 up, 2/3 left, 4/5 down, 6/7 right, 8 center,
		// 9 auto side, 10 auto length, 11 motor mode, 15 insetter level mode
		centerButton = new CrossKeyboardButton(8, "keyButIcon_Setpoint", "keyButShape");
		// The centre key is built directly, not through createButton, so it has no mouse listener
		// here. Its action goes to setValueToDistanceController, attached in
		// registerModelListeners.
		upperPanel.add(centerButton, new CellConstraints(4,4));
		
		// Single arrows sit next to the centre cell (4,4) and double arrows at the outer grid
		// edge. For example, left is in column 3 and fast-left in column 2.
		leftButton = createButton(2, "keyButIcon_IncrementLeft", "keyButShape");
		upperPanel.add(leftButton, new CellConstraints(3,4));

		doubleArrowLeftButton = createButton(3, "keyButIcon_SomeIncrementsLeft", "keyButShape");
		upperPanel.add(doubleArrowLeftButton, new CellConstraints(2,4));

		rightButton = createButton(7, "keyButIcon_IncrementRight", "keyButShape");
		upperPanel.add(rightButton, new CellConstraints(5,4));

		doubleArrowRightButton = createButton(6, "keyButIcon_SomeIncrementsRight", "keyButShape");
		upperPanel.add(doubleArrowRightButton, new CellConstraints(6,4));

		upButton = createButton(0, "keyButIcon_IncrementUp", "keyButShape");
		upperPanel.add(upButton, new CellConstraints(4,3));
		
		doubleArrowUpButton = createButton(1, "keyButIcon_SomeIncrementsUp", "keyButShape");
		upperPanel.add(doubleArrowUpButton, new CellConstraints(4,2));

		downButton = createButton(4, "keyButIcon_IncrementDown", "keyButShape");
		upperPanel.add(downButton, new CellConstraints(4,5));
		
		doubleArrowDownButton = createButton(5, "keyButIcon_SomeIncrementsDown", "keyButShape");
		upperPanel.add(doubleArrowDownButton, new CellConstraints(4,6));

		// Each auto toggle gets an EButtonByEnabledController that is later subscribed to the
		// matching toggle command. Auto vertical sits in the top-left corner and auto horizontal
		// in the top-right.
		autoVerticalButton = createButton(10, "skeyButIcon_LengthRegisterAuto", "skeyButShape");
		lengthTCMButtonController = new EButtonByEnabledController(autoVerticalButton);
		upperPanel.add(autoVerticalButton, new CellConstraints(2,2));

		autoHorizontalButton = createButton(9, "skeyButIcon_SideRegisterAuto", "skeyButShape");
		sideTCMButtonController = new EButtonByEnabledController(autoHorizontalButton);
		upperPanel.add(autoHorizontalButton, new CellConstraints(6,2));

		// The mode keys fill the bottom corners: motor at (2,6), insetter level at (6,6).
		arrowKeysModeMotorCommandButton = createButton(11, "skeyButIcon_ActivateMotor", "skeyButShape");
		upperPanel.add(arrowKeysModeMotorCommandButton, new CellConstraints(2,6));

		arrowKeysModeInsetterLevelCommandButton = createButton(15, "skeyButIcon_Insetter", "skeyButShape");
		upperPanel.add(arrowKeysModeInsetterLevelCommandButton, new CellConstraints(6,6));
	}

	private void setMachineState(final MachineState machineState)
	{
		synchronized (monitor)
		{
			this.machineState = machineState;
		}
	}

	/**
	 * Package-private accessor; reads under the monitor so the event thread sees the state set by
	 * registration.
	 */
	MachineState getMachineState()
	{
		synchronized (monitor)
		{
			return machineState;
		}
	}

	private void setPrintUnit(final IPrintUnitFacade printUnit)
	{
		synchronized (monitor)
		{
			this.printUnit = printUnit;
		}
	}

	/**
	 * Returns the print unit stored by setPrintUnit, or null before registration.
	 */
	IPrintUnitFacade getPrintUnit()
	{
		return printUnit;
	}
	
	private void setMachineUnit(final MachineUnit machineUnit)
	{
		synchronized (monitor)
		{
			this.machineUnit = machineUnit;
		}
	}

	MachineUnit getMachineUnit()
	{
		return machineUnit;
	}

	/**
	 * Adds this panel as the mouse listener, so presses and releases on the new button reach
	 * mousePressed and mouseReleased.
	 */
	private CrossKeyboardButton createButton(final int id, final String fgString, final String bgString)
	{
		final CrossKeyboardButton button = new CrossKeyboardButton(id, fgString, bgString);
		button.addMouseListener(this);
		return button;
	}

	/**
	 * Listeners are kept in the inherited listenerList, keyed by the ICrossKeyboardListener class.
	 */
	public void addCrossKeyboardListener(final ICrossKeyboardListener listener)
	{
		listenerList.add(ICrossKeyboardListener.class, listener);
	}

	public void removeCrossKeyboardListener(final ICrossKeyboardListener listener)
	{
		listenerList.remove(ICrossKeyboardListener.class, listener);
	}

	public void mouseClicked(final MouseEvent e)
	{}

	public void mouseEntered(final MouseEvent e)
	{}

	public void mouseExited(final MouseEvent e)
	{}

	/**
	 * A listener snapshot is taken first, so listeners added or removed during dispatch do not
	 * affect this press. Sources other than CrossKeyboardButton and disabled buttons are ignored.
	 * Each listener receives the same event carrying the button id, e.g. 3 for fast-left.
	 */
	public void mousePressed(final MouseEvent e)
	{
		final EventListener[] listeners = listenerList.getListeners(ICrossKeyboardListener.class);
		if (listeners != null && listeners.length != 0)
		{
			if (e.getSource() instanceof CrossKeyboardButton)
			{
				final CrossKeyboardButton button = ((CrossKeyboardButton) e.getSource());
				if (button.isEnabled())
				{
					final int keyCode = button.getId();
					final CrossKeyboardEvent event = new CrossKeyboardEvent(e.getSource(), keyCode);
					for (int i = 0; i < listeners.length; i++)
					{
						if (listeners[i] instanceof ICrossKeyboardListener)
						{
							((ICrossKeyboardListener) listeners[i]).keyPressed(event);
						}
					}
				}
			}
		}
	}

	/**
	 * Mirrors mousePressed but calls keyReleased. Enabled state is checked again here, so a button
	 * disabled between press and release gives listeners a keyPressed with no keyReleased.
	 */
	public void mouseReleased(final MouseEvent e)
	{
		final EventListener[] listeners = listenerList.getListeners(ICrossKeyboardListener.class);
		if (listeners != null && listeners.length != 0 && e.getSource() instanceof CrossKeyboardButton)
		{
			final CrossKeyboardButton button = ((CrossKeyboardButton) e.getSource());
			if (button.isEnabled())
			{
				final int keyCode = button.getId();
				CrossKeyboardEvent event = new CrossKeyboardEvent(e.getSource(), keyCode);
				for (int i = 0; i < listeners.length; i++)
				{
					if (listeners[i] instanceof ICrossKeyboardListener)
					{
						((ICrossKeyboardListener) listeners[i]).keyReleased(event);
					}
				}
			}
		}
	}

	/**
	 * Single arrows show the slow step and double arrows the fast step, each followed by a space
	 * and the translated micrometer unit. The (Object) cast selects String.valueOf(Object), which
	 * turns a null setting into the text "null" instead of throwing.
	 */
	public void updateI18NResources(final II18N i18n)
	{
		final String unit = i18n.getString("melvelor.units.micrometer");
		final Object[] setpointAdjustmentSlow = new Object[] { String.valueOf((Object) machineControlConfig.getSetpointAdjustmentSlowListenable().readAdmitNullValue()) + " " + unit };
		final Object[] setpointAdjustmentFast = new Object[] { String.valueOf((Object) machineControlConfig.getSetpointAdjustmentFastListenable().readAdmitNullValue()) + " " + unit };

		upButton.setToolTipText(i18n.getFormattedString("melvelor.register.production.crosskeyboard.up.tooltip", setpointAdjustmentSlow));
		doubleArrowUpButton.setToolTipText(i18n.getFormattedString("melvelor.register.production.crosskeyboard.upfast.tooltip", setpointAdjustmentFast));
		leftButton.setToolTipText(i18n.getFormattedString("melvelor.register.production.crosskeyboard.left.tooltip", setpointAdjustmentSlow));
		doubleArrowLeftButton.setToolTipText(i18n.getFormattedString("melvelor.register.production.crosskeyboard.leftfast.tooltip", setpointAdjustmentFast));
		downButton.setToolTipText(i18n.getFormattedString("melvelor.register.production.crosskeyboard.down.tooltip", setpointAdjustmentSlow));
		doubleArrowDownButton.setToolTipText(i18n.getFormattedString("melvelor.register.production.crosskeyboard.downfast.tooltip", setpointAdjustmentFast));
		rightButton.setToolTipText(i18n.getFormattedString("melvelor.register.production.crosskeyboard.right.tooltip", setpointAdjustmentSlow));
		doubleArrowRightButton.setToolTipText(i18n.getFormattedString("melvelor.register.production.crosskeyboard.rightfast.tooltip", setpointAdjustmentFast));
		centerButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.center.tooltip"));
		autoHorizontalButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.autohorizontal.tooltip"));
		autoVerticalButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.autovertical.tooltip"));
		arrowKeysModeMotorCommandButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.motor.tooltip"));
		arrowKeysModeInsetterLevelCommandButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.inslevel.tooltip"));
	}

	/**
	 * Queued on the event thread by registerModelListeners, ahead of the updateButtonStates call
	 * queued after it. It sets visibility from the configured directions and ends with the auto,
	 * centre and mode buttons disabled and deselected, for the later update to re-enable.
	 */
	private void initButtonStates()
	{
		synchronized (monitor)
		{
			arrowKeysModeMotorCommandButton.setEnabled(IPrintUnitContainerFacade.ACTIVE_CONTROLLED.accepts(getPrintUnit()));
			arrowKeysModeMotorCommandButton.setSelected(false);

			boolean isRegisterConfiguredS = false;
			boolean isRegisterConfiguredL = false;
			boolean isRegisterConfiguredLS = false;

			boolean isInsetter = getCurrentAlgorithmID() == null ? false : getCurrentAlgorithmID().isInsetter();

			// With no machine unit, every configured flag stays false. The centre, arrow and auto
			// buttons are then hidden, and only the motor mode button stays visible.
			if(getMachineUnit() != null)
			{
				ConfiguredDirection configuredDirectionSide = getMachineUnit().getConfiguredDirections().getConfiguredDirectionSide();
				ConfiguredDirection configuredDirectionLength = getMachineUnit().getConfiguredDirections().getConfiguredDirectionLength();
				isRegisterConfiguredS = configuredDirectionSide.getActivatedListenable().readAdmitNullValue();
				isRegisterConfiguredL = configuredDirectionLength.getActivatedListenable().readAdmitNullValue();
				isRegisterConfiguredLS = isRegisterConfiguredS && isRegisterConfiguredL;
			}
			centerButton.setVisible(isRegisterConfiguredS || isRegisterConfiguredL || isRegisterConfiguredLS);

			final boolean sButtonVisible;
			if (arrowKeysModeMotorCommandButton.isSelected())
			{
				sButtonVisible = isRegisterConfiguredLS || isRegisterConfiguredS;
			}
			else if (arrowKeysModeInsetterLevelCommandButton.isSelected())
			{
				sButtonVisible = isRegisterConfiguredLS || isRegisterConfiguredS;
			}
			else
			{
				sButtonVisible = isRegisterConfiguredLS || isRegisterConfiguredS;
			}
			
			leftButton.setVisible(sButtonVisible);
			doubleArrowLeftButton.setVisible(sButtonVisible);

			rightButton.setVisible(sButtonVisible);
			doubleArrowRightButton.setVisible(sButtonVisible);

			// In insetter-level mode, up and down stay visible even when no length direction is
			// configured.
			final boolean lButtonVisible;
			if (arrowKeysModeMotorCommandButton.isSelected())
			{
				lButtonVisible = isRegisterConfiguredLS || isRegisterConfiguredL;
			}
			else if (arrowKeysModeInsetterLevelCommandButton.isSelected())
			{
				lButtonVisible = true;
			}
			else
			{
				lButtonVisible = isRegisterConfiguredLS || isRegisterConfiguredL;
			}

			upButton.setVisible(lButtonVisible);
			doubleArrowUpButton.setVisible(lButtonVisible);

			downButton.setVisible(lButtonVisible);
			doubleArrowDownButton.setVisible(lButtonVisible);

			autoVerticalButton.setVisible(isRegisterConfiguredLS || isRegisterConfiguredL);
			autoHorizontalButton.setVisible(isRegisterConfiguredLS || isRegisterConfiguredS);

			arrowKeysModeMotorCommandButton.setVisible(true);
			// The motor mode key is shown in every case, while the insetter key depends on the
			// algorithm's isInsetter flag.
			arrowKeysModeInsetterLevelCommandButton.setVisible(isInsetter);

			autoVerticalButton.setEnabled(false);
			autoHorizontalButton.setEnabled(false);
			centerButton.setEnabled(false);
			arrowKeysModeMotorCommandButton.setEnabled(false);
			arrowKeysModeInsetterLevelCommandButton.setEnabled(false);

			autoVerticalButton.setSelected(false);
			autoHorizontalButton.setSelected(false);
			centerButton.setSelected(false);
			arrowKeysModeMotorCommandButton.setSelected(false);
			arrowKeysModeInsetterLevelCommandButton.setSelected(false);
		}
	}

	/**
	 * Holds the monitor across all thirteen buttons so a concurrent initButtonStates cannot
	 * interleave. The nested getMachineState call re-enters the same monitor.
	 */
	private void updateButtonStates()
	{
		synchronized (monitor)
		{
			updateButtonState(leftButton);
			updateButtonState(doubleArrowLeftButton);
			updateButtonState(rightButton);
			updateButtonState(doubleArrowRightButton);
			updateButtonState(upButton);
			updateButtonState(doubleArrowUpButton);
			updateButtonState(downButton);
			updateButtonState(doubleArrowDownButton);
			updateButtonState(autoHorizontalButton);
			updateButtonState(autoVerticalButton);
			updateButtonState(centerButton);
			updateButtonState(arrowKeysModeMotorCommandButton);
			updateButtonState(arrowKeysModeInsetterLevelCommandButton);
		}
	}

	/**
	 * canEnable needs a Controlling machine state, an active and controlled print unit, and no
	 * mark or gate movement. Each id then adds its own rule, and only visible buttons change (see
	 * setEnabled). For example, in Controlling with no movement, motor mode unselected, insetter
	 * unselected and side register inactive, the left arrows are disabled.
	 */
	private void updateButtonState(final CrossKeyboardButton button)
	{
		final boolean canEnable = 
			(Object) getMachineState() instanceof Controlling && 
			printUnitIsActiveAndControlled.get() && 
			!markMovementActive.get() && !gateMovementActive.get();

		switch (button.getId())
		{
			// up, fast up, down, fast down
			case 0:
			case 1:
			case 4:
			case 5:
				final boolean lButtonEnabled;
				// Up and down: a selected motor or insetter-level mode enables them outright.
				// Otherwise the length register's activation snapshot decides.
				if (arrowKeysModeMotorCommandButton.isSelected())
				{
					lButtonEnabled = true;
				}
				else if (arrowKeysModeInsetterLevelCommandButton.isSelected())
				{
					lButtonEnabled = true;
				}
				else
				{
					lButtonEnabled = lengthRegisterActivated.get();
				}
				setEnabled(button, canEnable && lButtonEnabled);
				break;
			// right, fast right, left, fast left
			case 7:
			case 6:
			case 2:
			case 3:
				final boolean sButtonEnabled;
				// Left and right: motor mode enables them, insetter-level mode disables them, and
				// with neither selected the side register's activation snapshot decides.
				if (arrowKeysModeMotorCommandButton.isSelected())
				{
					sButtonEnabled = true;
				}
				else if (arrowKeysModeInsetterLevelCommandButton.isSelected())
				{
					sButtonEnabled = false;
				}
				else
				{
					sButtonEnabled = sideRegisterActivated.get();
				}
				setEnabled(button, canEnable && sButtonEnabled);
				break;
			// center
			case 8:
				// While the command is null (before registration or after unregistration), the
				// centre button keeps whatever enabled state it had.
				if (setValueToDistance != null)
				{
					final boolean isEnabled = setValueToDistance.getEnabledSupportedListenable().readAdmitNullValue().isEnabled();
					setEnabled(button, canEnable && isEnabled);
				}
				break;
			// auto horizontal
			case 9:
				if (sideToggleControllerMode != null)
				{
					final boolean isEnabled = this.sideToggleControllerMode.getEnabledSupportedListenable().readAdmitNullValue().isEnabled();
					setEnabled(button, canEnable && isEnabled);
				}
				break;
			// auto vertical
			case 10:
				if (lengthToggleControllerMode != null)
				{
					final boolean isEnabled = this.lengthToggleControllerMode.getEnabledSupportedListenable().readAdmitNullValue().isEnabled();
					setEnabled(button, canEnable && isEnabled);
				}
				break;
			// motor mode
			case 11:
				setEnabled(button, canEnable);
				break;
			// insetter level mode
			case 15:
				// The insetter-level mode key also requires the length register to be active.
				final boolean iButtonEnabled = lengthRegisterActivated.get();
				setEnabled(button, canEnable && iButtonEnabled);
				break;
			// An id with no case here is enabled unconditionally, without regard to canEnable.
			default:
				setEnabled(button, true);
				break;
		}
	}

	/**
	 * Hidden buttons are skipped, so visibility set by initButtonStates decides which buttons this
	 * can enable or disable.
	 */
	private void setEnabled(final CrossKeyboardButton button, final boolean enable)
	{
		if(button.isVisible())
		{
			button.setEnabled(enable);
		}
	}
	
	/**
	 * Read under the monitor because registration writes it from the caller's thread.
	 */
	private AlgorithmID getCurrentAlgorithmID()
	{
		synchronized (monitor)
		{
			return algorithmId;
		}
	}

	private void setControlAlgorithm(AlgorithmID algorithmID)
	{
		synchronized (monitor)
		{
			algorithmId = algorithmID;
		}
	}

	/**
	 * The debug check avoids building the concatenated message when debug logging is off.
	 */
	private void logButtonStates()
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(
					"ArrowKeysModeMotorCommand: "+arrowKeysModeMotorCommandButton.isSelected()+" " +
					"ArrowKeysModelInsetterLevelCommand: "+arrowKeysModeInsetterLevelCommandButton.isSelected()+" "+
					"AutoHorizontal: "+autoHorizontalButton.isSelected()+" " +
					"AutoVertical: "+autoVerticalButton.isSelected()
					);
		}
	}
	
	/**
	 * Stores the models first, then disables centre and auto keys at once if the state is not
	 * Controlling. A null print unit returns before any subscription. Otherwise it snapshots
	 * activation flags, subscribes to movement, command and controller listenables, and queues
	 * initButtonStates then updateButtonStates. invokeLater keeps that order, so initialisation is
	 * applied before the model-based update.
	 */
	public void registerModelListeners(
		final MachineState newMachineState, 
		final IPrintUnitFacade newPrintUnit,
		final MachineUnit newMachineUnit,
		final Listenable<Boolean> newMarkMovementActiveListenable,
		final Listenable<Boolean> newGateMovementActiveListenable)
	{
		setPrintUnit(newPrintUnit);
		setMachineUnit(newMachineUnit);
		setMachineState(newMachineState);

		if (!((Object) getMachineState() instanceof Controlling))
		{
			centerButton.setEnabled(false);
			autoHorizontalButton.setEnabled(false);
			autoVerticalButton.setEnabled(false);
		}

		// Returning here leaves the movement listenables unstored, which matches the identical
		// early return in unregisterModelListeners.
		if (getPrintUnit() == null)
		{
			return;
		}

		// These flags are read once here, and no listener in this class refreshes them afterwards.
		printUnitIsActiveAndControlled.set(getPrintUnit().isActiveAndControlled());
		lengthRegisterActivated.set(getPrintUnit().getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValue());
		sideRegisterActivated.set(getPrintUnit().getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValue());
		setControlAlgorithm(getPrintUnit().getControlAlgorithmID());
		
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				initButtonStates();
			}
		});
		
		markMovementActiveListenable = newMarkMovementActiveListenable;
		markMovementActiveListenable.addListener(markMovementActiveListener);
		gateMovementActiveListenable = newGateMovementActiveListenable;
		gateMovementActiveListenable.addListener(gateMovementActiveListener);
		
		if (getMachineState() instanceof RegisterControllable)
		{
			// The register control is looked up by the print unit's index; a null result leaves
			// the command fields null and the centre and auto keys unmanaged by updateButtonState.
			final RegisterControl registerControl = ((RegisterControllable) getMachineState()).getRegisterControl(getPrintUnit().getIndex());
			if (registerControl != null)
			{
				lengthToggleControllerMode = registerControl.getControlChannelLength().getCommands().getToggleControllerMode();
				lengthToggleControllerMode.getEnabledSupportedListenable().addListener(lengthTCMButtonController);
	
				sideToggleControllerMode = registerControl.getControlChannelSide().getCommands().getToggleControllerMode();
				sideToggleControllerMode.getEnabledSupportedListenable().addListener(sideTCMButtonController);
				
				setValueToDistance = registerControl.getControlUnitCommands().getSetValueToDistance();
				setValueToDistance.getEnabledSupportedListenable().addListener(setValueEnabledSupportedListener);
				// A new controller is made per registration and kept in a field so
				// unregisterModelListeners can remove exactly this action listener from the centre
				// key.
				setValueToDistanceController = new NoParameterCommandController(setValueToDistance);
				centerButton.addActionListener(setValueToDistanceController);

				registerControl.getControlChannelLength().getControllerStateListenable().addListener(controllerStateListenerLengthChannel);
				registerControl.getControlChannelSide().getControllerStateListenable().addListener(controllerStateListenerSideChannel);
				registerControl.getArrowKeysModeListenable().addListener(arrowKeysModeListener);
			}
		}

		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				updateButtonStates();
			}
		});
	}

	/**
	 * Callers must pass the machine state used at registration, because the RegisterControl is
	 * looked up again from it with the current print unit's index. Command fields are set to null
	 * so later updates leave the centre and auto keys untouched.
	 */
	public void unregisterModelListeners(MachineState oldMachineState)
	{
		if (getPrintUnit() == null)
		{
			return;
		}
		markMovementActiveListenable.removeListener(markMovementActiveListener);
		gateMovementActiveListenable.removeListener(gateMovementActiveListener);
		
		// A state that is not RegisterControllable had nothing subscribed beyond the movement
		// listeners, so nothing more is removed.
		if (oldMachineState instanceof RegisterControllable)
		{
			if (setValueToDistance != null)
			{
				setValueToDistance.getEnabledSupportedListenable().removeListener(setValueEnabledSupportedListener);
				centerButton.removeActionListener(setValueToDistanceController);
				setValueToDistanceController = null;
			}

			if (lengthToggleControllerMode != null)
			{
				lengthToggleControllerMode.getEnabledSupportedListenable().removeListener(lengthTCMButtonController);
				lengthToggleControllerMode = null;
			}
			
			if (sideToggleControllerMode != null)
			{
				sideToggleControllerMode.getEnabledSupportedListenable().removeListener(sideTCMButtonController);
				sideToggleControllerMode = null;
			}

			// Looked up after the command cleanup; the controller-state and arrow-mode listeners
			// are removed from this control.
			final RegisterControl registerControl = ((RegisterControllable) oldMachineState).getRegisterControl(getPrintUnit().getIndex());

			if (registerControl != null)
			{
				registerControl.getControlChannelLength().getControllerStateListenable().removeListener(controllerStateListenerLengthChannel);
				registerControl.getControlChannelSide().getControllerStateListenable().removeListener(controllerStateListenerSideChannel);
				registerControl.getArrowKeysModeListenable().removeListener(arrowKeysModeListener);
			}
		}
	}
	
}
