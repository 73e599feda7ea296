/*
 * Static factory for the two strategies, each built with the same amount; both constructors are
 * package-private, so code outside this package gets instances only from here.
 */
package de.melvelor.register.presentation.model.impl.trend.displaystrategies;

public class DisplayablePrintUnitsStrategyFactory {

    public static DisplayablePrintUnitsStrategy createParticipatedStrategy(int amountOfVisiblePrintUnits) {
        return new ParticipatedDisplayStrategy(amountOfVisiblePrintUnits);
    }

    public static DisplayablePrintUnitsStrategy createConfiguredStrategy(int amountOfVisiblePrintUnits) {
        return new ConfiguredDisplayStrategy(amountOfVisiblePrintUnits);
    }

}
