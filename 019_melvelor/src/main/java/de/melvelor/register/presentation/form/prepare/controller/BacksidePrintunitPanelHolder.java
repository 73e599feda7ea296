/*
 * Builds and runs the Swing panel for a backside print unit's design offsets, with one length and
 * one side input and their labels. The panel's shape comes from a layout looked up by key, and its
 * texts come from I18N. setParameter must supply the machine unit repository and the two register
 * toggle buttons before reconnect or disconnect. reconnect registers listeners so that the panel
 * shows or hides with the backside print unit's activatable state. It also binds both inputs to
 * the selected print unit, but only while exactly one unit is selected. Each selection change
 * tears down the input bindings and builds them again for the new unit.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.IRange;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ItemEvent;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Holds the backside printunit panel.
 */
public class BacksidePrintunitPanelHolder {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -7300664208576966503L;

	/** The Constant logger. */
	final static Logger logger = Logger.getLogger(BacksidePrintunitPanelHolder.class);

	/** The machine unit repository. */
	private MachineUnitRepository machineUnitRepository;

	/** The print button selection panel. */
	private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;

	/** The length register activatable listenable. */
	private AbstractButton lengthRegisterActivatableListenable;

	/** The side register activatable listenable. */
	private AbstractButton sideRegisterActivatableListenable;

	/** The selected print unit. */
	private IPrintUnitFacade selectedPrintUnit;

	/**
	 * Separator panel holding every component; its title is set in updateI18NResources and its
	 * visibility follows the backside print unit's activatable state.
	 */
	private ESeparatorPanel backsidePrintunitPanel;

	/**
	 * Cell constraints taken from the same layout that shapes the panel, handed out through
	 * getBacksidePrintunitCellConstraints.
	 */
	private CellConstraints backsidePrintunitCellConstraints;

	/**
	 * Source of the layout named by BACKSIDE_PRINTUNIT_PANEL; it must be set before
	 * createBacksidePrintunitPanel runs.
	 */
	private ILayoutDatabase layoutDatabase;

	/** The label design offset length. */
	private ELabel labelDesignOffsetLength;

	/** The input design offset length. */
	private ETextFieldDouble inputDesignOffsetLength;

	/** The design offset length enabled controller. */
	private DesignOffsetEnabledController designOffsetLengthEnabledController;

	/** The input design offset length action listener. */
	private DesignOffsetActionListener inputDesignOffsetLengthActionListener;

	/** The model design offset length update values. */
	private DesignOffsetUpdateValues modelDesignOffsetLengthUpdateValues;

	/** The label design offset unit length. */
	private ELabel labelDesignOffsetUnitLength;

	/** The label design offset side. */
	private ELabel labelDesignOffsetSide;

	/** The input design offset side. */
	private ETextFieldDouble inputDesignOffsetSide;

	/** The design offset side enabled controller. */
	private DesignOffsetEnabledController designOffsetSideEnabledController;

	/** The input design offset side action listener. */
	private DesignOffsetActionListener inputDesignOffsetSideActionListener;

	/** The model design offset side update values. */
	private DesignOffsetUpdateValues modelDesignOffsetSideUpdateValues;

	/** The label design offset unit side. */
	private ELabel labelDesignOffsetUnitSide;

	/**
	 * Key passed to layoutDatabase.getLayout; the one layout it names supplies both the form
	 * layout and the cell constraints.
	 */
	private final String BACKSIDE_PRINTUNIT_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.BacksidePrintunitPanel";

	/** The backside printunit activatable listener. */
	private final Listenable.Listener<Boolean> backsidePrintunitActivatableListener = new Listenable.Listener<Boolean>() {
		// Added in reconnect and removed in disconnect, so the panel follows the state only while
		// connected; setVisible takes a primitive, so the listenable is expected to deliver
		// non-null values.
		@Override
		public void changed(final Boolean activatable) {
			backsidePrintunitPanel.setVisible(activatable);
		}
	};

	/** The print unit list selection listener. */
	private final ListSelectionListener printUnitListSelectionListener = new ListSelectionListener() {
		// Keeps selectedPrintUnit and the input bindings in step with the print unit buttons.
		@Override
		public void valueChanged(final ListSelectionEvent event) {
			// Skips events still in an adjusting phase and events with a negative first index, so
			// a drag or a cleared range does not rebuild bindings midway.
			if (!event.getValueIsAdjusting() && event.getFirstIndex() > -1) {
				updatePrintUnitFacade(printButtonSelectionPanel.getMultiSelectionFacade());
				updateValues();
			}
		}
	};

