package de.melvelor.touch;

import de.melvelor.commons.i18n.IconCache;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Implements the popup part of a combo box that appears when the user selects
 * one of the arrow button of the combo box.
 * 
 */
public class EComboPopup extends BasicComboPopup {

  private static final long serialVersionUID = 1L;
  /**
   * LEAP is both the item count above which the scroll buttons appear and the number of items one
   * button press moves the selection.
   */
  private static final int  LEAP             = 6;
  private static final String UP_BUTTON              = "UP";
  private static final String DOWN_BUTTON            = "DOWN";

  /**
   * <code>true</code> - if the {@link ElasticScroller} is used, <code>false</code> otherwise.
   */
  private boolean isElasticScrollerUsed = false;

  /**
   * Viewport that holds the list.
   */
  JViewport panelsViewport;
  /**
   * Holds the viewport and, if needed, the scroll up and scroll down buttons.
   */
  JPanel scrollPanel;
  /**
   * Optional button that scrolls list up when button is pressed and the list
   * has more than {@link #LEAP} items.
   */
  private EButton upButton;
  /**
   * Optional button that scrolls list down when button is pressed and the list
   * has more than {@link #LEAP} items.
   */
  private EButton downButton;

  private boolean isScrollButtonsNeeded      = false;
  /** Listens to scroll up/down buttons actions. */
  private ScrollButtonHandler buttonListener;

  /**
   * Creates an instance of <code>EComboPopup</code>.
   * 
   * @param combo the combo box
   */
  public EComboPopup(final JComboBox combo) {
    super(combo);
  }

  public boolean isElasticScrollerUsed() {
    return isElasticScrollerUsed;
  }

  public void setElasticScrollerUsed(boolean isElasticScrollerUsed) {
    this.isElasticScrollerUsed = isElasticScrollerUsed;
  }

  /**
   * Just like {@link #configureList()} in Swing however we change the
   * selection model to single selection, apply the melvelor colors and
   * install the list listeners.
   * 
   * @see #configureList
   */
  @Override
  protected void configureList() {
    list.setForeground(MelvelorColor.getTextColor64());
    list.setFont(comboBox.getFont());
    list.setFocusable(false);
    // only allow single selection
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // set initially selected item
    setListSelection(comboBox.getSelectedIndex());
    installListListeners();
    list.setSelectionBackground(MelvelorColor.getListSelectionBackgroundColor());
    list.setSelectionForeground(MelvelorColor.getListSelectionForegroundColor());
    list.setBackground(MelvelorColor.getListBackgroundColor());
    list.setCellRenderer(comboBox.getRenderer());
  }

  private void setListSelection(int selectedIndex) {
    if (selectedIndex == -1) {
      list.clearSelection();
    }
    else {
      list.setSelectedIndex(selectedIndex);
      list.ensureIndexIsVisible(selectedIndex);
    }
  }

  /**
   * Places the list in a JViewport inside a panel that is added to the popup.
   * If {@link #isScrollButtonsNeeded} == true, up/down buttons are added to the panel as well.
   * 
   * @see #configurePopup
   */
  @Override
  protected void configurePopup() {
    // Checked anew on each configuration: a list of 6 items gets no buttons, 7 items gets both.
    isScrollButtonsNeeded = list.getModel().getSize() > LEAP;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBackground(MelvelorColor.getComboPopupBackgroundColor());
    setBorderPainted(true);
    setBorder(BorderFactory.createLineBorder(MelvelorColor.getComboPopupBorderColor(), 2));
    setOpaque(false);
    configureScrollPane();
    setDoubleBuffered(true);
    setRequestFocusEnabled(false);
    setFocusable(false);
  }

  /**
   * Undoes configurePopup so it can run again for a new model. removeAll drops the old scroll
   * panel; without it the Y-axis BoxLayout would stack a second panel below the first.
   */
  private void unconfigurePopup() {
    setLayout(null);
    setBackground(null);
    setBorder(null);
    unconfigureScrollPane();
    removeAll();
  }

