/*
 * Holds the fixed metadata of one setting item: range, default, unit, type and a list of options.
 * The options string is split once in the constructor. For option-type items the default value is
 * read as an index into that list.
 */
package de.melvelor.register.persistence.settings;

import de.melvelor.register.persistence.settings.api.IParameterProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

class ParameterPropertiesImpl implements IParameterProperties {
	private final String blockname;
	private final String itemname;
	private final int min;
	private final int max;
	private final int defaultValue;
	private final String unit;
	private final String type;
	private final String options;
	private final List<String> optionsList;
	
	ParameterPropertiesImpl(String blockname, String itemname, int min, int max, int defaultValue, String unit, String type, String options) {
		this.blockname = blockname;
		this.itemname = itemname;
		this.min = min;
		this.max = max;
		this.defaultValue = defaultValue;
		this.unit = unit;
		this.type = type;
		this.options = options;
		this.optionsList = new ArrayList<String>();
		// Each comma and each space is a separator, and empty tokens are dropped, so "low,
		// mid,high" gives [low, mid, high].
		StringTokenizer tokenizer = new StringTokenizer(options, ", ");
		while (tokenizer.hasMoreTokens()) {
			optionsList.add(tokenizer.nextToken());
		}
	}

	@Override
	public String getBlockname() {
		return blockname;
	}

	@Override
	public String getItemname() {
		return itemname;
	}

	@Override
	public int getMin() {
		return min;
	}

	@Override
	public int getMax() {
		return max;
	}

	@Override
	public String getUnit() {
		return unit;
	}

	@Override
	public String getType() {
		return type;
	}
	
	@Override
	public Object clone() {
		// Rebuilt from the options string, so the copy gets its own options list.
		ParameterPropertiesImpl dolly = new ParameterPropertiesImpl(blockname, itemname, min, max, defaultValue, unit, type, options);
		return dolly;
	}
	
	@Override
	public int getDefaultValue() {
		return defaultValue;
	}
	
	@Override
	public String getOptions() {
		return options;
	}
	
	@Override
	public String getDefaultOption() {
		// With options "low,mid,high" and default 1 this returns "mid"; a default outside the list
		// throws `IndexOutOfBoundsException`.
		return optionsList.get(defaultValue);
	}
	
	@Override
	public List<String> getOptionsList() {
		// This is the internal list, so callers who change it change this object.
		return optionsList;
	}
}
