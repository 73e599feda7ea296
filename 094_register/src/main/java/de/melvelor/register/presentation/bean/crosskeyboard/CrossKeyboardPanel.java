package de.melvelor.register.presentation.bean.crosskeyboard;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.common.component.JComponentByEnabledSupportedController;
import de.melvelor.register.presentation.form.prod.NoParameterCommandController;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Pad with arrow keys for the length/side register. Pressing and releasing
 * a key notifies the registered cross keyboard listeners.
 * Also possible is switching between controller and manual mode for length
 * and side register.
 */
public class CrossKeyboardPanel extends EPanel implements MachineStateListener, MouseListener
{
	/**
	 * Used only by logButtonStates, which writes the selection of the four toggle buttons at debug
	 * level.
	 */
	private static final Logger LOG = Logger.getLogger(CrossKeyboardPanel.class);
	
	private static final long serialVersionUID = 1L;
	
	/** Board color */
	private final static Color BOARD_COLOR = new Color(235, 235, 235);
	
	/**
	 * current state of the register.
	 * 
	 * @see MachineState
	 * */
	private MachineState currentState			= null;
	
	/** Centric button for the set value to distance command */
    private final CrossKeyboardButton centerButton;
    /**
     * Registered on the set-value-to-distance command's enabled-supported listenable in
     * connectModelListeners, so the command rather than updateButtonStates drives centerButton's
     * enabled state.
     */
    private final JComponentByEnabledSupportedController centerButtonByEnabledSupportedController;
    /** Connection between command and button */
    private NoParameterCommandController setValueToDistanceController;
    /** Model object for the command */
	private NoParameterCommand setValueToDistance;
    
    /**
     * Each of the eight arrow buttons is made by createButton, so this panel receives its mouse
     * events, and its id is the keyCode that listeners get.
     */
    private final CrossKeyboardButton leftButton;
    private final CrossKeyboardButton doubleArrowLeftButton;
    private final CrossKeyboardButton rightButton;
    private final CrossKeyboardButton doubleArrowRightButton;
    private final CrossKeyboardButton upButton;
    private final CrossKeyboardButton doubleArrowUpButton;
    private final CrossKeyboardButton downButton;
    private final CrossKeyboardButton doubleArrowDownButton;
    /**
     * Inner panel holding the fixed-size button grid; the outer layout keeps it centered however
     * large this panel grows.
     */
    private final EPanel upperPanel;
    
    /** Button for putting the length register automatically */
    private final CrossKeyboardButton autoVerticalButton;
    /**
     * Added to lengthToggleControllerMode's enabled-supported listenable in connectModelListeners
     * and removed again in disconnectModelListeners.
     */
    private final EButtonByEnabledController lengthTCMButtonController;
    /**
     * Kept so that disconnectModelListeners removes the listener from the same command instance;
     * it stays null until connectModelListeners runs in a Controlling state.
     */
    private NoParameterCommand lengthToggleControllerMode;
    /** Button for putting the side register automatically */
    private final CrossKeyboardButton autoHorizontalButton;
    /**
     * The side counterpart of lengthTCMButtonController, bound to autoHorizontalButton.
     */
    private final EButtonByEnabledController sideTCMButtonController;
    /**
     * Kept for disconnectModelListeners; it stays null until a connect in a Controlling state.
     */
    private NoParameterCommand sideToggleControllerMode;
    
    /** Button for moving the motor by arrow keys */
    private final CrossKeyboardButton arrowKeysModeMotorCommandButton;
    /** Button for moving the insetter level by arrow keys */
    private final CrossKeyboardButton arrowKeysModeInsetterLevelCommandButton;
    
    /** Length register activated? */
    private final AtomicBoolean lengthRegisterActivated = new AtomicBoolean(false);
    /** Side register activated? */
    private final AtomicBoolean sideRegisterActivated = new AtomicBoolean(false);
    /** Communication with machine and master switch activated? */
    private final AtomicBoolean printUnitIsActiveAndControlled = new AtomicBoolean(false);
    /**
     * Provides the configured side and length directions to initButtonStates; while it is null,
     * every direction button and the center button are hidden there.
     */
    private MachineUnit machineUnit;
    private AlgorithmID algorithmId;
    
