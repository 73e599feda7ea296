package de.melvelor.register.business.jobtrend.input;

/**
 * Definiert die Schnittstelle für das Schreiben der Aufzeichnungs-Periode der Passerdaten.
 *
 */
public interface MarkDeviationParameterTransferObject {
	/**
	 * Setzt die Update-Periode.
	 * 
	 * @param updatePeriod
	 *            Update-Periode.
	 */
	void setUpdatePeriod(short updatePeriod);
}
