/*
 * Lets an operator edit the list of named print colors that the machine-options facade loads and
 * stores. When the panel is built, the list model is filled from the facade in key order. Then the
 * RGB editor, the naming row and the action buttons are built from layouts read from the layout
 * database. Selecting a list entry copies its name and RGB value into the name field, the three
 * channel fields and the preview swatch. The step buttons and the channel fields change only the
 * working previewColor. Add, replace and remove apply the name and previewColor to the list model,
 * and after each change the whole list is written back through the facade with keys numbered from
 * 1 in list order.
 */
package de.melvelor.register.presentation.util;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.dataexchange.ColorComparator;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EList;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.NumberRangeValidator;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The working color lives in previewColor, which the three RGB fields and the preview icon mirror.
 * List entries change only through the add, replace and remove actions, never through the step
 * buttons or fields.
 */
public class ColorChooserPanel extends EPanel {

    /**
     * Minimum number of rows the list reserves. A shorter list is still sized for 14 rows of 32
     * pixels, so small lists keep the same height in the scroll pane.
     */
    private static final int VISIBLE_ROW_COUNT = 14;

    private static final long serialVersionUID = -8292363642404196670L;
    private static final Logger log = Logger.getLogger(ColorChooserPanel.class);

    // ----------------------------------------------------------------------
    // Models...
    // ----------------------------------------------------------------------
    protected static EList.TouchListRenderer colorListRenderer = null;

    // ----------------------------------------------------------------------
    // Swing Components
    // ----------------------------------------------------------------------

    protected EList colorList;
    private EButton addColorBtn;
    private EButton removeColorBtn;
    private EButton replaceColorBtn;
    private EButton red10StepsLeftBtn;
    private EButton red1StepLeftBtn;
    private EButton green10StepsLeftBtn;
    private EButton green1StepLeftBtn;
    private EButton blue10StepsLeftBtn;
    private EButton blue1StepLeftBtn;
    private EButton red10StepsRightBtn;

    private EButton red1StepRightBtn;
    private EButton green10StepsRightBtn;
    private EButton green1StepRightBtn;
    private EButton blue10StepsRightBtn;
    private EButton blue1StepRightBtn;

    /**
     * Each listener is created once in init and shared by every button or field of its group. Each
     * button therefore carries a numeric action command that tells the listener which step or
     * action it stands for.
     */
    private ActionButtonListener actionButtonListener;
    private InAndDecrementListener inAndDecListener;
    protected ListSelectionListener listSelectionListener;
    protected ActionTextFieldListener actionTextFieldListener;
    protected ELabel redLabel;
    protected ELabel greenLabel;
    protected ELabel blueLabel;
    protected ELabel rgbLabel;
    protected ELabel colorNameLabel;
    /**
     * Each field accepts whole numbers from 0 to 255. On an action event it sets its channel
     * absolutely through ActionTextFieldListener and doModifyColor.
     */
    protected ETextFieldDouble redValueDisplayField;
    protected ETextFieldDouble greenValueDisplayField;
    protected ETextFieldDouble blueValueDisplayField;

    protected ELabel colorLabel;

    protected ETextField colorName;

    private EScrollPane colorListsScrollPane;

    /**
     * Source of the colors and color keys at start-up and target of storeColors after each change.
     * Its getMaxPrintUnitCount also sets the count at which the remove button is switched on or
     * off.
     */
    private IMachineOptionsFacade machineOptionsFacade;

    /**
     * Holds the RgbColor entries in the facade's key order. Its index order is what storeColors
     * turns into keys 1 to n.
     */
    private ColorListModel colorListModel;

    /**
     * The swatch shown by colorLabel. doModifyColor and changeCurrentColor recolor this same
     * instance in place rather than giving the label a new icon.
     */
    private ColorRectangle colorPreviewIcon;

    /**
     * The preview swatch is 64 by 64 pixels.
     */
    private static final int PREVIEW_RECT_HEIGHT = 64;
    private static final int PREVIEW_RECT_WIDTH = 64;
    /**
     * The color being edited. It starts as the selected entry's color or black, changes with every
     * step button or channel field, and becomes part of the list only when add or replace builds
     * an RgbColor from it.
     */
    private Color previewColor;

    /**
     * Looked up from the plug-in manager at the start of init. Every create method reads its
     * layout from it, so none of them can run before init has set it.
     */
    private ILayoutDatabase layoutDatabase = null;

    // ----------------------------------------------------------------------
    // Action constants
    // ----------------------------------------------------------------------

    private final static int DECREMENT_RED_10_STEPS = 1;
    /**
     * Action commands of the twelve step buttons, parsed back to ints by InAndDecrementListener.
     * Values 1 to 12 do not overlap the values 13 to 15 of the action buttons, so each listener
     * drops a foreign code in its default branch.
     */
    private final static int DECREMENT_RED_1_STEP = 2;
    private final static int INCREMENT_RED_1_STEP = 3;
    private final static int INCREMENT_RED_10_STEPS = 4;

    private final static int DECREMENT_GREEN_10_STEPS = 5;
    private final static int DECREMENT_GREEN_1_STEP = 6;
    private final static int INCREMENT_GREEN_1_STEP = 7;
    private final static int INCREMENT_GREEN_10_STEPS = 8;

    private final static int DECREMENT_BLUE_10_STEPS = 9;
    private final static int DECREMENT_BLUE_1_STEP = 10;
    private final static int INCREMENT_BLUE_1_STEP = 11;
    private final static int INCREMENT_BLUE_10_STEPS = 12;

