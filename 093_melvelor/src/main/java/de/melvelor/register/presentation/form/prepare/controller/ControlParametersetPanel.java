/*
 * Builds the controller-parameterset section of a prepare form. It holds four combo boxes (length
 * and side, each forward and backward), all filled from the material denotations. Each combo reads
 * from and writes to the shared multi-selection of print units under a fixed method id, 41 to 44.
 * The constructor lays out the widgets and sets their texts. reconnect refreshes the display
 * through updateValues and then attaches the print-unit selection listener and one action listener
 * per combo, and disconnect detaches those same listeners. updateValues copies each combo's value
 * or tristate from the multi-selection and decides which combos are visible and enabled from
 * channel state, the link button and the rotation sources.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.business.IMaterialsFacade;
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
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class contains all the widgets and behaviour which affects the control parameterset selection. 
 */
public class ControlParametersetPanel {

	/*
	 * Model Values
	 */
	private Vector<ControlParametersetBoxItem> controlParametersetBoxItems;

	private final IPrintUnitContainerFacade printUnitContainer;
	private final IMaterialsFacade materialFacade;
	private final IGlobalControlServiceFacade serviceFacade;
	private final IServiceExtendedControlFacade serviceExtendedFacade;
	private final EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;
	/**
	 * Taken from printButtonSelectionPanel in the constructor, so this panel and the button panel
	 * work on the same selected print units.
	 */
	private final MultiSelectionPrintUnitFacade multiSelection;
	private final EButton linkButton;
	/**
	 * Copy of the link button's selected state, refreshed only in updateValues; while true,
	 * choices in the length combos are also written to the matching side ids and the side combos
	 * stay disabled.
	 */
	private boolean linkedIn;

	/*
	 * Controller design
	 */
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
	 * Key looked up in the layout database to get this panel's form layout and cell constraints.
	 */
	private static final String CONTROL_PARAMETERSETS_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.ControllerParametersetPanel";

