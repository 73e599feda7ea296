/*
 * Base of every typed filter condition. It keeps the field description, the operator and the
 * comparison value, and each subclass turns them into a predicate over SOURCE objects.
 */
package de.melvelor.register.business.common.filter;

import de.melvelor.register.business.common.filter.structure.ConditionStructure;

import java.util.function.Predicate;

public abstract class Condition<SOURCE, TYPE> {

	protected final ConditionStructure<SOURCE, TYPE> conditionModel;
	protected final Operator operator;
	protected final TYPE value;

	protected Condition(ConditionStructure<SOURCE, TYPE> conditionModel, Operator operator, TYPE value) {

		super();
		this.conditionModel = conditionModel;
		this.operator = operator;
		this.value = value;
	}

	public ConditionStructure<SOURCE, TYPE> getConditionModel() {

		return conditionModel;
	}

	public Operator getOperator() {

		return operator;
	}

	public TYPE getValue() {

		return value;
	}

	/**
	 * The subclasses shown build this once in their constructor, so it reflects the values given
	 * at construction.
	 */
	public abstract Predicate<SOURCE> getPredicate();

}
