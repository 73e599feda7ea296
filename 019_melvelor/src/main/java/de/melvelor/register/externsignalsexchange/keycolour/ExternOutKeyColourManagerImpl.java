/*
 * Writes a key colour number to an external output signal when production starts, and releases
 * that signal when production ends or fails to start. configure must run before start, because
 * start registers on the signal's enabled listenable. The enabled listener subscribes the
 * production state listener only while the signal reports enabled. The production state listener
 * then reads the fixed-colour print unit from the job context at each start.
 */
package de.melvelor.register.externsignalsexchange.keycolour;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.KeyColourSignal;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.production.ProductionManager;

import org.apache.log4j.Logger;

/**
 * Signals the key colour to external out while production is running.
 */
public class ExternOutKeyColourManagerImpl {

    private static final Logger logger = Logger.getLogger(ExternOutKeyColourManagerImpl.class);

    private KeyColourSignal keyColourSignal;
    private ProductionManager productionManager;
    private IProductionJobContext productionJobContext;

    /**
     * Attaches or detaches the production state listener as the key colour signal is enabled or
     * disabled.
     */
    private final Listenable.Listener<Boolean> keyColourEnabledListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean enabled) {
            // The listener is removed before any re-add, so repeated true notifications leave it
            // registered once, and a false notification leaves it detached.
            productionManager.getProductionStateListenable().removeListener(productionStateListener);
            if (enabled) {
                productionManager.getProductionStateListenable().addListener(productionStateListener);
            }
        }
    };

    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(final ProductionManager.ProductionState productionState) {
            try {
                if (productionState instanceof ProductionManager.ProductionStateStarted) {
                    // Each start first releases any value still on the output, then writes the new
                    // one.
                    keyColourSignal.releaseKeyColourSignal();
                    // The written value is the fixed-colour print unit's index plus one, so index
                    // 0 goes out as 1.
                    keyColourSignal.writeKeyColourSignal(productionJobContext.getPrintUnitContainerFacade()
                            .getFixColourPrintUnitFacade().getIndex() + 1);
                } else if (productionState instanceof ProductionManager.ProductionStateEnded) {
                    keyColourSignal.releaseKeyColourSignal();
                } else if (productionState instanceof ProductionManager.ProductionStateStartFailed) {
                    keyColourSignal.releaseKeyColourSignal();
                }
            } catch (final ExternalSignalsException exception) {
                // Signal failures are only logged and not rethrown, so the production state change
                // itself is not interrupted.
                logger.error("Couln't write key colour to external out.", exception);
            }
        }
    };

    /**
     * Configures this manager.
     *
     * @param newProductionManager
     *            The used {@link ProductionManager}.
     * @param newProductionJobContext
     *            The context providing the fix colour print unit.
     * @param newKeyColourSignal
     *            The signal to write the key colour to.
     */
    public void configure(final ProductionManager newProductionManager,
            final IProductionJobContext newProductionJobContext, final KeyColourSignal newKeyColourSignal) {
        this.productionManager = newProductionManager;
        this.productionJobContext = newProductionJobContext;
        this.keyColourSignal = newKeyColourSignal;
    }

    /**
     * Requires configure first, since it dereferences the configured key colour signal.
     */
    public void start() {
        keyColourSignal.getEnabledListenable().addListener(keyColourEnabledListener);
    }

    public void shutdown() {
        keyColourSignal.getEnabledListenable().removeListener(keyColourEnabledListener);
    }

}