  private void configureScrollPane() {
    // Buttons and their shared handler exist only when needed. Otherwise upButton and downButton
    // stay null, which unconfigureScrollPane checks.
    if (isScrollButtonsNeeded) {
      buttonListener = new ScrollButtonHandler();
      upButton = installScrollButton("popkeyButShape", "popkeyButIcon_ScrollUp", UP_BUTTON);
      upButton.addMouseListener(buttonListener);
      downButton = installScrollButton("popkeyButShape", "popkeyButIcon_ScrollDown", DOWN_BUTTON);
      downButton.addMouseListener(buttonListener);
    }

    panelsViewport = new JViewport();
    scrollPanel = new JPanel();
    scrollPanel.setFocusable(false);
    scrollPanel.setOpaque(false);
    // The list sits in a bare viewport, not a scroll pane, so it moves only through the buttons or
    // ensureIndexIsVisible.
    panelsViewport.setView(list);
    panelsViewport.setFocusable(false);
    scrollPanel.setLayout(new BorderLayout());

    // In the BorderLayout the buttons go above and below, and the viewport takes the height in
    // between.
    if (isScrollButtonsNeeded) {
      scrollPanel.add(upButton, BorderLayout.NORTH);
      scrollPanel.add(downButton, BorderLayout.SOUTH);
    }
    scrollPanel.add(panelsViewport, BorderLayout.CENTER);
    
    add(scrollPanel);
  }

  /**
   * Listeners come off before the button references are dropped, so the shared handler stays
   * attached to nothing. Does nothing if the scroll pane was never built.
   */
  private void unconfigureScrollPane() {
    if (scrollPanel != null) {
      if (upButton != null) {
        upButton.removeMouseListener(buttonListener);
        upButton = null;
      }
      if (downButton != null) {
        downButton.removeMouseListener(buttonListener);
        downButton = null;
      }
      scrollPanel.removeAll();
      scrollPanel = null;
      panelsViewport.remove(list);
      panelsViewport = null;
    }
  }

  /**
   * The icon path is the key plus "_en.png" for enabled and "_dis.png" for disabled. The button
   * name is how ScrollButtonHandler tells up from down.
   */
  private EButton installScrollButton(String bgIconKey, String fgIconKey, String buttonName) {
    EButton button = new EButton(null, bgIconKey);
    button.setIcon(IconCache.getIcon("/de/melvelor/touch/" + fgIconKey + "_en.png"));
    button.setDisabledIcon(IconCache.getIcon("/de/melvelor/touch/" + fgIconKey + "_dis.png"));
    button.setName(buttonName);
    button.setRequestFocusEnabled(false);
    button.setFocusable(false);
    return button;
  }

  @Override
  protected MouseMotionListener createListMouseMotionListener() {
    // Only mouseMoved is replaced; dragging is still handled by the Swing handler.
    return new ListMouseMotionHandler() {
      /**
       * Ignores mouse movement, so hovering over the list does not change the selection.
       */
      @Override
      public void mouseMoved(MouseEvent anEvent) {
      }
    };
  }

  /**
   * Show the popup.
   */
  @Override
  public void show() {
    // Casts to EComboBoxUI without a check, unlike hide(), so showing needs that UI. The arrow
    // stays selected while the popup is open, and hide clears it.
    JButton arrowButton = ((EComboBoxUI) comboBox.getUI()).getArrowButton();
    if (arrowButton != null) {
      arrowButton.setSelected(true);
    }
    // Selection is synced again on each show, since the combo selection may have changed while the
    // popup was hidden.
    setListSelection(comboBox.getSelectedIndex());
    Point location = getPopupLocation();
    show(comboBox, location.x, location.y);
  }

