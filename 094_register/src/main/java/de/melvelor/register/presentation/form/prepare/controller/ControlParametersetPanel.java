/*
 * Builds a titled panel of four combo boxes (length and side, forward and backward), each listing
 * material denotations keyed by their position, and keeps them in step with the multi-selection
 * facade of the print unit button panel. Each box's action listener writes the chosen key under
 * its own id (41 to 44). While the link button was selected at the last refresh, a length choice
 * is also copied to the matching side id. updateValues reads those ids back, sets each box to
 * tristate or to a selection, and derives enabled and visible states from channel activity, the
 * machine interface address and the reverse printing signal port of print units. Listeners are
 * attached only by reconnect, which refreshes first, and are removed by disconnect.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * controler parameterset selection panel
 */
public class ControlParametersetPanel {
	
	private static final long serialVersionUID = -7300664208576966501L;

	private static final Logger logger = Logger.getLogger(ControlParametersetPanel.class);

	/**
	 * Filled once at construction; each item's key equals its position in the denotation array,
	 * and all four combo boxes are built from this same list.
	 */
	private Vector<ControlParametersetBoxItem> controlParametersetBoxItems;
	
    private final IPrintUnitContainerFacade printUnitContainer;
    
	private final IMaterialsFacade materialFacade;
	private final IGlobalControlServiceFacade serviceFacade;
	private final IServiceExtendedControlFacade serviceExtendedFacade;

	private final EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel; 
	private final MultiSelectionPrintUnitFacade multiSelection;
	
	private final EButton linkButton;
	/**
	 * Copy of the link button's selected state taken by updateValues; the length listeners read
	 * this copy, not the button, so it reflects the last refresh.
	 */
	private boolean linkedIn; 

	private ESeparatorPanel controlerParametersetPanel;

	private CellConstraints controlerParametersetPanelCellConstraints;
	private ILayoutDatabase layoutDatabase;
	
	private ELabel labelControlParametersetLengthForward;
	private EComboBox inputControlParametersetLengthForward;
	
	private ELabel labelControlParametersetLengthBackward;
	private EComboBox inputControlParametersetLengthBackward;
	
	private ELabel labelControlParametersetSideForward;
	private EComboBox inputControlParametersetSideForward;
	
	private ELabel labelControlParametersetSideBackward;
	private EComboBox inputControlParametersetSideBackward;
	
	/**
	 * Key of the layout database entry that supplies the form layout and the cell constraints
	 * returned by getControlerParametersetPanelCellConstraints.
	 */
	private static final String CONTROL_PARAMETERSETS_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.ControllerParametersetPanel";	
	
    /**
     * Refreshes the boxes once the print unit selection settles; events that are still adjusting
     * or have a first index of -1 are ignored.
     */
    private final ListSelectionListener printUnitListSelectionListener = new ListSelectionListener() {
   	    public void valueChanged(ListSelectionEvent event) {
    		if (!event.getValueIsAdjusting()) {
    			if (event.getFirstIndex() > -1) {
    				updateValues();
    			}
    		}
    	}
    };
    
