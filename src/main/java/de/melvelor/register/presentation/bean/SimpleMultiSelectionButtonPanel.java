/*
 * Shows a row of select toggles, one per print unit, and keeps them mirrored to a shared
 * ListSelectionModel. Clicking a toggle adds or removes that index in the model, and the panel's
 * own model listener then redraws every toggle from the model, so the model holds the selection
 * state. Visibility and enablement of each toggle come from the view model's available and active
 * flags.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.presentation.util.EIndexButton;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SimpleMultiSelectionButtonPanel
  extends EPanel
  implements ListSelectionListener
{
  private static final long serialVersionUID = 1L;
  private static final int WIDTH_PRINT_BUTTONS = 64;
  private static final int PADDING_COLOR_COMP = 2;
  private EButton[] selectButtons;
  private final ListSelectionModel selectionModel;
  private final PUViewModel[] viewModel;

  public SimpleMultiSelectionButtonPanel(ListSelectionModel selectionModel, PUViewModel[] viewModel)
  {
    this.selectionModel = selectionModel;
    this.viewModel = viewModel;
    int puCount = this.viewModel.length;

    // Columns are 2px padding, a 60px cell per unit separated by 4px gaps, then 2px padding; three
    // units give "2px,60px,4px,60px,4px,60px,2px", seven columns.
    StringBuffer xLayout = new StringBuffer();
    int colorCompDist = 4;
    xLayout.append(PADDING_COLOR_COMP).append("px,").
      append(60).append("px,");
    for (int i = 1; i < puCount; i++) {
      xLayout.append(4).append("px,").
        append(60).append("px,");
    }
    xLayout.append(PADDING_COLOR_COMP).append("px");

    FormLayout layout = new FormLayout(xLayout.toString(), "64px");

    setLayout(layout);

    this.selectButtons = new EButton[this.viewModel.length];
    for (int i = 0; i < puCount; i++) {
      this.selectButtons[i] = new EIndexButton(i, "mkeyButIcon_Select", "mkeyButShape");

      this.selectButtons[i].addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e) {
              SimpleMultiSelectionButtonPanel.this.doButtonAction(e);
            }
          });
      // Buttons go to the even columns, the 60px cells: unit 0 to column 2, unit 2 to column 6.
      add(this.selectButtons[i], new CellConstraints((i + 1) * 2, 1));
    }

    // Runs before the listener is registered so the toggles show the model's initial state.
    updateSelectButtons();
    this.selectionModel.addListSelectionListener(this);
  }

  private void doButtonAction(ActionEvent e) {
    EIndexButton selBtn = (EIndexButton)e.getSource();
    int index = selBtn.getIndex();
    // The button's current selected flag decides between adding and removing its index; the button
    // itself is re-synced when the model fires.
    if (!selBtn.isSelected()) {
      this.selectionModel.addSelectionInterval(index, index);
    } else {
      this.selectionModel.removeSelectionInterval(index, index);
    }
  }

  public void updateSelectButtons() {
    int onlySelectedIndex = -1;
    int minIndex = this.selectionModel.getMinSelectionIndex();
    int maxIndex = this.selectionModel.getMaxSelectionIndex();

    // a single selected entry must not be deselectable
    if (minIndex == maxIndex && minIndex != -1) {
      onlySelectedIndex = minIndex;
    }

    int length = this.viewModel.length;
    for (int i = 0; i < length; i++) {
      if (this.viewModel[i] != null && this.selectButtons != null && this.selectButtons[i] != null) {

        boolean isVisible = this.viewModel[i].isAvailable();
        boolean isEnabled = this.viewModel[i].isActive();

        if (minIndex < 0) {
          // With an empty model, the toggle matching the global single-select index from
          // SimpleDefaultPUViewModel is shown selected, although the model itself stays empty.
          int selectedIndex = SimpleDefaultPUViewModel.getInstance().getSelectedIndex();
          this.selectButtons[i].setSelected((selectedIndex == i));
        } else {
          this.selectButtons[i].setSelected(this.selectionModel.isSelectedIndex(i));
        }

        this.selectButtons[i].setVisible(isVisible);
        // Only the sole selected toggle is disabled; with two or more selected, all active toggles
        // stay enabled.
        boolean enable = (onlySelectedIndex != i);
        this.selectButtons[i].setEnabled((isEnabled && enable));
      }
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    updateSelectButtons();
  }

  @Override
  public void setToolTipText(String text) {
    super.setToolTipText(text);
    // Applies the same tooltip to every toggle so hovering any of them shows it.
    for (int i = 0; i < this.selectButtons.length; i++)
      this.selectButtons[i].setToolTipText(text);
  }
}
