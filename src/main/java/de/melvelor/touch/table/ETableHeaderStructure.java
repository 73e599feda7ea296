/*
 * Holds a table header's label text and its icon; both are stored as given and can be replaced
 * through the setters.
 */
package de.melvelor.touch.table;

import javax.swing.Icon;

public class ETableHeaderStructure
{

	/** Beschriftungstext eines TableHeaders */
	private String text;

	/** Bild-Icon neben der Beschriftung */
	private Icon icon;

	public ETableHeaderStructure(String headerText, Icon headerIcon)
	{
		text = headerText;
		icon = headerIcon;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String headerText)
	{
		text = headerText;
	}

	public void setIcon(Icon headerIcon)
	{
		icon = headerIcon;
	}

	public Icon getIcon()
	{
		return icon;
	}

}