    /**
     * Action commands of the add, replace and remove buttons, dispatched by ActionButtonListener.
     */
    private final static int ADD_ACTION = 13;
    private final static int REPLACE_ACTION = 14;
    private final static int REMOVE_ACTION = 15;

    /**
     * Selects which channel doModifyColor changes. Any other value leaves all three channels as
     * they are and only rewrites the fields.
     */
    private final static int COLOR_PART_RED = 1;
    private final static int COLOR_PART_GREEN = 2;
    private final static int COLOR_PART_BLUE = 3;

    /**
     * Keys into the layout database. MAIN_LAYOUT gives this panel's form layout. Each sub-panel
     * key gives both the cell constraints where that sub-panel sits in this panel and the
     * sub-panel's own form layout. LIST is only read for the list's width.
     */
    public static final String MAIN_LAYOUT = "presentation.form.service.ColorEditorForm.ColorChooserPanel";
    private static final String LIST_SCROLL_PANE = "presentation.form.service.ColorEditorForm.ColorChooserPanel.ColorListScrollPanel";
    private static final String LIST = "presentation.form.service.ColorEditorForm.ColorChooserPanel.ColorListScrollPanel.List";
    private static final String RGB_PANEL = "presentation.form.service.ColorEditorForm.ColorChooserPanel.RGBPanel";
    private static final String COLOR_NAMING_PANEL = "presentation.form.service.ColorEditorForm.ColorChooserPanel.ColorNamingPanel";
    private static final String ACTION_BUTTONS_PANEL = "presentation.form.service.ColorEditorForm.ColorChooserPanel.ActionButtonsPanel";

    /**
     * The facade must be stored before init runs, because init fills the list model from it.
     */
    public ColorChooserPanel(Component owner, IMachineOptionsFacade facade) {
        super();

        machineOptionsFacade = facade;
        init();

    }

    // ----------------------------------------------------------------------
    // Component initialization
    // ----------------------------------------------------------------------

    private void init() {
        // Builds the whole panel. The listeners are created before any sub-panel, since the create
        // methods register them on their buttons and fields. Any exception, such as a layout that
        // cannot be found, is only logged. The panel is then left partly built, and fields
        // assigned after the failing step stay null.
        try {
            layoutDatabase = (ILayoutDatabase) InterfaceManager.getInstance()
                    .queryInterface("LayoutDatabasePlugIn");

            inAndDecListener = new InAndDecrementListener();
            actionButtonListener = new ActionButtonListener();
            actionTextFieldListener = new ActionTextFieldListener();

            // Empty border of 20 pixels on the left and 24 on the right, none above or below.
            setBackground(MelvelorColor.getFormBackgroundColor());
            setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 24));

            // ----------------------------------------------------------------------
            // Layout
            // ----------------------------------------------------------------------

            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            // This panel's own grid; the four sub-panels are placed into it below by the cell
            // constraints stored under their keys.
            FormLayout layout = iLayout.getFormLayout();
            setLayout(layout);

            // ----------------------------------------------------------------------
            // Components
            // ----------------------------------------------------------------------

            EPanel colorListPanel = createColorListPanel();
            // The RGB panel and the naming panel both read the list's selected color, so
            // createColorListPanel must run before them. With an empty color list nothing is
            // selected, and these calls start from black with an empty name.
            EPanel rgbPanel = createRGBPanel();
            EPanel colorNamingPanel = createColorNamingPanel();
            EPanel actionButtonsPanel = createActionButtonsPanel();

