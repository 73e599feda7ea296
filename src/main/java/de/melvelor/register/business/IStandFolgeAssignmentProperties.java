/*
 * Holds the property names that stand-folge assignment changes carry; IsGoodValidator lists three
 * of them, so a change to any of those resets the job's good flag.
 */
package de.melvelor.register.business;

public interface IStandFolgeAssignmentProperties {

    public static final String PROPERTY_PRINT_UNIT_ID = "stand-folge-assignment.print-unit-id";

    public static final String PROPERTY_VORGAENGER_ID_FOLGE = "stand-folge-assignment.vorgaenger-id-folge";

    public static final String PROPERTY_VORGAENGER_ID_STAND = "stand-folge-assignment.vorgaenger-id-stand";

    /** Trägt die aktuelle Zuweisung */
    public static final String PROPERTY_ASSIGNED_STAND_FOLGE = "stand-folge-assignment.assigned-stand-folge";
}
