/*
 * An equality filter over one column of a TableModel: the filtering object can be set directly or
 * taken from the first row of the source model, and a row passes when its value equals it.
 */
package de.melvelor.register.presentation.filter.model;

import javax.swing.table.TableModel;

/**
 * Filters a given model with a given column index.
 * Only rows whose value in that column equals the filtering object are accepted.
 */
public class AutoFilter extends AbstractFilter implements IFilter{

	protected Object filteringObject = null;
	protected TableModel sourceModel;
	/**
	 * This field is separate from the inherited columnIndexToFilter, and getColumnIndexToFilter
	 * here returns this field.
	 */
	protected int colIndexToFilter = -1;
	protected String rendererPrefixKey;
	
	/**
	 * This constructor leaves the id to AbstractFilter's default, built from the class name and
	 * hash code.
	 */
	public AutoFilter(TableModel sourceModel, int columnIndexToFilter){
		this.sourceModel = sourceModel;
		colIndexToFilter = columnIndexToFilter;
	}
	
	public AutoFilter (TableModel sourceModel, int columnIndexToFilter, String displayName, String rendererPrefixKey){
		setId(displayName);
		init(sourceModel, columnIndexToFilter, rendererPrefixKey);
	}
	
	protected void init(TableModel paramSourceModel, int paramColIndexToFilter, String paramRendererPrefixKey){
		sourceModel = paramSourceModel;
		colIndexToFilter = paramColIndexToFilter;
		rendererPrefixKey = paramRendererPrefixKey;
	}
	
	public void initFilterDataFromSourceModel(){
		// On a null or empty model nothing happens, so the filtering object keeps its value, which
		// is null if it was never set.
		if(sourceModel != null && sourceModel.getRowCount()!=0){
			Object defaultFilteringObject = sourceModel.getValueAt(0, colIndexToFilter);
			this.filteringObject=defaultFilteringObject;			
		}
	}

	public boolean isAccepted(Object data, int rowIndex) {
		boolean result = false; 
		// Null data is never accepted, even when the filtering object is null; otherwise
		// data.equals decides, so "A" passes only when the filtering object equals "A".
		if(data!=null){
			if(data.equals(filteringObject))
				result = true;
			else
				result = false;
		}
		
		return result;
	}


	public boolean canFilter(Class<?> c) {
		if(c==null)
			return false;
		// Every non-null class is assignable to Object, so any column class passes.
		return Object.class.isAssignableFrom(c);
	}

	public Object getFilteringObject(){
		return filteringObject;
	}
	
	public void setFilteringObject(Object modifyingValue){
		this.filteringObject = modifyingValue;
	}
	
	public TableModel getSourceModel(){
		return sourceModel;
	}
	
	public void setSourceModel(TableModel model){
		this.sourceModel=model;
	}
	
	public int getColumnIndexToFilter(){
		return colIndexToFilter;
	}
	
	public void setColumnIndexToFilter(int columnIndex){
		this.colIndexToFilter = columnIndex;
	}
	
	public String getRendererPrefixKey(){
		return rendererPrefixKey;
	}
	
}
