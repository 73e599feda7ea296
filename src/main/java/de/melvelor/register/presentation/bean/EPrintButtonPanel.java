package de.melvelor.register.presentation.bean;

import de.melvelor.register.presentation.util.PUViewModel;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * EPrintButtonPanel represents the panel with all PrintButtons
 *
 */
public class EPrintButtonPanel extends EIconButtonPanel {
    /**
     * Warnings for button ids that are not numeric go to this logger; getPrintUnitId then returns
     * -1.
     */
    private static final Logger log = Logger.getLogger(EPrintButtonPanel.class);

    private static final long serialVersionUID = 1L;

    /** The viewmodel of EPrintButtonPanel is a mirror representation of all available and
     * active printunits.
     */
    protected PUViewModel[] viewModel;

    /**
     * Constructs a new empty EPrintButtonPanel
     * @param isAlignedRightToLeft use right to left alignment (e.g. for OverUnder)
     * @param selectionModel the selectionmodel of the panel
     * @param viewModel the viewmodel of the EPrintButtonPanel
     */
    public EPrintButtonPanel(int gapSize, int iconSize, int numberOfColumns, int selectionModel,
                                PUViewModel[] viewModel, boolean isAlignedRightToLeft) throws IllegalArgumentException {
        super(gapSize, iconSize, numberOfColumns, selectionModel, isAlignedRightToLeft);
        initViewModel(viewModel);
    }

    /**
     * Constructs a new empty EPrintButtonPanel
     * @param selectionModel the selectionmodel of the panel
     * @param viewModel the viewmodel of the EPrintButtonPanel
     */
    public EPrintButtonPanel(int gapSize, int iconSize, int numberOfColumns, int selectionModel,
                                PUViewModel[] viewModel) throws IllegalArgumentException {
        super(gapSize, iconSize, numberOfColumns, selectionModel);
        initViewModel(viewModel);
    }

    /**
     * Constructs a new empty EPrintButtonPanel with the default
     * selection model SINGLE_SELECTION
     * @param viewModel the viewmodel of the EPrintButtonPanel
     */
    public EPrintButtonPanel(int gapSize, int iconSize, int numberOfColumns,
                                PUViewModel[] viewModel) throws IllegalArgumentException {
        // Delegates with ListSelectionModel.SINGLE_SELECTION, so at most one print button can be
        // selected.
        this(gapSize, iconSize, numberOfColumns, ListSelectionModel.SINGLE_SELECTION, viewModel);
    }

    /**
     * Constructs a new empty EPrintButtonPanel with the default
     * selection model SINGLE_SELECTION
     * @param viewModel the viewmodel of the EPrintButtonPanel
     * @param isAlignedRightToLeft use right to left alignment (e.g. for OverUnder)
     */
    public EPrintButtonPanel(int gapSize, int iconSize, int numberOfColumns,
                                PUViewModel[] viewModel, boolean isAlignedRightToLeft) throws IllegalArgumentException {
        this(gapSize, iconSize, numberOfColumns, ListSelectionModel.SINGLE_SELECTION, viewModel, isAlignedRightToLeft);
    }

    /**
     * set the viewmodel of the EPrintButtonPanel
     * @param viewModel the viewModel
     * @throws IllegalArgumentException if the viewModel-Array is null
     */
    private void initViewModel(PUViewModel[] viewModel) {
        // Only null is rejected. An empty array is accepted and simply yields no buttons.
        if (viewModel == null) {
            throw new IllegalArgumentException("Data model of EPrintButtonPanel is not valid"); //$NON-NLS-1$
        }
        this.viewModel = viewModel;
    }

    /**
     * update all items of the printUnitButtonPanel with values from viewmodel
     * @param buildNewItems rebuilds completely all Print(Unit)Buttons when true otherwise only Print(Unit)Buttons will be updated
     */
    public void updatePrintButtonPanel(boolean buildNewItems) {
        // A full rebuild creates a button only for available slots, at the slot's own index.
        // Selected indices are re-applied from the selection model, so the selection survives the
        // rebuild.
        if (buildNewItems) {
            removeAllIconButtons();
            int count = viewModel.length;
            for (int i = 0; i < count; i++) {
                if (viewModel[i].isAvailable()) {
                    EPrintButton button = new EPrintButton(viewModel[i]);
                    button.setEnabled(viewModel[i].isActive());
                    addIconButton(button, i);
                    if (getSelectionModel().isSelectedIndex(i)) {
                        button.setSelected(true);
                    }
                }
            }
        } else {
            // This path relies on button i belonging to slot i, and on having no more buttons than
            // slots. That holds when the available slots sit at the front of the array, as the
            // facade panel fills them.
            int count = getActualButtonCount();
            for (int i = 0; i < count; i++) {
                EPrintButton button = (EPrintButton) getButtonAtIndex(i);
                button.setEnabled(viewModel[i].isActive());
                // The button gets the slot's current model, so changed colours or texts show
                // without recreating the button.
                button.setModel(viewModel[i]);
            }
        }
    }

    /**
     * Information about the Selection
     * @return the Print Unit id
     */
    public int getMinSelectedPrintUnitId() {
        // Returns -1 when nothing is selected or the selected index is past the end of the view
        // model.
        int printUnitId = -1;

        int buttonIndex = this.getSelectionModel().getMinSelectionIndex();
        if ((buttonIndex > -1) && (buttonIndex < viewModel.length)) {
            printUnitId = getPrintUnitId(buttonIndex);
        }

        return printUnitId;
    }

    /**
     * Set the Selection to the PrintUnit identified by the parameter
     * @param index its the printUnit that should be set to selected
     */
    public void setSelectedPrintUnitById(int index) {
        // The parameter is a print unit id, not a button index. The first matching button wins;
        // with no match the selection stays as it was.
        int foundIndex = -1;

        for (int i = 0; i < getActualButtonCount(); i++) {
            //Vergleich des Parameters mit der printUnitId des Buttons
            if (getPrintUnitId(i) == index) {
                foundIndex = i;
                break;
            }
        }

        if (foundIndex != -1) {
            getSelectionModel().setSelectionInterval(foundIndex, foundIndex);
        }
    }

    /**
     * aquires the printunit id of the print button given the index
     * @param index the index of the print button
     * @return the printunit id
     */
    public int getPrintUnitId(int index) {
        // Returns -1 for an index outside the buttons, a button without id, or an id that is not a
        // number. Example: id "3" yields 3.
        int printUnitId = -1; //Print Unit Id
        try {
            if ((index >= 0) && (index < getActualButtonCount())) {
                EPrintButton b = (EPrintButton) getButtonAtIndex(index);

                String idString = b.getId();
                if (idString != null) {
                    printUnitId = Integer.parseInt(idString);
                }
            }
        } catch (NumberFormatException e) {
            log.warn("invalid idString in print unit button panel"); //$NON-NLS-1$
        }

        return printUnitId;
    }

    /**
     * returns the button index for a printUnitId
     * @param printUnitId the printunit Id
     * @return the index of the button
     */
    public int getButtonIndexForPrintUnitId(int printUnitId) {
        // Button index and print unit id differ once units are hidden. For example, with ids "1"
        // and "3" shown, id 3 is at index 1.
        int index = -1;
        for (int i = 0; i < getActualButtonCount(); i++) {
            int id = getPrintUnitId(i);
            if (id == printUnitId) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     *
     * @param index the index of the print button in the list
     * @return the view model of the button
     */
    public PUViewModel getViewModel(int index) {
        // No bounds check: an index outside the array throws ArrayIndexOutOfBoundsException.
        // Unavailable slots are returned as well.
        return viewModel[index];
    }

}
