package de.melvelor.register.presentation.util;

import javax.swing.DefaultListModel;

/**
 * Eine ColorList ist eine Liste von Farben (Farbnamen). 
 *
 */
public class ColorListModel extends DefaultListModel
{

	/**
	 * The class adds no members of its own; all behaviour comes from DefaultListModel.
	 */
	private static final long serialVersionUID = 6391792847364534982L;

}
