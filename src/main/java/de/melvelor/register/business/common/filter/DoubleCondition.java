/*
 * Filters on a double field. The constructor builds the predicate once through PredicateBuilder,
 * and getPredicate returns that same predicate on every call.
 */
package de.melvelor.register.business.common.filter;

import de.melvelor.register.business.common.filter.structure.DoubleConditionStructure;

import java.util.function.Predicate;

public class DoubleCondition<SOURCE> extends Condition<SOURCE, Double> {

	private final Predicate<SOURCE> predicate;

	public DoubleCondition(DoubleConditionStructure<SOURCE> conditionModel, Operator operator, Double value) {
		super(conditionModel, operator, value);
		predicate = PredicateBuilder.getDoublePredicate(conditionModel, value, operator);
	}

	@Override
	public Predicate<SOURCE> getPredicate() {
		return predicate;
	}

}
