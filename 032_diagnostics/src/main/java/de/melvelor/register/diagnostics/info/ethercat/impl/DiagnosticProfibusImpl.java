/*
 * Keeps one Profibus state both as its raw short code and as the ProfibusStatus looked up from
 * that code, plus an error flag.
 */
package de.melvelor.register.diagnostics.info.ethercat.impl;

import de.melvelor.connectivity.api.profibus.ProfibusStatus;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticProfibus;

public class DiagnosticProfibusImpl implements DiagnosticProfibus {

	private final ProfibusStatus dbState;

	private final short dbStateId;
	
	private final boolean isDpError;

	DiagnosticProfibusImpl(short dpState, boolean isDpError) {
		// The lookup runs once here, so getDpState and getDpStateId always describe the same code.
		this.dbState = ProfibusStatus.getByIndex(dpState);
		this.dbStateId = dpState;		
		this.isDpError = isDpError;		
	}

	@Override
	public ProfibusStatus getDpState() {
		return dbState;
	}
	
	@Override
	public short getDpStateId() {
		return dbStateId;
	}

	@Override
	public boolean isDpError() {
		return isDpError;
	}

}
