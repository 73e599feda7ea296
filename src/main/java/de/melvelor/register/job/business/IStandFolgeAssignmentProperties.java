/*
 * Property keys for a Stand-Folge assignment, covering the print unit, both predecessor ids, and
 * the assigned Stand-Folge value.
 */
package de.melvelor.register.job.business;

public interface IStandFolgeAssignmentProperties {
	// Stand-Folge-Assignment
	public String PROPERTY_PRINT_UNIT_ID = "stand-folge-assignment.print-unit-id";
	public String PROPERTY_VORGAENGER_ID_FOLGE = "stand-folge-assignment.vorgaenger-id-folge";
	public String PROPERTY_VORGAENGER_ID_STAND = "stand-folge-assignment.vorgaenger-id-stand";
	public String PROPERTY_ASSIGNED_STAND_FOLGE = "stand-folge-assignment.assigned-stand-folge";
}
