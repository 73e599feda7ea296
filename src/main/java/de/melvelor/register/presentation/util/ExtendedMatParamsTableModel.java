package de.melvelor.register.presentation.util;

import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterProperties;

import javax.swing.table.AbstractTableModel;

/**
 * Das Tabellenmodel für das erweiterte Parameterfenster.
 * 
 */
public class ExtendedMatParamsTableModel extends AbstractTableModel
{

	private static final long serialVersionUID = 8537448423897460764L;

	/**
	 * Never null: it starts empty and setData only ever replaces it with a non-null array.
	 */
	private IParameter[] items = new IParameter[0];

	/**
	 * Konstante: Name des Datums in der Tabelle (wird aus dem Feld der items
	 * selbst gewonnen.
	 */
	public static final int COLUM_NAME = 0;
	/**
	 * Konstante: Spaltenindex der Werte.
	 */
	public static final int COLUM_VALUE = 1;
	/**
	 * Konstante: Spaltenindex der Minima.
	 */
	public static final int COLUM_MIN = 2;
	/**
	 * Konstante: Spaltenindex der Maxima.
	 */
	public static final int COLUM_MAX = 3;
	/**
	 * Konstante: Spaltenindex der Defaultwerte.
	 */
	public static final int COLUM_DEFAULT = 4;
	/**
	 * Konstante: Spaltenindex der Einheiten.
	 */
	public static final int COLUM_UNIT = 5;
	/**
	 * Konstante: Spaltenindex der Datentypen.
	 */
	public static final int COLUM_TYPE = 6;
	/**
	 * Konstante: Anzahl der Spalten.
	 */
	public static final int COL_COUNT = 7;

	/**
	 * Konstante: Namen der Spalten als Strings.
	 */
	public static final String[] COL_NAMES = new String[]
	{ "Member Name", "Value", "Minimum", "Maximum", "Default", "Unit",
			"Type" };

	/**
	 * Konstante: Klassennamen der Spalten.
	 */
	public static final Class<?>[] COL_CLASSES = new Class<?>[]
	{ String.class, Integer.class, Integer.class, Integer.class, Integer.class,
			String.class, String.class };

	/**
	 * Fuegt die Daten in das Model ein und verursacht ein "dataChanged" Event um dem TableModel mitzuteilen,
	 * dass es sich aktualisieren muss.
	 * @param data
	 */
	public void setData(final IParameter[] data)
	{
		// A null array keeps the previous rows, but listeners are still told the data changed.
		if (data != null)
		{
			items = data;
		}
		fireTableDataChanged();
	}

	/**
	 * Liefert die Daten....
	 * @return
	 */
	public IParameter[] getData()
	{
		return items;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		// Must equal the length of COL_NAMES and COL_CLASSES, which are both indexed by column.
		return COL_COUNT;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		if (items != null)
		{
			return items.length;
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		// A null entry in the array yields null for every column of that row.
		final IParameter item = items[rowIndex];
		if (item != null)
		{
			switch (columnIndex)
			{
				case COLUM_NAME:
					return item.getName();
				case COLUM_VALUE:
					// Numeric columns are handed out as text, so a value of 5 is shown as "5".
					return String.valueOf(item.getValue());
				case COLUM_MIN:
					return String.valueOf(item.getParameterProperties()
							.getMin());
				case COLUM_MAX:
					return String.valueOf(item.getParameterProperties()
							.getMax());
				case COLUM_DEFAULT:
					return String.valueOf(item.getParameterProperties()
							.getDefaultValue());
				case COLUM_UNIT:
					return item.getParameterProperties().getUnit();
				case COLUM_TYPE:
					return item.getParameterProperties().getType();
				default:
					return null;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex)
	{
		// Only the value column can be edited; the other columns come from the parameter
		// properties.
		return columnIndex == COLUM_VALUE;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(final Object aValue, final int rowIndex,
			final int columnIndex)
	{
		int iValue;
		switch (columnIndex)
		{
			case COLUM_VALUE:
			{
				// Accepts Integer, Double or numeric text; any other input leaves the value
				// unchanged and fires no event.
				if (aValue instanceof Integer)
				{
					iValue = ((Integer) aValue).intValue();
				}
				else if (aValue instanceof Double)
				{
					// Fractions are truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
					iValue = ((Double) aValue).intValue();
				}
				else if (aValue instanceof String)
				{
					try
					{
						iValue = Integer.parseInt((String) aValue);
					}
					catch (final NumberFormatException e)
					{
						// Text that cannot be parsed, such as "abc", is ignored like an
						// out-of-range value.
						break;
					}
				}
				else
				{
					break;
				}
				// Both limits are inclusive: with min 0 and max 100, both 0 and 100 are stored,
				// while 101 is dropped without an event.
				final IParameterProperties itemProperties = this.items[rowIndex]
						.getParameterProperties();
				// nur Werte innerhalb der Grenzen des Parameters uebernehmen
				if ((itemProperties.getMin() <= iValue)
						&& (iValue <= itemProperties.getMax()))
				{
					this.items[rowIndex].setValue(iValue);
					this.fireTableCellUpdated(rowIndex, columnIndex);
				}
			}
			// The value case falls through to here after its checks and simply leaves.
			default:
			{
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex)
	{
		// A columnIndex outside 0 to 6 throws ArrayIndexOutOfBoundsException, as in getColumnName.
		return COL_CLASSES[columnIndex];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(final int columnIndex)
	{
		return COL_NAMES[columnIndex];
	}
}
