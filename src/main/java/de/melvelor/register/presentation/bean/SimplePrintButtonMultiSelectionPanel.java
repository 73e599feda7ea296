/*
 * Stacks a scrollable row of print unit buttons above the matching row of select toggles, both
 * driven by one view model and by the ListSelectionModel owned by the print button panel. Both
 * rows share one scroll model, and updatePrintUnitButtonPanel refreshes the buttons first and then
 * the toggles so they agree.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.touch.EAnimationScrollPane;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import javax.swing.ListSelectionModel;

public class SimplePrintButtonMultiSelectionPanel
  extends EPanel
{
  private static final long serialVersionUID = 5135071218412070064L;
  protected PUViewModel[] viewModel;
  protected EPrintButtonPanel printUnitButtonPanel;
  protected SimpleMultiSelectionButtonPanel multiSelectionPanel;

  public SimplePrintButtonMultiSelectionPanel(PUViewModel[] model, int borderTop, int borderLeft, int borderBottom, int borderRight, int maxNumberPrintUnits) {
    // A null model is rejected at once, before any child panel is built.
    if (model != null) {
      this.viewModel = model;
    } else {
      throw new IllegalArgumentException("print unit view model is not available");
    }
    init(borderTop, borderLeft, borderBottom, borderRight, maxNumberPrintUnits);
  }

  private void init(int borderTop, int borderLeft, int borderBottom, int borderRight, int maxNumberPrintUnits) {
    setOpaque(false);
    // Three columns (64px, a growing 720px middle, 64px) and two rows sized to their content.
    FormLayout mainLayout = new FormLayout("64px, 720px:grow, 64px", "p, p");
    setLayout(mainLayout);
    createPrintUnitButtonPanel(maxNumberPrintUnits);

    EAnimationScrollPanel asp = new EAnimationScrollPanel(this.printUnitButtonPanel,
      MelvelorBorderFactory.createContentPanelBorder(borderTop, borderLeft, 0, borderRight), 848);

    // The button row spans all three columns; its border omits the bottom edge, which the toggle
    // row below supplies.
    add(asp, new CellConstraints(1, 1, 3, 1));

    // The toggle panel shares the button panel's selection model, so a selection made in either
    // row shows in both.
    this.multiSelectionPanel = new SimpleMultiSelectionButtonPanel(this.printUnitButtonPanel.getSelectionModel(), this.viewModel);

    // the selection row scrolls together with the print unit buttons
    EAnimationScrollPane sp2 = new EAnimationScrollPane(this.multiSelectionPanel, asp.getScrollModell(), false);

    sp2.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, borderLeft, borderBottom, borderRight));

    // The toggle row occupies only the middle column.
    add(sp2, new CellConstraints(2, 2));
    // Must run after multiSelectionPanel is assigned, because the update also refreshes the
    // toggles.
    updatePrintUnitButtonPanel(true);
  }

  public ListSelectionModel getSelectionModel() {
    return this.printUnitButtonPanel.getSelectionModel();
  }

  private void createPrintUnitButtonPanel(int maxNumberPrintUnits) {
    this.printUnitButtonPanel = new EPrintButtonPanel(64, 64, maxNumberPrintUnits, 2, this.viewModel);
  }

  public void updatePrintUnitButtonPanel(boolean rebuildAll) {
    this.printUnitButtonPanel.updatePrintButtonPanel(rebuildAll);
    this.multiSelectionPanel.updateSelectButtons();
  }

  @Override
  public void setToolTipText(String text) {
    // Forwards the tooltip to both rows instead of setting it on the container itself.
    this.printUnitButtonPanel.setToolTipText(text);
    this.multiSelectionPanel.setToolTipText(text);
  }

  public PUViewModel[] getViewModel() {
    return this.viewModel;
  }
}
