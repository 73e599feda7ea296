/*
 * Edits a number range filter through a single numeric text field that shows the filter's bounds
 * as "min - max". The editor registers itself as the field's action listener.
 */
package de.melvelor.register.presentation.filter.view;

import de.melvelor.register.presentation.filter.model.NumberRangeFilter;
import de.melvelor.touch.ETextField;
import de.melvelor.commons.i18n.II18N;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * The editor for the NumberRangeFilter.
 *
 * @see AcceptAllwaysFilterEditor
 * @see NumberRangeFilter
 */
public class NumberRangeFilterEditor extends AbstractFilterEditor implements ActionListener {

  private static final long serialVersionUID = 1L;

  private static final Logger log=Logger.getLogger(NumberRangeFilterEditor.class);
  
  /**
   * The numeric input type is chosen so that the field is meant for numbers.
   */
  private ETextField textField=new ETextField(ETextField.INPUTTYPE_NUMERIC);
  
  private String[] wizardData=new String[6];
  
  public NumberRangeFilterEditor(NumberRangeFilter filter, II18N i18n) throws IllegalArgumentException {    

		super(filter, i18n);
    
    setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    textField.setColumns(0);
    textField.addActionListener(this);
    add(textField);    
    // The text is filled once at construction. For example, min 10 and max 50 give "10 - 50".
    updateTextField();
	}
	
	private void updateTextField() {
		NumberRangeFilter filter=(NumberRangeFilter)getFilter();
		// The bounds are joined with string concatenation, so each one appears in its default
		// string form.
		textField.setText(filter.getMin()+" - "+filter.getMax());
	}
	
	/**
	  * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	  */
	public void actionPerformed(ActionEvent e) {
		if (wizardData!=null) {
		}
	}
}