    // Assignment of button names/ids
    /** Id of the top button */
    public static final int TOP_BUTTON 				= 0;
    /** Id of the double arrow top button */
    public static final int DOUBLE_ARROW_TOP_BUTTON = 1;
    /** Id of the left button */
    public static final int LEFT_BUTTON				= 2;
    /** Id of the double arrow left button */
    public static final int DOUBLE_ARROW_LEFT_BUTTON = 3;
    /** Id of the down button */
    public static final int DOWN_BUTTON				= 4;
    /** Id of the double arrow down button */
    public static final int DOUBLE_ARROW_DOWN_BUTTON = 5;
    /** Id of the double arrow right button */
    public static final int DOUBLE_ARROW_RIGHT_BUTTON = 6;
    /** Id of the right button */
    public static final int RIGHT_BUTTON			= 7;
    /** Id of the center button */
    public static final int CENTER_BUTTON			= 8;
    /** Id of the autoHorizontal button */
    public static final int AUTO_HORIZONTAL_BUTTON 	= 9;
    /** Id of the autoVertical button */
    public static final int AUTO_VERTICAL_BUTTON	=10;
    /** Id of the motor control button */
    public static final int M_BUTTON				=11;
    /** Id of the insetter level control button */
    public static final int I_BUTTON				=15;
    
    /** Monitor for synchronizing access to currentState, machineUnit and algorithmId */
    private final Object monitor = new Object();
    
    /** Listener for changes on the ControllerState of the length channel */
    private final Listenable.Listener<ControllerState> controllerStateListenerLengthChannel = new Listenable.InitialStateInterestedListener<ControllerState>()
    {
		@Override
		public void changed(final ControllerState controllerState)
		{
			// The Swing work is queued with invokeLater, so the buttons are changed on the event
			// dispatch thread whichever thread calls changed.
			SwingUtilities.invokeLater(new Runnable()
            {
				@Override
                public void run()
                {
					// The auto button shows selected exactly when the controller state is not
					// externally disabled.
					updateAutoManuButtonStates(controllerState, autoVerticalButton);
					updateButtonStates();
					logButtonStates();
                }
            });
		}

		@Override
		public void initialState()
		{
			// Runs on the calling thread and only clears the selection; enabling is not recomputed
			// here.
			autoVerticalButton.setSelected(false);
		}
	};
    
    /** Listener for changes on the ControllerState of the side channel */
    private final Listenable.Listener<ControllerState> controllerStateListenerSideChannel = new Listenable.InitialStateInterestedListener<ControllerState>()
    {
		@Override
		public void changed(final ControllerState controllerState)
		{
			// Queued to the event dispatch thread for the same reason as the length listener.
			SwingUtilities.invokeLater(new Runnable()
            {
				@Override
                public void run()
                {
					updateAutoManuButtonStates(controllerState, autoHorizontalButton);
					updateButtonStates();
					logButtonStates();
                }
            });
		}

		@Override
		public void initialState()
		{
			autoHorizontalButton.setSelected(false);
		}
	};
	
	/** Listener for listening on if the keyboard arrow keys are used for motor or insetter control */
	private final Listenable.Listener<ArrowKeysMode> arrowKeysModeListener = new Listenable.Listener<ArrowKeysMode>()
    {
		@Override
		public void changed(ArrowKeysMode arrowKeysMode)
		{
			// Runs on the calling thread, without invokeLater. The selection must be set before
			// updateButtonStates, because enabling of the arrow buttons depends on which mode
			// button is selected.
			updateMotorInsetterButtonStates(arrowKeysMode);
			updateButtonStates();
			logButtonStates();
		}
	};
    
    /**
     * Returned so the owner can register it with a ControllerState listenable; its changes drive
     * autoVerticalButton's selection.
     */
    public Listenable.Listener<ControllerState> getControllerStateListenerLengthChannel()
	{
		return controllerStateListenerLengthChannel;
	}

	/**
	 * Returned for registration in the same way; its changes drive autoHorizontalButton's
	 * selection.
	 */
	public Listenable.Listener<ControllerState> getControllerStateListenerSideChannel()
	{
		return controllerStateListenerSideChannel;
	}
	
