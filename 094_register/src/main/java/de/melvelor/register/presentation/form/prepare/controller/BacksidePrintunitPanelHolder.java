/*
 * Builds a titled panel with two numeric fields for the backside print unit's design offset, one
 * for length and one for side, and keeps their listeners bound to the one selected print unit. The
 * constructor creates the widgets from a stored layout and sets their texts. setParameter must
 * supply the machine and the two register buttons before reconnect or disconnect runs, because
 * both dereference them. reconnect adds a visibility listener on the machine's backside print unit
 * and a selection listener on the print-unit buttons, then wires the fields; each later selection
 * change removes the field wiring and builds it again, and disconnect removes what reconnect
 * added.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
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

public class BacksidePrintunitPanelHolder {
    private static final long serialVersionUID = -7300664208576966503L;
    static final Logger logger =
        Logger.getLogger(BacksidePrintunitPanelHolder.class);

    /**
     * Set only by setParameter; reconnect and disconnect reach the backside print unit through it,
     * so it must be non-null before either runs.
     */
    private Machine machine;
    /**
     * Listenable über {@link MultiSelectionPrintUnitFacade}.
     */
    private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;
    /**
     * Register toggle buttons whose item listeners drive the enabled state of the two fields; they
     * are null until setParameter supplies them.
     */
    private AbstractButton lengthRegisterActivatableListenable;
    private AbstractButton sideRegisterActivatableListenable;
    /**
     * {@link IPrintUnitFacade} used by this class. <code>null</code> if
     * {@link #printButtonSelectionPanel} has not exactly one selected
     * {@link IPrintUnitFacade}.
     */
    private IPrintUnitFacade selectedPrintUnit;

    /**
     * A panel that contains the different widgets of this menu part.
     */
    private ESeparatorPanel backsidePrintunitPanel;

    /**
     * In {@link #backsidePrintunitCellConstraints} are the stored
     * {@link CellConstraints} which are used to place
     * {@link #backsidePrintunitPanel} to the right place.
     * 
     * @see #getBacksidePrintunitCellConstraints()
     */
    private CellConstraints backsidePrintunitCellConstraints;

    /**
     * Looked up once, in createBacksidePrintunitPanel, under the BACKSIDE_PRINTUNIT_PANEL key.
     */
    private ILayoutDatabase layoutDatabase;


    /** Textfeld für Designoffset-Länge */
    private ELabel labelDesignOffsetLength;

    /**
     * Limited to -9999.0 through 9999.0 by the range set during construction.
     */
    private ETextFieldDouble inputDesignOffsetLength;

    /**
     * Created once during construction and reused across every rewiring; only its two listeners
     * are added and removed each time.
     */
    private DesignOffsetEnabledController designOffsetLengthEnabledController;

    /**
     * Listener, der auf Eingaben im Designoffset-Längenfeld reagiert.
     */
    private DesignOffsetActionListener inputDesignOffsetLengthActionListener;

    /**
     * Recreated on every rewiring for the current selection; its updateValue call loads the
     * field's shown value.
     */
    private DesignOffsetUpdateValues modelDesignOffsetLengthUpdateValues;

    /**
     * Textfeld für die Maßeinheit von Designoffset-Length.
     */
    private ELabel labelDesignOffsetUnitLength;

    /** Textfeld für Designoffset-Seite */
    private ELabel labelDesignOffsetSide;

    /**
     * Limited to -19999.0 through 19999.0, twice the span of the length field.
     */
    private ETextFieldDouble inputDesignOffsetSide;

    /**
     * Listener, der auf Eingaben im Designoffset-Seitenfeld reagiert.
     */
    private DesignOffsetActionListener inputDesignOffsetSideActionListener;

    /**
     * Side counterpart of modelDesignOffsetLengthUpdateValues, recreated on every rewiring.
     */
    private DesignOffsetUpdateValues modelDesignOffsetSideUpdateValues;

    /**
     * Side counterpart of designOffsetLengthEnabledController, created once and reused.
     */
    private DesignOffsetEnabledController designOffsetSideEnabledController;

    /**
     * Textfeld für die Maßeinheit von Designoffset-Side.
     */
    private ELabel labelDesignOffsetUnitSide;

    /**
     * key of the layout we are using
     */
    private final String BACKSIDE_PRINTUNIT_PANEL =
        "presentation.form.prepare.controller.SetPointValuesTolerancesForm.BacksidePrintunitPanel";

    /**
     * This listener is used to listen on the activatable property of the
     * backside print unit and to update {@link #backsidePrintunitPanel}.
     */
    private final Listenable.Listener<Boolean> backsidePrintunitActivatableListener =
        new Listenable.Listener<Boolean>() {
            @Override
            public void changed(Boolean activatable) {
                // Shows or hides the whole panel, labels and fields included, as the print unit's
                // activatable flag changes.
                backsidePrintunitPanel.setVisible(activatable);
            }
        };
    /**
     * Hört auf die Änderung der Druckeinheiten-Auswahl.
     */
    private final ListSelectionListener printUnitListSelectionListener =
        new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                // Skips events fired while the selection is still adjusting and events whose first
                // index is -1, so the fields are rebuilt once per settled change.
                if (!event.getValueIsAdjusting() &&
                    event.getFirstIndex() > -1) {
                    // The selected unit must be refreshed first, because the rewiring in
                    // updateValues reads it to choose which configuration the fields bind to.
                    updatePrintUnitFacade(printButtonSelectionPanel.getMultiSelectionFacade());
                    updateValues();
                }
            }
        };

    /**
     * The panel must exist before updateI18NResources runs, since that method sets texts on its
     * widgets; the global I18N instance supplies the first texts, and later calls can pass another
     * source.
     */
    BacksidePrintunitPanelHolder(ILayoutDatabase layoutDatabase, EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel) {
        this.layoutDatabase = layoutDatabase;
        this.printButtonSelectionPanel = printButtonSelectionPanel;
        createBacksidePrintunitPanel();
        updateI18NResources(I18N.getInstance());
    }

    /**
     * @return the backsidePrintunitPanel
     */
    EPanel getBacksidePrintunitPanel() {
        return backsidePrintunitPanel;
    }

    /**
     * @return the backsidePrintunitCellConstraints
     */
    CellConstraints getBacksidePrintunitCellConstraints() {
        return backsidePrintunitCellConstraints;
    }

    private void createBacksidePrintunitPanel() {
        // The empty title is replaced when updateI18NResources sets the panel text.
        this.backsidePrintunitPanel = new ESeparatorPanel("", 1);
        this.backsidePrintunitPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        ILayout layout = this.layoutDatabase.getLayout(BACKSIDE_PRINTUNIT_PANEL);
        // The same layout entry gives both the panel's inner form layout and the constraints a
        // caller uses to place the panel itself.
        this.backsidePrintunitCellConstraints = layout.getCellConstraints();
        this.backsidePrintunitPanel.setLayout(layout.getFormLayout());
        this.labelDesignOffsetLength = new ELabel();
        this.inputDesignOffsetLength = new ETextFieldDouble(0);
        // A value outside the range is governed by the field's range handling, not by this class.
        IRange lengthOffsetRange = new DefaultNumberRange(-9999.0, 9999.0);
        this.inputDesignOffsetLength.setRange(lengthOffsetRange);

        // Both controllers get the shared multi-selection facade, so they can react to the current
        // print-unit selection, not just to their own field.
        this.designOffsetLengthEnabledController =
            new DesignOffsetEnabledController(this.inputDesignOffsetLength, this.printButtonSelectionPanel.getMultiSelectionFacade());

        this.labelDesignOffsetUnitLength = new ELabel();
        this.labelDesignOffsetSide = new ELabel();
        this.inputDesignOffsetSide = new ETextFieldDouble(0);
        IRange sideOffsetRange = new DefaultNumberRange(-19999.0, 19999.0);
        this.inputDesignOffsetSide.setRange(sideOffsetRange);

        this.designOffsetSideEnabledController =
            new DesignOffsetEnabledController(this.inputDesignOffsetSide, this.printButtonSelectionPanel.getMultiSelectionFacade());

        this.labelDesignOffsetUnitSide = new ELabel();

        this.labelDesignOffsetLength.setFont(MelvelorFont.MELVELOR_11_PLAIN);
        this.labelDesignOffsetLength.setForeground(MelvelorColor.getTextColor51());
        // Labels sit in row 1, aligned to the bottom, above their fields in row 2; length uses
        // columns 2 and 4, side uses columns 8 and 10.
        this.backsidePrintunitPanel.add(this.labelDesignOffsetLength, new CellConstraints(2, 1,
            CellConstraints.CENTER, CellConstraints.BOTTOM));
        this.backsidePrintunitPanel.add(this.inputDesignOffsetLength, new CellConstraints(2, 2,
            CellConstraints.CENTER, CellConstraints.CENTER));
        this.backsidePrintunitPanel.add(this.labelDesignOffsetUnitLength, new CellConstraints(4, 2,
            CellConstraints.CENTER, CellConstraints.CENTER));
        this.labelDesignOffsetSide.setFont(MelvelorFont.MELVELOR_11_PLAIN);
        this.labelDesignOffsetSide.setForeground(MelvelorColor.getTextColor51());
        this.backsidePrintunitPanel.add(this.labelDesignOffsetSide, new CellConstraints(8, 1,
            CellConstraints.CENTER, CellConstraints.BOTTOM));
        this.backsidePrintunitPanel.add(this.inputDesignOffsetSide, new CellConstraints(8, 2,
            CellConstraints.CENTER, CellConstraints.CENTER));
        this.backsidePrintunitPanel.add(this.labelDesignOffsetUnitSide, new CellConstraints(10, 2,
            CellConstraints.CENTER, CellConstraints.CENTER));
    }

    /**
     * Only stores references and adds or removes no listeners, so any listeners added earlier stay
     * on the previous machine and buttons.
     */
    void setParameter(Machine newMachine, AbstractButton newLengthRegisterActivatableListenable, AbstractButton newSideRegisterActivatableListenable) {
        this.machine = newMachine;
        this.lengthRegisterActivatableListenable = newLengthRegisterActivatableListenable;
        this.sideRegisterActivatableListenable = newSideRegisterActivatableListenable;
    }

    /**
     * Setzt {@link #selectedPrintUnit} auf die einzige ausgewählte
     * Druckeinheit. Ist nicht genau eine Druckeinheit ausgewählt, ist dieser
     * <code>null</code>.
     * 
     * @param multiSelectionPrintUnitFacade
     * 
     * @see #printUnitListSelectionListener
     */
    private void updatePrintUnitFacade(MultiSelectionPrintUnitFacade multiSelectionPrintUnitFacade) {
        // Cleared first so every case but one selection leaves null; for example, two selected
        // units give an array of length 2 and null, while one gives that unit.
        selectedPrintUnit = null;
        if (multiSelectionPrintUnitFacade.getSelectedPrintUnits().length == 1) {
            selectedPrintUnit = multiSelectionPrintUnitFacade.getSelectedPrintUnits()[0];
        }
    }

    private void updateValues() {
        /*
         * zunächst alles abklemmen und dann neu verbinden
         */
        disconnectLengthAndSides();
        // Removing before adding stops a listener from being registered twice; when no single unit
        // is selected, the reconnect step adds nothing and the fields are left without listeners.
        reconnectLengthAndSides();
    }

    /**
     * Both unit labels take their text from the same key.
     */
    void updateI18NResources(II18N i18n) {
        this.backsidePrintunitPanel.setText(i18n.getString("melvelor.register.job.controller.referencevalue.backsideprintunit"));
        this.labelDesignOffsetLength.setText(i18n.getString("melvelor.register.job.controller.referencevalue.designoffset.length"));
        this.inputDesignOffsetLength.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.designoffset.length.tooltip"));
        this.labelDesignOffsetUnitLength.setText(i18n.getString("melvelor.units.1/10mm"));
        this.labelDesignOffsetSide.setText(i18n.getString("melvelor.register.job.controller.referencevalue.designoffset.side"));
        this.inputDesignOffsetSide.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.designoffset.side.tooltip"));
        this.labelDesignOffsetUnitSide.setText(i18n.getString("melvelor.units.1/10mm"));
    }

    void dispose() {
        // nothing to do
    }

    /**
     * Removes exactly the listener instances stored by the last rewiring; the controllers hand
     * back the same listener objects each time, so their removal matches their earlier addition.
     */
    private void disconnectLengthAndSides() {
        this.printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(
            this.designOffsetLengthEnabledController.getPrintUnitListSelectionListener());
        this.printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(
            this.designOffsetSideEnabledController.getPrintUnitListSelectionListener());

        this.lengthRegisterActivatableListenable.removeItemListener(this.designOffsetLengthEnabledController.getRegisterActivatedItemListener());
        this.sideRegisterActivatableListenable.removeItemListener(this.designOffsetSideEnabledController.getRegisterActivatedItemListener());

        this.inputDesignOffsetLength.removeActionListener(this.inputDesignOffsetLengthActionListener);

        this.inputDesignOffsetSide.removeActionListener(this.inputDesignOffsetSideActionListener);
    }

    void disconnect() {
        disconnectLengthAndSides();
        // Reaches the same activatable listenable that reconnect registered on, through the
        // machine set by setParameter.
        machine.getMachineUnitRepository().getBacksidePrintunit().getActivatableListenable().removeListener(backsidePrintunitActivatableListener);
        printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(printUnitListSelectionListener);
    }

    /**
     * Builds an event that mirrors the button's current state, SELECTED or DESELECTED, with the
     * button as source and this holder as the item, so a listener can be brought up to date
     * without a real click.
     */
    ItemEvent createItemEvent(AbstractButton activatableListenable) {
        // ItemEvent passend zum aktuellen Auswahlzustand des Buttons
        int state = activatableListenable.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED;
        return new ItemEvent(activatableListenable, ItemEvent.ITEM_STATE_CHANGED, this, state);
    }

    private void reconnectLengthAndSides() {
        // With zero or several units selected, nothing is wired, because length and side values
        // belong to one specific print unit.
        if (this.selectedPrintUnit != null) {
            /*
             * bezieht sich nur auf die momentan ausgewaehlte printUnit,
             * zuerst die Längs...
             */
            this.inputDesignOffsetLengthActionListener =
                new DesignOffsetActionListener(
                    this.selectedPrintUnit.getConfigurationLength().getRegisterControlConfiguration().getBacksidePrintunitParameter());

            this.inputDesignOffsetLength.addActionListener(this.inputDesignOffsetLengthActionListener);

            // The constant 39 and the shared facade are passed to the updater, which is then used
            // to load the field at the end of the length block.
            this.modelDesignOffsetLengthUpdateValues =
                new DesignOffsetUpdateValues(this.inputDesignOffsetLength, 39,
                    this.printButtonSelectionPanel.getMultiSelectionFacade());

            this.lengthRegisterActivatableListenable.addItemListener(this.designOffsetLengthEnabledController.getRegisterActivatedItemListener());
            // Adding an item listener does not report the button's present state, so the listener
            // is called once by hand to set the field's enabled state right away.
            this.designOffsetLengthEnabledController.getRegisterActivatedItemListener().itemStateChanged(
                createItemEvent(this.lengthRegisterActivatableListenable));

            // A synthetic, non-adjusting event for index 0 makes the controller evaluate the
            // current selection before any real selection event arrives.
            this.designOffsetLengthEnabledController.getPrintUnitListSelectionListener().valueChanged(new ListSelectionEvent(this, 0, 0, false));
            this.printButtonSelectionPanel.getSelectionModel().addListSelectionListener(
                this.designOffsetLengthEnabledController.getPrintUnitListSelectionListener());

            // The value is loaded last, after the listeners and enabled state are in place.
            this.modelDesignOffsetLengthUpdateValues.updateValue();

            /*
             * Seite analog
             */
            this.inputDesignOffsetSideActionListener =
                new DesignOffsetActionListener(
                    this.selectedPrintUnit.getConfigurationSide().getRegisterControlConfiguration().getBacksidePrintunitParameter());

            this.inputDesignOffsetSide.addActionListener(this.inputDesignOffsetSideActionListener);

            this.modelDesignOffsetSideUpdateValues =
                new DesignOffsetUpdateValues(this.inputDesignOffsetSide, 40,
                    this.printButtonSelectionPanel.getMultiSelectionFacade());

            this.sideRegisterActivatableListenable.addItemListener(this.designOffsetSideEnabledController.getRegisterActivatedItemListener());
            this.designOffsetSideEnabledController.getRegisterActivatedItemListener().itemStateChanged(
                createItemEvent(this.sideRegisterActivatableListenable));

            this.designOffsetSideEnabledController.getPrintUnitListSelectionListener().valueChanged(new ListSelectionEvent(this, 0, 0, false));
            this.printButtonSelectionPanel.getSelectionModel().addListSelectionListener(
                this.designOffsetSideEnabledController.getPrintUnitListSelectionListener());

            this.modelDesignOffsetSideUpdateValues.updateValue();
        }

    }

    /**
     * The selected unit is computed before reconnectLengthAndSides runs, since that method wires
     * nothing while it is null; the listeners added here are the ones disconnect removes.
     */
    public void reconnect() {
        updatePrintUnitFacade(this.printButtonSelectionPanel.getMultiSelectionFacade());
        machine.getMachineUnitRepository().getBacksidePrintunit().getActivatableListenable().addListener(backsidePrintunitActivatableListener);
        printButtonSelectionPanel.getSelectionModel().addListSelectionListener(printUnitListSelectionListener);
        reconnectLengthAndSides();
    }

}
