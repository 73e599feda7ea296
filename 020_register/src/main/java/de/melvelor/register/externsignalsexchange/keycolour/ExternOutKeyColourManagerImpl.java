/*
 * Drives the external key colour output from the production state, but only while the key colour
 * signal reports itself enabled. configure must run before start, because start registers on the
 * signal's enabled listenable. The enabled listener then attaches or detaches the production state
 * listener. When production starts, the signal is released and rewritten with the fixed-colour
 * print unit index plus one; when production ends or fails to start, it is only released. Write
 * errors are logged and not passed on.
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

	public void start() {
		keyColourSignal.getEnabledListenable().addListener(keyColourEnabledListener);
	}

	public void configure(ProductionManager newProductionManager,
			IProductionJobContext newProductionJobContext,
			KeyColourSignal newKeyColourSignal) {
		productionManager = newProductionManager;
		productionJobContext = newProductionJobContext;
		keyColourSignal = newKeyColourSignal;
	}

	public void shutdown() {
		// Both listeners are removed here, including the production state listener, which may
		// never have been attached if the signal was never enabled.
		keyColourSignal.getEnabledListenable().removeListener(keyColourEnabledListener);
		productionManager.getProductionStateListenable().removeListener(productionStateListener);
	}

	private final Listenable.Listener<Boolean> keyColourEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			// Removing before adding means a repeated true leaves a single registration, and false
			// leaves the listener detached.
			productionManager.getProductionStateListenable()
					.removeListener(productionStateListener);

			if (enabled) {
				productionManager.getProductionStateListenable()
						.addListener(productionStateListener);
			}
		}
	};

	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
		@Override
		public void changed(ProductionManager.ProductionState productionState) {
			try {
				if (productionState instanceof ProductionManager.ProductionStateStarted) {
					// The signal is released before the new value is written, so each production
					// start begins from a released output.
					keyColourSignal.releaseKeyColourSignal();
					// The written value is the print unit index plus one: index 0 goes out as 1,
					// index 3 as 4.
					keyColourSignal.writeKeyColourSignal(productionJobContext
							.getPrintUnitContainerFacade()
							.getFixColourPrintUnitFacade().getIndex()
							+ 1);
				}
				else if (productionState instanceof ProductionManager.ProductionStateEnded) {
					keyColourSignal.releaseKeyColourSignal();
				}
				else if (productionState instanceof ProductionManager.ProductionStateStartFailed) {
					keyColourSignal.releaseKeyColourSignal();
				}
			}
			catch (ExternalSignalsException exception) {
				logger.error("Couln't write key colour to external out.", exception);
			}
		}
	};
}