    public Listenable.Listener<ArrowKeysMode> getArrowModeKeyListener()
    {
    	return arrowKeysModeListener;
    }
    
    /**
     * Lays out the buttons by CellConstraints(column, row) on a 7x7 grid. The center button goes
     * to (4,4), the single arrows next to it, the double arrows at the outer ends of row 4 and
     * column 4, and the four mode buttons in the corners (2,2), (6,2), (2,6) and (6,6).
     */
    public CrossKeyboardPanel()
	{
		super();
		
		setBackground(BOARD_COLOR);
		
		// Growing outer columns and rows around a preferred-size middle cell center upperPanel,
		// which is placed in cell (2,2).
		FormLayout layout = new FormLayout("p:grow, p, p:grow","p:grow, p, p:grow");
		this.setLayout(layout);  
		
		// Gives a 10-pixel margin, five 64-pixel cells and a closing margin, 10 pixels on the
		// right and 9 at the bottom.
		FormLayout buttonLayout = new FormLayout("10px,64px,64px,64px,64px,64px,10px","10px,64px,64px,64px,64px,64px,9px");
		
		upperPanel = new EPanel();
		upperPanel.setLayout(buttonLayout);
		this.add(upperPanel,new CellConstraints(2,2));
		
		setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		// konstruiere alle buttons des Kreuztasters
        centerButton = new CrossKeyboardButton(CENTER_BUTTON, "keyButIcon_Setpoint", "keyButShape");
        // centerButton is built directly, not through createButton, so its presses never reach
        // cross keyboard listeners; it acts only through the action listener that
        // connectModelListeners adds.
        centerButtonByEnabledSupportedController = new JComponentByEnabledSupportedController(centerButton);
        upperPanel.add(centerButton, new CellConstraints(4, 4));
        
        // Left arrow one cell left of center at (3,4); the double arrow goes to the edge at (2,4).
        leftButton = createButton(LEFT_BUTTON, "keyButIcon_IncrementLeft", "keyButShape");
        upperPanel.add(leftButton, new CellConstraints(3, 4));
		doubleArrowLeftButton = createButton(DOUBLE_ARROW_LEFT_BUTTON, "keyButIcon_SomeIncrementsLeft", "keyButShape");
        upperPanel.add(doubleArrowLeftButton, new CellConstraints(2, 4));
        
        rightButton = createButton(RIGHT_BUTTON, "keyButIcon_IncrementRight", "keyButShape");
        upperPanel.add(rightButton, new CellConstraints(5, 4));
		doubleArrowRightButton = createButton(DOUBLE_ARROW_RIGHT_BUTTON, "keyButIcon_SomeIncrementsRight", "keyButShape");
        upperPanel.add(doubleArrowRightButton, new CellConstraints(6, 4));
        
        // Up arrow directly above center at (4,3); the double arrow goes to the top row at (4,2).
        upButton = createButton(TOP_BUTTON, "keyButIcon_IncrementUp", "keyButShape");
        upperPanel.add(upButton, new CellConstraints(4, 3));
        doubleArrowUpButton = createButton(DOUBLE_ARROW_TOP_BUTTON, "keyButIcon_SomeIncrementsUp", "keyButShape");
        upperPanel.add(doubleArrowUpButton, new CellConstraints(4, 2));
        
        downButton = createButton(DOWN_BUTTON, "keyButIcon_IncrementDown", "keyButShape");
        upperPanel.add(downButton, new CellConstraints(4, 5));
        doubleArrowDownButton = createButton(DOUBLE_ARROW_DOWN_BUTTON, "keyButIcon_SomeIncrementsDown", "keyButShape");
        upperPanel.add(doubleArrowDownButton, new CellConstraints(4, 6));
        
		// Top-left corner; its enabled state comes from lengthTCMButtonController, because
		// updateButtonState leaves auto buttons alone.
		autoVerticalButton = createButton(AUTO_VERTICAL_BUTTON, "skeyButIcon_LengthRegisterAuto", "skeyButShape");
		lengthTCMButtonController = new EButtonByEnabledController(autoVerticalButton);
        upperPanel.add(autoVerticalButton, new CellConstraints(2, 2));
        
        autoHorizontalButton = createButton(AUTO_HORIZONTAL_BUTTON, "skeyButIcon_SideRegisterAuto", "skeyButShape");
		sideTCMButtonController = new EButtonByEnabledController(autoHorizontalButton);
        upperPanel.add(autoHorizontalButton, new CellConstraints(6, 2));
        
        // Motor mode button bottom-left, insetter level button bottom-right.
        arrowKeysModeMotorCommandButton = createButton(M_BUTTON, "skeyButIcon_ActivateMotor", "skeyButShape");
        upperPanel.add(arrowKeysModeMotorCommandButton, new CellConstraints(2, 6));
        arrowKeysModeInsetterLevelCommandButton = createButton(I_BUTTON, "skeyButIcon_Insetter", "skeyButShape");
        upperPanel.add(arrowKeysModeInsetterLevelCommandButton, new CellConstraints(6, 6));
	}
    
