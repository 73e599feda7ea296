/*
 * Lets the user pick and edit filters, working on clones of the given filters so the caller's
 * instances stay untouched. The constructor checks its arguments, clones each filter, keeps the
 * caller's usedFilters array and adds a single card holding a FilterPanel bound to slot 0 of that
 * array. The panel writes each choice into that array. After the user is done, getSelectedFilters
 * maps every stored index to the matching clone.
 */
package de.melvelor.register.presentation.filter.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.presentation.filter.model.IFilter;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.commons.i18n.II18N;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Dialog to configure and use a filter
 * to set restriction or orders to a data model.
 * This dialog displays a combo box containing several
 * filter and a special editor to edit them.
 *
 * @see IFilter
 *
 */
public class FilterSettingsDialog extends AbstractDialog
{
	private static final long serialVersionUID = 409751296521421043L;
	private static final Logger log=Logger.getLogger(FilterSettingsDialog.class);
	
	II18N i18n;	
	IFilter[] filters;
	int[] usedFilterIndex;

	public FilterSettingsDialog(
		Frame owner,
		String title,
		IFilter[] filters,
		int[] usedFilters,
		II18N i18n)
		throws IllegalArgumentException
	{
		// The 3 passed to the base dialog matches the limit of three used-filter slots named in
		// the checks below.
		super(owner, title, 3);
		if (filters==null) {
			throw new IllegalArgumentException("Filters must not be null");
		}
		if (usedFilters==null) {
			throw new IllegalArgumentException("Used Filters must not be null");
		}
		if ((usedFilters.length<1) && (usedFilters.length>3)) {
			throw new IllegalArgumentException("Used Filters must not be greater than 3 and smaller than 1");
		}
    this.filters=new IFilter[filters.length];
    for (int i = 0; i < filters.length; i++) {
			IFilter f=filters[i];
		// A filter that cannot be cloned is logged, and its slot in the copied array stays null.
		try {
				this.filters[i]=(IFilter)f.clone();
      } catch (CloneNotSupportedException e) {
        log.error("Filter cannot be cloned",e);
      }
    }
    // The caller's array is kept, not copied, so the panel's writes change it directly.
    this.usedFilterIndex=usedFilters;
    this.i18n=i18n;    
    setButtonText("accept", i18n.getString("melvelor.register.filter.filtersettingsdialog.okbutton"));
		addCard(createCard(),"foo");
	}

  private JPanel createCard() {
    // the card with the filter editor
    JPanel filterDialogPanel=new JPanel();
    filterDialogPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    filterDialogPanel.setOpaque(false);
    filterDialogPanel.setLayout(new FormLayout("p, 10px, left:p:grow", "top:p"));

    CellConstraints cons=new CellConstraints();

    
    String filterLabel=i18n.getString("melvelor.register.filter.choose");
    // The panel edits slot 0 only; any further entries in usedFilterIndex keep the values the
    // caller passed.
    FilterPanel fp=new FilterPanel(filterLabel,0,usedFilterIndex,filters,i18n);
    filterDialogPanel.add(fp, cons.xy(1,1));    
    return filterDialogPanel;
  }
  
  /**
   * Resolves indices to the cloned filters. For example, usedFilterIndex {2} gives {filters[2]},
   * the clone of the caller's third filter.
   */
  public IFilter[] getSelectedFilters() {
    IFilter[] selectedFilters=new IFilter[usedFilterIndex.length];
    for (int i = 0; i < usedFilterIndex.length; i++) {
      selectedFilters[i]=filters[usedFilterIndex[i]];
    }
    return selectedFilters;
  }
}
