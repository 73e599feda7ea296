/*
 * Accepts Date values inside an inclusive range in which a null bound is open; any other value,
 * including null, is rejected.
 */
package de.melvelor.register.presentation.filter.model;

import java.util.Date;

public class DateTimeRangeFilter extends AbstractFilter implements IFilter {

	protected Date min;
	protected Date max;
	protected String selectedValueDisplayFormat = "frameworkutils.filter.datetime.displayrangeformat";
	
	public DateTimeRangeFilter(String id, int columnIndex, Date min, Date max) {
		super(id, columnIndex);
		init(min, max);
	}
	
	/**
	 * Both bounds stay null, so every Date is accepted until setMin or setMax is called.
	 */
	public DateTimeRangeFilter(String id, int columnIndex){
		super(id, columnIndex);
	}
	
	protected void init(Date paramMin, Date paramMax){
		setMin(paramMin);
		setMax(paramMax);
	}

	public boolean isAccepted(Object data, int rowIndex) {
		boolean result = true;
		if (data instanceof Date) {
			Date d = (Date) data;
			// Bounds compare by milliseconds and are inclusive: with min 10:00 and max 12:00, a
			// value of exactly 12:00 passes and 12:01 fails.
			if (getMin() != null) {
				result = getMin().getTime() <= d.getTime();
			}
			if (getMax() != null) {
				result = result && d.getTime() <= getMax().getTime();
			}
		} else {
			result = false;
		}

		return result;
	}

	public Date getMax() {
		return max;
	}

	public Date getMin() {
		return min;
	}

	public void setMax(Date date) {
		max = date;
	}

	public void setMin(Date date) {
		min = date;
	}

	public boolean canFilter(Class<?> c) {
		if (c == null)
			return false;
		// Subclasses of Date also count as filterable.
		return Date.class.isAssignableFrom(c);
	}

	public String getSelectedValueDisplayFormat(){
		return selectedValueDisplayFormat;
	}

}
