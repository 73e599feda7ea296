/*
 * Registry of the filterable fields for one SOURCE type, keyed by each condition's name.
 * Conditions are added one at a time. The typed getters look a name up, check that the stored
 * condition is the expected subclass and return it. They throw IllegalArgumentException for a
 * missing name or the wrong kind.
 */
package de.melvelor.register.business.common.filter.structure;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FilterStructure<SOURCE> {

    public final Map<String, ConditionStructure<SOURCE, ?>> conditionModelMap = new HashMap<>();

    public void addConditionModel(ConditionStructure<SOURCE, ?> conditionModel) {
        // The key comes from the condition's own name, so adding a second condition with the same
        // name replaces the first; a null condition fails on getName before anything is stored.
        conditionModelMap.put(conditionModel.getName(), conditionModel);
    }

    public Map<String, ConditionStructure<SOURCE, ?>> getConditionModelMap() {
        // Read-only view: callers can't add or remove through it, but conditions added later still
        // show in it.
        return Collections.unmodifiableMap(conditionModelMap);
    }

    /**
     * Kept apart from the type test so that a missing name and a wrong kind give different
     * messages.
     */
    private void containsKey(String key) {
        if (!conditionModelMap.containsKey(key)) {
            throw new IllegalArgumentException("Key '" + key + "' isn't present in filter model.");
        }
    }

    public StringConditionStructure<SOURCE> getStringCondition(String key) {
        containsKey(key);

        ConditionStructure<SOURCE, ?> conditionsModel = conditionModelMap.get(key);

        // Only the runtime class is checked; the SOURCE argument can't be tested after erasure and
        // rests on the map's declared type. Example: a StringConditionStructure stored under
        // "title" makes getIntegerCondition("title") throw, while getStringCondition("title")
        // returns it.
        if (!(conditionsModel instanceof StringConditionStructure)) {
            throw new IllegalArgumentException("ConditionsModel for key '" + key + "' isn't type of " + StringConditionStructure.class.getSimpleName() + ".");
        }

        return (StringConditionStructure<SOURCE>) conditionsModel;
    }

    public IntegerConditionStructure<SOURCE> getIntegerCondition(String key) {
        containsKey(key);

        ConditionStructure<SOURCE, ?> conditionsModel = conditionModelMap.get(key);

        if (!(conditionsModel instanceof IntegerConditionStructure)) {
            throw new IllegalArgumentException("ConditionsModel for key '" + key + "' isn't type of " + IntegerConditionStructure.class.getSimpleName() + ".");
        }

        return (IntegerConditionStructure<SOURCE>) conditionsModel;
    }

    public BooleanConditionStructure<SOURCE> getBooleanCondition(String key) {
        containsKey(key);

        ConditionStructure<SOURCE, ?> conditionsModel = conditionModelMap.get(key);

        if (!(conditionsModel instanceof BooleanConditionStructure)) {
            throw new IllegalArgumentException("ConditionsModel for key '" + key + "' isn't type of " + BooleanConditionStructure.class.getSimpleName() + ".");
        }

        return (BooleanConditionStructure<SOURCE>) conditionsModel;
    }

    public DoubleConditionStructure<SOURCE> getDoubleCondition(String key) {
        containsKey(key);

        ConditionStructure<SOURCE, ?> conditionsModel = conditionModelMap.get(key);

        if (!(conditionsModel instanceof DoubleConditionStructure)) {
            throw new IllegalArgumentException("ConditionsModel for key '" + key + "' isn't type of " + DoubleConditionStructure.class.getSimpleName() + ".");
        }

        return (DoubleConditionStructure<SOURCE>) conditionsModel;
    }

    /**
     * Returns a DateConditionStructure, with the same presence and type checks as the other
     * getters.
     */
    public DateConditionStructure<SOURCE> getDateTimeCondition(String key) {
        containsKey(key);

        ConditionStructure<SOURCE, ?> conditionsModel = conditionModelMap.get(key);

        if (!(conditionsModel instanceof DateConditionStructure)) {
            throw new IllegalArgumentException("ConditionsModel for key '" + key + "' isn't type of " + DateConditionStructure.class.getSimpleName() + ".");
        }

        return (DateConditionStructure<SOURCE>) conditionsModel;
    }
}
