package de.melvelor.register.business.jobtrend.input;

/**
 * Definiert die Schnittstelle für das Lesen der Rohdaten für den Passertrend.
 *
 */
public interface TrendRawDataTransferObject {
	/**
	 * Die Update-Zähler-Variable.
	 */
	int getUpdateCounter();

	/**
	 * Liefert die Rollen-Passer-Abweichung in 0.001 mm.
	 * 
	 * @return Rollen-Passer-Abweichung in 0.001 mm
	 */
	short[] getRegisterControlError1000PerMm();

	/**
	 * Liefert Schlussrollendaten-Signalisierung.
	 */
	boolean getSpliceUnwinder();
}
