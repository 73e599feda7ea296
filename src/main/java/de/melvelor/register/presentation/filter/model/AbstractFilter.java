/*
 * Base for row filters that holds an id and a column index, leaves isAccepted and canFilter to
 * subclasses, and copies the id into clones.
 */
package de.melvelor.register.presentation.filter.model;

public abstract class AbstractFilter implements IFilter {

	protected String id;
	protected int columnIndexToFilter = -1; 
	
	public AbstractFilter() {
		// The default id joins the runtime class name and hashCode with '#', so it is never empty.
		String uniqueName = this.getClass().getName()+"#"+hashCode();
		setId(uniqueName);
	}

	public AbstractFilter(String id, int columnIndex) {
		this.id = id;
		this.columnIndexToFilter = columnIndex;
	}
	
	public final String getId() {
		return id;
	}
	
	public final void setId(String id) throws IllegalArgumentException {
		// Null or empty ids are rejected, but the two-argument constructor assigns the field
		// directly and skips this check.
		if(id==null || id.length()==0)
			throw new IllegalArgumentException("Id must not be null or an empty string");
		this.id=id;
	}
	
	public Object clone() throws CloneNotSupportedException{
		AbstractFilter filter = (AbstractFilter)super.clone();
		filter.id = getId();
		return filter;
	}
	
	public abstract boolean isAccepted(Object data, int rowIndex);

	public abstract boolean canFilter(Class<?> c);
	
	public int getColumnIndexToFilter(){
		return this.columnIndexToFilter;
	}
}
