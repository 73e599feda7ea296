package de.melvelor.register.presentation.bean.registercontrol;

/**
 * The operation mode a register control view is shown in: while a job is prepared or while it is
 * produced.
 */
public enum Mode {
    /**
     * The job is being prepared.
     */
	PREPARATION,
    /**
     * The job is in production.
     */
	PRODUCTION
}