    /**
	 * create the button with the specified id and register this panel as its mouse listener
	 * @param foregroundIcon key of foreground icon
	 * @param backgroundIcon key of background icon
	 */
    private CrossKeyboardButton createButton(int id, String foregroundIcon, String backgroundIcon) 
    {
		CrossKeyboardButton button = new CrossKeyboardButton(id, foregroundIcon, backgroundIcon);
		// This registration is the only route by which presses reach mousePressed and
		// mouseReleased.
		button.addMouseListener(this);
        return button;
	}
    
    public void addCrossKeyboardListener(ICrossKeyboardListener listener) 
    {
        // Stored in the inherited listenerList under ICrossKeyboardListener.class, which is the
        // key mousePressed and mouseReleased read it back with.
        listenerList.add(ICrossKeyboardListener.class, listener);
    }

    public void removeCrossKeyboardListener(ICrossKeyboardListener listener) 
    {
        listenerList.remove(ICrossKeyboardListener.class, listener);
    }
    
    /**
     * Only press and release are passed on; click, enter and exit are ignored.
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        
    }
    
    @Override
    public void mouseEntered(MouseEvent e)
    {
        
    }
    
    @Override
    public void mouseExited(MouseEvent e)
    {
        
    }
    
    /**
     * Sends keyPressed to every listener, but only when the source is an enabled
     * CrossKeyboardButton; presses on a disabled button are dropped. For example, pressing
     * doubleArrowLeftButton sends keyCode 3.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        
        // Get the listeners
        EventListener[] listeners = listenerList.getListeners(ICrossKeyboardListener.class);  
        // No listeners found: nothing to do
        if((listeners != null) && (listeners.length != 0))
        {
        	// The type check protects the cast; other sources are ignored.
        	if (e.getSource() instanceof CrossKeyboardButton)
        	{
	        	// get the button
	            CrossKeyboardButton button = (CrossKeyboardButton)e.getSource();
	            // check whether is enabled
	            if(button.isEnabled())
	            {
	                // ok, in this case, notify the listeners
	                int keyCode = button.getId();
	                // Event
	                CrossKeyboardEvent event = new CrossKeyboardEvent(e.getSource(), keyCode);
	                // Notify listeners
	                for (int i=0; i<listeners.length; i++)
	                {
	                    if (listeners[i] instanceof ICrossKeyboardListener)
	                    {
	                        ((ICrossKeyboardListener)listeners[i]).keyPressed(event);
	                    }
	                }
	            }
        	}
        }
    }

	/**
	 * Mirrors mousePressed with keyReleased. Because the enabled check runs again at release, a
	 * button that is disabled while held sends keyPressed but no keyReleased.
	 */
	@Override
	public void mouseReleased(MouseEvent e) 
	{
		
		// Get the listeners
        EventListener[] listeners = listenerList.getListeners(ICrossKeyboardListener.class);  
        // No listeners found: nothing to do
        if((listeners != null) && (listeners.length != 0))
        {
        	if (e.getSource() instanceof CrossKeyboardButton)
        	{
	        	// get the button
	            CrossKeyboardButton button = (CrossKeyboardButton)e.getSource();
	            // check whether is enabled
	            if(button.isEnabled())
	            {
	                // ok, in this case, notify the listeners
	                int keyCode = button.getId();
	                // Event
	                CrossKeyboardEvent event = new CrossKeyboardEvent(e.getSource(), keyCode);
	                // Notify listeners
	                for (int i=0; i<listeners.length; i++)
	                {
	                    if (listeners[i] instanceof ICrossKeyboardListener)
	                    {
	                        ((ICrossKeyboardListener)listeners[i]).keyReleased(event);
	                    }
	                }
	            }
        	}
        }	
	}
	
