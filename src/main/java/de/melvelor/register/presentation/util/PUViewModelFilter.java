/*
 * Filter contract: accepts returns true for each PUViewModel that passes.
 */
package de.melvelor.register.presentation.util;

/**
 * Interface fuer Filterklassen
 */
public interface PUViewModelFilter {
    
    public boolean accepts(PUViewModel viewModel);
    
}
