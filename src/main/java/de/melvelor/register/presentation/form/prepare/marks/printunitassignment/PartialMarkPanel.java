/*
 * Swing panel that shows one partial mark field against one print unit as four aligned rows: mark
 * buttons, distance text fields between neighbouring marks, print checkboxes and measuring-mark
 * radio buttons. The three lower rows share the button row's scroll model, so they scroll as one
 * strip of 24 slots, and a mark with id n always occupies slot n-1. selectionChanged and
 * changePrintUnit queue work on the event dispatch thread that, under the monitor, unregisters
 * listeners for the old mark field and print unit, swaps the current facades, rebuilds the rows
 * and registers listeners for the new pair. Listeners on PrintedMarksAssignment and
 * MeasuredMarksAssignment keep button colours, checkbox states and radio states in step with the
 * model. In the other direction, clicks and text entry call back into the assignment objects or
 * the marks, and a changed distance is announced through assignmentChangedManager.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.AssignablesChangedEvent;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.presentation.bean.EIndexCheckBox;
import de.melvelor.register.presentation.bean.EIndexTextFieldDouble;
import de.melvelor.register.presentation.bean.ERegMarkButton;
import de.melvelor.register.presentation.bean.ERegMarkButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.register.presentation.form.prepare.marks.MarkPanel;
import de.melvelor.register.presentation.util.EIndexRadioButton;
import de.melvelor.touch.EAnimationScrollPane;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ERadioButton;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.IRange;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Realizes the mark assignment panel for all print units of a underlying print head field.
 *
 */
public class PartialMarkPanel implements MarkPanel {

    private static final Logger log = Logger.getLogger(PartialMarkPanel.class);
    /**
     * Keys into the layout database; each yields the form layout or cell constraints that place
     * one sub-panel inside partialMarkEPanel.
     */
    private static final String SELECTED_LINE_MARK_PANEL = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.SelectedLineMarkPanel";
    private static final String REG_MARK_PANEL_SEPERATOR = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.RegMarkPanelSeperator";
    private static final String REG_MARK_BUTTON_SCROLL_PANEL = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.RegMarkScrollButtonPanel";
    private static final String TEXTFIELDS_SCROLL_PANE = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.TextFieldsScrollPane";
    private static final String CHECKBOX_SCROLL_PANE = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.CheckBoxScrollPane";
    private static final String MEASUREMENT_PANEL_SEPERATOR = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.MeasurementPanelSeperator";
    private static final String MEASUREMENT_RADIOBUTTON_SCROLL_PANE = "presentation.form.prepare.marks.MarkToPrintUnitsAssignmentForm.MeasurementRadioButtonScrollPane";
    /**
     * Allowed mark distance in millimetres; getRangeForCurrentUnit converts both bounds into the
     * current display unit before they are put on a text field.
     */
    private static final double RANGE_MIN_MM = 1.0;
    private static final double RANGE_MAX_MM = 300.0;
    /**
     * Number of slots in each row. Mark ids are used 1-based as array index id-1, so ids must lie
     * in 1..24 for the checkbox, radio and button lookups to work.
     */
    private static final int MAX_REGMARK_BUTTONS = 24;
    /**
     * Receives a fresh Object each time a mark distance is changed through a text field; outside
     * code listens via getAssignmentChangedListenable.
     */
    private final DefaultPropertyManager<Object> assignmentChangedManager;
    /**
     * Read whenever a mark button is coloured or created, to decide whether the mark id is shown
     * on the button as info text.
     */
    private final Listenable<Boolean> preparationMarkIndexVisibilityListenable;
    private final PrintedMarksAssignment printedMarksAssignment;
    private final MeasuredMarksAssignment measuredMarkAssignment;
    // own fields
    private final EPanel partialMarkEPanel;
    private final CellConstraints partialMarkCellConstraints;
    private ERegMarkButtonPanel markPanel;
    private ESeparatorPanel regMarkSeparator;
    private ESeparatorPanel measurementSeperatorPanel;
    /**
     * One checkbox per slot, bound to a mark by reconnectMarkCheckBoxPanel; checking it assigns
     * that mark to the current print unit.
     */
    private EIndexCheckBox[] activeCheckbox;
    private ELabel unitLabel;
    /**
     * One field per gap between neighbouring slots, hence 23 for 24 slots; field i shows the
     * distance from the mark with id i+1 to its successor.
     */
    private EIndexTextFieldDouble[] markDistanceTextFields;
    private EIndexRadioButton[] markMeasurementRadios;
    /**
     * Lock for currentPrintUnitFacade and currentPartialMarkFieldFacade; the queued runnables of
     * selectionChanged and changePrintUnit hold it while they swap and rebuild.
     */
    private final Object monitor;
    private IPrintUnitFacade currentPrintUnitFacade;
    private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
    /**
     * Holds the exact listener instance registered per mark, so disconnectMarkPanel can remove
     * those same instances later; both maps get an entry for every mark in reconnectMarkPanel.
     */
    private Map<IMark, MarkPrintUnitAssignmentChanged> markPrintUnitAssignmentChangedMap;
    private Map<IMark, IsMeasuredMarkListener> isMeasuredMarkListenerMap;

