/*
 * Read-only view of a layout grid: its size, its column and row specs, and the components in each
 * cell.
 */
package de.melvelor.uibuilder.uimodel;

public interface Grid {

	public int getNumCols();

	public int getNumRows();

	public int getNumComp();

	public String getColSpec(int col);

	public String getRowSpec(int row);

	public Component[] getComponents(int col, int row);
}
