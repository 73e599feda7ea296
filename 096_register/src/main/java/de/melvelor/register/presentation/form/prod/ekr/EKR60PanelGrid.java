/*
 * Places the EKR60Panel children in a two-column, three-row grid inside one EPanel whose layout
 * comes from a named layout entry. The constructor builds the empty grid panel. init stores the
 * EKR-to-panel map, initializes each child with its EKR key and the shared configuration facades,
 * then applies texts from the global I18N. reconnect removes all children, re-adds them in key
 * order into cells that are mirrored for right-to-left alignment, and then reconnects each child.
 * reconnect needs init to have run first, because it walks the map without a null check;
 * updateI18NResources and disconnect simply return before init.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.SortedMap;

public class EKR60PanelGrid {

  private EPanel gridPanel;
  private CellConstraints cellConstraints;
  /**
   * A SortedMap, so iteration follows EKR key order, and that order decides which grid cell each
   * panel gets; null until init runs.
   */
  private SortedMap<EKR, EKR60Panel> ekrPanelMap;

  EKR60PanelGrid(ILayoutDatabase layoutDatabase) {
    ILayout layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60PanelGrid");
    this.gridPanel = new EPanel(layout.getFormLayout());
    this.cellConstraints = layout.getCellConstraints();
  }

  EPanel getPanel() {
    return gridPanel;
  }

  CellConstraints getCellConstraints() {
    return cellConstraints;
  }

  /**
   * Keeps the caller's map itself as the grid's content, so reconnect, disconnect and text updates
   * all act on the same entries.
   */
  void init(SortedMap<EKR, EKR60Panel> newEkrPanelMap, IPrintUnitContainerFacade printUnitContainer, IMotorConfigurationFacade motorConfiguration) {
    this.ekrPanelMap = newEkrPanelMap;

    for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
      entry.getValue().init(entry.getKey(), motorConfiguration, printUnitContainer);
    }

    // Texts are applied right after the children are initialized, using the global I18N instance
    // rather than a passed one.
    updateI18NResources(I18N.getInstance());
  }

  void updateI18NResources(II18N i18n) {
    // Before init there are no children, so the call does nothing.
    if (ekrPanelMap == null) {
      return;
    }

    for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
      entry.getValue().updateI18NResources(i18n);
    }
  }

  void reconnect(boolean alignedRightToLeft) {
    // Clearing first lets reconnect run repeatedly, for example after an alignment change, without
    // adding the same panels twice.
    gridPanel.removeAll();

    // grid cells in the order the panels are placed
    Queue<CellConstraints> queue = new LinkedList<CellConstraints>();

    // Cells are (column, row). Left to right, the first panel in key order goes to (2,2) and the
    // second to (4,2). Right to left swaps the columns, so the first panel goes to (4,2) and the
    // second to (2,2); the rows fill top to bottom either way.
    if (!alignedRightToLeft) {
      queue.offer(new CellConstraints(2, 2));
      queue.offer(new CellConstraints(4, 2));
      queue.offer(new CellConstraints(2, 4));
      queue.offer(new CellConstraints(4, 4));
      queue.offer(new CellConstraints(2, 6));
      queue.offer(new CellConstraints(4, 6));
    } else {
      queue.offer(new CellConstraints(4, 2));
      queue.offer(new CellConstraints(2, 2));
      queue.offer(new CellConstraints(4, 4));
      queue.offer(new CellConstraints(2, 4));
      queue.offer(new CellConstraints(4, 6));
      queue.offer(new CellConstraints(2, 6));
    }

    // Each panel takes the next cell from the queue in key order; with fewer than six panels the
    // trailing cells stay empty.
    for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
      gridPanel.add(entry.getValue().getPanel(), queue.poll());
    }

    // Children are reconnected only after every panel has been placed in the grid.
    for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
      entry.getValue().reconnect();
    }
  }

  void disconnect() {
    if (ekrPanelMap == null) {
      return;
    }

    for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
      entry.getValue().disconnect();
    }
  }

  /**
   * Dispose only detaches the children's listeners; the grid panel and its components are left in
   * place.
   */
  void dispose() {
    disconnect();
  }

}
