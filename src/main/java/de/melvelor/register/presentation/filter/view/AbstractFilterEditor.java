/*
 * Base panel for filter editors: it keeps a filter and an i18n source, both required to be
 * non-null, and subclasses read them through final getters when they update the filter's
 * parameters.
 */
package de.melvelor.register.presentation.filter.view;

import de.melvelor.register.presentation.filter.model.IFilter;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

public abstract class AbstractFilterEditor extends EPanel {

  private static final long serialVersionUID=1L;

  // We need this instances to update the filters parameters.
  private final IFilter filter;
  private final II18N i18n;
  
  /**
   * The panel is made transparent before the checks, and a null filter or a null i18n ends
   * construction with an IllegalArgumentException.
   */
  public AbstractFilterEditor(IFilter filter, II18N i18n) throws IllegalArgumentException {
    
    super();
    
    setOpaque(false);
    
    if (filter==null) {
      throw new IllegalArgumentException("Filter is null");
    }
    this.filter=filter;
    
    if (i18n==null) {
      throw new IllegalArgumentException("i18n is null");
    }
    this.i18n=i18n;    
    
  }

  public final IFilter getFilter() {
    return filter;
  }

  public final II18N getI18n() {
    return i18n;
  } 

}