	/**
	 * Enables/disables the arrowKeysModeMotorCommandButton.
	 */
	void setArrowKeyModeButtonEnabled(boolean isEnabled)
	{
		arrowKeysModeMotorCommandButton.setEnabled(isEnabled);
		arrowKeysModeMotorCommandButton.setSelected(false);
	}
	
	/**
	 * Sets tooltips on all thirteen buttons; they do not follow a later language change unless
	 * this is called again.
	 */
	public void updateI18NResources(II18N i18n)
    {
		upButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.up.tooltip"));
		doubleArrowUpButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.upfast.tooltip"));
		leftButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.left.tooltip"));
		doubleArrowLeftButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.leftfast.tooltip"));
		downButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.down.tooltip"));
		doubleArrowDownButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.downfast.tooltip"));
		rightButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.right.tooltip"));
		doubleArrowRightButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.rightfast.tooltip"));
		centerButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.center.tooltip"));

		autoHorizontalButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.autohorizontal.tooltip"));
		autoVerticalButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.autovertical.tooltip"));
		
		arrowKeysModeMotorCommandButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.motor.tooltip"));
		arrowKeysModeInsetterLevelCommandButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.inslevel.tooltip"));
    }
	
	/**
	 * Button in the cross keyboard. 
	 */
	private class CrossKeyboardButton extends EButton
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Set once at construction; getId returns it and mouse events send it as the keyCode.
		 */
		private int id;
		
		public CrossKeyboardButton(int id, String foregroundIconKey, String backgroundIconKey)
		{
			super(foregroundIconKey,backgroundIconKey);
			this.id = id;
		}
		
		public int getId()
		{
			return id;
		}
		
