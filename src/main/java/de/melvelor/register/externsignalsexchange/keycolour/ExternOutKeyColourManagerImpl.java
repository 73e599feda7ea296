/*
 * Writes the number of the fix colour print unit to an external key colour signal while production
 * runs. It releases the signal when production ends or fails to start. This works only while the
 * signal is enabled, because the enabled listener added in start attaches or detaches the
 * production state listener. configure must be called before start, since start and both listeners
 * use the objects it stores.
 */
package de.melvelor.register.externsignalsexchange.keycolour;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.KeyColourSignal;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

public class ExternOutKeyColourManagerImpl {
    private static final Logger logger = Logger.getLogger(ExternOutKeyColourManagerImpl.class);
    private KeyColourSignal keyColourSignal;
    private ProductionManager productionManager;
    private IProductionJobContext productionJobContext;

    /**
     * A transition listener, so the old value is known and the production listener is removed only
     * if it was added.
     */
    private final Listenable.TransitionListener<Boolean> keyColourEnabledListener = new Listenable.TransitionListener<Boolean>() {
        
        @Override
        public void changed(final Boolean newEnabled, final Boolean oldEnabled) {
            // Remove listener for oldEnabled (if old listener existend (including null check))
            if ((oldEnabled != null) && (true == oldEnabled)) {
                // Runs only when the old value was true; a null old value counts as not enabled.
                productionManager.getProductionStateListenable().removeListener(productionStateListener);
            }
            // If new state is enabled then add listener for key colour
            if (true == newEnabled) {
                // On a true-to-true transition the listener was just removed above, so adding it
                // again keeps a single registration.
                productionManager.getProductionStateListenable().addListener(productionStateListener);
            }
        }
    };

    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        
        @Override
        public void changed(final ProductionManager.ProductionState productionState) {
            try {
                // On start, the signal is first released to clear any earlier value. The fix
                // colour print unit's zero-based index plus one is then written, so index 2 is
                // sent as 3. Ended and start-failed states only release the signal, and other
                // states change nothing.
                if (productionState instanceof ProductionManager.ProductionStateStarted) {
                    // First reset old state (just to be sure)
                    keyColourSignal.releaseKeyColourSignal();
                    
                    // Write the number of the fix colour print unit
                    keyColourSignal.writeKeyColourSignal(productionJobContext.getPrintUnitContainerFacade().getFixColourPrintUnitFacade().getIndex() + 1);
                } else if (productionState instanceof ProductionManager.ProductionStateEnded) {
                    // Production ended => reset signal.
                    keyColourSignal.releaseKeyColourSignal();
                } else if (productionState instanceof ProductionManager.ProductionStateStartFailed) {
                    // => Start for production failed
                    keyColourSignal.releaseKeyColourSignal();
                }
            } catch (final ExternalSignalsException externalSignalsException) {
                // Signal errors are logged and swallowed, so the production state notification
                // itself does not fail.
                logger.error("Couln't write key colour to external out.", externalSignalsException);
            }
        }
    };

    public void configure(final ProductionManager productionManager, final IProductionJobContext productionJobContext, final KeyColourSignal keyColourSignal) {
        this.productionManager = productionManager;
        this.productionJobContext = productionJobContext;
        this.keyColourSignal = keyColourSignal;
    }

    public void start() {
        this.keyColourSignal.getEnabledListenable().addListener(this.keyColourEnabledListener);
    }

    /**
     * Removes the enabled listener registered in start and the production listener it may have added.
     */
    public void shutdown() {
        this.keyColourSignal.getEnabledListenable().removeListener(this.keyColourEnabledListener);
        // Also removes the production listener, which is still registered if the signal was
        // enabled at shutdown.
        this.productionManager.getProductionStateListenable().removeListener(this.productionStateListener);
    }

}
