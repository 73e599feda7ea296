/*
 * Publishes whether the production job context is enabled, based on the production manager's
 * state. The flag starts as FALSE. Once setParameter supplies the manager and start subscribes,
 * each notification maps Starting or Started to true and any other state to false. The property is
 * changed only when that value differs from the last one the listener published.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.production.ProductionManager;

class ProductionJobContextImpl extends JobContext implements IProductionJobContext {

	private final DefaultPropertyManager<Boolean> contextEnabledPropertyManager;

	private ProductionManager productionManager;

	private Boolean currentEnabled;

	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
		@Override
		public void changed(final ProductionManager.ProductionState productionState) {
			final Boolean enabled = productionState instanceof ProductionManager.ProductionStateStarting
					|| productionState instanceof ProductionManager.ProductionStateStarted;
			// currentEnabled is null until the first notification, so the first state is always
			// published, even a false that matches the initial FALSE. After that, Starting
			// followed by Started both map to true, so the second causes no change.
			if (ProductionJobContextImpl.this.currentEnabled == null || !ProductionJobContextImpl.this.currentEnabled.equals(enabled)) {
				ProductionJobContextImpl.this.currentEnabled = enabled;
				ProductionJobContextImpl.this.contextEnabledPropertyManager
						.getChangeable().change(
								ProductionJobContextImpl.this.currentEnabled);
			}
		}
	};

	ProductionJobContextImpl() {
		super();
		this.contextEnabledPropertyManager = new DefaultPropertyManager<>(
				PreparationJobContextImpl.class.getSimpleName());
		this.contextEnabledPropertyManager.getChangeable().change(Boolean.FALSE);
	}

	void setParameter(final ProductionManager productionManager) {
		this.productionManager = productionManager;
	}

	/**
	 * setParameter must run first, otherwise productionManager is still null here.
	 */
	void start() {
		this.productionManager.getProductionStateListenable().addListener(
				this.productionStateListener);
	}

	void shutdown() {
		this.productionManager.getProductionStateListenable().removeListener(
				this.productionStateListener);
	}

	@Override
	public Listenable<Boolean> getContextEnabledListenable() {
		return this.contextEnabledPropertyManager.getListenable();
	}
}
