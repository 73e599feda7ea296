/*
 * Serializable job-file element that carries only what AmrType holds.
 */
package de.melvelor.register.persistence.job.generated;

/**
 * The AMR settings of a partial mark field. Adds no fields to AmrType.
 */
public class Amr extends AmrType implements java.io.Serializable {

	public Amr() {
		super();
	}

}
