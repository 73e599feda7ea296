/*
 * Accepts Number values inside an inclusive, adjustable min and max, kept alongside a fixed outer
 * range given at construction; non-numbers and null are rejected.
 */
package de.melvelor.register.presentation.filter.model;

public class NumberRangeFilter  extends AbstractFilter implements IFilter {

	
	protected Number minValue;
	protected Number maxValue;
	protected Number minRangeValue;
	protected Number maxRangeValue;
	protected String unit = "";
	protected String filteredColumnName = "filter.numberwizard.number.title";
	protected String selectedValueDisplayFormat = "frameworkutils.filter.number.displayrangeformat";
	
	
	public NumberRangeFilter(String id, int columnIndex, Number minRangeValue, Number maxRangeValue) {
		super(id, columnIndex);
		init(minRangeValue, maxRangeValue);
	}
	
	/**
	 * The outer range and the current bounds start from the same two values, and setMin and setMax
	 * later change only the current bounds.
	 */
	protected void init(Number paramMinRangeValue, Number paramMaxRangeValue){
		minRangeValue = paramMinRangeValue;
		maxRangeValue = paramMaxRangeValue;
		setMin(paramMinRangeValue);
		setMax(paramMaxRangeValue);
	}

	public boolean isAccepted(Object data, int rowIndex) {
		boolean result = true;
		if (data instanceof Number) {
			Number n = (Number) data;
			if (minValue != null) {
				// Values compare as doubles, so mixed types work: with bounds 0 and 100, Integer
				// 100 passes and Double 100.5 fails, and a null bound leaves that side open.
				result = minValue.doubleValue() <= n.doubleValue();
			}
			if (maxValue != null) {
				result = result && n.doubleValue() <= maxValue.doubleValue();
			}
		} else {
			result = false;
		}

		return result;
	}

	public Number getMax() {
		return maxValue;
	}

	public Number getMin() {
		return minValue;
	}

	public void setMax(Number number) {
		maxValue = number;
	}

	public void setMin(Number number) {
		minValue = number;
	}
	
	public Number getMaxRange(){
		return maxRangeValue;
	}
	
	public Number getMinRange(){
		return minRangeValue;
	}

	public boolean canFilter(Class<?> c) {
		if(c==null)
			return false;
		// A column of any Number subclass, such as Integer or Double, can be filtered.
		return Number.class.isAssignableFrom(c);
	}

	public String getUnit(){
		return unit;
	}
	
	public String getFilteredColumnName(){
		return filteredColumnName;
	}
	
	public String getSelectedValueDisplayFormat(){
		return selectedValueDisplayFormat;
	}

}
