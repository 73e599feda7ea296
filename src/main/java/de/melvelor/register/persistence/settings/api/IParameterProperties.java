/*
 * Read-only metadata for one item: block and item names, default value and option, min/max bounds,
 * unit, type and options; cloneable.
 */
package de.melvelor.register.persistence.settings.api;

import java.util.List;

public interface IParameterProperties extends Cloneable {
	String getBlockname();

	String getItemname();

	int getDefaultValue();

	int getMin();

	int getMax();

	String getUnit();

	String getType();

	String getOptions();

	List<String> getOptionsList();

	String getDefaultOption();

	Object clone();
}
