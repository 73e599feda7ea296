/*
 * A filter that accepts every row but reports that it can filter no column class, with column
 * index -1.
 */
package de.melvelor.register.presentation.filter.model;

public class AcceptAllwaysFilter extends AbstractFilter implements IFilter{

	public AcceptAllwaysFilter() {
		super();
	}
	
	public AcceptAllwaysFilter(String id){
		super(id, -1);
	}

	public boolean isAccepted(Object data, int rowIndex) {
		return true;
	}

	public boolean canFilter(Class<?> c) {
		return false;
	}


}