		/**
		 * When selecting, also informs the button's ButtonGroup, if its model is a
		 * DefaultButtonModel that has one, so the group deselects its other member. Deselecting
		 * leaves the group alone.
		 */
		@Override
		public void setSelected(boolean b)
		{
			super.setSelected(b);
			if (b)
			{
				ButtonModel m = this.getModel();
		        if ((m != null) && (m instanceof DefaultButtonModel))
		        {
		            ButtonGroup group = ((DefaultButtonModel)m).getGroup();
		            if (group != null)
		            {
		                group.setSelected(m,true);
		            }
		        }
			}
		}
	}
	
	/**
	 * Connect model listeners to components they will control.
	 * @param registerControl
	 */
	public void connectModelListeners(RegisterControl registerControl)
	{
		// Does nothing unless registerControl is non-null and the current state is Controlling, so
		// changeMachineState must have delivered a Controlling state before this call.
		if (registerControl != null && getCurrentState() instanceof Controlling)
		{
			lengthToggleControllerMode = registerControl.getControlChannelLength().getCommands().getToggleControllerMode();
			lengthToggleControllerMode.getEnabledSupportedListenable().addListener(lengthTCMButtonController);
			
			sideToggleControllerMode = registerControl.getControlChannelSide().getCommands().getToggleControllerMode();
			sideToggleControllerMode.getEnabledSupportedListenable().addListener(sideTCMButtonController);
			
			setValueToDistance = registerControl.getControlUnitCommands().getSetValueToDistance();
			setValueToDistance.getEnabledSupportedListenable().addListener(centerButtonByEnabledSupportedController);
			// Kept in a field so disconnectModelListeners can remove this same instance from
			// centerButton.
			setValueToDistanceController = new NoParameterCommandController(setValueToDistance); 
			centerButton.addActionListener(setValueToDistanceController);
		}
	}
	
	/**
	 * Works only when commands is non-null. It then detaches from the command instances stored by
	 * connectModelListeners and checks each for null, so it also runs if connect was skipped.
	 */
	public void disconnectModelListeners(ControlUnitCommands commands)
	{
		if (commands != null)
		{
			if (setValueToDistance != null)
			{
				setValueToDistance.getEnabledSupportedListenable().removeListener(centerButtonByEnabledSupportedController);
			}
			centerButton.removeActionListener(setValueToDistanceController);
			// Dropped so that a later connect creates a fresh controller.
			setValueToDistanceController = null;
			
			if (lengthToggleControllerMode != null)
			{
				lengthToggleControllerMode.getEnabledSupportedListenable().removeListener(lengthTCMButtonController);
			}
			
			if (sideToggleControllerMode != null)
			{
				sideToggleControllerMode.getEnabledSupportedListenable().removeListener(sideTCMButtonController);
			}
		}
	}

	/**
	 * Sets the button visibility from the configuration and disables all buttons for initialisation.
	 */
	public void initButtonStates()
    {
		boolean isRegisterConfiguredS				= false;
		boolean isRegisterConfiguredL				= false;
		boolean isRegisterConfiguredLS				= false;
		// A null algorithm counts as non-insetter.
		boolean isInsetter							= (getCurrentAlgorithmID() == null) ? false: getCurrentAlgorithmID().isInsetter();
		
		// read configuration
		if (getMachineUnit() != null)
		{
			ConfiguredDirection configuredDirectionSide 	= getMachineUnit().getConfiguredDirections().getConfiguredDirectionSide();
			ConfiguredDirection configuredDirectionLength 	= getMachineUnit().getConfiguredDirections().getConfiguredDirectionLength();
			
			isRegisterConfiguredS = configuredDirectionSide.getActivatedListenable().readAdmitNullValue();
			isRegisterConfiguredL = configuredDirectionLength.getActivatedListenable().readAdmitNullValue();
			isRegisterConfiguredLS = isRegisterConfiguredS && isRegisterConfiguredL;
		}
		
		// The center button shows when at least one direction is configured.
		centerButton.setVisible(isRegisterConfiguredS || isRegisterConfiguredL || isRegisterConfiguredLS);
		boolean sButtonVisible;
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
		// Visibility of the four side arrows moves together.
		leftButton.setVisible(sButtonVisible);
		doubleArrowLeftButton.setVisible(sButtonVisible);
		rightButton.setVisible(sButtonVisible);
		doubleArrowRightButton.setVisible(sButtonVisible);
		boolean lButtonVisible;
		if (arrowKeysModeMotorCommandButton.isSelected())
		{
			lButtonVisible = isRegisterConfiguredLS || isRegisterConfiguredL;
		}
		else if (arrowKeysModeInsetterLevelCommandButton.isSelected())
		{
			// In insetter level mode the up/down buttons show whatever the length configuration
			// is.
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
		arrowKeysModeInsetterLevelCommandButton.setVisible(isInsetter);
		
		// These call setEnabled on the buttons directly instead of the helper, so hidden buttons
		// end up disabled too. The arrow buttons' enabled state is left to updateButtonStates.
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
	
	/**
	 * Only an enabled button can become selected. If the mode is MOTOR while M is disabled, both
	 * stay unselected and the arrows use the register flags. A null arrowKeysMode throws on
	 * equals.
	 */
	private void updateMotorInsetterButtonStates(ArrowKeysMode arrowKeysMode)
	{
		arrowKeysModeMotorCommandButton.setSelected(arrowKeysModeMotorCommandButton.isEnabled() && arrowKeysMode.equals(ArrowKeysMode.MOTOR));
		arrowKeysModeInsetterLevelCommandButton.setSelected(arrowKeysModeInsetterLevelCommandButton.isEnabled() && arrowKeysMode.equals(ArrowKeysMode.INSETTER_LEVEL));
	}
    
    private void updateAutoManuButtonStates(ControllerState controllerState, EButton autoButton)
    {
		// controllerState must be non-null.
		autoButton.setSelected(!controllerState.isExternallyDisabled());
    }
    
    /**
     * CENTER_BUTTON is not included; its enabled state comes from
     * centerButtonByEnabledSupportedController, changeMachineState and initButtonStates.
     */
    public void updateButtonStates()
    {
        updateButtonState(LEFT_BUTTON);
        updateButtonState(DOUBLE_ARROW_LEFT_BUTTON);
        updateButtonState(RIGHT_BUTTON);
        updateButtonState(DOUBLE_ARROW_RIGHT_BUTTON);
        updateButtonState(TOP_BUTTON);
        updateButtonState(DOUBLE_ARROW_TOP_BUTTON);
        updateButtonState(DOWN_BUTTON);
        updateButtonState(DOUBLE_ARROW_DOWN_BUTTON);
        updateButtonState(AUTO_HORIZONTAL_BUTTON);
        updateButtonState(AUTO_VERTICAL_BUTTON);
        updateButtonState(M_BUTTON);
        updateButtonState(I_BUTTON);
    }
    
    private void updateButtonState(int buttonKey)
    {
    	// Enabling only while controlling and the unit is active and controlled
    	boolean canEnable = getCurrentState() instanceof Controlling && printUnitIsActiveAndControlled.get();
    	
    	// getButton returns null only for ids outside the twelve handled there; every id passed by
    	// updateButtonStates maps to a button.
    	CrossKeyboardButton button = getButton(buttonKey);
    	switch (buttonKey)
        {
	    	case LEFT_BUTTON:
	    	case DOUBLE_ARROW_LEFT_BUTTON:
	    	case RIGHT_BUTTON:
	    	case DOUBLE_ARROW_RIGHT_BUTTON:
	    	{
	    		// Side arrows: in motor mode they need only canEnable, in insetter level mode they
	    		// are disabled, and otherwise they need the side register activated. Example:
	    		// Controlling, unit active, no mode selected, side false gives left disabled.
	    		boolean sButtonEnabled;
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
	    	}
            
	    	case TOP_BUTTON:
	        case DOUBLE_ARROW_TOP_BUTTON:
	        case DOWN_BUTTON:
	        case DOUBLE_ARROW_DOWN_BUTTON:
	        {
	        	// Length arrows are enabled in both modes; with no mode selected they need the
	        	// length register activated.
	        	boolean lButtonEnabled;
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
	        }
	        
            // Left untouched here; their enabled state comes from the toggle command controllers,
            // changeMachineState and initButtonStates.
            case AUTO_HORIZONTAL_BUTTON:
	        case AUTO_VERTICAL_BUTTON:
	        {
	        	// no intervention
	            break;
	        }
	        
	        case M_BUTTON:
	        {
	        	// The motor mode button depends only on the machine state and the unit flag.
	        	setEnabled(button, canEnable);
	            break;
	        }
	        
	        case I_BUTTON:
	        {
	        	// is length channel activated?
	    		boolean iButtonEnabled = lengthRegisterActivated.get();
	    		// The insetter level button additionally needs the length register activated.
	    		setEnabled(button, canEnable && iButtonEnabled);
	            break;
	        }
	        
	        default:
            {
                setEnabled(button, true);
                break;
            }
        }
        
    }
    
    /**
     * 
     * @param buttonKey key of CrossKeyboardButton
     * @return CrossKeyboardButton
     */
    private CrossKeyboardButton getButton(int buttonKey)
    {
    	// Maps an id to its button field; CENTER_BUTTON and unknown ids give null.
    	CrossKeyboardButton button = null;
    	
    	switch (buttonKey)
        {
	    	case LEFT_BUTTON:
	    		button = leftButton;
	    		break;
	    	case DOUBLE_ARROW_LEFT_BUTTON:
	    		button = doubleArrowLeftButton;
	    		break;
	    	case RIGHT_BUTTON:
	    		button = rightButton;
	    		break;
	    	case DOUBLE_ARROW_RIGHT_BUTTON:
	    		button = doubleArrowRightButton;
	    		break;
	    	case TOP_BUTTON:
	    		button = upButton;
	    		break;
	        case DOUBLE_ARROW_TOP_BUTTON:
	        	button = doubleArrowUpButton;
	        	break;
	        case DOWN_BUTTON:
	        	button = downButton;
	        	break;
	        case DOUBLE_ARROW_DOWN_BUTTON:
	        	button = doubleArrowDownButton;
	        	break;
	        case AUTO_HORIZONTAL_BUTTON:
	        	button = autoHorizontalButton;
	            break;
	        case AUTO_VERTICAL_BUTTON:
	        	button = autoVerticalButton;
	            break;
	        case M_BUTTON:
	        	button = arrowKeysModeMotorCommandButton;
	            break;
	        case I_BUTTON:
	        	button = arrowKeysModeInsetterLevelCommandButton;
	            break;
	    }
    	
    	return button;
    }
    
    /**
     * Enables/disables button if it is visible.
     */
    private void setEnabled(CrossKeyboardButton button, boolean enable)
    {
    	// Hidden buttons are skipped and keep their previous enabled state, so visibility from
    	// initButtonStates has to be set before updateButtonStates for a newly shown button to get
    	// a current state.
    	if (button.isVisible())
    	{
    		button.setEnabled(enable);
    	}
    }
    
    /**
	 * @return Returns the machineUnit.
	 */
	private MachineUnit getMachineUnit()
	{
		// Read under the monitor so that a value set on another thread is seen here.
		synchronized (monitor)
		{
			return machineUnit;
		}
	}

	/**
	 * @param machineUnit The machineUnit to set.
	 */
	void setMachineUnit(MachineUnit machineUnit)
	{
		synchronized (monitor)
		{
			// Takes effect on visibility only at the next initButtonStates call.
			this.machineUnit = machineUnit;
		}
	}
	
	void setLengthRegisterActivated(boolean newLengthRegisterActivated)
	{
		// Setting the flag does not refresh the buttons; updateButtonStates must be called
		// afterwards for the change to show.
		lengthRegisterActivated.set(newLengthRegisterActivated);
	}
	
	void setSideRegisterActivated(boolean newSideRegisterActivated)
	{
		// As with the length flag, call updateButtonStates after changing it.
		sideRegisterActivated.set(newSideRegisterActivated);
	}

	/**
	 * Set whether channel and master switch are active and we have communication to the machine.
	 */
	void setUnitActiveAndControlled(boolean isUnitActiveAndControlled) {
		// Part of canEnable for every button handled by updateButtonState; false disables them all
		// at the next update.
		printUnitIsActiveAndControlled.set(isUnitActiveAndControlled);
	}
	
	/**
	 * @return control algorithm of the current production
	 */
	private AlgorithmID getCurrentAlgorithmID()
	{
		synchronized (monitor)
		{
			return algorithmId;
		}
	}

	/**
	 * Set control algorithm of current production.
	 * @param algorithmID controll algorithm
	 */
	void setControlAlgorithm(AlgorithmID algorithmID)
	{
		this.algorithmId = algorithmID;
	}
	
	private void logButtonStates()
	{
		// The guard avoids building the message string when debug logging is off.
		if (LOG.isDebugEnabled())
		{
			LOG.debug("ArrowKeysModeMotorCommand: " + arrowKeysModeMotorCommandButton.isSelected() + " ArrowKeysModelInsetterLevelCommand: " + arrowKeysModeInsetterLevelCommandButton.isSelected() + " AutoHorizontal: " + autoHorizontalButton.isSelected() + " AutoVertical: " + autoVerticalButton.isSelected());
		}
	}
	
	/**
	 * @return Returns the current {@link MachineState}.
	 */
	private MachineState getCurrentState()
	{
		synchronized (monitor)
		{
			return currentState;
		}
	}
	
	/**
	 * Changes the current {@link MachineState}.
	 * 
	 * @param newState The new {@link MachineState}.
	 */
	public void changeMachineState(MachineState oldMachineState, MachineState newState)
	{
		// The state is written under the monitor that getCurrentState reads, which
		// connectModelListeners and updateButtonState depend on.
		synchronized (monitor)
		{
			currentState = newState;
		}
		
		// Leaving Controlling disables the center and auto buttons right away, while the arrow and
		// mode buttons change only at the next updateButtonStates. Entering Controlling enables
		// nothing here.
		if (!(newState instanceof Controlling))
		{
			centerButton.setEnabled(false);
			autoHorizontalButton.setEnabled(false);
			autoVerticalButton.setEnabled(false);
		}
	}
	
}
