/*
 * Collects conditions keyed by their field name and joins their predicates with one link, AND or
 * OR. The combined predicate is built anew on each getPredicate call, so it reflects the
 * conditions and link present at that moment.
 */
package de.melvelor.register.business.common.filter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class Filter<SOURCE> {

	public enum ConditionLink {
		AND, OR;
	}

	private final Map<String, Condition<SOURCE, ?>> conditionMap;
	private ConditionLink conditionLink = ConditionLink.AND;

	public Filter() {
		this.conditionMap = new HashMap<String, Condition<SOURCE, ?>>();
	}

	public void setConditionLink(ConditionLink conditionLink) {
		this.conditionLink = conditionLink;
	}

	/**
	 * A later condition for the same field name replaces the earlier one in the map.
	 */
	public void addCondition(Condition<SOURCE, ?> condition) {
		conditionMap.put(condition.getConditionModel().getName(), condition);
	}

	public Map<String, Condition<SOURCE, ?>> getConditionMap() {
		return Collections.unmodifiableMap(conditionMap);
	}

	public Predicate<SOURCE> getPredicate() {
		Predicate<SOURCE> predicate;
		if (conditionLink.equals(ConditionLink.AND)) {
			predicate = (SOURCE source) -> true;
		} else {
			// Starting an empty OR filter at true makes an empty filter accept every source,
			// whichever link is set.
			if (conditionMap.values().isEmpty()) {
				predicate = (SOURCE source) -> true;
			} else {
				predicate = (SOURCE source) -> false;
			}
		}
		// Predicates are chained in HashMap iteration order. For example, OR with conditions a and
		// b yields false.or(a).or(b), which passes a source when a or b passes it.
		for (Condition<SOURCE, ?> condition : conditionMap.values()) {
			if (conditionLink.equals(ConditionLink.AND)) {
				predicate = predicate.and(condition.getPredicate());
			} else if (conditionLink.equals(ConditionLink.OR)) {
				predicate = predicate.or(condition.getPredicate());
			}
		}
		return predicate;
	}

}
