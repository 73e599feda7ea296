package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import org.apache.log4j.Logger;

public class ERegMarkButtonPanel extends EIconButtonPanel
{
	/** Long serial version ID */
	private static final long serialVersionUID = 3518088154749579129L;

	private static final Logger log = Logger.getLogger(ERegMarkButtonPanel.class);

	/** Defines the number of row in the button panel */
	private int rowCount = 1;

	// --------------------------------------------------------------------------------------------

	/**
	 * The regmark button panel grows dynamically with the maximum number of regmarks within the
	 * current organization.
	 * 
	 * @param width
	 * @param height
	 * @param itemCount
	 */
	public ERegMarkButtonPanel(int width, int height, int itemCount)
	{
		super(width, height, itemCount);
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Loescht alle Buttons und baut das Layout fuer die angegebene Anzahl an Buttons neu auf.
	 * 
	 * @param itemCount
	 *            Anzahl der Buttons im neu aufgebauten Panel.
	 */
	public void rebuildButtonPanel(int itemCount)
	{

		removeAllIconButtons();
		removeAll();

		this.maxItems = itemCount;

		// The row count is always reset to 1 here, so the layout below is always a single row.
		this.rowCount = 1;

		StringBuffer xLayout = new StringBuffer("p,");
		int i;

		// With one row this adds itemCount - 1 columns of 64, then one of buttonWidth, between two
		// preferred-size columns. For itemCount 4 the result is "p,64,64,64,<buttonWidth>,p". For
		// 0 or 1 items only "p,<buttonWidth>,p" remains.
		for (i = 0; i < Math.ceil(((double) (itemCount - 1) / (double) rowCount)); i++)
		{
			xLayout.append("64,");
		}
		xLayout.append(Integer.toString(buttonWidth) + ",p");

		StringBuffer yLayout = new StringBuffer(Integer.toString(rowCount * buttonHeight) + "px");
		for (i = 1; i < rowCount; i++)
		{
			yLayout.append("," + Integer.toString(buttonHeight));
		}

		FormLayout layout = new FormLayout(xLayout.toString(), yLayout.toString());
		setLayout(layout);

		// A new array replaces the old one, so all buttons have to be added again.
		iconButton = new EIconButton[itemCount];
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Adds a button to the panel at the given location.
	 * 
	 * @param button
	 *            The button.
	 * @param locationIndex
	 *            Integer index of the Position where to set Button.
	 */
	public void addIconButton(EIconButton button, int locationIndex)
	{
		if (button != null)
		{
			// An index outside 0 to maxItems - 1 is only logged, and the button is not added.
			if (locationIndex >= 0 && locationIndex < maxItems)
			{
				button.setIndex(locationIndex);

				// Column offset of the buttons in the layout
				int offset = 2 * rowCount;

				// Add Buttons to the panel
				try
				{
					iconButton[locationIndex] = button;
					add(
							button,
							new CellConstraints((locationIndex + offset) / rowCount, 1 + locationIndex
									% rowCount, 1, 1, CellConstraints.FILL, CellConstraints.CENTER));
					button.addActionListener(this);
					// The panel tooltip is used only when the button has none of its own.
					if (button.getToolTipText() == null || button.getToolTipText().length() == 0)
					{
						button.setToolTipText(this.getToolTipText());
					}

					// Set Button selected, if added item is the selected item.
					if (locationIndex == selectionModel.getLeadSelectionIndex())
					{
						button.setSelected(true);
					}

					repaint();
				}
				catch (IndexOutOfBoundsException e)
				{
					log.error("icon button could not be added to the panel", e);
				}
			}
			else
			{
				log.error("wrong index for the regmark button to add to the panel");
			}
		}
	}
}
