/*
 * Shows a label, a combo box listing the available filters and a CardLayout panel holding one
 * editor card per filter. Choosing a filter writes its position into the usedFilter array at slot
 * currentFilterIndex and shows that filter's card. The array is stored, not copied, so the write
 * is visible to the caller that passed it in. The editor panel is built before the combo box
 * because setting the initial selection fires the model's change event, and SelectionChangeHandler
 * then reads editorPanel.
 */
package de.melvelor.register.presentation.filter.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.presentation.filter.model.AcceptAllwaysFilter;
import de.melvelor.register.presentation.filter.model.IFilter;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.EComboBoxRenderer;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.commons.i18n.II18N;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FilterPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private int[] usedFilter;
  private int currentFilterIndex;

  private ELabel filterNameLabel = new ELabel();
  private EComboBox filterComboBox;
  private JPanel editorPanel;

  private II18N i18n;

  public FilterPanel(String filterName, int currentFilterIndex, int[] usedFilter, IFilter[] availableFilters, II18N i18n) {
    super();
    this.usedFilter = usedFilter;
    this.currentFilterIndex = currentFilterIndex;
    this.i18n = i18n;
    
    editorPanel=createEditorPanel(availableFilters);
    filterComboBox=createFilterComboBox(availableFilters);
    filterNameLabel.setText(filterName); 
    filterNameLabel.setFont(MelvelorFont.MELVELOR_12_BOLD); 
    initDialog();
  }  

  void initDialog() {
    setOpaque(false);
    // A single growing column, with rows for the label, a 5px gap, the combo box, a 15px gap and
    // the editor.
    FormLayout layout = new FormLayout("l:p:grow", "p, 5px, p, 15px, p");
    setLayout(layout);
    CellConstraints cons = new CellConstraints();
    add(filterNameLabel, cons.xy(1, 1));
    add(filterComboBox, cons.xy(1, 3));
    add(editorPanel, cons.xy(1, 5));
  }

  /**
   * Creates the filter choose button and initialize its model.
   *
   * @return The filter button.
   */
  EComboBox createFilterComboBox(IFilter[] availableFilters) {

    EComboBox cb=new EComboBox();
    // The renderer gets the same usedFilter array as the panel.
    cb.setRenderer(new FilterButtonRenderer(i18n, usedFilter));

    // Initialize the filter button.
    FilterComboBoxModel cbm=new FilterComboBoxModel(availableFilters);
    cbm.addListDataListener(new SelectionChangeHandler(cbm, this));
    cb.setModel(cbm);
    // usedFilter[currentFilterIndex] must be a valid position in availableFilters.
    cb.setSelectedIndex(usedFilter[currentFilterIndex]);

    return cb;

  }

  /**
   * Creates the editor panel which holds the filter editor components.
   *
   * @return The editor panel.
   */
  JPanel createEditorPanel(IFilter[] availableFilters) {

    // Initialize the editor area.
    CardLayout editorPanelLayout=new CardLayout();
    // CardLayout keeps only one editor visible at a time, chosen by name.
    JPanel p=new JPanel(editorPanelLayout);
    p.setOpaque(false);
    for (int i=0; i<availableFilters.length; i++) {
      IFilter filter=availableFilters[i];
      // The factory can return null, for example for a date/time range filter. Such a filter gets
      // no card, and showing its name then leaves the current card in place.
      EPanel filterEditor=FilterEditorFactory.createEditorByFilter(filter, i18n);
      // The card name joins the filter's id with its position, so filters sharing an id still get
      // distinct cards. For example, id "price" at position 2 gives "price2", and the handler
      // rebuilds the same string from the selected index.
      String id=filter.getId()+i;
      if (filterEditor!=null) {
        p.add(filterEditor, id);
      }
    }

    return p;

  }

  /**
   * A simple model to fill the combo box button with data.
   */
  static private class FilterComboBoxModel extends AbstractListModel implements ComboBoxModel {

    private static final long serialVersionUID=1L;

    private IFilter[] filters;
    private int selectedIndex;

    public FilterComboBoxModel(IFilter[] filters) {
      this.filters=filters;
      this.selectedIndex=-1;
    }

    public Object getElementAt(int index) {
      return filters[index];
    }

    public int getSize() {
      return filters.length;
    }

    /**
     * Matching is by identity, so only the exact filter instances in the array can be selected. A
     * null or unknown item leaves the index at -1.
     */
    public void setSelectedItem(Object anItem) {
      this.selectedIndex=-1;
      for (int i=0; i<filters.length; i++) {
        if (anItem==filters[i]) {
          this.selectedIndex=i;
          break;
        }
      }
      // The only event this model fires, so the handler treats every contents change as a
      // selection change.
      fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
      if (this.selectedIndex<0) {
        return null;
      }
      return filters[this.selectedIndex];
    }

    public int getSelectedIndex() {
      return selectedIndex;
    }
  }

  /**
   * Handles the selection change.
   */
  private static class SelectionChangeHandler implements ListDataListener {

    private final FilterComboBoxModel cbm;
    private final FilterPanel fp;

    public SelectionChangeHandler(FilterComboBoxModel cbm, FilterPanel fp) {
      this.cbm=cbm;
      this.fp=fp;
    }

    /**
     * Copies the model's selected position into the shared array before switching cards, so the
     * caller sees the choice even when no card matches.
     */
    public void contentsChanged(ListDataEvent e) {
      int index=cbm.getSelectedIndex();
      fp.usedFilter[fp.currentFilterIndex]=index;
      LayoutManager l=fp.editorPanel.getLayout();
      IFilter selectedFilter=(IFilter)cbm.getSelectedItem();
      if (l instanceof CardLayout) {
        String id=selectedFilter.getId()+index;
        ((CardLayout)l).show(fp.editorPanel, id);
      }
    }

    public void intervalAdded(ListDataEvent e) {
    }

    public void intervalRemoved(ListDataEvent e) {
    }
  }

  /**
   * Renders the filter button.
   */
  private static class FilterButtonRenderer extends EComboBoxRenderer {

    private static final long serialVersionUID=1L;

    private final II18N i18n;
    private final int[] usedFilters;

    public FilterButtonRenderer(II18N i18n, int[] usedFilters) {
      this.i18n=i18n;
      this.usedFilters=usedFilters;
    }

    /**
     * The text shown is the translation of the filter's id, looked up with the id as the i18n key.
     */
    protected void setValueObject(Object value) {
      IFilter selectedFilter=(IFilter)value;
      String id=i18n.getString(selectedFilter.getId());
      setText(id);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      IFilter selectedFilter=(IFilter)value;

      int length=usedFilters.length;
      for (int i=0; i<length; i++) {
        if (index==usedFilters[i]) {
        }
      }
      if (!selectedFilter.getClass().equals(AcceptAllwaysFilter.class)) {
      }
      return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
  }
}
