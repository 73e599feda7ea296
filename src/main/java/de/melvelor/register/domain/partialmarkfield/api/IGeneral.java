package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IIntUnitValueObject;

/**
 * Interface for all common properties for a partial markfield facade
 */
public interface IGeneral {

    /**
     * Get the name of the partial mark field
     *
     * @return name of the partial mark field
     */
    String getName();

    /**
     * Set the name of the partial mark field
     *
     * @param name name of the partial mark field
     */
    void setName(String name);

    /**
     * Get the number of marks n in the mark field
     *
     * @return number of marks n in the mark field
     */
    IIntUnitValueObject getNumberOfMarks();

    /**
     * Set the number of marks n in the mark field
     *
     * @param numberOfMarks number of marks n in the mark field
     */
    void setNumberOfMarks(int numberOfMarks);
}
