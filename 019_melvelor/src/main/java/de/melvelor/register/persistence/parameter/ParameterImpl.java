/*
 * Holds one integer parameter with its name, range, default, unit, type and option list; only the
 * value changes after construction.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.register.business.parameter.IParameter;

import java.util.List;

class ParameterImpl implements IParameter {
	
	private String name;
	private int min;
	private int max;
	private int defaultValue;
	private String unit;
	private int value;
	private String type;
	private List<String> options;

	@Override
  public String getName() {
		return name;
	}
	
	
	ParameterImpl(String name, int min, int max, int def, String unit, int val, String type, List<String> options) {
		this.name = name;
		this.min = min;
		this.max = max;
		this.defaultValue = def;
		this.unit = unit;
		this.value = val;
		this.type = type;
		this.options = options;
	}

	@Override
  public int getValue() {
		return value;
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
		// The copy shares the same options list reference rather than a copy of it.
		ParameterImpl dolly = new ParameterImpl(name, min, max, defaultValue, unit, value, type,
				options);
		return dolly;
	}

  @Override
  public void setValue(int anInt) {
    value = anInt;
  }

  @Override
  public int getDefaultValue() {
    return defaultValue;
  }

  @Override
  public String getOption() {
    // The value indexes the options list, e.g. options [low, high] with value 1 give high; a value
    // outside the list throws IndexOutOfBoundsException.
    return options.get(getValue());
  }

}
