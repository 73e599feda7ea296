/*
 * Name and mark count common to mark fields; the count is read as a unit value object.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IIntUnitValueObject;

public interface IGeneral {

    String getName();
    void setName(String name);

    IIntUnitValueObject getNumberOfMarks();
    void setNumberOfMarks(int numberOfMarks);
}
