/*
 * Edits an auto filter by offering, in a combo box, the distinct values found in one column of the
 * filter's source table. The constructor registers itself as the box's action listener, lays out
 * the box and builds the options model. It then selects the first option when there is one.
 * Choosing an option stores it as the filter's filtering object and then calls the
 * updateSelectionValue hook.
 */
package de.melvelor.register.presentation.filter.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.presentation.filter.model.AutoFilter;
import de.melvelor.touch.EComboBox;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.table.TableModel;

/**
 * @see AcceptAllwaysFilterEditor
 */
public class AutoFilterEditor extends AbstractFilterEditor implements ActionListener {

  private static final long serialVersionUID=1L;

  /**
   * The one control of this editor; its model is an OptionsDataModel filled from the source table.
   */
  private EComboBox optionEButton=new EComboBox();
  /**
   * When the column's cells hold Object[] arrays, the element at this position is the value
   * offered as an option.
   */
  private int filterItemIndex=1;

  public AutoFilterEditor(AutoFilter filter, II18N i18n) throws IllegalArgumentException {

    super(filter, i18n);

    optionEButton.addActionListener(this);

    layoutContent();

    // This hook runs before the options model is installed, so an override must not rely on the
    // box's contents yet.
    updateSelectionValue();

    // Initialize the options button.
    Object[] optionsData=getDistinctValues(filter.getSourceModel(), filter.getColumnIndexToFilter());
    // The model never holds null or duplicate values, because getDistinctValues blanks repeats and
    // trim drops every null.
    OptionsDataModel cbm=new OptionsDataModel(optionsData);
    optionEButton.setModel(cbm);
    // An empty column gives an empty model, so there is no first option to select.
    if (optionEButton.getItemCount()>0) {
      optionEButton.setSelectedIndex(0);
    }

  }

  private void layoutContent() {

    // Five columns are declared, but only the first cell holds a component.
    setLayout(new FormLayout("left:pref, 10px, pref, 10px, pref:grow", "pref"));

    CellConstraints cons=new CellConstraints();

    add(optionEButton, cons.xy(1, 1));

  }

  protected void updateSelectionValue() {
  }

  public void actionPerformed(ActionEvent e) {
    // Only events from the options box change the filter.
    if (e.getSource()==optionEButton) {
      AutoFilter filter=((AutoFilter) getFilter());
      // The selected item is one of the distinct column values, or null when the model has no
      // selection.
      filter.setFilteringObject(optionEButton.getSelectedItem());
      updateSelectionValue();
    }
  }

  /**
   * Reads every row of the column, unwraps array cells, blanks repeats and trims, keeping first
   * occurrences in row order. For example, the column "A", "B", "A", null becomes "A", "B", null,
   * null and then "A", "B". A null source model leaves the array null, so trim throws an
   * IllegalArgumentException.
   */
  private Object[] getDistinctValues(TableModel sourceModel, int columnIndex) throws IndexOutOfBoundsException {
    Object[] optionsData=null;
    Object[] optionBuf=null;
    if (sourceModel!=null) {
      int rowCount=sourceModel.getRowCount();
      optionsData=new Object[rowCount];
      optionBuf=new Object[rowCount];
      try {
        for (int i=0; i<rowCount; i++) {
          optionsData[i]=sourceModel.getValueAt(i, columnIndex);
        }
        // The type of the first row decides whether every row is unwrapped from an Object[].
        if (optionsData.length != 0 && optionsData[0] instanceof Object[]) {
          for (int i=0; i<rowCount; i++) {
            optionBuf=(Object[])optionsData[i];
            if (optionBuf!=null) {
              // An array shorter than filterItemIndex + 1 raises ArrayIndexOutOfBoundsException,
              // which is rethrown below as IndexOutOfBoundsException.
              optionsData[i]=optionBuf[filterItemIndex];
            }
          }
        }
        // The pairwise pass is quadratic in the row count; a later value equal to an earlier one
        // is set to null, and null slots are skipped as anchors.
        for (int i=0; i<rowCount; i++) {
          if (optionsData[i]!=null) {
            optionsData[i]=optionsData[i];
            for (int j=i+1; j<rowCount; j++) {
              if (optionsData[i].equals(optionsData[j])) {
                optionsData[j]=null;
              }
            }
          }
        }
      } catch (ArrayIndexOutOfBoundsException e) {
        throw new IndexOutOfBoundsException("No value in the source model with the given index");
      }
    }
    return trim(optionsData);
  }

  /**
   * Counts the non-null entries first, so the result array has the exact size, then copies them in
   * their original order.
   */
  private Object[] trim(Object[] optionsData) {
    if (optionsData!=null) {
      int index=0;
      int j=0;
      for (int i=0; i<optionsData.length; i++) {
        if (optionsData[i]!=null) index++;
      }
      Object[] trimmedOptionsData=new Object[index];
      for (int i=0; i<optionsData.length; i++) {
        if (optionsData[i]!=null) {
          trimmedOptionsData[j]=optionsData[i];
          j++;
        }
      }
      return trimmedOptionsData;
    } else {
      throw new IllegalArgumentException("Options data must not be null!");
    }
  }

  /**
   * A simple model to fill the combo box button with data.
   */
  static class OptionsDataModel extends AbstractListModel implements ComboBoxModel {

    private static final long serialVersionUID=1L;

    private final Object[] optionsData;
    private int selectedIndex;

    /**
     * No item is selected at first, so getSelectedItem returns null until setSelectedItem finds a
     * match.
     */
    public OptionsDataModel(Object[] optionsData) {
      if (optionsData!=null) {
        this.optionsData=optionsData;
        this.selectedIndex=-1;
      } else {
        throw new IllegalArgumentException("Options data must not be null!");
      }
    }

    /**
     * @see javax.swing.ListModel#getElementAt(int)
     */
    public Object getElementAt(int index) {
      return optionsData[index];
    }

    /**
     * @see javax.swing.ListModel#getSize()
     */
    public int getSize() {
      return optionsData.length;
    }

    /**
     * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
     */
    public void setSelectedItem(Object anItem) {
      // anItem must not be null, since equals is called on it. An item that matches no option
      // leaves the selection cleared.
      this.selectedIndex=-1;
      for (int i=0; i<optionsData.length; i++) {
        if (anItem.equals(optionsData[i])) {
          this.selectedIndex=i;
          break;
        }
      }
      // The range -1, -1 is the Swing convention for telling the combo box that the selection
      // changed.
      fireContentsChanged(this, -1, -1);
    }

    /**
     * @see javax.swing.ComboBoxModel#getSelectedItem()
     */
    public Object getSelectedItem() {
      if (this.selectedIndex<0) {
        return null;
      }
      return optionsData[this.selectedIndex];
    }

    /**
     * @return Returns the selectedIndex.
     */
    public int getSelectedIndex() {
      return selectedIndex;
    }
  }

  public void setFilterItemIndex(AutoFilter filter) {
  }
}