    /**
     * Initializes the panels and registers listeners for connection to property database.
     */
    PartialMarkPanel(Listenable<Boolean> preparationMarkIndexVisibilityListenable, ILayoutDatabase layoutDatabase,
            PrintedMarksAssignment printedMarksAssignment, MeasuredMarksAssignment measuredMarkAssignment) {
        this.preparationMarkIndexVisibilityListenable = preparationMarkIndexVisibilityListenable;
        this.printedMarksAssignment = printedMarksAssignment;
        this.measuredMarkAssignment = measuredMarkAssignment;

        // The manager is named after the class; its listenable is what
        // getAssignmentChangedListenable hands out.
        assignmentChangedManager = new DefaultPropertyManager<Object>(PartialMarkPanel.class.getSimpleName());
        markPrintUnitAssignmentChangedMap = new HashMap<IMark, MarkPrintUnitAssignmentChanged>();
        isMeasuredMarkListenerMap = new HashMap<IMark, IsMeasuredMarkListener>();

        monitor = new Object();
        // initialize main panel
        partialMarkEPanel = new EPanel();
        partialMarkEPanel.setOpaque(false);
        // The main panel's FormLayout and its own placement in the parent form both come from one
        // layout database entry.
        ILayout iLayout = layoutDatabase.getLayout(SELECTED_LINE_MARK_PANEL);
        partialMarkEPanel.setLayout(iLayout.getFormLayout());
        partialMarkCellConstraints = iLayout.getCellConstraints();

        // create ui elements on main panel of this class
        createMarkScrollPanel(layoutDatabase);
    }

    /**
     * Returns the main scroll panel.
     *
     * @see de.melvelor.register.presentation.form.prepare.marks.MarkPanel#getEPanel()
     */
    @Override
    public EPanel getEPanel() {
        return partialMarkEPanel;
    }

    /**
     * Returns the cell constraints for the main scroll panel.
     *
     * @see de.melvelor.register.presentation.form.prepare.marks.MarkPanel#getCellConstraints()
     */
    @Override
    public CellConstraints getCellConstraints() {
        return partialMarkCellConstraints;
    }

    /**
     * Returns the listenable of this class for main panel listeners.
     */
    @Override
    public Listenable<Object> getAssignmentChangedListenable() {
        return assignmentChangedManager.getListenable();
    }

    /**
     * Builds the distance row. Column 1 (40px) holds the unit label, and each of the 23 gaps adds
     * three columns: 50px for the field, a 0px spacer and 14px, giving 1 + 23 * 3 = 70 columns.
     */
    private EPanel createTextFieldPanel() {
        final EPanel textFieldPanel = new EPanel();

        // real distance panel
        StringBuffer xLayout = new StringBuffer("40px");
        // three columns per additional text field
        for (int i = 1; i < MAX_REGMARK_BUTTONS; i++) {
            xLayout.append(", 50px, 0px, 14px");
        }
        final FormLayout layout = new FormLayout(xLayout.toString(), "56px");
        textFieldPanel.setLayout(layout);

        this.markDistanceTextFields = new EIndexTextFieldDouble[MAX_REGMARK_BUTTONS - 1];

        this.unitLabel = new de.melvelor.touch.ELabel();
        for (int i = 0; i < MAX_REGMARK_BUTTONS - 1; i++) {
            // The index i is stored on the field so TextFieldActionListener can find the mark with
            // id i+1 from the event source alone.
            this.markDistanceTextFields[i] = new EIndexTextFieldDouble(2, i);
            this.markDistanceTextFields[i].setVisible(false);
            this.markDistanceTextFields[i].addActionListener(new TextFieldActionListener());

            // Field i goes to column 3i+2, the 50px column of its triple: i=0 gives column 2, i=1
            // gives column 5, i=22 gives column 68.
            String constraintsString = Integer.toString(i + ((i * 2) + 2)) + ",1,1,1,center,center";
            // The same label is added on every pass; Swing removes a component from its container
            // before adding it again, so it ends up in cell 1,1 exactly once.
            textFieldPanel.add(unitLabel, new CellConstraints("1,1,1,1,center,center"));
            textFieldPanel.add(markDistanceTextFields[i], new CellConstraints(constraintsString));
        }

        return textFieldPanel;
    }

    /**
     * Builds the checkbox row: 24 columns of 64px, with checkbox i in FormLayout column i+1
     * because FormLayout counts columns from 1.
     */
    private EPanel createCheckBoxPanel() {
        final EPanel checkBoxPanel = new EPanel();

        StringBuffer xLayout = new StringBuffer("64px");
        for (int i = 1; i < MAX_REGMARK_BUTTONS; i++) {
            xLayout.append(",64px");
        }

        final FormLayout layout = new FormLayout(xLayout.toString(), "64px");
        checkBoxPanel.setLayout(layout);

        this.activeCheckbox = new EIndexCheckBox[MAX_REGMARK_BUTTONS];
        for (int i = 0; i < MAX_REGMARK_BUTTONS; i++) {
            this.activeCheckbox[i] = new EIndexCheckBox(i);
            // Each checkbox gets its own listener instance, since the listener holds the mark
            // bound to that one checkbox.
            this.activeCheckbox[i].addActionListener(new MarkCheckBoxActionListener());
            this.activeCheckbox[i].setVisible(false);

            String constraintsString = Integer.toString(i + 1) + ",1,1,1,right,center";
            checkBoxPanel.add(this.activeCheckbox[i], new CellConstraints(constraintsString));
        }

        return checkBoxPanel;
    }

