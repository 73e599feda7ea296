/*
 * Base for filter field descriptions: each holds a name, a function that reads a TYPE value from a
 * SOURCE object, and the operators allowed on that field. Subclasses fix TYPE and the operator
 * list, and the constructor derives the matching display signs once.
 */
package de.melvelor.register.business.common.filter.structure;

import de.melvelor.register.business.common.filter.Operator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class ConditionStructure<SOURCE, TYPE> {

    private final String name;
    private final Function<SOURCE, TYPE> persistenceSource;

    private final List<Operator> operatorList;
    private final List<String> signList;

    protected ConditionStructure(String name, Function<SOURCE, TYPE> persistenceSource, List<Operator> operatorList) {
        this.name = name;
        this.persistenceSource = persistenceSource;
        this.operatorList = operatorList;

        // Signs follow the operator list's order, so index i in both lists refers to the same
        // operator; a repeated operator gives a repeated sign.
        this.signList = new ArrayList<>();
        operatorList.stream().forEach(operator -> signList.add(operator.getSign()));
    }

    public String getName() {
        return name;
    }

    public Function<SOURCE, TYPE> getPersistenceSource() {
        return persistenceSource;
    }

    public List<Operator> getOperatorList() {
        return operatorList;
    }

    public List<String> getSignList() {
        return signList;
    }
}
