package de.melvelor.register.presentation.filter.view;

import de.melvelor.register.presentation.filter.model.AcceptAllwaysFilter;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An empty Editor. You have to choose the filter editor in 
 * dependency of the choosen filter.
 *
 * @see AutoFilterEditor
 */
public class AcceptAllwaysFilterEditor extends AbstractFilterEditor implements ActionListener {

  private static final long serialVersionUID = 2645568599677678932L;

  /**
   * Adds no components and ignores action events, so this editor never changes its filter.
   */
  public AcceptAllwaysFilterEditor(AcceptAllwaysFilter filter, II18N i18n) throws IllegalArgumentException {
    super(filter, i18n);
  }

  public void actionPerformed(ActionEvent e) {
  }

}
