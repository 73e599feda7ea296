package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.loosecoupling.business.IBusinessContentObjectFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.persistence.job.generated.CommonMarkField;

/**
 * Facade for one partial mark field. getMarks and getSyncMarks return deep copies, so changes to
 * returned marks do not reach the field. Mark ids passed to getMarkById are one-based.
 * getNumberOfMarks includes control marks. deepCopy gives a field that is neither saved nor added
 * to the container; it has to be passed to setFacade to be kept. The setters for AMR type and
 * separate AMR type should only get values that the matching admissible check accepts.
 */
public interface IPartialMarkFieldFacade extends IBusinessContentObjectFacade {

    /**
     * Returns the internal id
     *
     * @return the internal id
     */
    public int getId();

    /**
     * Returns the name of the mark field
     *
     * @return the name of the mark field
     */
    public String getName();

    /**
     * Sets the name of the mark field
     *
     * @param name the name of the mark field
     */
    public void setName(String name);

    /**
     * Returns the IGeneral properties for this facade
     *
     * @return the IGeneral properties
     */
    IGeneral getGeneral();

    /**
     * Returns the regarding AMR type for partial mark fields located laterally on the web side
     */
    IAmr getAmr();

    /**
     * Returns the regarding AMR type for partial mark fields located above the print unit
     */
    IAmr getAmrSeparatePrintunit();

    /**
     * Returns the regarding mark details for the marks of the partial mark field
     */
    IMarkDetails getMarkDetails();

    /**
     * Returns the assignments of a print unit to a given mark index
     *
     * @return repetitive reference to mark position
     */
    public IDefaultAssignmentMarksToPrintUnits getDefaultAssignmentMarksToPrintUnits();

    /**
     * Returns the regarding type of mark field
     *
     * @return mark field type
     */
    MarkFieldType getMarkFieldType();

    /**
     * Gets the mark by a given one-based index
     *
     * @param markId index of the mark
     */
    IMark getMarkById(int markId);

    /**
     * Returns the persistence class object belonging to this mark field
     *
     * @return the persistence class object belonging to this mark field
     */
    CommonMarkField getCommonMarkField();

    /**
     * Returns the number of the marks including their control marks
     */
    int getNumberOfMarks();

    /**
     * Return a deep copy of all marks of the partial mark field
     */
    IMark[] getMarks();

    /**
     * Return a deep copy of the sync marks of the partial mark field
     *
     * @return deep copy of the sync marks of the partial mark field
     */
    IMark[] getSyncMarks();

    /**
     * Checks whether a given amr type is admissible for the actual registermark
     *
     * @param amrType AMR type
     * @return <code>true</code> if <code>amr</code> is admissible, <code>false</code> otherwise
     */
    public boolean isAmrTypeAdmissible(int amrType);

    /**
     * Sets the amr type of the mark field
     *
     * @param amrType AMR type
     */
    public void setAmrType(int amrType);

    /**
     * Checks whether a given amr type is admissible for the actual register mark
     *
     * @param amrType AMR type
     * @return <code>true</code> if <code>amr</code> is admissible, <code>false</code> otherwise
     */
    public boolean isAmrTypeSeparateAdmissible(int amrType);

    /**
     * Sets the amr type of the mark field
     *
     * @param amrType AMR type
     */
    public void setAmrTypeSeparate(int amrType);

    /**
     * Sets the geometry type of the mark field
     *
     * @param geometry see {@link IMarkTypes#MARK_GEOMETRY_DOT}, {@link IMarkTypes#MARK_GEOMETRY_BLOCK},
     *                 {@link IMarkTypes#MARK_GEOMETRY_DOUBLE_BLOCK}, {@link IMarkTypes#MARK_GEOMETRY_DOUBLE_WEDGE}
     *                 oder {@link IMarkTypes#MARK_GEOMETRY_EDGE}
     */
    public void setGeometry(int geometry);

    /**
     * Returns a deep copy of the parital markfield. The partal mark field is not saved and not added to the partial
     * markfield container.
     *
     * @param id id of the new partial markfield
     * @return deep copy of the parital mark field
     */
    IPartialMarkFieldFacade deepCopy(int id);
}
