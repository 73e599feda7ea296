/*
 * Icon button panel that holds the print unit buttons, each drawn from a slot of a view model
 * array shared with the controllers, and maps between button positions and the one-based print
 * unit ids shown on them. Controllers fill the slots and then call addButton or updateButtonPanel,
 * while the connector reads and sets the selection by id. Selection changes are passed to the
 * superclass only while the panel is focusable, and are then announced through a Boolean property
 * to listeners added with addButtonSelectedListener.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.util.PUViewModel;

import java.awt.event.ContainerEvent;

import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

class MachineUnitButtonsPanel extends EIconButtonPanel {

    private final static Logger logger = Logger.getLogger(MachineUnitButtonsPanel.class);
    private static final long serialVersionUID = 1L;

    /**
     * Shared with the controllers, which write into its slots; on refresh, button position i is
     * paired with slot i.
     */
    private PUViewModel[] viewModel;
    /**
     * Set to true after each selection change that is passed on; listeners attach through
     * addButtonSelectedListener.
     */
    private DefaultPropertyManager<Boolean> selectButton = new DefaultPropertyManager<Boolean>(MachineUnitButtonsPanel.class.getSimpleName());

    MachineUnitButtonsPanel(int width, int height, int maxItems, int selectionMode, PUViewModel[] model, boolean isAlignedRightToLeft) throws IllegalArgumentException {
        super(width, height, maxItems, selectionMode, isAlignedRightToLeft);
        viewModel = model;
    }

    public void addButton(int buttonId) {
        // Slots marked not available get no button; a new button starts enabled only when its view
        // model is active.
        if (viewModel[buttonId].isAvailable()) {
            EPrintButton button = new EPrintButton(viewModel[buttonId]);
            button.setEnabled(viewModel[buttonId].isActive());
            addIconButton(button, buttonId);
        }
    }

    public void updateButtonPanel() {
        int buttonCount = getActualButtonCount();
        // Each existing button is rebound to the slot at its position and its enabled state is
        // reread, so slot order has to match button order.
        for (int i = 0; i < buttonCount; i++) {
            EPrintButton button = (EPrintButton) getButtonAtIndex(i);
            button.setEnabled(viewModel[i].isActive());
            button.setModel(viewModel[i]);
        }
    }

    public void removeAllButtons() {
        removeAllIconButtons();
    }

    public void disableAllButtons() {
        for (int i = 0; i < getActualButtonCount(); i++) {
            EPrintButton button = (EPrintButton) getButtonAtIndex(i);
            button.setEnabled(false);
        }
    }

    public void restoreAllButtons() {
        // Undoes disableAllButtons by reapplying each view model's active flag.
        updateButtonPanel();
    }

    /**
     * Gets the number of the selected print unit.
     * @return the number of the selected print unit, -1 if no button is selected
     */
    int getMinSelectedPrintUnitId() {
        int id = -1;
        try {
            int minSelectionIndex = getSelectionModel().getMinSelectionIndex();
            // Indices outside the view model array give -1; getPrintUnitId also returns -1 for a
            // missing or unreadable id.
            if ((minSelectionIndex > -1) && (minSelectionIndex < viewModel.length)) {
                id = getPrintUnitId(minSelectionIndex);
            }
        } catch (NumberFormatException e) {
            logger.warn("invalid idString in print unit button panel");
        }
        return id;
    }
    

    /**
     * Selects a print unit by it's id. 
     * @param puId the id to select. If no button has this id, the selection is not changed.
     */
    void setSelectedPrintUnitById(int puId) {
        int index = -1;
        // Linear search over the buttons; the first whose parsed id equals puId becomes the only
        // selected button.
        for (int i = 0; i < getActualButtonCount(); i++) {
            if (getPrintUnitId(i) == puId) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            getSelectionModel().setSelectionInterval(index, index);
        }
    }
    
    /**
     * Gets the id of the print unit of a button on the panel.
     * @param buttonIndex the index of the button on the panel
     * @return the id or -1 if not found or not a number
     */
    private int getPrintUnitId (int buttonIndex) {
        int puId = -1;
        try {
            if (buttonIndex >= 0 && buttonIndex < getActualButtonCount()) {
                EPrintButton button = (EPrintButton) getButtonAtIndex(buttonIndex);
                String idString = button.getId();
                if (idString != null) {
                    // Ids are the one-based strings written by the controller, e.g. "3" for facade
                    // index 2.
                    puId = Integer.parseInt(idString);
                }
            }
        } catch (NumberFormatException e) {
            logger.warn("invalid idString in print unit button panel");
        }
        return puId;
    }

    public PUViewModel getViewModel(int i) {
        return viewModel[i];
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // While the panel is not focusable, selection changes are neither passed to the superclass
        // nor announced.
        if(isFocusable()) {
            super.valueChanged(e);
            selectButton.getChangeable().change(true);
        }
    }
    
    void addButtonSelectedListener(Listenable.Listener<Boolean> listener) {
        selectButton.getListenable().addListener(listener);
    }
    
    void removeButtonSelectedListener(Listenable.Listener<Boolean> listener) {
        selectButton.getListenable().removeListener(listener);
    }
    
    /**
     * Container add and remove events are overridden with no action, for both callbacks.
     */
    @Override
    public void componentAdded(ContainerEvent e) {
        //NOP
    }

    @Override
    public void componentRemoved(ContainerEvent e) {
        //NOP
    }
}