	private final ListSelectionListener printUnitListSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			// Reacts only to the final event of a selection gesture, ignores events whose first
			// index is -1, and then re-reads all combos for the new set of print units.
			if (!event.getValueIsAdjusting() && event.getFirstIndex() > -1) {
				updateValues();
			}
		}
	};


	private final ActionListener lengthForwardActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			// The cast relies on the combos holding only ControlParametersetBoxItem entries, as
			// createControlerParametersetPanel builds them; the item's persistence key, not its
			// text, is what gets stored.
			ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem)inputControlParametersetLengthForward.getSelectedItem();
			multiSelection.setSelectedValueObject(41, boxItem.getPersistenceKey());
			// A chosen value now applies to all selected print units, so the mixed-value marker is
			// cleared.
			inputControlParametersetLengthForward.setTristate(false);
			// When linked, the same key also goes to id 43 so side-forward follows length-forward,
			// and updateValues refreshes the side combo to show it.
			if (linkedIn) {
				multiSelection.setSelectedValueObject(43, boxItem.getPersistenceKey());
				inputControlParametersetSideForward.setTristate(false);
				updateValues();
			}
		}
	};

	/**
	 * Same pattern as the forward listener, pairing id 42 with the side-backward id 44.
	 */
	private final ActionListener lengthBackwardActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem)inputControlParametersetLengthBackward.getSelectedItem();
			multiSelection.setSelectedValueObject(42, boxItem.getPersistenceKey());
			inputControlParametersetLengthBackward.setTristate(false);
			if (linkedIn) {
				multiSelection.setSelectedValueObject(44, boxItem.getPersistenceKey());
				inputControlParametersetSideBackward.setTristate(false);
				updateValues();
			}
		}
	};

	/**
	 * Side listeners write only their own id and do not refresh the panel, because nothing else in
	 * this class reads ids 43 or 44 on a side change.
	 */
	private final ActionListener sideForwardActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem)inputControlParametersetSideForward.getSelectedItem();
			multiSelection.setSelectedValueObject(43, boxItem.getPersistenceKey());
			inputControlParametersetSideForward.setTristate(false);
		}
	};

	private final ActionListener sideBackwardActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem)inputControlParametersetSideBackward.getSelectedItem();
			multiSelection.setSelectedValueObject(44, boxItem.getPersistenceKey());
			inputControlParametersetSideBackward.setTristate(false);
		}
	};

	/**
	 * Constructor. Creates the panel and sets its texts. 
	 */
	ControlParametersetPanel(ILayoutDatabase layoutDatabase, EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel, EButton linkButton, IMaterialsFacade materialFacade, IGlobalControlServiceFacade serviceFacade, IServiceExtendedControlFacade serviceExtendedFacade, IPrintUnitContainerFacade printUnitContainer) {
		this.layoutDatabase = layoutDatabase;
		this.printButtonSelectionPanel = printButtonSelectionPanel;
		this.linkButton = linkButton;
		this.multiSelection = printButtonSelectionPanel.getMultiSelectionFacade();
		this.materialFacade = materialFacade;
		this.serviceFacade = serviceFacade;
		this.serviceExtendedFacade = serviceExtendedFacade;
		this.printUnitContainer = printUnitContainer;
		// The widgets must exist before updateI18NResources sets their texts, so this order
		// matters.
		createControlerParametersetPanel();
		updateI18NResources(I18N.getInstance());
	}

	/**
	 * Returns the controlerParametersetPanel, a preconfigured {@link ESeparatorPanel}.  
	 */
	EPanel getControlerParametersetPanel() {
		return controlerParametersetPanel;
	}

	/**
	 * Returns the controlerParametersetPanelCellConstraints. 
	 */
	CellConstraints getControlerParametersetPanelCellConstraints() {
		return controlerParametersetPanelCellConstraints;
	}

	/**
	 * Initializes all GUI elements regarding control parameterset settings of the print units.
	 */
	private void createControlerParametersetPanel() {
		//controller parameter sets
		controlerParametersetPanel = new ESeparatorPanel("", 1);

		controlerParametersetPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));

		// Both the form layout and the constraints exposed by
		// getControlerParametersetPanelCellConstraints come from the layout stored under
		// CONTROL_PARAMETERSETS_PANEL.
		ILayout layout = layoutDatabase.getLayout(CONTROL_PARAMETERSETS_PANEL);
		controlerParametersetPanelCellConstraints = layout.getCellConstraints();
		controlerParametersetPanel.setLayout(layout.getFormLayout());
		controlParametersetBoxItems = new Vector<ControlParametersetBoxItem>();
		List<String> values = materialFacade.getMaterialDenotations();
		// Persistence keys are positions in the denotation list: three denotations give items with
		// keys 0, 1 and 2, so a stored key maps back to the denotation at that index. An empty
		// list leaves every combo empty.
		int persistenceKey = 0;
		for (String value : values) {
			ControlParametersetBoxItem item = new ControlParametersetBoxItem(persistenceKey, value);
			controlParametersetBoxItems.add(item);
			persistenceKey++;
		}

		labelControlParametersetLengthForward = new ELabel();
		// All four combos share this one item vector, so they offer identical choices. Length
		// widgets sit in columns 2 and 3 and side widgets in columns 7 and 8, with forward on row
		// 2 and backward on row 3.
		inputControlParametersetLengthForward = new EComboBox(controlParametersetBoxItems);
		controlerParametersetPanel.add(labelControlParametersetLengthForward,new CellConstraints(2,2));
		controlerParametersetPanel.add(inputControlParametersetLengthForward,new CellConstraints(3,2));
		labelControlParametersetLengthBackward = new ELabel();
		inputControlParametersetLengthBackward = new EComboBox(controlParametersetBoxItems);
		controlerParametersetPanel.add(labelControlParametersetLengthBackward,   new CellConstraints(2,3));
		controlerParametersetPanel.add(inputControlParametersetLengthBackward,   new CellConstraints(3,3));
		labelControlParametersetSideForward = new ELabel();
		inputControlParametersetSideForward = new EComboBox(controlParametersetBoxItems);
		controlerParametersetPanel.add(labelControlParametersetSideForward,new CellConstraints(7,2));
		controlerParametersetPanel.add(inputControlParametersetSideForward,new CellConstraints(8,2));
		labelControlParametersetSideBackward = new ELabel();
		inputControlParametersetSideBackward = new EComboBox(controlParametersetBoxItems);
		controlerParametersetPanel.add(labelControlParametersetSideBackward,new CellConstraints(7,3));
		controlerParametersetPanel.add(inputControlParametersetSideBackward,new CellConstraints(8,3));
	}

	/*
	 * application specific methods
	 */

	/**
	 * Sets all translatable text elements of the GUI elements to the given i18n Instance.
	 */
	void updateI18NResources(II18N i18n) {
		//controller parameter sets
		controlerParametersetPanel.setText(i18n.getString("melvelor.register.job.controller.parametersets.heading"));
		labelControlParametersetLengthForward.setText(i18n.getString("melvelor.register.job.controller.parametersets.forward"));
		inputControlParametersetLengthForward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.forward.tooltip"));
		labelControlParametersetLengthBackward.setText(i18n.getString("melvelor.register.job.controller.parametersets.backward"));
		inputControlParametersetLengthBackward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.backward.tooltip"));
		// The side labels and tooltips reuse the same forward and backward keys as the length
		// ones.
		labelControlParametersetSideForward.setText(i18n.getString("melvelor.register.job.controller.parametersets.forward"));
		inputControlParametersetSideForward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.forward.tooltip"));
		labelControlParametersetSideBackward.setText(i18n.getString("melvelor.register.job.controller.parametersets.backward"));
		inputControlParametersetSideBackward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.backward.tooltip"));
	}

	void dispose() {
	}

	/**
	 * Linear search that returns null when no item has the key, for example a null key or one at
	 * or beyond the number of denotations.
	 */
	private ControlParametersetBoxItem getFromPersistenceKey(Integer persistenceKey) {
		ControlParametersetBoxItem boxItem = null;
		for (ControlParametersetBoxItem item : controlParametersetBoxItems) {
			Integer itemPersistenceKey = item.getPersistenceKey();
			if (itemPersistenceKey.equals(persistenceKey)) {
				boxItem = item;
				break;
			}
		}
		return boxItem;
	}


	/**
	 * If the value under this method id differs between the selected print units, the combo only
	 * shows the tristate marker and keeps its item. Otherwise the common value is an Integer
	 * persistence key, which is mapped back to its box item.
	 */
	private void updateControlParametersetSelectedItem(EComboBox combo, int methodId) {
		if (multiSelection.isTristate(methodId)) {
			combo.setTristate(true);
		} else {
			combo.setTristate(false);
			Integer persistenceKey = (Integer)multiSelection.getSelectedValueObject(methodId);
			combo.setSelectedItem(getFromPersistenceKey(persistenceKey));
		}
	}

	private boolean isExternReversePrintingEnabled(IPrintUnitFacade printUnit) {
		// A unit counts as using external reverse printing when its reverse-printing signal box
		// has a non-zero port number.
		return serviceExtendedFacade.getControlServiceParameters(printUnit.getIndex()).getReversePrintingSignalBoxId().getPortNumber() != 0;
	}

	/**
	 * Returns true at the first active controlled unit that qualifies; returns false when none
	 * qualifies or there are no such units.
	 */
	private boolean isExternReversePrintingOnAtLeastOne() {
		boolean atLeastOne = false;
		for (IPrintUnitFacade printUnit : printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			atLeastOne = isExternReversePrintingEnabled(printUnit);
			if (atLeastOne) {
				break;
			}
		}
		return atLeastOne;
	}

	/**
	 * Stops at the first active controlled unit that does not qualify; with no such units, the
	 * initial false is returned.
	 */
	private boolean isExternReversePrintingOnAll() {
		boolean allReverse = false;
		for (IPrintUnitFacade printUnit : printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			allReverse = isExternReversePrintingEnabled(printUnit);
			if (!allReverse) {
				break;
			}
		}
		return allReverse;
	}

	/**
	 * Updates all GUI elements in this panel.
	 */
    void updateValues() {
    	// control parameters
    	updateControlParametersetSelectedItem(inputControlParametersetLengthForward, 41);
    	// Ids 41 to 44 pair with the same combos as in the action listeners, so a value written by
    	// a listener is read back here.
    	updateControlParametersetSelectedItem(inputControlParametersetLengthBackward, 42);
    	updateControlParametersetSelectedItem(inputControlParametersetSideForward, 43);
    	updateControlParametersetSelectedItem(inputControlParametersetSideBackward, 44);

    	// controller parameter sets
    	// availability depending on the active methods
    	boolean lengthActive = multiSelection.isLengthChannelActiveOnAllPrintUnits();

    	// Both length combos are enabled together; the backward one is narrowed again below once
    	// rotation has been evaluated.
    	inputControlParametersetLengthForward.setEnabled(lengthActive);
    	inputControlParametersetLengthBackward.setEnabled(lengthActive);

    	// linkedIn is captured here, so the action listeners act on the link state of the last
    	// refresh, not the live button state.
    	linkedIn = linkButton.isSelected();
    	// When linked, the side combos stay disabled because their values are driven from the
    	// length combos.
    	boolean sideActive = multiSelection.isSideChannelActiveOnAllPrintUnits() && !linkedIn;

    	inputControlParametersetSideForward.setEnabled(sideActive);
    	inputControlParametersetSideBackward.setEnabled(sideActive);

    	// More than one selected print unit switches rotation to the all-units and at-least-one
    	// checks.
    	boolean isMultiSelection = multiSelection.getSelectedPrintUnits().length > 1;
		boolean machineInterfaceActive = serviceFacade.getMachineInterfaceConfiguration().isEnabled();
		boolean rotationEnabled;
		boolean rotationVisible;

    	if (!isMultiSelection) {
    		// Reads element 0, so at least one print unit must be selected here.
    		boolean externReversePrintingEnabled = isExternReversePrintingEnabled(multiSelection.getSelectedPrintUnits()[0]);

    		// The value under id 31 is unboxed as a Boolean, so it must hold one; any one of the
    		// three sources enables rotation.
    		rotationEnabled = (Boolean)multiSelection.getSelectedValueObject(31) || machineInterfaceActive || externReversePrintingEnabled;
    		rotationVisible = rotationEnabled || machineInterfaceActive || externReversePrintingEnabled;
    	} else {
    		// Enabling uses isRotationEnabledOnAllPrintUnits and isExternReversePrintingOnAll,
    		// while visibility uses the looser isExternReversePrintingOnAtLeastOne. With two units
    		// where only one has a non-zero reverse-printing port, the backward combos can be
    		// shown yet disabled.
    		rotationEnabled = multiSelection.isRotationEnabledOnAllPrintUnits() || machineInterfaceActive || isExternReversePrintingOnAll();
    		rotationVisible = multiSelection.isRotationEnabledOnLessThanOnePrintUnits() || machineInterfaceActive || isExternReversePrintingOnAtLeastOne();
    	}

    	// Only the backward row is hidden or shown. Its setEnabled calls run last, so they
    	// override the earlier ones, and they also require the matching channel to be active.
    	labelControlParametersetLengthBackward.setVisible(rotationVisible);
    	inputControlParametersetLengthBackward.setVisible(rotationVisible);
    	inputControlParametersetLengthBackward.setEnabled(rotationEnabled && lengthActive);
    	labelControlParametersetSideBackward.setVisible(rotationVisible);
    	inputControlParametersetSideBackward.setVisible(rotationVisible);
    	inputControlParametersetSideBackward.setEnabled(rotationEnabled && sideActive);
    }


    /**
     * Detaches exactly the listeners that reconnect attaches, so the widgets stop writing into the
     * multi-selection while the panel is inactive.
     */
    void disconnect() {
		printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(printUnitListSelectionListener);
		inputControlParametersetLengthForward.removeActionListener(lengthForwardActionListener);
		inputControlParametersetLengthBackward.removeActionListener(lengthBackwardActionListener);
		inputControlParametersetSideForward.removeActionListener(sideForwardActionListener);
		inputControlParametersetSideBackward.removeActionListener(sideBackwardActionListener);
	}

	/**
	 * Updates the values and adds all listeners which are necessary for the panel.
	 */
	public void reconnect() {
		// Refreshing first means that any events the combos raise while being synced happen before
		// the action listeners are attached, so nothing is written back into the multi-selection.
		updateValues();
		printButtonSelectionPanel.getSelectionModel().addListSelectionListener(printUnitListSelectionListener);
		inputControlParametersetLengthForward.addActionListener(lengthForwardActionListener);
		inputControlParametersetLengthBackward.addActionListener(lengthBackwardActionListener);
		inputControlParametersetSideForward.addActionListener(sideForwardActionListener);
		inputControlParametersetSideBackward.addActionListener(sideBackwardActionListener);
	}

}