    private final ActionListener lengthForwardActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent actionEvent) {   		 
    		ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem)inputControlParametersetLengthForward.getSelectedItem();
    		// Stores the chosen item's key under id 41; when linked, the same key also goes to id
    		// 43.
    		multiSelection.setSelectedValueObject(41, boxItem.getPersistenceKey());
    		inputControlParametersetLengthForward.setTristate(false);
    		
    		if (linkedIn) {
    			// set side parameterset equal to length parameterset
    			multiSelection.setSelectedValueObject(43, boxItem.getPersistenceKey());
    			inputControlParametersetSideForward.setTristate(false);
    			// Refreshes all four boxes so the side box shows the mirrored key and the enable
    			// states follow the current link button.
    			updateValues();
    		}
    	}
    };
    
    private final ActionListener lengthBackwardActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent actionEvent) {  		 
    		ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem)inputControlParametersetLengthBackward.getSelectedItem();
    		// Same as the forward listener but for id 42, mirrored to id 44 when linked.
    		multiSelection.setSelectedValueObject(42, boxItem.getPersistenceKey());
    		inputControlParametersetLengthBackward.setTristate(false);
    		
    		if (linkedIn) {
    			// set side parameterset equal to length parameterset
    			multiSelection.setSelectedValueObject(44, boxItem.getPersistenceKey());
    			inputControlParametersetSideBackward.setTristate(false);
    			updateValues();
    		}
    	}
    };
    
    private final ActionListener sideForwardActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent actionEvent) {
    		ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem)inputControlParametersetSideForward.getSelectedItem();
    		// Side choices write only their own id (43 here, 44 below) and never propagate back to
    		// the length ids.
    		multiSelection.setSelectedValueObject(43, boxItem.getPersistenceKey());
    		inputControlParametersetSideForward.setTristate(false);
    	}
    };
    
    private final ActionListener sideBackwardActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent actionEvent) { 		 
    		ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem)inputControlParametersetSideBackward.getSelectedItem();
    		multiSelection.setSelectedValueObject(44, boxItem.getPersistenceKey());
    		inputControlParametersetSideBackward.setTristate(false);
    	}
    };

    
	/**
	 * Takes the multi-selection facade from the button panel, builds the widgets and sets their
	 * texts; no listener is attached here, so the panel stays passive until reconnect is called.
	 */
	ControlParametersetPanel(ILayoutDatabase layoutDatabase, EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel, EButton linkButton, IMaterialsFacade materialFacade, IGlobalControlServiceFacade serviceFacade, IServiceExtendedControlFacade serviceExtendedFacade, IPrintUnitContainerFacade printUnitContainer) {
		super();
	    this.layoutDatabase = layoutDatabase;
	    this.printButtonSelectionPanel = printButtonSelectionPanel;
	    this.linkButton = linkButton;
	    this.multiSelection = printButtonSelectionPanel.getMultiSelectionFacade();
	    this.materialFacade = materialFacade;
	    this.serviceFacade = serviceFacade;
	    this.serviceExtendedFacade = serviceExtendedFacade;
	    this.printUnitContainer = printUnitContainer;
	    
	    this.createControlerParametersetPanel();
	    this.updateI18NResources(I18N.getInstance());
	}
	

    /**
     * @return the controlerParametersetPanel
     */
    EPanel getControlerParametersetPanel() {
    	return controlerParametersetPanel;
    }

    /**
     * @return the controlerParametersetPanelCellConstraints
     */
    CellConstraints getControlerParametersetPanelCellConstraints() {
    	return controlerParametersetPanelCellConstraints;
    }

	private void createControlerParametersetPanel() {
		
		controlerParametersetPanel = new ESeparatorPanel("", 1);
		controlerParametersetPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
		
		// The layout entry fixes the grid; the cell constraints below put length boxes in columns
		// 2 and 3 and side boxes in columns 7 and 8, with forward on row 2 and backward on row 3.
		ILayout layout = layoutDatabase.getLayout(CONTROL_PARAMETERSETS_PANEL);
		controlerParametersetPanelCellConstraints = layout.getCellConstraints(); 
		controlerParametersetPanel.setLayout(layout.getFormLayout());
		
		this.controlParametersetBoxItems = new Vector<ControlParametersetBoxItem>();
		
		try {
			// If fetching the denotations fails, the error is logged and the list stays empty, so
			// the four boxes are created with no entries.
			String[] values = materialFacade.getMaterialDenotations();

			// Keys count from 0 in array order: with three denotations the items get keys 0, 1 and
			// 2, and these are the values stored in the facade.
			int persistenceKey = 0;
			for (String value : values) {
				controlParametersetBoxItems.add(new ControlParametersetBoxItem(persistenceKey++, value));
			}
		} 
		catch (MelvelorBusinessException exception) {
			logger.error("",exception);
		}
		
		//LengthForward
		labelControlParametersetLengthForward = new ELabel();
		inputControlParametersetLengthForward = new EComboBox(controlParametersetBoxItems);

		controlerParametersetPanel.add(labelControlParametersetLengthForward, new CellConstraints(2,2));
		controlerParametersetPanel.add(inputControlParametersetLengthForward, new CellConstraints(3,2));

		
		//LengthBackward
		labelControlParametersetLengthBackward = new ELabel();
		inputControlParametersetLengthBackward = new EComboBox(controlParametersetBoxItems);
		
		controlerParametersetPanel.add(labelControlParametersetLengthBackward, new CellConstraints(2,3));
		controlerParametersetPanel.add(inputControlParametersetLengthBackward, new CellConstraints(3,3));
		
		
		//SideForward
		labelControlParametersetSideForward = new ELabel();
		inputControlParametersetSideForward = new EComboBox(controlParametersetBoxItems);

		controlerParametersetPanel.add(labelControlParametersetSideForward, new CellConstraints(7,2));
		controlerParametersetPanel.add(inputControlParametersetSideForward, new CellConstraints(8,2));

		
		//SideBackward
		labelControlParametersetSideBackward = new ELabel();
		inputControlParametersetSideBackward = new EComboBox(controlParametersetBoxItems);
		
		controlerParametersetPanel.add(labelControlParametersetSideBackward, new CellConstraints(7,3));
		controlerParametersetPanel.add(inputControlParametersetSideBackward, new CellConstraints(8,3));
	}
	
	void updateI18NResources(II18N i18n) {
		controlerParametersetPanel.setText(i18n.getString("melvelor.register.job.controller.parametersets.heading"));
		
		labelControlParametersetLengthForward.setText(i18n.getString("melvelor.register.job.controller.parametersets.forward"));
		inputControlParametersetLengthForward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.forward.tooltip"));

		labelControlParametersetLengthBackward.setText(i18n.getString("melvelor.register.job.controller.parametersets.backward"));
		inputControlParametersetLengthBackward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.backward.tooltip"));
		
		// Side labels reuse the forward and backward keys of the length row; only their column
		// tells them apart.
		labelControlParametersetSideForward.setText(i18n.getString("melvelor.register.job.controller.parametersets.forward"));
		inputControlParametersetSideForward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.forward.tooltip"));
		
		labelControlParametersetSideBackward.setText(i18n.getString("melvelor.register.job.controller.parametersets.backward"));
		inputControlParametersetSideBackward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.backward.tooltip"));
	}	
	
	/**
	 * Nothing is released here; the listeners are detached by disconnect.
	 */
	void dispose() {
	}

    /**
     * Linear search for the item whose key equals the given one; returns null when no item matches
     * or the key is null, since Integer.equals(null) is false.
     */
    private ControlParametersetBoxItem getFromPersistenceKey(Integer persistenceKey) {
    	ControlParametersetBoxItem boxItem = null;
    	
    	Iterator<ControlParametersetBoxItem> itemIt = controlParametersetBoxItems.iterator();
    	while (itemIt.hasNext()) {
    		ControlParametersetBoxItem item = itemIt.next();
    		Integer itemPersistenceKey = item.getPersistenceKey();
    		if (itemPersistenceKey.equals(persistenceKey)) {
        		boxItem = item;
        		break;
    		}
    	}
    	
    	return boxItem;
    }

    /**
     * When the facade reports this id as tristate, the box shows tristate; otherwise the stored
     * key is mapped back to its item and selected, with tristate cleared.
     */
    private void updateControlParametersetSelectedItem(EComboBox combo, int methodId) {
    	if (multiSelection.isTristate(methodId)) {
    		combo.setTristate(true);
    		
    	} 
    	else {
    		combo.setTristate(false);
    		Integer persistenceKey = (Integer)multiSelection.getSelectedValueObject(methodId);
    		combo.setSelectedItem(getFromPersistenceKey(persistenceKey));
    	}
    }

    
    /**
     * A unit counts as using extern reverse printing when its control service parameters name a
     * reverse printing signal box whose port number is not 0; a business exception is logged and
     * treated as false.
     */
    private boolean isExternReversePrintingEnabled(IPrintUnitFacade printUnit) {
    	boolean enabled;

    	try {
    		enabled = serviceExtendedFacade.getControlServiceParameters(printUnit.getIndex()).getReversePrintingSignalBoxId().getPortNumber() != 0;
		} 
    	catch (MelvelorBusinessException exception) {
    		enabled = false;
			logger.error("",exception);
		}

    	return enabled;
    }
    
    /**
     * Checks the active controlled units of the container, not the selected ones; stops at the
     * first enabled unit and returns false for an empty array.
     */
    private boolean isExternReversePrintingOnAtLeastOne() {
    	boolean atLeastOne = false;
    	
		IPrintUnitFacade[] printUnits = printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED);
    	for (IPrintUnitFacade printUnit : printUnits) {
    		atLeastOne = isExternReversePrintingEnabled(printUnit);
    		if (atLeastOne) {
    			break;
    		}
    	}
    	
    	return atLeastOne;
    }
    
    /**
     * Stops at the first unit without extern reverse printing; since the flag starts false, an
     * empty array of active controlled units also yields false.
     */
    private boolean isExternReversePrintingOnAll() {
    	boolean allReverse = false;
    	
		IPrintUnitFacade[] printUnits = printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED);
    	for (IPrintUnitFacade printUnit : printUnits) {
    		allReverse = isExternReversePrintingEnabled(printUnit);
    		if (!allReverse) {
    			break;
    		}
    	}
    	
    	return allReverse;
    }
    
	/**
     * sets the selected items, enabled state and visibility of the parameterset combo boxes
     */
	void updateValues() {
		// Ids 41 to 44 are the same ids the action listeners write, so each box shows what the
		// facade holds for the current selection.
		updateControlParametersetSelectedItem(inputControlParametersetLengthForward, 41);
		updateControlParametersetSelectedItem(inputControlParametersetLengthBackward, 42);
		updateControlParametersetSelectedItem(inputControlParametersetSideForward, 43);
		updateControlParametersetSelectedItem(inputControlParametersetSideBackward, 44);

		// enable/disable length and side ComboBoxes of parameterset
		boolean lengthActive = multiSelection.isLengthChannelActiveOnAllPrintUnits(); 
		// Length boxes follow only whether the length channel is active on all selected units.
		inputControlParametersetLengthForward.setEnabled(lengthActive);
		inputControlParametersetLengthBackward.setEnabled(lengthActive);
		
		// The cached link state is refreshed before side activity is computed; while linked, both
		// side boxes are disabled and take their values from the length listeners.
		linkedIn = linkButton.isSelected();
		
		boolean sideActive = multiSelection.isSideChannelActiveOnAllPrintUnits() && !linkedIn; 
		inputControlParametersetSideForward.setEnabled(sideActive);
		inputControlParametersetSideBackward.setEnabled(sideActive);
		
		// set visibility of backward regulation
		boolean enabled;
		boolean visible;
		
		// only one selected?
		boolean isMultiSelection = multiSelection.getSelectedPrintUnits().length > 1;
		
		// A nonzero Profibus adapter address counts as an active machine interface.
		boolean machineInterfaceActive = (serviceFacade.getMachineInterfaceProfibusAdapterAddress() != 0); 
		
		// This branch reads element 0, so it needs at least one selected print unit; enabled uses
		// the Boolean under id 31, and visible ends up equal to enabled because it adds only terms
		// already in enabled.
		if (!isMultiSelection) {
			boolean externReversePrintingEnabled = isExternReversePrintingEnabled(multiSelection.getSelectedPrintUnits()[0]);
			enabled = (Boolean)multiSelection.getSelectedValueObject(31) || machineInterfaceActive || externReversePrintingEnabled;
			visible = enabled || machineInterfaceActive || externReversePrintingEnabled;
		}
		else {
			// With several units, enabled needs rotation or extern reverse printing on all of
			// them, while visibility uses the at-least-one reverse check; reverse printing is
			// checked over active controlled units, and an active machine interface turns both on.
			enabled = multiSelection.isRotationEnabledOnAllPrintUnits() || machineInterfaceActive || isExternReversePrintingOnAll();
			visible = multiSelection.isRotationEnabledOnLessThanOnePrintUnits() || machineInterfaceActive || isExternReversePrintingOnAtLeastOne();
		}

		// show backward regulation values
		labelControlParametersetLengthBackward.setVisible(visible);
		inputControlParametersetLengthBackward.setVisible(visible);
		// These calls replace the enabled state set for the backward boxes above, combining the
		// backward condition with the channel state.
		inputControlParametersetLengthBackward.setEnabled(enabled && lengthActive);

		labelControlParametersetSideBackward.setVisible(visible);
		inputControlParametersetSideBackward.setVisible(visible);
		inputControlParametersetSideBackward.setEnabled(enabled && sideActive);
	}
    
	/**
	 * Detaches the same listener instances that reconnect attaches, so both methods must keep
	 * using these fields.
	 */
	void disconnect() {
		printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(printUnitListSelectionListener);
		
		inputControlParametersetLengthForward.removeActionListener(lengthForwardActionListener);
		inputControlParametersetLengthBackward.removeActionListener(lengthBackwardActionListener);
		inputControlParametersetSideForward.removeActionListener(sideForwardActionListener);
		inputControlParametersetSideBackward.removeActionListener(sideBackwardActionListener);
	}

	public void reconnect() {
		// Refreshing before the listeners are attached means the selections made by updateValues
		// happen while none of this panel's action listeners are on the boxes.
		updateValues();
		printButtonSelectionPanel.getSelectionModel().addListSelectionListener(printUnitListSelectionListener); 
		
		inputControlParametersetLengthForward.addActionListener(lengthForwardActionListener);
		inputControlParametersetLengthBackward.addActionListener(lengthBackwardActionListener);
		inputControlParametersetSideForward.addActionListener(sideForwardActionListener);
		inputControlParametersetSideBackward.addActionListener(sideBackwardActionListener);
	}
	
	
}
