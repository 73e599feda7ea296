package de.melvelor.register.presentation.form.prod;

/**
 * Rounds to whole or half numbers: a fraction below 0.3 rounds down, from 0.7
 * rounds up, anything in between becomes .5.
 */
public class Round {
	private double result;
	public Round(double value){
		result = round(value);
	}
	private double round(double value) {
		double rounded; 
		int min = (int) value;
		// For non-negative values: 2.2 → 2, 2.4 → 2.5, 2.6 → 2.5, 2.8 → 3.
		if (value-min<0.5) {
			if (value-min >=0.3) {
				rounded=min+0.5;
			} else { 
				rounded=min;
			}
		} else {
			if ((min+1-value)<=0.3) {
				rounded=min+1;
			} else { 
				rounded=min+0.5;
			}
		}
		return rounded;
	}
	public double getResult(){
		return result;
	}
}
