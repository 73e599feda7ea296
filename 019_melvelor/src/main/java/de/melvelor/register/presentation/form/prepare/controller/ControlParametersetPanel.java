/*
 * Builds a bordered panel with four combo boxes for length and side, forward and backward, which
 * offer the material denotations from the materials facade, and keeps them in step with the shared
 * multi-selection facade of the print-unit button panel. Each combo's action listener writes the
 * chosen item's persistence key into the facade under its own method id. updateValues reads the
 * four ids back and sets visibility and enabled state from channel, rotation and link state. Only
 * reconnect attaches the listeners, after first refreshing the values, and disconnect removes
 * them. The layout and cell constraints come from the layout database under a fixed key.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IMaterialsFacade;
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
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ControlParametersetPanel {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = -7300664208576966501L;

	private static final Logger logger = Logger.getLogger(ControlParametersetPanel.class);

	/**
	 * One item list shared by all four combos. Each item's persistence key is its position in the
	 * denotation array, so lookups by key depend on this list keeping that order.
	 */
	private Vector<ControlParametersetBoxItem> controlParametersetBoxItems;

	private final IMaterialsFacade materialFacade;

	private final EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;
	private final MultiSelectionPrintUnitFacade multiSelection;
	private final EButton linkButton;;
	/**
	 * Copy of the link button's state taken at the last updateValues. The action listeners read
	 * this copy, not the button, so a toggle only takes effect after the next refresh.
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

	private static final String CONTROL_PARAMETERSETS_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.ControllerParametersetPanel";

	/**
	 * Refreshes when the print-unit button selection changes. It skips events while the selection
	 * is still adjusting and events whose first index is -1.
	 */
	private final ListSelectionListener printUnitListSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent event) {
			if (!event.getValueIsAdjusting() && event.getFirstIndex() > -1)
				updateValues();
		}
	};

	/**
	 * Stores the chosen item's key under id 41 and clears the combo's tristate look; a null
	 * selection writes nothing. When linked, the same key is also stored under id 43, which the
	 * side-forward combo reads, and updateValues redraws all combos so the side combo shows the
	 * mirrored choice.
	 */
	private final ActionListener lengthForwardActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem) inputControlParametersetLengthForward
					.getSelectedItem();
			if (boxItem == null)
				return;
			multiSelection.setSelectedValueObject(41,
					boxItem.getPersistenceKey());
			inputControlParametersetLengthForward.setTristate(false);
			if (linkedIn) {
				multiSelection.setSelectedValueObject(
						43, boxItem.getPersistenceKey());
				inputControlParametersetSideForward.setTristate(false);
				updateValues();
			}
		}
	};

	/**
	 * Same pattern as the forward listener for ids 42 and 44. With linking on, a backward length
	 * choice is copied to the side-backward id before the refresh.
	 */
	private final ActionListener lengthBackwardActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem) inputControlParametersetLengthBackward
					.getSelectedItem();
			if (boxItem == null)
				return;
			multiSelection.setSelectedValueObject(42,
					boxItem.getPersistenceKey());
			inputControlParametersetLengthBackward.setTristate(false);
			if (linkedIn) {
				multiSelection.setSelectedValueObject(
						44,
						boxItem.getPersistenceKey());
				inputControlParametersetSideBackward.setTristate(false);
				updateValues();
			}
		}
	};

	/**
	 * Writes only id 43. Side choices are never copied back to the length ids, and no refresh
	 * follows.
	 */
	private final ActionListener sideForwardActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem) inputControlParametersetSideForward
					.getSelectedItem();
			if (boxItem == null)
				return;
			multiSelection.setSelectedValueObject(43,
					boxItem.getPersistenceKey());
			inputControlParametersetSideForward.setTristate(false);
		}
	};

	private final ActionListener sideBackwardActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ControlParametersetBoxItem boxItem = (ControlParametersetBoxItem) inputControlParametersetSideBackward
					.getSelectedItem();
			if (boxItem == null)
				return;
			multiSelection.setSelectedValueObject(44,
					boxItem.getPersistenceKey());
			inputControlParametersetSideBackward.setTristate(false);
		}
	};

	/**
	 * Builds the panel and applies the current texts at once. The listeners stay detached until
	 * reconnect is called.
	 */
	ControlParametersetPanel(ILayoutDatabase layoutDatabase,
			EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel, EButton linkButton,
			IMaterialsFacade materialFacade) {
		this.layoutDatabase = layoutDatabase;
		this.printButtonSelectionPanel = printButtonSelectionPanel;
		this.linkButton = linkButton;
		multiSelection = printButtonSelectionPanel.getMultiSelectionFacade();
		this.materialFacade = materialFacade;
		createControlerParametersetPanel();
		updateI18NResources(I18N.getInstance());
	}

	EPanel getControlerParametersetPanel() {
		return controlerParametersetPanel;
	}

	CellConstraints getControlerParametersetPanelCellConstraints() {
		return controlerParametersetPanelCellConstraints;
	}

	private void createControlerParametersetPanel() {
		// create parameterset panel
		controlerParametersetPanel = new ESeparatorPanel("", 1);
		controlerParametersetPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0,
				1, 1, 1));
		ILayout layout = layoutDatabase.getLayout(CONTROL_PARAMETERSETS_PANEL);
		controlerParametersetPanelCellConstraints = layout.getCellConstraints();
		controlerParametersetPanel.setLayout(layout.getFormLayout());

		controlParametersetBoxItems = new Vector<ControlParametersetBoxItem>();
		try {
			String[] values = materialFacade.getMaterialDenotations();
			// Keys are assigned by position, so three denotations become items with keys 0, 1 and
			// 2.
			int persistenceKey = 0;
			for (String value : values) {
				controlParametersetBoxItems.add(new ControlParametersetBoxItem(persistenceKey, value));
				persistenceKey++;
			}

		} catch (MelvelorBusinessException e) {
			// The error is logged and the combos are built from whatever the list holds, which is
			// empty when the facade call itself fails.
			logger.error("", e);
		}

		// ControlParameterset length forward
		labelControlParametersetLengthForward = new ELabel();
		inputControlParametersetLengthForward = new EComboBox(controlParametersetBoxItems);
		// Length combos sit in columns 2 and 3 and side combos in columns 7 and 8. Row 2 holds
		// forward and row 3 backward.
		controlerParametersetPanel.add(labelControlParametersetLengthForward, new CellConstraints(2, 2));
		controlerParametersetPanel.add(inputControlParametersetLengthForward, new CellConstraints(3, 2));

		// ControlParameterset length backward
		labelControlParametersetLengthBackward = new ELabel();
		inputControlParametersetLengthBackward = new EComboBox(controlParametersetBoxItems);
		controlerParametersetPanel.add(labelControlParametersetLengthBackward, new CellConstraints(2, 3));
		controlerParametersetPanel.add(inputControlParametersetLengthBackward, new CellConstraints(3, 3));

		// ControlParameterset side forward
		labelControlParametersetSideForward = new ELabel();
		inputControlParametersetSideForward = new EComboBox(controlParametersetBoxItems);
		controlerParametersetPanel.add(labelControlParametersetSideForward, new CellConstraints(7, 2));
		controlerParametersetPanel.add(inputControlParametersetSideForward, new CellConstraints(8, 2));

		// ControlParameterset side backward
		labelControlParametersetSideBackward = new ELabel();
		inputControlParametersetSideBackward = new EComboBox(controlParametersetBoxItems);
		controlerParametersetPanel.add(labelControlParametersetSideBackward, new CellConstraints(7, 3));
		controlerParametersetPanel.add(inputControlParametersetSideBackward, new CellConstraints(8, 3));
	}

	/**
	 * Reapplies label texts and tooltips from the given resource bundle. The side labels reuse the
	 * same forward and backward keys as the length labels.
	 */
	void updateI18NResources(II18N i18n) {
		controlerParametersetPanel.setText(i18n.getString("melvelor.register.job.controller.parametersets.heading"));

		labelControlParametersetLengthForward.setText(i18n
				.getString("melvelor.register.job.controller.parametersets.forward"));
		inputControlParametersetLengthForward.setToolTipText(i18n
				.getString("melvelor.register.job.controller.parametersets.forward.tooltip"));

		labelControlParametersetLengthBackward.setText(i18n
				.getString("melvelor.register.job.controller.parametersets.backward"));
		inputControlParametersetLengthBackward.setToolTipText(i18n
				.getString("melvelor.register.job.controller.parametersets.backward.tooltip"));

		labelControlParametersetSideForward.setText(i18n
				.getString("melvelor.register.job.controller.parametersets.forward"));
		inputControlParametersetSideForward.setToolTipText(i18n
				.getString("melvelor.register.job.controller.parametersets.forward.tooltip"));

		labelControlParametersetSideBackward.setText(i18n
				.getString("melvelor.register.job.controller.parametersets.backward"));
		inputControlParametersetSideBackward.setToolTipText(i18n
				.getString("melvelor.register.job.controller.parametersets.backward.tooltip"));
	}

	void dispose() {
	}

	/**
	 * Linear search over the item list. It returns null when no item has the key, including a null
	 * key, because Integer.equals returns false for null.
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
	 * When the facade reports tristate for the id, the combo is set to tristate and its selection
	 * is left as it is. Otherwise the stored Integer key is mapped back to an item and selected,
	 * which passes null when no item matches.
	 */
	private void updateControlParametersetSelectedItem(EComboBox combo, int methodId) {
		if (multiSelection.isTristate(methodId)) {
			combo.setTristate(true);
		} else {
			combo.setTristate(false);
			Integer persistenceKey = (Integer) multiSelection.getSelectedValueObject(methodId);
			combo.setSelectedItem(getFromPersistenceKey(persistenceKey));
		}

	}

	/**
	 * This is the only place linkedIn is refreshed, so the action listeners see the link state
	 * from the latest call.
	 */
	void updateValues() {

		updateControlParametersetSelectedItem(inputControlParametersetLengthForward,
				41);
		updateControlParametersetSelectedItem(inputControlParametersetLengthBackward,
				42);
		updateControlParametersetSelectedItem(inputControlParametersetSideForward,
				43);
		updateControlParametersetSelectedItem(inputControlParametersetSideBackward,
				44);

		// Both length combos are enabled only when the length channel is active on every selected
		// print unit.
		boolean lengthActive = multiSelection.isLengthChannelActiveOnAllPrintUnits();
		inputControlParametersetLengthForward.setEnabled(lengthActive);
		inputControlParametersetLengthBackward.setEnabled(lengthActive);

		linkedIn = linkButton.isSelected();
		// Side combos are disabled while linked, because the length listeners then write the side
		// ids themselves.
		boolean sideActive = multiSelection.isSideChannelActiveOnAllPrintUnits() && !linkedIn;
		inputControlParametersetSideForward.setEnabled(sideActive);
		inputControlParametersetSideBackward.setEnabled(sideActive);

		boolean rotationEnabled;
		boolean rotationVisible;

		// With more than one unit selected, the facade's aggregate rotation checks decide. With
		// one unit, the value under id 31 is cast to Boolean and used for both flags.
		boolean isMultiSelection = (multiSelection.getSelectedPrintUnits().length > 1);
		if (isMultiSelection) {
			rotationVisible = multiSelection.isRotationEnabledOnLessThanOnePrintUnits();
			rotationEnabled = multiSelection.isRotationEnabledOnAllPrintUnits();
		} else {
			// single selection, just visible and enable for one isRotation
			rotationVisible = rotationEnabled = (Boolean) multiSelection
					.getSelectedValueObject(31);
		}
		// Only the backward rows depend on rotation. They are hidden when rotationVisible is false
		// and enabled only when rotation and the matching channel are both on. Example: with two
		// units selected, the length channel active on both and rotation enabled on both, the
		// length-backward combo is enabled.
		labelControlParametersetLengthBackward.setVisible(rotationVisible);
		inputControlParametersetLengthBackward.setVisible(rotationVisible);
		inputControlParametersetLengthBackward.setEnabled(rotationEnabled && lengthActive);

		labelControlParametersetSideBackward.setVisible(rotationVisible);
		inputControlParametersetSideBackward.setVisible(rotationVisible);
		inputControlParametersetSideBackward.setEnabled(rotationEnabled && sideActive);

	}

	/**
	 * Removes exactly the five listeners that reconnect adds, so changes made while detached are
	 * not written to the facade.
	 */
	void disconnect() {
		printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(printUnitListSelectionListener);
		inputControlParametersetLengthForward.removeActionListener(lengthForwardActionListener);
		inputControlParametersetLengthBackward.removeActionListener(lengthBackwardActionListener);
		inputControlParametersetSideForward.removeActionListener(sideForwardActionListener);
		inputControlParametersetSideBackward.removeActionListener(sideBackwardActionListener);
	}

	/**
	 * Refreshes before attaching the listeners, so the selections set by updateValues are not seen
	 * by the combo listeners and are not written back.
	 */
	public void reconnect() {
		updateValues();
		printButtonSelectionPanel.getSelectionModel().addListSelectionListener(printUnitListSelectionListener);
		inputControlParametersetLengthForward.addActionListener(lengthForwardActionListener);
		inputControlParametersetLengthBackward.addActionListener(lengthBackwardActionListener);
		inputControlParametersetSideForward.addActionListener(sideForwardActionListener);
		inputControlParametersetSideBackward.addActionListener(sideBackwardActionListener);
	}
}
