/*
 * Keeps the force-default strategy of one print unit in line with its measuring method. The
 * listener returned by getMeasuringMethodListener maps each method it receives to one of three
 * strategy instances, all created once in the constructor. It pushes that choice into a property
 * manager, whose listenable lets others follow the current strategy. This class sets no strategy
 * until that listener first fires.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.forcedefaultstrategy;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public class ForceDefaultStrategyContext {

	private final IPrintUnitFacade printUnit;

	/**
	 * Holds the current strategy. Within this class it changes only through the measuring-method
	 * listener.
	 */
	private final DefaultPropertyManager<AbstractForceDefaultStrategy> forceDefaultStrategyManager;
	private final ForceDefaultStrategyForNoMeasuringMethod forceDefaultStrategyForNoMeasuringMethod;
	private final ForceDefaultStrategyForWebCylinder forceDefaultStrategyForWebCylinder;
	private final ForceDefaultStrategyForWebWebX forceDefaultStrategyForWebWebX;

	/**
	 * This field initializer runs before the constructor body. The anonymous class reads the outer
	 * strategy fields only when changed is called, so it sees the constructed instances if it is
	 * called after construction.
	 */
	private Listenable.Listener<MeasuringMethod> measuringMethodListener = new Listenable.Listener<MeasuringMethod>() {

		@Override
		public void changed( final MeasuringMethod measuringMethod ) {

			final AbstractForceDefaultStrategy forceDefaultStrategy;

			// A null method selects the strategy that returns no reference field.
			if ( measuringMethod == null ) {

				forceDefaultStrategy = ForceDefaultStrategyContext.this.forceDefaultStrategyForNoMeasuringMethod;

			} else if ( measuringMethod.equals( MeasuringMethod.WEB_CYLINDER ) ) {

				forceDefaultStrategy = ForceDefaultStrategyContext.this.forceDefaultStrategyForWebCylinder;

			} else if ( measuringMethod.equals( MeasuringMethod.WEB_WEB_1 ) || measuringMethod.equals( MeasuringMethod.WEB_WEB_2 ) ) {

				forceDefaultStrategy = ForceDefaultStrategyContext.this.forceDefaultStrategyForWebWebX;

			} else {
				// The exception is thrown before change is called, so the current strategy stays
				// as it was.
				throw new IllegalArgumentException( "Unknown MeasuringMethod:" + measuringMethod );
			}

			ForceDefaultStrategyContext.this.forceDefaultStrategyManager.getChangeable().change( forceDefaultStrategy );
		}
	};

	public ForceDefaultStrategyContext( final IPrintUnitFacade printUnit ) {

		this.printUnit = printUnit;

		this.forceDefaultStrategyForNoMeasuringMethod = new ForceDefaultStrategyForNoMeasuringMethod();
		this.forceDefaultStrategyForWebCylinder = new ForceDefaultStrategyForWebCylinder();
		this.forceDefaultStrategyForWebWebX = new ForceDefaultStrategyForWebWebX();

		// toString reads printUnit.getIndex(), so printUnit must be assigned before this line.
		this.forceDefaultStrategyManager = new DefaultPropertyManager<AbstractForceDefaultStrategy>( this.toString(), true );
	}

	public Listenable.Listener<MeasuringMethod> getMeasuringMethodListener() {

		return this.measuringMethodListener;
	}

	public Listenable<AbstractForceDefaultStrategy> getForceDefaultStrategyListenable() {

		return this.forceDefaultStrategyManager.getListenable();
	}
	
	@Override
	public String toString() {
		
		return ForceDefaultStrategyContext.class.getSimpleName() + "[" + this.printUnit.getIndex() + "]";
	}
}
