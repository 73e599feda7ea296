package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.touch.EPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This class is for an iconButtonPanel with where one can select one ore more elements.
 * 
 * 
 */
public class EIconButtonPanel extends EPanel implements ActionListener, ListSelectionListener, ContainerListener {

    private static final long serialVersionUID = 1008352539060815089L;

    private static final Logger log = Logger.getLogger(EIconButtonPanel.class);

    protected int maxItems;

    protected int buttonWidth;

    protected int buttonHeight;

    protected EIconButton[] iconButton;

    ListSelectionModel selectionModel;

    private String toolTip = ""; // We need this for propagating the toolTip to

    // the PUButtons.

    private boolean isAlignedRightToLeft = false;

    /**
     * @see DefaultListSelectionModel#MULTIPLE_INTERVAL_SELECTION MULTIPLE_INTERVAL_SELECTION.
     */
    public EIconButtonPanel() {
        // Defaults are 64 x 64 px buttons, 20 slots and multiple selection.
        this(64, 64, 20, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * @param width
     *            dimension of the single button icon in px
     * @param height
     *            dimension of the single button icon in px
     * @param maxItems
     *            max number of button to display
     * @see DefaultListSelectionModel#SINGLE_SELECTION SINGLE_SELECTION.
     */
    public EIconButtonPanel(final int width, final int height, final int maxItems) {
        this(width, height, maxItems, ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * @param width
     *            dimension of the single button icon in px
     * @param height
     *            dimension of the single button icon in px
     * @param maxItems
     *            max number of button to display
     * @param alignmentRightToLeft
     *            <code>true</code>, if the buttons should be aligned from right to left.
     * @see DefaultListSelectionModel#SINGLE_SELECTION SINGLE_SELECTION.
     */
    public EIconButtonPanel(final int width, final int height, final int maxItems, final boolean alignmentRightToLeft) {
        this(width, height, maxItems, ListSelectionModel.SINGLE_SELECTION, alignmentRightToLeft);
    }

    /**
     * @param width
     *            dimension of the single button icon in px
     * @param height
     *            dimension of the single button icon in px
     * @param maxItems
     *            max number of button to display
     * @param selectionMode
     *            one of the following
     *            {@link DefaultListSelectionModel#SINGLE_SELECTION .SINGLE_SELECTION} -
     *            {@link DefaultListSelectionModel#SINGLE_SELECTION .MULTIPLE_INTERVAL_SELECTION}
     * @param alignmentRightToLeft
     *            <code>true</code>, if the buttons should be aligned from right to left.
     */
    public EIconButtonPanel(final int width, final int height, final int maxItems, final int selectionMode,
            final boolean alignmentRightToLeft) {
        init(width, height, maxItems, selectionMode, alignmentRightToLeft);
    }

    /**
     * @param width
     * @param height
     * @param maxItems
     * @param selectionMode
     * @see javax.swing.ListSelectionModel#SINGLE_SELECTION SINGLE_SELECTION
     * @see javax.swing.ListSelectionModel#SINGLE_INTERVAL_SELECTION SINGLE_INTERVAL_SELECTION
     * @see javax.swing.ListSelectionModel#MULTIPLE_INTERVAL_SELECTION MULTIPLE_INTERVAL_SELECTION
     */
    public EIconButtonPanel(final int width, final int height, final int maxItems, final int selectionMode) {
        init(width, height, maxItems, selectionMode, false);
    }

    /**
     * initialize the dimensions of the buttons
     * 
     * @param width
     *            dimension of the single button icon in px
     * @param height
     *            dimension of the single button icon in px
     * @param aMaxItems
     *            max number of button to display
     * @param selectionMode
     *            one of the following
     *            {@link DefaultListSelectionModel#SINGLE_SELECTION .SINGLE_SELECTION} -
     *            {@link DefaultListSelectionModel#SINGLE_SELECTION .MULTIPLE_INTERVAL_SELECTION}
     * @param aIsAlignedRightToLeft
     *            <code>true</code>, if the buttons should be aligned from right to left.
     */
    private void init(final int width, final int height, final int aMaxItems, final int selectionMode,
            final boolean aIsAlignedRightToLeft) {
        // init all attributes for the button's
        buttonHeight = height;
        buttonWidth = width;
        maxItems = aMaxItems;
        isAlignedRightToLeft = aIsAlignedRightToLeft;

        // create iconButton selection model
        selectionModel = new DefaultListSelectionModel();
        // Any unknown mode falls back to single selection.
        switch (selectionMode) {
        case ListSelectionModel.SINGLE_SELECTION:
        case ListSelectionModel.SINGLE_INTERVAL_SELECTION:
        case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:
            selectionModel.setSelectionMode(selectionMode);
            break;
        default:
            selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        selectionModel.addListSelectionListener(this);
        // Adding or removing a button can select index 0; see componentAdded and componentRemoved.
        addContainerListener(this);

        // init xLayout for the panel
        final StringBuffer xLayout = new StringBuffer("p");
        // One preferred-size column per slot and one row as tall as a button, e.g. 3 slots and
        // height 64 give "p,p,p" and "64". With 0 slots there is still one column, but the array
        // is empty.
        for (int i = 1; i < aMaxItems; i++) {
            xLayout.append(",p");
        }
        final FormLayout layout = new FormLayout(xLayout.toString(), Integer.toString(buttonHeight));
        setLayout(layout);

        // init the iconButton array
        iconButton = new EIconButton[aMaxItems];
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#setToolTipText(java.lang.String)
     */
    @Override
    public void setToolTipText(final String text) {
        toolTip = text;
        super.setToolTipText(text);
        for (int i = 0; i < iconButton.length; i++) {
            if (iconButton[i] != null) {
                iconButton[i].setToolTipText(text);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < iconButton.length; i++) {
            if (iconButton[i] != null) {
                iconButton[i].setEnabled(enabled);
            }
        }
    }

    /**
     * add an icon button to panel
     * 
     * @param button
     *            an icon button
     * @param locationIndex
     *            the location in the panel to insert the button
     * @param repaint
     *            if true, then repaint the panel area for the button
     */
    protected void addIconButton(final EIconButton button, final int locationIndex, final boolean repaint) {
        // A null button is ignored without a log entry. An index outside 0..maxItems-1 is logged
        // and nothing is added.
        if (button != null) {
            // check the index for the icon button
            if (locationIndex >= 0 && locationIndex < maxItems) {
                // set the index of the icon button
                button.setIndex(locationIndex);

                // add the icon button to the panel
                iconButton[locationIndex] = button;

                // +1 because JFormLayout starts with index 1
                int layoutIndex = locationIndex + 1;
                if (isAlignedRightToLeft()) {
                    // Mirrors the slot into a column, e.g. with 20 slots, index 0 goes to column
                    // 20 and index 19 to column 1.
                    layoutIndex = maxItems - locationIndex;
                }
                // Uses the add overload that takes a constraints object, not the overridden
                // add(Component, int).
                add(button, new CellConstraints(layoutIndex, 1));

                // add the action listener to the new icon button
                button.addActionListener(this);

                // set tooltip for the new button
                button.setToolTipText(toolTip);

                // repaint if necessary
                if (repaint) {
                    repaint();
                }
            } else {
                log.error("wrong index for the icon button to add to the panel");
            }
        }
    }

    /**
     * @return {@code true} if the buttons are aligned from right to left. {@code false}, if they are aligned from left
     *         to right.
     */
    public boolean isAlignedRightToLeft() {
        return isAlignedRightToLeft;
    }

    /**
     * {@code true}, if the buttons shall be aligned from right to left. {@code false} if they shall be aligned from
     * left to right.
     * 
     * @param alignmentRightToLeft
     *            New Alignment
     */
    public void setAlignment(final boolean alignmentRightToLeft) {
        // Buttons are re-added only when the alignment really changes, because each column number
        // depends on it.
        final boolean old = isAlignedRightToLeft();
        isAlignedRightToLeft = alignmentRightToLeft;
        if (old != alignmentRightToLeft) {
            rebuild();
            revalidate();
        }
    }

    /**
     * Rebuilds the complete icon button panel.
     */
    protected void rebuild() {
        // The internal constraints of the panel will be invalid.
        // We have to re-add all the buttons.
        final EIconButton[] buttons = new EIconButton[iconButton.length];
        // Copied first because removeAllIconButtons nulls every slot. Null entries are skipped by
        // addIconButton, so empty slots stay empty.
        System.arraycopy(iconButton, 0, buttons, 0, iconButton.length);
        removeAllIconButtons();

        for (int i = 0; i < buttons.length; i++) {
            addIconButton(buttons[i], i);
        }
    }

    /**
     * add an icon button to panel
     * 
     * @param button
     *            an icon button
     * @param locationIndex
     *            the location in the panel to insert the button
     */
    public void addIconButton(final EIconButton button, final int locationIndex) {
        addIconButton(button, locationIndex, true);
    }

    /**
     * remove an icon Button from panel
     * 
     * @param locationIndex
     *            the location index of the button to remove
     * @param repaint
     *            if true, then repaint the panel area for the button
     * @return the EIconButton that was removed.
     */
    public EIconButton removeIconButton(final int locationIndex, final boolean repaint) {
        EIconButton button = null;
        // check the index for the icon button
        if (locationIndex >= 0 && locationIndex < maxItems) {
            // check if we really have a button at the index
            if (iconButton[locationIndex] != null) {
                // The listener is removed first, so a click on a detached button can no longer
                // change the selection.
                button = iconButton[locationIndex];
                // remove the action from the button to be removed
                button.removeActionListener(this);

                // remove selection on the selected index
                if (selectionModel.isSelectedIndex(locationIndex)) {
                    // Deselects the slot, so a later button placed there does not start out
                    // selected.
                    selectionModel.removeSelectionInterval(locationIndex, locationIndex);
                }

                // remove the icon button from the panel
                remove(iconButton[locationIndex]);
                iconButton[locationIndex] = null;

                // repaint if necessary
                if (repaint) {
                    repaint();
                }
            }
        } else {
            // An empty slot in range returns null without a log entry; only an index out of range
            // is logged.
            log.error("wrong index for the print unit button");
        }
        return button;
    }

    /**
     * remove an icon Button from panel
     * 
     * @param locationIndex
     *            the location index of the button to remove
     * @return the {@link EIconButton} that was removed.
     */
    public EIconButton removeIconButton(final int locationIndex) {
        return removeIconButton(locationIndex, true);
    }

    /**
     * remove all Icon buttons from panel
     */
    public void removeAllIconButtons() {
        // temporarily stop the model to send events
        selectionModel.setValueIsAdjusting(true);

        // clear selections
        selectionModel.clearSelection();

        // remove the buttons from the panel
        for (int i = 0; i < iconButton.length; i++) {
            removeIconButton(i, false);
        }
        selectionModel.setValueIsAdjusting(false);

        // repaint if necessary
        repaint();
    }

    /**
     * inserts an icon button and shift all buttons after it from index to right and remove the paintUnitButton at maxIndex
     * 
     * @param button
     *            the icon button to insert
     * @param locationIndex
     *            the location in the panel to insert the button
     */
    public void insertIconButton(final EIconButton button, final int locationIndex) {
        if (button != null) {
            if (locationIndex >= 0 && locationIndex < maxItems) {
                // temporarily stop the model to send events
                selectionModel.setValueIsAdjusting(true);

                // shift buttons to right side and delete maxIndex printUnit
                removeIconButton(maxItems - 1, false);
                for (int i = maxItems - 1; i > locationIndex; i--) {
                    final EIconButton tempButton = iconButton[i - 1];
                    final boolean buttonSelected = selectionModel.isSelectedIndex(i - 1);
                    removeIconButton(i - 1, false);
                    addIconButton(tempButton, i, false);
                    if (buttonSelected) {
                        selectionModel.setSelectionInterval(i, i);
                    }
                }
                // remove selection on the selected index
                if (selectionModel.isSelectedIndex(locationIndex)) {
                    selectionModel.removeSelectionInterval(locationIndex, locationIndex);
                }

                // add the icon button
                addIconButton(button, locationIndex, false);

                selectionModel.setValueIsAdjusting(false);

                // repaint if necessary
                repaint();
            } else {
                log.error("wrong index for the print unit button");
            }
        }
    }

    /**
     * removes the printunit button at index and shift all buttons after it one place to the left, leaving the place at
     * maxIndex empty
     * 
     * @param locationIndex
     * @return the {@link EIconButton} that was removed.
     */
    public EIconButton deInsertIconButton(final int locationIndex) {
        EIconButton button = null;
        // check the index for the icon button
        if (locationIndex >= 0 && locationIndex < maxItems) {
            // temporarily stop the model to send events
            selectionModel.setValueIsAdjusting(true);

            // remove the icon button
            button = removeIconButton(locationIndex);

            // shift buttons to the left of index
            for (int i = locationIndex; i < maxItems - 1; i++) {
                final EIconButton tempButton = iconButton[i + 1];
                final boolean buttonSelected = selectionModel.isSelectedIndex(i + 1);
                removeIconButton(i + 1);
                addIconButton(tempButton, i);
                if (buttonSelected) {
                    selectionModel.addSelectionInterval(i, i);
                }
            }
            selectionModel.setValueIsAdjusting(false);

            // repaint if necessary
            repaint();
        } else {
            log.error("wrong index for the print unit button");
        }
        return button;
    }

    /**
     * @return the SelectionModel
     */
    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * This function counts the actually available {@link EIconButton}s.
     * 
     * @return the actual number of displayed Buttons.
     */
    public int getActualButtonCount() {
        // Counts only the filled slots before the first empty one, e.g. [b, b, null, b] gives 2.
        int count = 0;
        for (int i = 0; i < iconButton.length; i++) {
            if (iconButton[i] != null) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Returns the icon button at the associated index. The index is the first index starts with 0 and ends with
     * <code>(maxItems - 1)</code>.
     * 
     * @param index
     *            the index.
     * 
     * @return the icon button or <code>null</code> if no button at the specified index is available.
     */
    public EIconButton getButtonAtIndex(final int index) {
        EIconButton button = null;
        // Checked against the array length, so any index out of range gives null instead of an
        // exception.
        if (index >= 0 && index < iconButton.length) {
            button = iconButton[index];
        }
        return button;
    }

    /**
     * don't use this add method! Use {@link #insertIconButton(EIconButton, int)} instead
     * 
     * @param comp
     * @param index
     *            the location in the panel to insert the button
     */
    @Override
    public Component add(final Component comp, final int index) {
        // The component is still added, without column constraints, and null is returned.
        super.add(comp);
        log.error("dont use this add() method: use addPrintUnitButton() instead");
        return null;
    }

    /**
     * don't use this add method! Use {@link #insertIconButton(EIconButton, int)} instead
     */
    public void add(final JComponent c) {
        // This overload adds nothing.
        log.error("dont use this add() method: use addIconButtonButton() instead");
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ContainerListener#componentAdded(java.awt.event.ContainerEvent)
     */
    public void componentAdded(final ContainerEvent e) {
        // FIXME:
        // Das sollte hier eigentlich nicht passieren - Aber es passiert ...
        // wenn mehrere Buttons auf einmal einen "selected"-Click bekommen.
        if (e.getSource() == this && e.getChild() instanceof EIconButton) {
            // Once a button has been added and nothing is selected, index 0 becomes selected, even
            // if slot 0 is empty. This is skipped during bulk changes that run inside an
            // adjustment.
            if (!selectionModel.getValueIsAdjusting() && selectionModel.getMinSelectionIndex() < 0) {
                selectionModel.setSelectionInterval(0, 0);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ContainerListener#componentRemoved(java.awt.event.ContainerEvent)
     */
    public void componentRemoved(final ContainerEvent e) {
        // FIXME:
        // Das sollte hier eigentlich nicht passieren - Aber es passiert ...
        // wenn mehrere Buttons auf einmal einen "selected"-Click bekommen.
        if (e.getSource() == this && e.getChild() instanceof EIconButton) {
            // Index 0 is reselected only while the leading run of buttons is not empty.
            if (!selectionModel.getValueIsAdjusting() && selectionModel.getMinSelectionIndex() < 0
                    && getActualButtonCount() > 0) {
                selectionModel.setSelectionInterval(0, 0);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(final ListSelectionEvent e) {
        // Intermediate events are skipped; the final one redraws all buttons at once.
        if (!e.getValueIsAdjusting()) {
            updateButtonSelection();
        }
    }

    /**
     * update the buttons selection for a correct selection display
     */
    public void updateButtonSelection() {
        // set buttons selection states for a correct look
        for (int i = 0; i < maxItems; i++) {
            final boolean isSelected = selectionModel.isSelectedIndex(i);
            if (iconButton[i] != null) {
                iconButton[i].setSelected(isSelected);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent e) {
        // The only listeners added by this panel are on EIconButtons, so this cast holds for them.
        // setSelectionInterval replaces the whole selection, so a click selects just that button,
        // even in multiple selection mode.
        final EIconButton btn = (EIconButton) e.getSource();
        selectionModel.setSelectionInterval(btn.getIndex(), btn.getIndex());
        if (log.isDebugEnabled()) {
            log.debug("Button with index " + btn.getIndex() + " is selected.");
        }
    }

}