  private Point getPopupLocation() {
    Dimension popupSize = comboBox.getSize();
    Insets insets = getInsets();
    EComboBoxUI<?> ecomboUI = (EComboBoxUI<?>) comboBox.getUI();
    JButton arrowButton =  ecomboUI.getArrowButton();
    int arrowButtonWidth = 0;
    // The arrow width is subtracted only while the scroller's vertical bar is not valid. Small
    // combo boxes use the pane width instead of the button width.
    if (arrowButton != null && !scroller.getVerticalScrollBar().isValid()) {
      arrowButtonWidth = ecomboUI.isSmallComboBox() ? ecomboUI.getPaneWidth() : arrowButton.getPreferredSize().width;
    }
    // Example: combo 200 wide, insets 2 + 2, arrow 40 gives a popup 156 wide. The height comes
    // from the maximum row count.
    popupSize.setSize(popupSize.width - (insets.right + insets.left + arrowButtonWidth),
        getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
    // A y of the combo's height puts the popup directly below the combo.
    Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
    Dimension scrollSize = popupBounds.getSize();
    Point popupLocation = popupBounds.getLocation();
    // Minimum, preferred and maximum are equal, so the BoxLayout can neither stretch nor shrink
    // the scroller or the panel.
    scroller.setMaximumSize(scrollSize);
    scroller.setPreferredSize(scrollSize);
    scroller.setMinimumSize(scrollSize);
    scrollPanel.setMaximumSize(scrollSize);
    scrollPanel.setPreferredSize(scrollSize);
    scrollPanel.setMinimumSize(scrollSize);
    list.revalidate();
    return popupLocation;
  }

  /**
   * Hide the popup.
   */
  @Override
  public void hide() {
    if (comboBox.getUI() instanceof EComboBoxUI) {
      JButton arrowButton = ((EComboBoxUI) comboBox.getUI()).getArrowButton();
      if (arrowButton != null) {
        arrowButton.setSelected(false);
      }
    }
    super.hide();
  }

  @Override
  protected PropertyChangeListener createPropertyChangeListener() {
    return new EPropertyChangeHandler();
  }

  /**
   * This listener hides the popup when the renderer changes and rebuilds
   * the popup when the model changes.
   */
  protected class EPropertyChangeHandler extends PropertyChangeHandler {
    @Override
    public void propertyChange(PropertyChangeEvent e) {
      // Runs first so the list already holds the new model when the button need is computed below.
      super.propertyChange(e);
      String propertyName = e.getPropertyName();
      if (propertyName.equals("renderer")) {
        if (isVisible()) {
          hide();
        }
      }
      if (propertyName.equals("model")) {
        isScrollButtonsNeeded = list.getModel().getSize() > LEAP;
        unconfigurePopup();
        configurePopup();
      }
    }
  } // End of EPropertyChangeHandler

   private class ScrollButtonHandler extends MouseAdapter {
    @Override
    public void mousePressed(MouseEvent event) {
      // Only EButtons have this listener registered.
      if (!(event.getSource() instanceof EButton)) {
        return;
      }
      int increment = 0;
      EButton button = (EButton) event.getSource();
      int index = list.getSelectedIndex();
      if (button.getName().equals(UP_BUTTON)) {
        // Moves up by LEAP but stops at the first item: index 3 goes to 0, index 10 goes to 4. At
        // index 0 nothing happens.
        if (index > 0) {
          increment = (index < LEAP) ? index * -1 : -LEAP;
        }
      }
      else if (button.getName().equals(DOWN_BUTTON)) {
        int size = list.getModel().getSize();
        int selected = list.getSelectedIndex();
        // Moves down by LEAP but stops at the last item: size 20 and selected 16 goes to 19,
        // selected 5 goes to 11.
        if (selected < size - 1) {
          increment = (selected < size - LEAP) ? LEAP : size - selected - 1;
        }
      }
      if (increment != 0) {
        index += increment;
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
      }
    }

  }

} // end class EComboPopup
