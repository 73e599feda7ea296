package de.melvelor.register.presentation.filter.view;

import de.melvelor.register.presentation.filter.model.AcceptAllwaysFilter;
import de.melvelor.register.presentation.filter.model.AutoFilter;
import de.melvelor.register.presentation.filter.model.CurrentJobsFilter;
import de.melvelor.register.presentation.filter.model.DateTimeRangeFilter;
import de.melvelor.register.presentation.filter.model.IFilter;
import de.melvelor.register.presentation.filter.model.NumberRangeFilter;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

/**
 * Factory to create filter editors.
 */
public class FilterEditorFactory {

  /**
   * Default constructor inhibiting the instantiation of this class.
   */
  private FilterEditorFactory() {
    super();
  }

  /**
   * Creates a filter editor for the specified filter.
   * 
   * @param filter           to get the editor to.
   * @return The filter editor component.
   */
  public static EPanel createEditorByFilter(IFilter filter, II18N i18n) {

    // Stays null for a null filter and for a DateTimeRangeFilter, so callers must handle a null
    // result.
    EPanel editor=null;

    if (filter!=null) {

      Class<? extends IFilter> filterClass=filter.getClass();

      // Order matters: the instanceof checks also match subclasses, so a subclass takes the first
      // matching branch. AcceptAllwaysFilter is matched by exact class, so its subclasses fall
      // through to the later checks.
      if (filter instanceof CurrentJobsFilter) {
        editor=new EPanel();
        editor.setOpaque(false);
      } else if (filter instanceof DateTimeRangeFilter) {
        // no editor for date/time range filters
      } else if (filterClass.equals(AcceptAllwaysFilter.class)) {
        editor=new AcceptAllwaysFilterEditor((AcceptAllwaysFilter)filter, i18n);
      } else if (filter instanceof NumberRangeFilter) {
        editor=new NumberRangeFilterEditor((NumberRangeFilter)filter, i18n);
      } else if (filter instanceof AutoFilter) {
        editor=new AutoFilterEditor((AutoFilter)filter, i18n);
      } else {
        // Any other filter gets an empty transparent panel.
        editor=new EPanel();
        editor.setOpaque(false);
      }
    }

    return editor;

  }
}