	/**
	 * Instantiates a new backside printunit panel holder.
	 * 
	 * @param layoutDatabase the layout database
	 * @param printButtonSelectionPanel the print button selection panel
	 */
	BacksidePrintunitPanelHolder(final ILayoutDatabase layoutDatabase, final EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel) {
		// Both fields are assigned before createBacksidePrintunitPanel, which reads the layout
		// database and the selection facade.
		this.layoutDatabase = layoutDatabase;
		this.printButtonSelectionPanel = printButtonSelectionPanel;
		createBacksidePrintunitPanel();
		// Runs after the components exist, because it sets text on each of them.
		updateI18NResources(I18N.getInstance());
	}

	EPanel getBacksidePrintunitPanel() {
		return this.backsidePrintunitPanel;
	}

	CellConstraints getBacksidePrintunitCellConstraints() {
		return this.backsidePrintunitCellConstraints;
	}

	/**
	 * Creates the backside printunit panel.
	 */
	private void createBacksidePrintunitPanel() {
		this.backsidePrintunitPanel = new ESeparatorPanel("", 1);
		this.backsidePrintunitPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));

		// A single lookup feeds both the panel's form layout and the exposed cell constraints.
		final ILayout layout = this.layoutDatabase.getLayout(this.BACKSIDE_PRINTUNIT_PANEL);
		this.backsidePrintunitCellConstraints = layout.getCellConstraints();
		this.backsidePrintunitPanel.setLayout(layout.getFormLayout());

		this.labelDesignOffsetLength = new ELabel();
		this.inputDesignOffsetLength = new ETextFieldDouble(0);
		// The unit label is set from the key melvelor.units.1/10mm, so the 9999 limit reads as
		// 999.9 mm.
		final IRange lengthOffsetRange = new DefaultNumberRange(-9999d, 9999d);
		this.inputDesignOffsetLength.setRange(lengthOffsetRange);
		// The enabled controllers are created once and reused across reconnects;
		// disconnectLengthAndSides can only remove their listeners if the getters hand back the
		// same instances that were added.
		this.designOffsetLengthEnabledController = new DesignOffsetEnabledController(this.inputDesignOffsetLength, this.printButtonSelectionPanel.getMultiSelectionFacade());
		this.labelDesignOffsetUnitLength = new ELabel();

		this.labelDesignOffsetSide = new ELabel();
		this.inputDesignOffsetSide = new ETextFieldDouble(0);
		// With the same 1/10 mm unit label, the side limit of 19999 reads as 1999.9 mm, twice the
		// length range.
		final IRange sideOffsetRange = new DefaultNumberRange(-19999d, 19999d);
		this.inputDesignOffsetSide.setRange(sideOffsetRange);
		this.designOffsetSideEnabledController = new DesignOffsetEnabledController(this.inputDesignOffsetSide, this.printButtonSelectionPanel.getMultiSelectionFacade());
		this.labelDesignOffsetUnitSide = new ELabel();

		this.labelDesignOffsetLength.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		this.labelDesignOffsetLength.setForeground(MelvelorColor.getTextColor51());
		// Labels sit in row 1, aligned to the bottom. The inputs fill row 2 of columns 2 and 8,
		// and each unit label sits two columns to the right of its input.
		this.backsidePrintunitPanel.add(this.labelDesignOffsetLength, new CellConstraints(2, 1, CellConstraints.CENTER, CellConstraints.BOTTOM));
		this.backsidePrintunitPanel.add(this.inputDesignOffsetLength, new CellConstraints(2, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		this.backsidePrintunitPanel.add(this.labelDesignOffsetUnitLength, new CellConstraints(4, 2, CellConstraints.CENTER, CellConstraints.CENTER));

		this.labelDesignOffsetSide.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		this.labelDesignOffsetSide.setForeground(MelvelorColor.getTextColor51());
		this.backsidePrintunitPanel.add(this.labelDesignOffsetSide, new CellConstraints(8, 1, CellConstraints.CENTER, CellConstraints.BOTTOM));
		this.backsidePrintunitPanel.add(this.inputDesignOffsetSide, new CellConstraints(8, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		this.backsidePrintunitPanel.add(this.labelDesignOffsetUnitSide, new CellConstraints(10, 2, CellConstraints.CENTER, CellConstraints.CENTER));
	}

	/**
	 * @param machineUnitRepository
	 * @param lengthRegisterActivatable
	 * @param sideRegisterActivatable
	 */
	void setParameter(final MachineUnitRepository machineUnitRepository, final AbstractButton lengthRegisterActivatable, final AbstractButton sideRegisterActivatable) {
		// Only stores the references; reconnect, disconnect and any selection event dereference
		// them, so this call must come first.
		this.machineUnitRepository = machineUnitRepository;
		this.lengthRegisterActivatableListenable = lengthRegisterActivatable;
		this.sideRegisterActivatableListenable = sideRegisterActivatable;
	}

	/**
	 * Update print unit facade.
	 * 
	 * @param multiSelectionPrintUnitFacade the multi selection printunit facade
	 */
	private void updatePrintUnitFacade(final MultiSelectionPrintUnitFacade multiSelectionPrintUnitFacade) {
		// Cleared first, so that a selection of zero or of several units leaves it null. For
		// example, two selected buttons give an array length of 2, the field stays null, and
		// reconnectLengthAndSides then binds nothing.
		this.selectedPrintUnit = null;
		if (multiSelectionPrintUnitFacade.getSelectedPrintUnits().length == 1) {
			this.selectedPrintUnit = multiSelectionPrintUnitFacade.getSelectedPrintUnits()[0];
		}
	}

	/**
	 * Update values.
	 */
	private void updateValues() {
		// Removing before adding keeps the earlier unit's listeners from staying attached next to
		// the new ones. If the new selection is not a single unit, both inputs end up with no
		// bindings.
		disconnectLengthAndSides();
		reconnectLengthAndSides();
	}

	/**
	 * Updates the texts of the panel's components.
	 */
	void updateI18NResources(final II18N i18n) {
		// Every text comes from the given bundle. Calling this again with another II18N replaces
		// all seven texts, and both unit labels share one key.
		this.backsidePrintunitPanel.setText(i18n.getString("melvelor.register.job.controller.referencevalue.backsideprintunit"));
		this.labelDesignOffsetLength.setText(i18n.getString("melvelor.register.job.controller.referencevalue.designoffset.length"));
		this.inputDesignOffsetLength.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.designoffset.length.tooltip"));
		this.labelDesignOffsetUnitLength.setText(i18n.getString("melvelor.units.1/10mm"));
		this.labelDesignOffsetSide.setText(i18n.getString("melvelor.register.job.controller.referencevalue.designoffset.side"));
		this.inputDesignOffsetSide.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.designoffset.side.tooltip"));
		this.labelDesignOffsetUnitSide.setText(i18n.getString("melvelor.units.1/10mm"));
	}

	void dispose() {
	}

	/**
	 * Removes the listeners of the length and side design offset inputs.
	 */
	private void disconnectLengthAndSides() {
		// Undoes exactly the six registrations made by reconnectLengthAndSides; the outer
		// printUnitListSelectionListener stays registered, so later selections still trigger a
		// rebuild.
		this.printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(this.designOffsetLengthEnabledController.getPrintUnitListSelectionListener());
		this.printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(this.designOffsetSideEnabledController.getPrintUnitListSelectionListener());
		this.lengthRegisterActivatableListenable.removeItemListener(this.designOffsetLengthEnabledController.getRegisterActivatedItemListener());
		this.sideRegisterActivatableListenable.removeItemListener(this.designOffsetSideEnabledController.getRegisterActivatedItemListener());
		this.inputDesignOffsetLength.removeActionListener(this.inputDesignOffsetLengthActionListener);
		this.inputDesignOffsetSide.removeActionListener(this.inputDesignOffsetSideActionListener);
	}

	/**
	 * Inverse of reconnect: it drops the input bindings, the activatable listener and the
	 * selection listener.
	 */
	void disconnect() {
		disconnectLengthAndSides();
		this.machineUnitRepository.getBacksidePrintunit().getActivatableListenable().removeListener(this.backsidePrintunitActivatableListener);
		this.printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(this.printUnitListSelectionListener);
	}

	/**
	 * Creates an item event reflecting the button's current selection state.
	 */
	ItemEvent createItemEvent(final AbstractButton activatableListenable) {
		// Lets a controller be primed with a button's present state without waiting for a toggle.
		// A selected button gives SELECTED, and any other state gives DESELECTED, with this holder
		// as the item.
		final int state = activatableListenable.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED;
		return new ItemEvent(activatableListenable, ItemEvent.ITEM_STATE_CHANGED, this, state);
	}

	/**
	 * Connects the length and side design offset inputs to the selected print unit.
	 */
	private void reconnectLengthAndSides() {
		// Does nothing when no single unit is selected, and leaves the inputs unbound.
		if (this.selectedPrintUnit != null) {
			// User edits to the length input go to the backside print unit parameter of the unit's
			// length register configuration.
			this.inputDesignOffsetLengthActionListener = new DesignOffsetActionListener(this.selectedPrintUnit.getConfigurationLength().getRegisterControlConfiguration()
					.getBacksidePrintunitParameter());
			this.inputDesignOffsetLength.addActionListener(this.inputDesignOffsetLengthActionListener);
			// 39 is passed to DesignOffsetUpdateValues as it stands; the side input gets 40
			// instead.
			this.modelDesignOffsetLengthUpdateValues = new DesignOffsetUpdateValues(this.inputDesignOffsetLength, 39,
					this.printButtonSelectionPanel.getMultiSelectionFacade());
			this.lengthRegisterActivatableListenable.addItemListener(this.designOffsetLengthEnabledController.getRegisterActivatedItemListener());
			// Sends the current toggle state straight to the controller, since addItemListener
			// alone would only report later changes.
			this.designOffsetLengthEnabledController.getRegisterActivatedItemListener().itemStateChanged(createItemEvent(this.lengthRegisterActivatableListenable));
			// A synthetic, non-adjusting event for indices 0 to 0 makes the controller judge the
			// current selection right away.
			this.designOffsetLengthEnabledController.getPrintUnitListSelectionListener().valueChanged(new ListSelectionEvent(this, 0, 0, false));
			this.printButtonSelectionPanel.getSelectionModel().addListSelectionListener(this.designOffsetLengthEnabledController.getPrintUnitListSelectionListener());
			// Runs last, after the listeners and enabled state are in place.
			this.modelDesignOffsetLengthUpdateValues.updateValue();
			// Mirrors the length steps for the side input, using the side register configuration's
			// parameter.
			this.inputDesignOffsetSideActionListener = new DesignOffsetActionListener(this.selectedPrintUnit.getConfigurationSide().getRegisterControlConfiguration()
					.getBacksidePrintunitParameter());
			this.inputDesignOffsetSide.addActionListener(this.inputDesignOffsetSideActionListener);
			this.modelDesignOffsetSideUpdateValues = new DesignOffsetUpdateValues(this.inputDesignOffsetSide, 40,
					this.printButtonSelectionPanel.getMultiSelectionFacade());
			this.sideRegisterActivatableListenable.addItemListener(this.designOffsetSideEnabledController.getRegisterActivatedItemListener());
			this.designOffsetSideEnabledController.getRegisterActivatedItemListener().itemStateChanged(createItemEvent(this.sideRegisterActivatableListenable));
			this.designOffsetSideEnabledController.getPrintUnitListSelectionListener().valueChanged(new ListSelectionEvent(this, 0, 0, false));
			this.printButtonSelectionPanel.getSelectionModel().addListSelectionListener(this.designOffsetSideEnabledController.getPrintUnitListSelectionListener());
			this.modelDesignOffsetSideUpdateValues.updateValue();
		}
	}

	/**
	 * Registers the listeners and connects the inputs to the selected print unit.
	 */
	public void reconnect() {
		// The selection is read before the listeners are added, so reconnectLengthAndSides sees
		// the current unit. disconnect removes what this adds, so the two are used as a pair.
		updatePrintUnitFacade(this.printButtonSelectionPanel.getMultiSelectionFacade());
		this.machineUnitRepository.getBacksidePrintunit().getActivatableListenable().addListener(this.backsidePrintunitActivatableListener);
		this.printButtonSelectionPanel.getSelectionModel().addListSelectionListener(this.printUnitListSelectionListener);
		reconnectLengthAndSides();
	}

}
