/*
 * Filter contract covering an id, a column index, an accept test for each value and row, and which
 * column classes a filter can handle.
 */
package de.melvelor.register.presentation.filter.model;

public interface IFilter extends Cloneable{

	public Object clone() throws CloneNotSupportedException;
	
	public String getId();
	
	public boolean isAccepted(Object data, int rowIndex);

	public boolean canFilter(Class<?> c);
	
	public int getColumnIndexToFilter();

}