    /**
     * Builds the radio row. The initial column plus 23 more in the loop gives 24 columns of 64px,
     * the same grid as the checkbox row, so the rows line up.
     */
    private EPanel createRadioButtonPanel() {
        final EPanel radioButtonPanel = new EPanel();
        radioButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 0, 0));
        StringBuffer xLayout = new StringBuffer("64px");
        //keine spalte vor dem ersten radiobutton
        for (int i = 0; i < MAX_REGMARK_BUTTONS - 1; i++) {
            xLayout.append(",64px");
        }

        final FormLayout layout = new FormLayout(xLayout.toString(), "64px");
        radioButtonPanel.setLayout(layout);

        this.markMeasurementRadios = new EIndexRadioButton[MAX_REGMARK_BUTTONS];

        for (int i = 0; i < MAX_REGMARK_BUTTONS; i++) {
            markMeasurementRadios[i] = new EIndexRadioButton(i);
            markMeasurementRadios[i].setVisible(false);
            // The radio's own index tells MeasureActionListener which mark id (index+1) was
            // clicked.
            markMeasurementRadios[i].addActionListener(new MeasureActionListener());

            String layoutString = Integer.toString(i + 1) + ",1,1,1,right,center";
            radioButtonPanel.add(markMeasurementRadios[i], new CellConstraints(layoutString));
        }

        return radioButtonPanel;
    }

    /**
     * Adds the separators and the four rows to the main panel, each placed by its layout database
     * entry. The button panel's scroll panel is created first because the text field, checkbox and
     * radio scroll panes take their scroll model from it, which keeps all rows scrolled together.
     */
    private void createMarkScrollPanel(ILayoutDatabase layoutDatabase) {

        // Separator Panel of markenbuttons
        regMarkSeparator = new ESeparatorPanel("");
        regMarkSeparator.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        ILayout iLayout = layoutDatabase.getLayout(REG_MARK_PANEL_SEPERATOR);
        CellConstraints constraints = iLayout.getCellConstraints();
        partialMarkEPanel.add(regMarkSeparator, constraints);

        // mark buttons panel
        markPanel = new ERegMarkButtonPanel(ERegMarkButtonUI.ICON_SIZE.width,
                ERegMarkButtonUI.ICON_SIZE.height, MAX_REGMARK_BUTTONS);
        final EAnimationScrollPanel regMarkScrollPanel = new EAnimationScrollPanel(markPanel,
                MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1), 848);

        iLayout = layoutDatabase.getLayout(REG_MARK_BUTTON_SCROLL_PANEL);
        constraints = iLayout.getCellConstraints();
        partialMarkEPanel.add(regMarkScrollPanel, constraints);

        // distance text fields panel
        EPanel textFieldPanel = createTextFieldPanel();
        // The false argument and the shared scroll model make this pane follow the button row
        // rather than scroll on its own; the same applies to the two panes below.
        final EAnimationScrollPane textFieldScrollPanel = new EAnimationScrollPane(textFieldPanel,
                regMarkScrollPanel.getScrollModell(), false);
        textFieldScrollPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        iLayout = layoutDatabase.getLayout(TEXTFIELDS_SCROLL_PANE);
        constraints = iLayout.getCellConstraints();
        partialMarkEPanel.add(textFieldScrollPanel, constraints);

        // print checkboxes panel
        EPanel checkBoxPanel = createCheckBoxPanel();
        final EAnimationScrollPane checkBoxScrollPanel = new EAnimationScrollPane(checkBoxPanel,
                regMarkScrollPanel.getScrollModell(), false);
        checkBoxScrollPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        iLayout = layoutDatabase.getLayout(CHECKBOX_SCROLL_PANE);
        constraints = iLayout.getCellConstraints();
        partialMarkEPanel.add(checkBoxScrollPanel, constraints);

        //Messmarke Panel
        this.measurementSeperatorPanel = new ESeparatorPanel("");
        this.measurementSeperatorPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1,
                0, 1));
        iLayout = layoutDatabase.getLayout(MEASUREMENT_PANEL_SEPERATOR);
        constraints = iLayout.getCellConstraints();
        partialMarkEPanel.add(measurementSeperatorPanel, constraints);

        // measurement/active radio buttons panel
        final EPanel radioButtonPanel = createRadioButtonPanel();
        final EAnimationScrollPane measurementScrollPane = new EAnimationScrollPane(
                radioButtonPanel, regMarkScrollPanel.getScrollModell(), false);
        measurementScrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
        iLayout = layoutDatabase.getLayout(MEASUREMENT_RADIOBUTTON_SCROLL_PANE);
        constraints = iLayout.getCellConstraints();
        partialMarkEPanel.add(measurementScrollPane, constraints);
    }

    /**
     * Updates the i18n resources.
     */
    @Override
    public void updateI18NResources(II18N i18n) {
        // Refreshes the separator captions and the tooltips of the button panel and of every
        // checkbox, text field and radio; the unit label's text is set in updateTextFields
        // instead.
        log.debug("update i18n ressources");

        String measuredby = i18n.getString("melvelor.register.job.standfolge.arrangement.measure");
        measurementSeperatorPanel.setText(measuredby);

        String regMark = i18n.getString("melvelor.register.job.standfolge.controlling.regmark");
        regMarkSeparator.setText(regMark);

        String markButtonTip = i18n
                .getString("melvelor.register.job.standfolge.arrangement.markenbutton.tooltip");
        markPanel.setToolTipText(markButtonTip);

        String checkTip = i18n
                .getString("melvelor.register.job.standfolge.arrangement.enablecheck.tooltip");
        for (int i = 0; i < activeCheckbox.length; i++) {
            activeCheckbox[i].setToolTipText(checkTip);
        }

        String markDistancesTip = i18n
                .getString("melvelor.register.job.standfolge.arrangement.markdistance.tooltip");
        for (ETextFieldDouble markDistanceField : markDistanceTextFields) {
            markDistanceField.setToolTipText(markDistancesTip);
        }

        String radioTip = i18n
                .getString("melvelor.register.job.standfolge.arrangement.measure.radio.tooltip");
        for (int i = 0; i < markMeasurementRadios.length; i++) {
            markMeasurementRadios[i].setToolTipText(radioTip);
        }
    }

    /**
     * With show true, the first numberOfTextFields fields become visible and all others are
     * hidden; with false every field is hidden. The unit label follows show, so with one mark
     * (numberOfTextFields 0) no field is visible but the label still is. Example: 5 marks give 4,
     * so fields 0..3 are shown and 4..22 hidden.
     */
    private void showTextFields(boolean show, int numberOfTextFields) {
        // zeige Textfelder und das label der Einheit nur an bzw. aus wenn 'show' als parameter
        // übergeben wird
        if (show) {

            for (int i = 0; i < markDistanceTextFields.length; i++) {
                ETextFieldDouble tf = markDistanceTextFields[i];
                if (i < numberOfTextFields) {
                    tf.setVisible(show);
                } else {
                    tf.setVisible(false);
                }
            }
        } else {// wenn show == false alle deaktivieren
            for (int i = 0; i < markDistanceTextFields.length; i++) {
                ETextFieldDouble tf = markDistanceTextFields[i];
                tf.setVisible(show);
            }
        }

        unitLabel.setVisible(show);
    }

    /**
     * Only fields below numberOfTextFields are touched; fields at or above it keep their enabled
     * state. Passing 24 covers all 23 fields.
     */
    private void enableTextFields(boolean enable, int numberOfTextFields) {
        // Textfelder ein/ausschalten
        for (int i = 0; i < markDistanceTextFields.length; i++) {
            ETextFieldDouble tf = markDistanceTextFields[i];
            if (i < numberOfTextFields) {
                tf.setEnabled(enable);
            }
        }
    }

    /**
     * Converts the millimetre bounds into the current length unit so the field's range check works
     * in the unit the user sees. A new range object is built on every call.
     */
    private IRange getRangeForCurrentUnit() {
        IUnitManager unitManager = UnitManager.getInstance();
        double min = unitManager.getUnitedValue(RANGE_MIN_MM, UnitType.LENGTH);
        double max = unitManager.getUnitedValue(RANGE_MAX_MM, UnitType.LENGTH);
        IRange range = new DefaultNumberRange(min, max);

        return range;
    }

    /**
     * Reads the field under the monitor; Java locks are re-entrant, so this also works from inside
     * the synchronized runnables of selectionChanged and changePrintUnit.
     */
    private IPrintUnitFacade getCurrentPrintUnitFacade() {
        IPrintUnitFacade currentPrintUnitFacade;

        synchronized (monitor) {
            currentPrintUnitFacade = this.currentPrintUnitFacade;
        }

        return currentPrintUnitFacade;
    }

    private IPartialMarkFieldFacade getCurrentMarkFieldFacade() {
        IPartialMarkFieldFacade currentPartialMarkFieldFacade;

        synchronized (monitor) {
            currentPartialMarkFieldFacade = this.currentPartialMarkFieldFacade;
        }

        return currentPartialMarkFieldFacade;
    }

    /**
     * Sets the unit label from the unit manager's i18n key, then fills one field per gap from the
     * current mark field, or hides every field when no mark field is selected.
     */
    private void updateTextFields() {
        log.debug("update text fields");
        final IUnitManager unitManager = UnitManager.getInstance();
        final String unitKey = unitManager.getUnitI18nKey(UnitType.LENGTH);
        final String unitLabelText = I18N.getInstance().getString(unitKey);
        unitLabel.setText(unitLabelText);

        if (getCurrentMarkFieldFacade() != null) {
            final IMark[] marks = getCurrentMarkFieldFacade().getMarks();
            log.debug("update text fields for " + getCurrentMarkFieldFacade().getName() + " with "
                    + marks.length + " marks");

            //Anzahl der angezeigten Textfelder ist markenanzahl -1
            int numberOfTextFields = marks.length - 1;
            showTextFields(true, numberOfTextFields);

            for (int i = 0; i < numberOfTextFields; i++) {
                // jede markenfeldposition braucht ein textfeld
                markDistanceTextFields[i].setRange(getRangeForCurrentUnit());

                // The stored distance is in millimetres and is converted to the display unit;
                // TextFieldActionListener converts it back before writing.
                double value = unitManager.getUnitedValue(marks[i].getDistanceToSuccessorMM(),
                        UnitType.LENGTH);
                markDistanceTextFields[i].setValue(value);
                // Enables every one of the 23 fields, including hidden ones.
                enableTextFields(true, MAX_REGMARK_BUTTONS);
            }
        } else {
            showTextFields(false, MAX_REGMARK_BUTTONS);
        }

    }

    /**
     * Undoes the per-mark registrations of reconnectMarkPanel and empties both maps. Nothing
     * happens when no mark field is current or when either map is empty. Each listenable is looked
     * up again and skipped if null.
     */
    private void disconnectMarkPanel() {

        if (getCurrentMarkFieldFacade() != null) {
            log.debug("disconnect mark panel");
            if (!this.markPrintUnitAssignmentChangedMap.isEmpty()
                    && !this.isMeasuredMarkListenerMap.isEmpty()) {

                // Walks the printed-assignment map's keys and uses the same key in the measured
                // map; the two key sets match because reconnectMarkPanel always puts an entry into
                // both.
                Set<IMark> markSet = markPrintUnitAssignmentChangedMap.keySet();
                for (IMark mark : markSet) {

                    if (printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark) != null) {
                        printedMarksAssignment
                                .getMarkPrintUnitAssignmentChangedListenable(mark)
                                .removeListener(markPrintUnitAssignmentChangedMap.get(mark));
                    }
                    if (measuredMarkAssignment.getMeasuredMarkIndicatorListenable(mark) != null) {
                        measuredMarkAssignment.getMeasuredMarkIndicatorListenable(mark)
                                .removeListener(isMeasuredMarkListenerMap.get(mark));
                    }
                }

                this.markPrintUnitAssignmentChangedMap.clear();
                this.isMeasuredMarkListenerMap.clear();
            }
        }
    }

    /**
     * Rebuilds the button row for the current mark field's mark count, then registers one colour
     * listener and one measurement-indicator listener per mark and records both in the maps for
     * disconnectMarkPanel. With no mark field, every icon button is removed and nothing is
     * registered.
     */
    private void reconnectMarkPanel() {

        if (getCurrentMarkFieldFacade() != null) {
            final IMark[] marks = getCurrentMarkFieldFacade().getMarks();
            if (log.isDebugEnabled()) {
                log.debug("reconnect mark panel for " + getCurrentMarkFieldFacade().getName()
                        + " with " + marks.length + " marks");
            }

            (markPanel).rebuildButtonPanel(marks.length);

            // register to marks
            for (final IMark mark : getCurrentMarkFieldFacade().getMarks()) {

                // The button row is rebuilt before these listeners are registered, so their
                // callbacks address slots of the new row.
                MarkPrintUnitAssignmentChanged markPrintUnitAssignment = new MarkPrintUnitAssignmentChanged(
                        mark);
                this.markPrintUnitAssignmentChangedMap.put(mark, markPrintUnitAssignment);

                printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark)
                        .addListener(markPrintUnitAssignment);

                IsMeasuredMarkListener isMeasuredMarkListener = new IsMeasuredMarkListener(mark);
                this.isMeasuredMarkListenerMap.put(mark, isMeasuredMarkListener);
                measuredMarkAssignment.getMeasuredMarkIndicatorListenable(mark).addListener(
                        isMeasuredMarkListener);
            }
        } else {
            //alle Marken entfernen
            markPanel.removeAllIconButtons();
        }
    }

    /**
     * First resets all 24 checkboxes to hidden, unchecked and unbound (mark null), so no checkbox
     * keeps a mark from an earlier selection. Then it shows the checkbox of each mark in the
     * current field and binds the mark to its listener.
     */
    private void reconnectMarkCheckBoxPanel() {

        if (log.isDebugEnabled()) {
            log.debug("reconnect mark checkbox panel");
        }

        for (int i = 0; i < activeCheckbox.length; i++) {
            final ECheckBox cb = activeCheckbox[i];
            cb.setVisible(false);
            cb.setSelected(false);

            for (final ActionListener actionListener : cb.getActionListeners()) {
                if (actionListener instanceof MarkCheckBoxActionListener) {
                    MarkCheckBoxActionListener markCheckBoxActionListener = (MarkCheckBoxActionListener) actionListener;
                    markCheckBoxActionListener.setMark(null);
                }
            }
        }

        // falls ein markenfeld ausgewählt wurde
        if (getCurrentMarkFieldFacade() != null) {
            final IMark[] marks = getCurrentMarkFieldFacade().getMarks();

            // nun die checkboxes sichtbar machen
            for (final IMark mark : marks) {
                // Mark ids start at 1, so id 1 maps to checkbox 0.
                final ECheckBox cb = activeCheckbox[mark.getMarkId() - 1]; // array startet bei 0
                cb.setVisible(true);

                // marks are only bound to the checkboxes of an active print unit
                if (IPrintUnitContainerFacade.ACTIVE.accepts(getCurrentPrintUnitFacade())) {
                    for (final ActionListener actionListener : cb.getActionListeners()) {
                        if (actionListener instanceof MarkCheckBoxActionListener) {
                            MarkCheckBoxActionListener markCheckBoxActionListener = (MarkCheckBoxActionListener) actionListener;
                            markCheckBoxActionListener.setMark(mark);
                        }
                    }
                }
            }
        }
    }

    /**
     * Colours the button in slot id-1 with the RGB of the print unit the mark is now assigned to,
     * or with a null colour when the mark has no print unit. If that slot has no button yet, one
     * is created with the same colour and added hidden.
     */
    private class MarkPrintUnitAssignmentChanged implements Listenable.Listener<IPrintUnitFacade> {

        private final IMark mark;

        MarkPrintUnitAssignmentChanged(IMark mark) {
            this.mark = mark;
        }

        @Override
        public void changed(IPrintUnitFacade printUnitFacade) {
            if (log.isDebugEnabled()) {
                log.debug("mark print unit assignment changed, mark: " + mark + ", print unit: "
                        + printUnitFacade);
            }
            Color color = null;
            if (printUnitFacade != null) {
                color = new Color(printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getColorEntity()
                        .getColorItem().getValueListenable().readAdmitNullValue().getRGBValue());
            }

            if (markPanel.getButtonAtIndex(mark.getMarkId() - 1) != null) {
                ERegMarkButton button = (ERegMarkButton) markPanel.getButtonAtIndex(mark.getMarkId() - 1);
                button.setMarkColor(color);

                // Only when index display is on is the id written; when it is off, the button's
                // existing info text is left as it is.
                if (preparationMarkIndexVisibilityListenable.readAdmitNullValue()) {
                    button.setInfoText(String.valueOf(mark.getMarkId()));
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug(" ... no button (create new and set invisible)");
                }

                // The created button gets the same slot index, index visibility and colour that an
                // existing button would have been given.
                ERegMarkButton markenfeldButton = MarkButtonUtilities.createRegMarkButton(
                        mark.getMarkId() - 1,
                        preparationMarkIndexVisibilityListenable.readAdmitNullValue(), color,
                        getCurrentMarkFieldFacade());
                markPanel.addIconButton(markenfeldButton, mark.getMarkId() - 1);
                // new button invisible
                markenfeldButton.setButtonView(false);
            }
        }
    }

    /**
     * Listener for changes of mark-assignment=print which are originate from a print head field.
     */
    private Listenable.Listener<PrintedMarksChangedEvent> printedMarksListener = new Listenable.Listener<PrintedMarksChangedEvent>() {
        @Override
        public void changed(final PrintedMarksChangedEvent printedMarksChangedEvent) {
            // The update is queued to the Swing event dispatch thread; the event is captured as
            // final for use there.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // only print checkboxes are visible which can be assigned
                    boolean visible = printedMarksChangedEvent.isPrintedMarksSupported();

                    // is there a markenfeld
                    if (getCurrentMarkFieldFacade() != null) {
                        IMark[] marks = getCurrentMarkFieldFacade().getMarks();

                        for (IMark mark : marks) {
                            ECheckBox checkBox = activeCheckbox[mark.getMarkId() - 1];
                            if (checkBox.isVisible() != visible) {
                                checkBox.setVisible(visible);
                            }
                        }
                    }

                    // uncheck all 'checkboxes'
                    for (ECheckBox checkBox : activeCheckbox) {
                        if (checkBox.isSelected()) {
                            // setSelected() fires an ItemEvent if the state changes
                            checkBox.setSelected(false);
                        }
                    }

                    // check selected marks i.e. here assignments of mark to a print unit
                    // which originating from a print head
                    if (visible) {
                        for (IMark mark : printedMarksChangedEvent.getPrintedMarksList()) {
                            activeCheckbox[mark.getMarkId() - 1].setSelected(true);
                        }
                    }
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    };
    /**
     * Listener for changes of a assignable measuring mark which are originate from a print head
     * field.
     */
    private Listenable.Listener<AssignablesChangedEvent> assignableMeasuringMarksListener = new Listenable.Listener<AssignablesChangedEvent>() {
        @Override
        public void changed(final AssignablesChangedEvent assignablesChangedEvent) {
            if (log.isDebugEnabled()) {
                log.debug("assignable measuring marks changed");
            }
            // The update runs on the event dispatch thread: every radio is hidden, then only the
            // radios of marks in the event's current list are shown again, at slot id-1.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    for (EIndexRadioButton button : markMeasurementRadios) {
                        if (button.isVisible()) {
                            button.setVisible(false);
                        }
                    }

                    for (IMark assignableMark : assignablesChangedEvent.getCurrentList()) {
                        markMeasurementRadios[assignableMark.getMarkId() - 1].setVisible(true);
                    }
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    };

    /**
     * Mirrors the model's measured flag of one mark onto the measurement indicator of the button
     * in slot id-1, on the event dispatch thread; a button must exist in that slot when the
     * runnable runs.
     */
    private class IsMeasuredMarkListener implements Listenable.Listener<Boolean> {

        private final IMark mark;

        IsMeasuredMarkListener(IMark mark) {
            this.mark = mark;
        }

        @Override
        public void changed(final Boolean isMeasuredMark) {
            if (log.isDebugEnabled()) {
                log.debug("show measured mark sign: " + isMeasuredMark + ", mark " + mark);
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ERegMarkButton button = (ERegMarkButton) markPanel.getButtonAtIndex(mark.getMarkId() - 1);
                    button.setMeasurementIndicator(isMeasuredMark);
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    };
    /**
     * Listener for changes of the measured marks which are originate from a print head field.
     */
    private Listenable.Listener<MeasuringMarks> measuredMarkListener = new Listenable.Listener<MeasuringMarks>() {
        @Override
        public void changed(final MeasuringMarks measuringMarks) {
            if (log.isDebugEnabled()) {
                log.debug("measured marks changed: " + measuringMarks);
            }
            // Clears every radio, then selects those of the measuring marks that belong to the
            // current mark field; marks whose mark field id differs from the current one are
            // ignored. A null MeasuringMarks leaves all radios cleared.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    //alle Radios unselectieren
                    for (int i = 0; i < markMeasurementRadios.length; i++) {
                        markMeasurementRadios[i].setSelected(false);
                    }

                    //ausgewähltes Radio selektieren
                    if (measuringMarks != null) {
                        for (IMark mark : measuringMarks.getMeasuringMarks()) {
                            if (getCurrentMarkFieldFacade() != null
                                    && getCurrentMarkFieldFacade().getId() == mark.getMarkFieldId()) {
                                markMeasurementRadios[mark.getMarkId() - 1].setSelected(true);
                            }
                        }
                    }
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    };

    /**
     * Registers the three field-level listeners for the current print unit and mark field pair,
     * and only when both are set. The listenables are looked up by that pair, so
     * removeMarkListener must run before either facade is replaced.
     */
    private void addMarkListener() {
        if (getCurrentPrintUnitFacade() != null && getCurrentMarkFieldFacade() != null) {
            log.debug("add mark listener");

            printedMarksAssignment.getPrintedMarksListenable(getCurrentPrintUnitFacade(),
                    getCurrentMarkFieldFacade()).addListener(printedMarksListener);
            measuredMarkAssignment.getAssignableMeasuringMarksListenable(
                    getCurrentPrintUnitFacade(), getCurrentMarkFieldFacade()).addListener(
                    assignableMeasuringMarksListener);
            measuredMarkAssignment.getMeasuredMarkListenable(getCurrentPrintUnitFacade(),
                    getCurrentMarkFieldFacade()).addListener(measuredMarkListener);
        }
    }

    /**
     * Looks the listenables up with the same pair as addMarkListener and removes the same listener
     * instances; only the printed-marks listenable is checked for null before removal.
     */
    private void removeMarkListener() {
        if (getCurrentPrintUnitFacade() != null && getCurrentMarkFieldFacade() != null) {
            log.debug("remove mark listener");

            if (printedMarksAssignment.getPrintedMarksListenable(getCurrentPrintUnitFacade(),
                    getCurrentMarkFieldFacade()) != null) {
                printedMarksAssignment.getPrintedMarksListenable(getCurrentPrintUnitFacade(),
                        getCurrentMarkFieldFacade()).removeListener(printedMarksListener);
                measuredMarkAssignment.getAssignableMeasuringMarksListenable(
                        getCurrentPrintUnitFacade(), getCurrentMarkFieldFacade()).removeListener(
                        assignableMeasuringMarksListener);
                measuredMarkAssignment.getMeasuredMarkListenable(getCurrentPrintUnitFacade(),
                        getCurrentMarkFieldFacade()).removeListener(measuredMarkListener);
            }
        }
    }

    /**
     * Only logs; the actual rebuilding and re-registration happen in selectionChanged and
     * changePrintUnit.
     */
    @Override
    public void reconnect() {
        log.debug("reconnect");
    }

    /**
     * Listeners are removed while the facades are still set, because both removal methods look up
     * the listenables by the current pair; only afterwards are the facades cleared. This runs on
     * the caller's thread.
     */
    @Override
    public void disconnect() {
        log.debug("disconnect");
        removeMarkListener();
        disconnectMarkPanel();
        currentPrintUnitFacade = null;
        currentPartialMarkFieldFacade = null;
    }

    /**
     * Executes in a runnable of event dispatch thread after the disconnect of the old print unit
     */
    @Override
    public void selectionChanged(final IPartialMarkFieldFacade newMarkFieldFacade,
            final IPrintUnitFacade printUnitFacade) {
        // Order on the event dispatch thread: unregister field and per-mark listeners using the
        // old pair, swap in the new mark field and print unit, rebuild buttons, checkboxes and
        // text fields, then register listeners for the new pair. Swapping before unregistering
        // would look up the new pair's listenables and leave the old listeners attached.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (monitor) {
                    log.debug("selection changed, markfield: " + newMarkFieldFacade
                            + ", print unit: " + printUnitFacade);
                    removeMarkListener();
                    disconnectMarkPanel();
                    currentPartialMarkFieldFacade = newMarkFieldFacade;
                    currentPrintUnitFacade = printUnitFacade;
                    reconnectMarkPanel();
                    reconnectMarkCheckBoxPanel();
                    updateTextFields();
                    addMarkListener();
                }
            }
        };
        SwingUtilities.invokeLater(runnable);

    }

    /**
     * Executes in a runnable of event dispatch thread if print unit has changed.
     */
    @Override
    public void changePrintUnit(final IPrintUnitFacade newPrintUnitFacade) {
        // The mark field stays the same, so buttons, per-mark listeners and text fields are kept;
        // only the field-level listeners, which depend on the print unit, and the checkbox
        // bindings, which depend on the print unit being active, are redone.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (monitor) {
                    log.debug("print unit selection changed: " + newPrintUnitFacade);
                    removeMarkListener();
                    currentPrintUnitFacade = newPrintUnitFacade;
                    reconnectMarkCheckBoxPanel();
                    addMarkListener();
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * One instance per checkbox; it holds the mark bound by reconnectMarkCheckBoxPanel, or null
     * when the checkbox is unbound.
     */
    private class MarkCheckBoxActionListener implements ActionListener {

        /**
         * Current selected mark.
         */
        private IMark mark;

        /**
         * Sets the mark for this checkbox.
         *
         * @param newMark
         */
        void setMark(IMark newMark) {
            // The net effect is a plain assignment: newMark when not null, otherwise null.
            mark = null;
            if (newMark != null) {
                mark = newMark;
            }
        }

        /**
         * Assigns or removes a print unit to the currently selected mark if the checkbox was clicked.
         *
         * @param e
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            final Object source = e.getSource();
            if (source instanceof EIndexCheckBox) {
                EIndexCheckBox cb = (EIndexCheckBox) source;
                if (getCurrentPrintUnitFacade() != null) {
                    // Checking assigns the bound mark to the current print unit; unchecking
                    // removes the mark's assignment without naming a print unit. With no current
                    // print unit, a click changes nothing.
                    if (cb.isSelected()) {
                        log.debug("assign mark: " + mark);
                        printedMarksAssignment.assignMark(getCurrentPrintUnitFacade(), mark);
                    } else {
                        log.debug("remove mark: " + mark);
                        printedMarksAssignment.removeMark(mark);
                    }
                }
            }
        }
    }

    /**
     * Radio index i selects the mark with id i+1 in the current mark field and makes it the
     * measuring mark for the current print unit and mark field; radio 0 picks mark 1. The model's
     * reply reaches the radios through measuredMarkListener.
     */
    class MeasureActionListener implements ActionListener {

        /**
         * Called if a measure radio button was clicked.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source instanceof ERadioButton) {
                IMark mark = getCurrentMarkFieldFacade().getMarkById(((EIndexRadioButton) source).getIndex() + 1);
                log.debug("assign measuring mark: " + mark);
                measuredMarkAssignment.putMeasuringMark(getCurrentPrintUnitFacade(), getCurrentMarkFieldFacade(), mark);
            }
        }
    }

    /**
     * Field i edits the distance from the mark with id i+1 to its successor. The entered value is
     * converted back with getMksValue and compared exactly with the stored distance. Only a
     * different value is written, and only then does assignmentChangedManager fire. Example in
     * millimetres: mark 1 holds 20.0, and entering 25.0 in field 0 stores 25.0 and fires one
     * change. A ParseException or TristateValueException is logged and leaves the mark unchanged.
     */
    class TextFieldActionListener implements ActionListener {

        /**
         * Called if a distance between marks in a markenfeld was changed over a text
         * input field.
         *
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                Object source = e.getSource();
                if (!(source instanceof EIndexTextFieldDouble)) {
                    return;
                }

                // The index comes from the field that fired, so one listener class serves all 23
                // fields.
                int index = ((EIndexTextFieldDouble) source).getIndex();
                if (getCurrentMarkFieldFacade() != null) {
                    double oldValue = getCurrentMarkFieldFacade().getMarkById(index + 1)
                            .getDistanceToSuccessorMM();
                    double newValue = UnitManager.getInstance().getMksValue(
                            markDistanceTextFields[index].getValue(), UnitType.LENGTH);

                    // nur wenn sich der neue Wert vom alten unterscheidet...
                    if (oldValue != newValue) {
                        getCurrentMarkFieldFacade().getMarkById(index + 1)
                                .setDistanceToSuccessorMM(newValue);
                        assignmentChangedManager.getChangeable().change(new Object());
                    }
                } else {
                    return;
                }
            } catch (ParseException p) {
                log.error("Caught exception", p);
            } catch (TristateValueException t) {
                log.error("Caught exception", t);
            }

        }
    }
}
