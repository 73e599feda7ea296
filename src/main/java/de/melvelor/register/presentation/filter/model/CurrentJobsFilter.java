package de.melvelor.register.presentation.filter.model;

import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Automatically filters a given model with a given column index and a date column
 * index. It ensures, that only unique values of the column with the most recent date 
 * are visible.
 */
public class CurrentJobsFilter extends AutoFilter {

	/**
	 * Per source row, holds the row index of that job's current entry, or -1; a row is accepted if
	 * its index appears anywhere here.
	 */
	private int[] currentJobsRowIndexes; // unfiltered row indexes
	private int jobColumnIndex;
	private int dateColumnIndex;
	
	public CurrentJobsFilter(String displayName, TableModel tableModel, int jobColumnIndex, int dateColumnIndex) throws IndexOutOfBoundsException{
		// The super constructor sets sourceModel, which findCurrentJobValues reads, so it must run
		// first.
		super(tableModel, jobColumnIndex);
		this.jobColumnIndex = jobColumnIndex;
		this.dateColumnIndex = dateColumnIndex;
		findCurrentJobValues(sourceModel, jobColumnIndex, dateColumnIndex);
		setId(displayName);
	}

	@Override
	public void initFilterDataFromSourceModel() {
		findCurrentJobValues(sourceModel, jobColumnIndex, dateColumnIndex);
	}
	
	@Override
	public boolean isAccepted(Object data, int rowIndex) {
		// The data value is ignored; acceptance depends only on the unfiltered row index.
		return filteredRowIndexesContains(rowIndex);
	}	
	
	/**
	 * Rebuilds currentJobsRowIndexes; a null model keeps the previous array. Job values must be
	 * String and date values Date, or the casts throw ClassCastException.
	 */
	private void findCurrentJobValues(TableModel paramSourceModel, int paramJobColumnIndex, int paramDateColumnIndex) throws IndexOutOfBoundsException{
		String[] jobs = null;
		Date[] dates = null;

		// set all job values to the job array
		if(paramSourceModel != null){
			int rowCount = paramSourceModel.getRowCount();
			jobs = new String[rowCount];
			dates = new Date[rowCount];
			currentJobsRowIndexes = new int[rowCount];
			
			try{
				// find all jobs
				for(int i=0; i<rowCount; i++){
					jobs[i] = (String) paramSourceModel.getValueAt(i, paramJobColumnIndex);
					dates[i] = (Date) paramSourceModel.getValueAt(i, paramDateColumnIndex);
					currentJobsRowIndexes[i] = -1;
				}

				// find the current row for every job (later double job values are null-ed)
				for(int i=0; i<rowCount; i++){
					if(jobs[i] != null){
						boolean doubleEntryFound = false;
						Date date = dates[i];
						for(int j=i+1; j<rowCount; j++){
							if(jobs[i].equals(jobs[j])){
								doubleEntryFound = true;
								jobs[j] = null;
								if(date.before(dates[j])){
									date = dates[j];
									currentJobsRowIndexes[i] = j;
								}else if(currentJobsRowIndexes[i] < 0){
									currentJobsRowIndexes[i] = i;
								}
							}
						}
						// indexes for double entries are already set
						if(!doubleEntryFound)
							currentJobsRowIndexes[i] = i;
					}
				}
				
			}catch (ArrayIndexOutOfBoundsException e) {
				// Array index errors, such as from the model's getValueAt with a bad column,
				// surface as IndexOutOfBoundsException.
				throw new IndexOutOfBoundsException("No value in the source model with the given index");
			}
		}
	}

	
	/**
	 * Checks whether the given row index is one of the current job rows
	 * @param viewRowIndex unfiltered row index of the source model
	 * @return true if the row is a current job row
	 */
	public boolean filteredRowIndexesContains(int viewRowIndex){
		return indexOf(viewRowIndex)>=0;
	}
	

	/**
	 * 
	 * @param viewRowIndex unfiltered row index of the source model
	 * @return position of the index in the current job row indexes, or -1 if not found
	 */
	public int indexOf(int viewRowIndex){
		// Linear search, so one isAccepted call costs O(rowCount) and a full filter pass
		// O(rowCount²).
		for(int i=0; i<currentJobsRowIndexes.length; i++){
			if(viewRowIndex == currentJobsRowIndexes[i])
				return i;
		}
		return -1;
	}
	
}
