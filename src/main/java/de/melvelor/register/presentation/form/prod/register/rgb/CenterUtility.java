package de.melvelor.register.presentation.form.prod.register.rgb;

import java.util.Arrays;

public class CenterUtility {

    /**
     * Gibt die Schwerpunktposition, um die die Mitten der Gate innerhalb des zyklischen Bereichs verteilt sind.
     * @param gateCentersMm die Positionen der Gate-Mitten
     * @param rangeMinMm untere Grenze des Bereichs
     * @param rangeMaxMm obere Grenze des Bereichs
     * @return der Mittelwert der Gate-Mitten, in den Bereich ab rangeMinMm zurückgeschoben
     */
	public static double getDetailCenterMm(double[] gateCentersMm, double rangeMinMm, double rangeMaxMm) {
		double rangeSizeMm = rangeMaxMm - rangeMinMm;

		// Works on a copy, so the caller's array is not changed.
		double[] sortedGateCentersMm = new double[gateCentersMm.length];
		System.arraycopy(gateCentersMm, 0, sortedGateCentersMm, 0, sortedGateCentersMm.length);

		// Repeats until no gap between sorted neighbours exceeds half the range. Example with
		// range 0 to 100: 5 and 95 become 105 and 95, mean 100, returned as 0.
		eachGate: for(;;) {
			// Mögliche Zeilensprünge in sortierter Liste korrigieren.
			Arrays.sort(sortedGateCentersMm);
			for(int i = 0; i < sortedGateCentersMm.length - 1; i++) {
				// Einen Sprung, der größer als die halbe Bereichsbreite ist, sehen wir als Zeilensprung an
				if(sortedGateCentersMm[i + 1] - sortedGateCentersMm[i] > rangeSizeMm / 2) {
					// eines der Gate um eine Bereichsbreite nach hinten verschieben, dann nochmal sortieren
					sortedGateCentersMm[i] += rangeSizeMm;
					continue eachGate;
				}
			}

			// Mittelpunkt ermitteln
			double result = 0d;
			for(double gateCenter: sortedGateCentersMm) {
				result += gateCenter / sortedGateCentersMm.length;
			}

			// Ergebnis in den Bereich ab rangeMinMm zurückschieben
			result -= Math.floor((result - rangeMinMm) / rangeSizeMm) * rangeSizeMm;
			return result;
		}
	}

}