            // ----------------------------------------------------------------------
            // Add the components to this panel
            // ----------------------------------------------------------------------
            colorListsScrollPane = new EScrollPane(colorListPanel,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            // The scroll pane, not the bare list panel, goes into the LIST_SCROLL_PANE cell. Its
            // vertical bar is always shown, and it never scrolls horizontally.
            iLayout = layoutDatabase.getLayout(LIST_SCROLL_PANE);
            CellConstraints constraints = iLayout.getCellConstraints();
            add(colorListsScrollPane, constraints);

            iLayout = layoutDatabase.getLayout(RGB_PANEL);
            constraints = iLayout.getCellConstraints();
            add(rgbPanel, constraints);

            iLayout = layoutDatabase.getLayout(COLOR_NAMING_PANEL);
            constraints = iLayout.getCellConstraints();
            add(colorNamingPanel, constraints);

            iLayout = layoutDatabase.getLayout(ACTION_BUTTONS_PANEL);
            constraints = iLayout.getCellConstraints();
            add(actionButtonsPanel, constraints);

            // Texts given in the create methods are only defaults. This call replaces them with
            // translated ones, so it must run after every label and button exists.
            updateI18NResources(I18N.getInstance());
        } catch (Exception e) {
            // Fehler im LayoutSystem sind fatal, keine Behandlung
            log.error("Initialization failed: ", e);
        }
    }

    /**
     * Lays the three action buttons into columns 2, 4 and 6 of a single row. All three share
     * actionButtonListener, which tells them apart by their numeric action command.
     */
    private EPanel createActionButtonsPanel() {
        EPanel actionButtonsPanel = new EPanel();
        actionButtonsPanel.setOpaque(false);

        ILayout iLayout = layoutDatabase.getLayout(ACTION_BUTTONS_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        actionButtonsPanel.setLayout(layout);

        addColorBtn = new EButton();
        addColorBtn.setText("add");
        addColorBtn.setActionCommand(String.valueOf(ADD_ACTION));
        addColorBtn.addActionListener(actionButtonListener);

        replaceColorBtn = new EButton();
        replaceColorBtn.setText("replace");
        replaceColorBtn.setActionCommand(String.valueOf(REPLACE_ACTION));
        replaceColorBtn.addActionListener(actionButtonListener);

        removeColorBtn = new EButton();
        removeColorBtn.setText("remove");
        removeColorBtn.setActionCommand(String.valueOf(REMOVE_ACTION));
        removeColorBtn.addActionListener(actionButtonListener);

        actionButtonsPanel.add(addColorBtn, new CellConstraints(2, 1));
        actionButtonsPanel.add(replaceColorBtn, new CellConstraints(4, 1));
        actionButtonsPanel.add(removeColorBtn, new CellConstraints(6, 1));

        return actionButtonsPanel;
    }

    /**
     * Builds three rows, grid rows 2, 4 and 6, for red, green and blue. Each row holds its label
     * in column 2 and the decrement-by-10 and decrement-by-1 buttons in columns 4 and 5. The value
     * field sits in column 6, and the increment-by-1 and increment-by-10 buttons in columns 7 and
     * 8.
     */
    private EPanel createRGBPanel() {
        EPanel rgbPanel = new EPanel();
        rgbPanel.setOpaque(false);

        ILayout iLayout = layoutDatabase.getLayout(RGB_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        rgbPanel.setLayout(layout);

        /* RED */
        red10StepsLeftBtn = new EButton("keyButIcon_SomeIncrementsLeft",
                "pushButShape");
        red10StepsLeftBtn.addActionListener(inAndDecListener);
        red10StepsLeftBtn.setActionCommand(String
                .valueOf(DECREMENT_RED_10_STEPS));

        red1StepLeftBtn = new EButton("keyButIcon_IncrementLeft",
                "pushButShape");
        red1StepLeftBtn.addActionListener(inAndDecListener);
        red1StepLeftBtn.setActionCommand(String.valueOf(DECREMENT_RED_1_STEP));

        red10StepsRightBtn = new EButton("keyButIcon_SomeIncrementsRight",
                "pushButShape");
        red10StepsRightBtn.addActionListener(inAndDecListener);
        red10StepsRightBtn.setActionCommand(String
                .valueOf(INCREMENT_RED_10_STEPS));

        red1StepRightBtn = new EButton("keyButIcon_IncrementRight",
                "pushButShape");
        red1StepRightBtn.addActionListener(inAndDecListener);
        red1StepRightBtn.setActionCommand(String.valueOf(INCREMENT_RED_1_STEP));

        /* GREEN */
        green10StepsLeftBtn = new EButton("keyButIcon_SomeIncrementsLeft",
                "pushButShape");
        green10StepsLeftBtn.addActionListener(inAndDecListener);
        green10StepsLeftBtn.setActionCommand(String
                .valueOf(DECREMENT_GREEN_10_STEPS));

        green1StepLeftBtn = new EButton("keyButIcon_IncrementLeft",
                "pushButShape");
        green1StepLeftBtn.addActionListener(inAndDecListener);
        green1StepLeftBtn
                .setActionCommand(String.valueOf(DECREMENT_GREEN_1_STEP));

        green10StepsRightBtn = new EButton("keyButIcon_SomeIncrementsRight",
                "pushButShape");
        green10StepsRightBtn.addActionListener(inAndDecListener);
        green10StepsRightBtn.setActionCommand(String
                .valueOf(INCREMENT_GREEN_10_STEPS));

        green1StepRightBtn = new EButton("keyButIcon_IncrementRight",
                "pushButShape");
        green1StepRightBtn.addActionListener(inAndDecListener);
        green1StepRightBtn
                .setActionCommand(String.valueOf(INCREMENT_GREEN_1_STEP));

        /* BLUE */
        blue10StepsLeftBtn = new EButton("keyButIcon_SomeIncrementsLeft",
                "pushButShape");
        blue10StepsLeftBtn.addActionListener(inAndDecListener);
        blue10StepsLeftBtn.setActionCommand(String
                .valueOf(DECREMENT_BLUE_10_STEPS));

        blue1StepLeftBtn = new EButton("keyButIcon_IncrementLeft",
                "pushButShape");
        blue1StepLeftBtn.addActionListener(inAndDecListener);
        blue1StepLeftBtn.setActionCommand(String.valueOf(DECREMENT_BLUE_1_STEP));

        blue10StepsRightBtn = new EButton("keyButIcon_SomeIncrementsRight",
                "pushButShape");
        blue10StepsRightBtn.addActionListener(inAndDecListener);
        blue10StepsRightBtn.setActionCommand(String
                .valueOf(INCREMENT_BLUE_10_STEPS));

        blue1StepRightBtn = new EButton("keyButIcon_IncrementRight",
                "pushButShape");
        blue1StepRightBtn.addActionListener(inAndDecListener);
        blue1StepRightBtn
                .setActionCommand(String.valueOf(INCREMENT_BLUE_1_STEP));

        // The range and the validator both limit input to 0 to 255 with no fraction digits, the
        // same bounds doModifyColor clamps to.
        redValueDisplayField = new ETextFieldDouble();
        redValueDisplayField.setRange(new DefaultNumberRange(0.0, 255.0));
        redValueDisplayField.setFractionDigits(0);
        redValueDisplayField.addActionListener(actionTextFieldListener);
        redValueDisplayField.setValidator(new NumberRangeValidator(
                new DefaultNumberRange(0.0, 255.0), 0));
        greenValueDisplayField = new ETextFieldDouble();
        greenValueDisplayField.setRange(new DefaultNumberRange(0.0, 255.0));
        greenValueDisplayField.setFractionDigits(0);
        greenValueDisplayField.addActionListener(actionTextFieldListener);
        greenValueDisplayField.setValidator(new NumberRangeValidator(
                new DefaultNumberRange(0.0, 255.0), 0));
        blueValueDisplayField = new ETextFieldDouble();
        blueValueDisplayField.setRange(new DefaultNumberRange(0.0, 255.0));
        blueValueDisplayField.setFractionDigits(0);
        blueValueDisplayField.addActionListener(actionTextFieldListener);
        blueValueDisplayField.setValidator(new NumberRangeValidator(
                new DefaultNumberRange(0.0, 255.0), 0));

        // The fields start from the selected entry. With nothing selected they start from black,
        // 0/0/0.
        RgbColor curColor = (RgbColor) colorList.getSelectedValue();
        previewColor = curColor != null ? new Color(curColor.getRgbValue()) : Color.BLACK;
        int red;
        int green;
        int blue;
        red = previewColor.getRed();
        green = previewColor.getGreen();
        blue = previewColor.getBlue();

        redValueDisplayField.setText(String.valueOf(red));
        greenValueDisplayField.setText(String.valueOf(green));
        blueValueDisplayField.setText(String.valueOf(blue));

        // These texts are placeholders that updateI18NResources replaces. createColorNamingPanel
        // runs next and reassigns rgbLabel and colorNameLabel, and only those later instances are
        // added to a panel.
        redLabel = new ELabel("Rot:");
        greenLabel = new ELabel("Gruen:");
        blueLabel = new ELabel("Blau:");
        colorNameLabel = new ELabel("Farbname:");
        rgbLabel = new ELabel("Farbe:");

        rgbPanel.add(red10StepsLeftBtn, new CellConstraints(4, 2));
        rgbPanel.add(red1StepLeftBtn, new CellConstraints(5, 2));
        rgbPanel.add(red10StepsRightBtn, new CellConstraints(8, 2));
        rgbPanel.add(red1StepRightBtn, new CellConstraints(7, 2));
        rgbPanel.add(redValueDisplayField, new CellConstraints(6, 2));

        rgbPanel.add(green10StepsLeftBtn, new CellConstraints(4, 4));
        rgbPanel.add(green1StepLeftBtn, new CellConstraints(5, 4));
        rgbPanel.add(green10StepsRightBtn, new CellConstraints(8, 4));
        rgbPanel.add(green1StepRightBtn, new CellConstraints(7, 4));
        rgbPanel.add(greenValueDisplayField, new CellConstraints(6, 4));

        rgbPanel.add(blue10StepsLeftBtn, new CellConstraints(4, 6));
        rgbPanel.add(blue1StepLeftBtn, new CellConstraints(5, 6));
        rgbPanel.add(blue10StepsRightBtn, new CellConstraints(8, 6));
        rgbPanel.add(blue1StepRightBtn, new CellConstraints(7, 6));
        rgbPanel.add(blueValueDisplayField, new CellConstraints(6, 6));

        rgbPanel.add(redLabel, new CellConstraints(2, 2));
        rgbPanel.add(greenLabel, new CellConstraints(2, 4));
        rgbPanel.add(blueLabel, new CellConstraints(2, 6));

        return rgbPanel;
    }

    /**
     * Columns 2, 4, 6 and 8 of one row hold the color caption, the preview swatch, the name
     * caption and the name field. It sets previewColor from the selection exactly as
     * createRGBPanel does, so the swatch and the channel fields start out in agreement.
     */
    private EPanel createColorNamingPanel() {
        EPanel colorNamingPanel = new EPanel();
        ILayout iLayout = layoutDatabase.getLayout(COLOR_NAMING_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        colorNamingPanel.setOpaque(false);
        colorNamingPanel.setLayout(layout);
        RgbColor curColor = (RgbColor) colorList.getSelectedValue();

        rgbLabel = new ELabel("Farbe: ");
        colorNameLabel = new ELabel("Farbname: ");
        colorName = new ETextField();
        colorName.setText(curColor != null ? curColor.getColorName() : "");
        previewColor = curColor != null ? new Color(curColor.getRgbValue()) : Color.BLACK;
        // ColorRectangle takes the height first, then the width; both are 64.
        colorPreviewIcon = new ColorRectangle(previewColor, PREVIEW_RECT_HEIGHT,
                PREVIEW_RECT_WIDTH);
        colorLabel = new ELabel(colorPreviewIcon);
        colorLabel.setBackground(Color.RED);

        colorNamingPanel.add(rgbLabel, new CellConstraints(2, 1));
        colorNamingPanel.add(colorNameLabel, new CellConstraints(6, 1));
        colorNamingPanel.add(colorLabel, new CellConstraints(4, 1));
        colorNamingPanel.add(colorName, new CellConstraints(8, 1));
        return colorNamingPanel;
    }

    /**
     * The model must be built before the list, because createColorList sets the list's model and
     * sizes it from the model's entry count.
     */
    private EPanel createColorListPanel() {
        EPanel colorListPanel = new EPanel();
        colorListPanel.setOpaque(false);

        ILayout iLayout = layoutDatabase.getLayout(LIST_SCROLL_PANE);
        FormLayout layout = iLayout.getFormLayout();
        colorListPanel.setLayout(layout);

        createColorListModel();
        colorList = createColorList();
        colorListPanel.add(colorList, new CellConstraints(1, 1));
        return colorListPanel;
    }

    /**
     * Loads a list entry into the editor: the name field, previewColor, the three channel fields
     * and the swatch. It is called by the list selection listener and after each add, replace or
     * remove, and it never writes to the model. Example: rgbValue 0x00FF80 shows red 0, green 255,
     * blue 128.
     */
    private void changeCurrentColor(RgbColor rgbColor) {
        colorName.setText(rgbColor.getColorName());
        previewColor = new Color(rgbColor.getRgbValue());
        redValueDisplayField.setText(String.valueOf(previewColor.getRed()));
        greenValueDisplayField.setText(String.valueOf(previewColor.getGreen()));
        blueValueDisplayField.setText(String.valueOf(previewColor.getBlue()));
        // The label's icon is the ColorRectangle built in createColorNamingPanel. Recoloring it in
        // place and then repainting is enough to show the new color.
        ColorRectangle rect = (ColorRectangle) colorLabel.getIcon();
        rect.setColor(previewColor);
        repaint();
    }

    /**
     * Creates the list over colorListModel, sizes it, attaches the shared renderer and wires
     * selection changes to changeCurrentColor.
     */
    private EList createColorList() {
        final EList list = new EList();
        list.setModel(colorListModel);
        // A contiguous range may be selected, but the actions here read only getSelectedValue and
        // getSelectedIndex, each of which names a single entry.
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        ILayout iLayout = layoutDatabase.getLayout(LIST);
        list.setFixedCellWidth(iLayout.getLayoutXAsInt());
        // At least 14 rows are reserved. The preferred height is rows * 32 + 20. With 9 colors it
        // is 14 * 32 + 20 = 468; with 20 colors it is 20 * 32 + 20 = 660.
        int colorCount = colorListModel.getSize();
        if (colorCount < VISIBLE_ROW_COUNT) {
            colorCount = VISIBLE_ROW_COUNT;
        }
        list.setVisibleRowCount(colorCount);

        list
                .setListPreferredSize(new Dimension(iLayout.getLayoutXAsInt(),
                        colorCount * 32 + 5 * 4));
        // One renderer instance, built on first use, serves every list of this class.
        list.setCellRenderer(getColorListRenderer());
        // Index 0 is selected before the listener is attached. That first selection therefore does
        // not call changeCurrentColor, which would touch colorName and the RGB fields before they
        // exist. The create methods read the selection themselves instead.
        list.setSelectedIndex(0);

        listSelectionListener = new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // The instanceof test skips a null selection and any value that is not an
                // RgbColor, so the editor keeps its last values in those cases.
                if (list.getSelectedValue() instanceof RgbColor) {
                    RgbColor rgbColor = (RgbColor) list.getSelectedValue();
                    changeCurrentColor(rgbColor);
                }
                }};
                list.getSelectionModel().addListSelectionListener(listSelectionListener);
        return list;
    }

    /**
     * Recomputes the list size after the model grows or shrinks, using the same 14-row minimum as
     * createColorList but a fixed width of 246 and 20 extra pixels. Example: 15 colors give 15 *
     * 32 + 20 = 500. The revalidate call lets the scroll pane take up the new preferred size.
     */
    private void updateColorList() {
        int colorCount = colorListModel.getSize();
        if (colorCount < VISIBLE_ROW_COUNT) {
            colorCount = VISIBLE_ROW_COUNT;
        }
        colorList.setVisibleRowCount(colorCount);
        colorList.setListPreferredSize(new Dimension(246,
                colorCount * 32 + 20));

        colorList.revalidate();
    }

    // ----------------------------------------------------------------------
    // Internationalization
    // ----------------------------------------------------------------------

    public void updateI18NResources(II18N i18n) {
        // The list title and tooltip come from the I18N singleton; every other text comes from the
        // i18n argument. The three channel rows share the same four decrement and increment
        // tooltips.
        colorList.setTitle(I18N.getInstance().getString(
                "melvelor.register.color.list.title"));
        colorList.setToolTipText(I18N.getInstance().getString(
                "melvelor.register.color.list.tooltip"));
        redLabel.setText(i18n
                .getString("melvelor.register.service.colors.label.red.text"));
        greenLabel.setText(i18n
                .getString("melvelor.register.service.colors.label.green.text"));
        blueLabel.setText(i18n
                .getString("melvelor.register.service.colors.label.blue.text"));
        rgbLabel.setText(i18n
                .getString("melvelor.register.service.colors.label.color.text"));
        colorNameLabel
                .setText(i18n
                        .getString("melvelor.register.service.colors.label.colorname.text"));
        addColorBtn.setText(i18n
                .getString("melvelor.register.service.colors.button.add.text"));
        addColorBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.add.tooltip"));
        replaceColorBtn
                .setText(i18n
                        .getString("melvelor.register.service.colors.button.replace.text"));
        replaceColorBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.replace.tooltip"));
        removeColorBtn
                .setText(i18n
                        .getString("melvelor.register.service.colors.button.remove.text"));
        removeColorBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.remove.tooltip"));

        red10StepsLeftBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.decrement10.tooltip"));
        red1StepLeftBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.decrement1.tooltip"));
        red10StepsRightBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.increment10.tooltip"));
        red1StepRightBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.increment1.tooltip"));
        green10StepsLeftBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.decrement10.tooltip"));
        green1StepLeftBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.decrement1.tooltip"));
        green10StepsRightBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.increment10.tooltip"));
        green1StepRightBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.increment1.tooltip"));
        blue10StepsLeftBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.decrement10.tooltip"));
        blue1StepLeftBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.decrement1.tooltip"));
        blue10StepsRightBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.increment10.tooltip"));
        blue1StepRightBtn
                .setToolTipText(i18n
                        .getString("melvelor.register.service.colors.button.increment1.tooltip"));

        // The input titles copy the label texts set just above, so these lines must stay after the
        // label updates.
        redValueDisplayField
                .setInputTitle(redLabel.getText());
        greenValueDisplayField
            .setInputTitle(greenLabel.getText());
        blueValueDisplayField
        .setInputTitle(blueLabel.getText());       
    }

    // ----------------------------------------------------------------------
    // ColorList-Model
    // ----------------------------------------------------------------------

    private void createColorListModel() {
        // The model is created before the facade calls, so a MelvelorBusinessException still
        // leaves an empty or partly filled model for createColorList. Entries are added in the
        // order of getColorKeys, each looked up by its key in getPrintColorsMap.
        try {
            colorListModel = new ColorListModel();
            Map<Integer, RgbColor> aColorMap = machineOptionsFacade.getPrintColorsMap();
            Vector<Integer> colorKeys = machineOptionsFacade.getColorKeys();
            int length = colorKeys.size();
            for (int i = 0; i < length; i++) {
                Object curKey = colorKeys.get(i);
                colorListModel.addElement(aColorMap.get(curKey));
            }
        } catch (MelvelorBusinessException e) {
            log.error("Create color list model failed: ", e);
        }
    }

    /**
     * @return the colorListRenderer
     */
    public synchronized EList.TouchListRenderer getColorListRenderer() {
        // Builds the renderer once and keeps it in a static field, so every panel of this class
        // shares one instance. Being synchronized keeps two callers from both building it. The
        // rows-with-icons map handed to it is empty.
        if (colorListRenderer == null) {
            final Map<Integer, String[]> rowsWithIcons = new HashMap<Integer, String[]>();

            colorListRenderer = new EList.TouchListRenderer(rowsWithIcons) {
                private static final long serialVersionUID = 1L;
                // Loaded once per renderer. Its height, when it loads, sets the size ColorIcon
                // reports.
                private final ImageIcon icon = IconCache.getIcon("/de/melvelor/touch/entryFieldIcon_PrintUnit_en.png");

                // An RgbColor is shown as its name with a swatch of its color. A String is shown
                // as plain text with no icon.
                protected void udpateFromObject(Object value) {
                    if (value instanceof RgbColor) {
                        RgbColor rgbColor = (RgbColor) value;
                        setText(rgbColor.getColorName());
                        int rgbValue = rgbColor.getRgbValue();
                        Color colorValue = new Color(rgbValue);
                        // A new ColorIcon is made for each rendered cell; only the loaded image is
                        // shared between them.
                        ColorIcon colorIcon = new ColorIcon(colorValue, icon);
                        setIcon(colorIcon);
                    }
                    if (value instanceof String) {
                        setText((String) value);
                        setIcon(null);
                    }
                }

                // Draws an 18 by 18 swatch offset by 7 pixels right and down. The image is used
                // only to size the icon and is never painted.
                class ColorIcon implements Icon {
                    Color color;

                    private static final int COLOR_SIZE = 18;
                    private ImageIcon imageIcon;

                    public ColorIcon(Color color, ImageIcon icon) {
                        this.color = color;
                        this.imageIcon = icon;
                    }

                    /*
                     * (non-Javadoc)
                     *
                     * @see javax.swing.Icon#getIconHeight()
                     */
                    public int getIconHeight() {
                        // The height is 18 without an image, otherwise the image's height.
                        int height = COLOR_SIZE;

                        if (imageIcon != null) {
                            height = imageIcon.getIconHeight();
                        }
                        return height;
                    }

                    /*
                     * (non-Javadoc)
                     *
                     * @see javax.swing.Icon#getIconWidth()
                     */
                    public int getIconWidth() {
                        // The width follows the same rule and is also read from the image's
                        // height, giving a square icon.
                        int width = COLOR_SIZE;

                        if (imageIcon != null) {
                            width = imageIcon.getIconHeight();
                        }
                        return width;
                    }

                    /*
                     * (non-Javadoc)
                     *
                     * @see javax.swing.Icon#paintIcon(java.awt.Component,
                     * java.awt.Graphics, int, int)
                     */
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        // Fills the swatch, then draws a black outline. drawRect covers width + 1
                        // pixels, so at x = 0 the fill spans pixels 7 to 24 and the outline
                        // reaches pixel 25.
                        g.setColor(color);
                        g.fillRect(x+7, y+7, COLOR_SIZE, COLOR_SIZE);
                        g.setColor(Color.BLACK);
                        g.drawRect(x+7, y+7, COLOR_SIZE, COLOR_SIZE);
                    }
                }

            };
        }
        return colorListRenderer;
    }

    // ----------------------------------------------------------------------
    // Control
    // ----------------------------------------------------------------------

    public void doModifyColor(int color_part, int value, boolean isRelative) {
        // Changes one channel of previewColor, either by adding value when isRelative is true or
        // by setting it to value, then clamps it to 0 to 255. Example: red 250 with +10 becomes
        // 260 and is clamped to 255; an absolute -5 becomes 0. The other channels keep their
        // values.
        int red = previewColor.getRed();
        int green = previewColor.getGreen();
        int blue = previewColor.getBlue();
        if (color_part == COLOR_PART_RED) {
            red = isRelative ? red + value : value;
            red = Math.min(Math.max(0, red), 255);
        }
        if (color_part == COLOR_PART_GREEN) {
            green = isRelative ? green + value : value;
            green = Math.min(Math.max(0, green), 255);
        }
        if (color_part == COLOR_PART_BLUE) {
            blue = isRelative ? blue + value : value;
            blue = Math.min(Math.max(0, blue), 255);
        }
        // All three fields are rewritten so they match previewColor even after clamping. Only the
        // working color and the swatch change here; the list model and the facade stay untouched
        // until add or replace.
        previewColor = new Color(red, green, blue);
        redValueDisplayField.setText(String.valueOf(red));
        greenValueDisplayField.setText(String.valueOf(green));
        blueValueDisplayField.setText(String.valueOf(blue));
        ColorRectangle rect = (ColorRectangle) colorLabel.getIcon();
        rect.setColor(previewColor);
        repaint();

    }

    /**
     * Adds the name and previewColor as a new entry, but only with a non-empty name and an
     * RgbColor selected, so nothing happens on an empty list. If the model already contains the
     * new color, a warning dialog appears and nothing is added.
     */
    public void doAddColor() {
        if (checkColorName()) {
            // getMaxPrintUnitCount serves as the threshold here: the remove button is enabled once
            // the list holds more entries than this.
            int minColors = machineOptionsFacade.getMaxPrintUnitCount();

            Object obj = colorList.getSelectedValue();
            if (obj instanceof RgbColor) {
                RgbColor color = getRgbColor();
                if (colorListModel.contains(color)) {
                    String title = I18N
                            .getInstance()
                            .getString(
                                    "melvelor.register.service.colors.adddialog.warning.text");
                    String message = I18N
                            .getInstance()
                            .getString(
                                    "melvelor.register.service.colors.adddialog.message.text");
                    DialogFactory.showMessageDialog(title, message);
                } else {
                    int index = colorList.getSelectedIndex();

                    // The new entry goes right after the selection. With nothing selected, or with
                    // the last entry selected, it is appended. Example: with 5 entries, index 2
                    // selected puts it at index 3, and index 4 selected appends it at index 5.
                    if (index != -1 && index + 1 != colorListModel.getSize()) {

                        colorListModel.insertElementAt(color, index + 1);
                    } else {

                        colorListModel.addElement(color);
                    }

                    int colorListElements = colorListModel.getSize();
                    if (colorListElements > minColors) {
                        removeColorBtn.setEnabled(true);
                    }
                    // The whole list is written back after every change. Then the list is resized
                    // and the editor is reloaded from whatever is selected now.
                    storeColors();

                    updateColorList();
                    colorListsScrollPane.repaint();

                    obj = colorList.getSelectedValue();
                    if (obj instanceof RgbColor) {
                        RgbColor rgbColor = (RgbColor) obj;
                        changeCurrentColor(rgbColor);
                    }
                }
            }
        }
    }

    /**
     * Puts an entry built from the name field and previewColor in place of the selected one, at
     * the same index, then stores the list. Unlike doAddColor it does not check for duplicates.
     * Anything thrown, errors included, is only logged.
     */
    public void doReplaceColor() {
        try {
            if (checkColorName()) {
                Object obj = colorList.getSelectedValue();
                if (obj instanceof RgbColor) {

                    RgbColor color = getRgbColor();
                    int index = colorList.getSelectedIndex();
                    // Removing and then adding at the same index keeps the entry's position. The
                    // entry count is unchanged, so the list size does not need updating here.
                    colorListModel.removeElementAt(index);
                    colorListModel.add(index, color);

                    storeColors();
                    repaint();

                    obj = colorList.getSelectedValue();
                    if (obj instanceof RgbColor) {
                        RgbColor rgbColor = (RgbColor) obj;
                        changeCurrentColor(rgbColor);
                    }
                }
            }
        } catch (Throwable e) {
            log.error("Replace color failed: ", e);
        }
    }

    /**
     * Only an empty name is refused, with a warning dialog. A name made of spaces passes.
     */
    private boolean checkColorName() {
        boolean result = true;
        if (colorName.getText().length() == 0) {
            String title = I18N.getInstance().getString(
                    "melvelor.register.service.colors.noname.warning.text");
            String message = I18N.getInstance().getString(
                    "melvelor.register.service.colors.noname.message.text");
            DialogFactory.showMessageDialog(title, message);
            result = false;
        }
        return result;
    }

    /**
     * Removes the selected entry and disables the remove button once the list holds no more
     * entries than getMaxPrintUnitCount. Example: with a threshold of 4, removing one of 5 entries
     * leaves 4 and disables the button. doAddColor enables it again when the count rises above 4.
     */
    public void doRemoveColor() {

        int minColors = machineOptionsFacade.getMaxPrintUnitCount();
        Object obj = colorList.getSelectedValue();
        if (obj instanceof RgbColor) {
            RgbColor rgbColor = (RgbColor) colorList.getSelectedValue();
            int index = colorList.getSelectedIndex();
            // The index comes from the current selection, which the instanceof check above has
            // shown to be an RgbColor.
            colorListModel.removeElementAt(index);

            int colorListElements = colorListModel.getSize();
            if (colorListElements <= minColors) {
                removeColorBtn.setEnabled(false);
            }
            storeColors();
            updateColorList();
            repaint();

            // The editor is reloaded from the new selection if one remains. Otherwise the name,
            // the fields and the swatch keep the values they had before the removal.
            obj = colorList.getSelectedValue();
            if (obj instanceof RgbColor) {
                rgbColor = (RgbColor) obj;
                changeCurrentColor(rgbColor);
            }
        }
    }

    /**
     * Rebuilds the facade's map from the list order: entry i gets key i + 1, so three colors
     * become keys 1, 2 and 3. The map orders its keys by ColorComparator. A failure is only
     * logged, and the list model keeps the change already made.
     */
    private void storeColors() {
        try {

            ColorComparator colorComparator = new ColorComparator();
            Map<Integer, RgbColor> printColorsMap = Collections.synchronizedMap(new TreeMap<Integer, RgbColor>(
                    colorComparator));
            int elements = colorListModel.size();
            for (int i = 0; i < elements; i++) {
                RgbColor curColor = (RgbColor) colorListModel.getElementAt(i);
                // Keys are renumbered from 1 on every store. After an insert or a removal, the
                // keys of all later entries shift by one.
                Integer key = new Integer(i + 1);
                printColorsMap.put(key, curColor);
            }
            machineOptionsFacade.storeColors(printColorsMap);
        } catch (MelvelorBusinessException e) {
            log.error("Store colors failed: ", e);
        }
    }

    /**
     * Packs previewColor into 0xRRGGBB, the layout that new Color(int) reads back elsewhere in
     * this class. Example: 255, 128, 0 gives (255 << 16) | (128 << 8) | 0 = 16744448. Masking with
     * 0xFF keeps each channel to eight bits.
     */
    private RgbColor getRgbColor() {
        RgbColor color = new RgbColor();
        color.setColorName(colorName.getText());
        int red = previewColor.getRed();
        int green = previewColor.getGreen();
        int blue = previewColor.getBlue();
        int rgbValue = ((red & 0xFF) << 16) | ((green & 0xFF) << 8)
                | ((blue & 0xFF) << 0);
        color.setRgbValue(rgbValue);

        return color;
    }

    /**
     * Serves all twelve step buttons. It turns each button's action command back into its constant
     * and calls doModifyColor with a relative step of 1 or 10. Example: command 1 lowers red by
     * 10. Empty commands and unknown codes are ignored, while a non-numeric command makes parseInt
     * throw.
     */
    class InAndDecrementListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object src = e.getSource();
            if (src instanceof EButton) {
                EButton btn = (EButton) src;
                String actionCommand = btn.getActionCommand();
                if (actionCommand.length() > 0) {
                    int action = Integer.parseInt(actionCommand);
                    switch (action) {
                        case DECREMENT_RED_10_STEPS:
                            doModifyColor(COLOR_PART_RED, -10, true);
                            break;
                        case DECREMENT_RED_1_STEP:
                            doModifyColor(COLOR_PART_RED, -1, true);
                            break;
                        case INCREMENT_RED_1_STEP:
                            doModifyColor(COLOR_PART_RED, 1, true);
                            break;
                        case INCREMENT_RED_10_STEPS:
                            doModifyColor(COLOR_PART_RED, 10, true);
                            break;
                        case DECREMENT_GREEN_10_STEPS:
                            doModifyColor(COLOR_PART_GREEN, -10, true);
                            break;
                        case DECREMENT_GREEN_1_STEP:
                            doModifyColor(COLOR_PART_GREEN, -1, true);
                            break;
                        case INCREMENT_GREEN_1_STEP:
                            doModifyColor(COLOR_PART_GREEN, 1, true);
                            break;
                        case INCREMENT_GREEN_10_STEPS:
                            doModifyColor(COLOR_PART_GREEN, 10, true);
                            break;
                        case DECREMENT_BLUE_10_STEPS:
                            doModifyColor(COLOR_PART_BLUE, -10, true);
                            break;
                        case DECREMENT_BLUE_1_STEP:
                            doModifyColor(COLOR_PART_BLUE, -1, true);
                            break;
                        case INCREMENT_BLUE_1_STEP:
                            doModifyColor(COLOR_PART_BLUE, 1, true);
                            break;
                        case INCREMENT_BLUE_10_STEPS:
                            doModifyColor(COLOR_PART_BLUE, 10, true);
                            break;
                        default:
                            // nothing to do
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends commands 13, 14 and 15 to add, replace and remove. Step codes fall into the default
     * branch and do nothing.
     */
    class ActionButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object src = e.getSource();
            if (src instanceof EButton) {
                EButton btn = (EButton) src;
                String actionCommand = btn.getActionCommand();
                if (actionCommand.length() > 0) {
                    int action = Integer.parseInt(actionCommand);
                    switch (action) {
                        case ADD_ACTION:
                            doAddColor();
                            break;
                        case REPLACE_ACTION:
                            doReplaceColor();
                            break;
                        case REMOVE_ACTION:
                            doRemoveColor();
                            break;
                        default:
                            // nothing to do
                            break;
                    }
                }
            }
        }
    }

    /**
     * Finds the source field's channel by identity and sets that channel absolutely to the field's
     * value. Any other source throws IllegalStateException.
     */
    class ActionTextFieldListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            ETextFieldDouble textFieldDouble = (ETextFieldDouble) e.getSource();

            int part;
            if (textFieldDouble == redValueDisplayField) {
                part = COLOR_PART_RED;
            } else if (textFieldDouble == greenValueDisplayField) {
                part = COLOR_PART_GREEN;
            } else if (textFieldDouble == blueValueDisplayField) {
                part = COLOR_PART_BLUE;
            } else {
                throw new IllegalStateException("unknown textfield");
            }

            try {
                // The cast drops any fraction, so 12.9 becomes 12, and doModifyColor then clamps
                // the result to 0 to 255. A value that cannot be read is logged, and the color
                // stays as it was.
                doModifyColor(part, (int) textFieldDouble.getValue(), false);
            } catch (ParseException e1) {
                log.error(e1.getMessage());
            } catch (TristateValueException e1) {
                log.error(e1.getMessage());
            }
        }
    }
}
