/*
 * Shows one StatusSymbol per installed print unit in a single row and sets each symbol to an
 * integer icon state. The state comes from whether the unit is active, from the current machine
 * state and, while the machine state is RegisterControllable, from live length and side channel
 * data of that unit's RegisterControl. The constructor looks up its services and builds the row,
 * and reconnect and disconnect attach or detach the panel's listeners. On each machine state
 * change the panel drops its old channel listeners and, when the new state allows register
 * control, adds new ones. Each channel callback posts a snapshot to the Swing event thread, where
 * it is stored in cuProxyMap and the unit's symbol is refreshed.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.domain.config.dataexchange.HMIAdaptionsDataModel;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.job.jobmachineunits.directions.TolerancesInter;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandAvailable;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandNotAvailable;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.persistence.hmi.generated.PrintUnitSetting;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;
import de.melvelor.register.production.ProductionManager.ProductionStateStarting;
import de.melvelor.touch.EPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class MachineStatusPanel extends EPanel implements IPrintUnitChangedListener, MachineStateListener {

	private static final long serialVersionUID = 1L;

	private final static Logger log = Logger.getLogger( MachineStatusPanel.class );

	static Icon background;
	/**
	 * Fetched from the production job context during init. reconnect, disconnect and updateValues
	 * test it for null before use.
	 */
	private IPrintUnitContainerFacade runningPrintUnitContainerFacade;
	/**
	 * Read once at construction. It fixes the number of layout columns and status symbols, and
	 * updateValues ignores print unit indices at or above it.
	 */
	private int installedPrintUnits;
	/**
	 * Element i belongs to print unit index i, even when the row is drawn right to left.
	 */
	private List<StatusSymbol> statusIcons;
	private MachineStateProcessor machineStateProcessor;
	/**
	 * Null until the first changeMachineState runnable runs. While it is null, getIconState
	 * returns 0 for every unit.
	 */
	private MachineState machineState;

	/**
	 * Keyed by print unit index. register fills it and unregister clears it. A missing entry makes
	 * getIconState return 0 under a RegisterControllable state, and channel runnables drop their
	 * update.
	 */
	private Map<Integer, ControlUnitProzessDataProxy> cuProxyMap = new HashMap<Integer, ControlUnitProzessDataProxy>();
	/**
	 * Keyed by RegisterControl so that unregister can remove each listener from the same channel
	 * objects it was added to.
	 */
	private Map<RegisterControl, LengthChannelProcessDataListener> lengthChannelListeners = new HashMap<RegisterControl, LengthChannelProcessDataListener>();
	private Map<RegisterControl, SideChannelProcessDataListener> sideChannelListeners = new HashMap<RegisterControl, SideChannelProcessDataListener>();
	private ProductionManager productionManager;

	private final Listener<ProductionState> productionStateListener = new Listener<ProductionState>() {
		@Override
		public void changed( final ProductionState productionState ) {
			// Only starting and started states trigger a full refresh. Every other production
			// state is ignored.
			if ( productionState instanceof ProductionStateStarting || productionState instanceof ProductionStateStarted ) {
				updateValues( null );
			}
		}
	};

	/**
	 * Latest snapshot of both channels of one print unit. Each field stays null until that channel
	 * has delivered both a controller state and a measurand state.
	 */
	private static final class ControlUnitProzessDataProxy {
		private ChannelProcessDataProxy channelLength;
		private ChannelProcessDataProxy channelSide;

		/**
		 * A null channel does not count as missing. With both channels null, the result is false.
		 */
		private boolean isAnyMeasurandNotAvailable() {
			if ( (channelLength != null && !channelLength.isMeasurandAvailable()) || (channelSide != null && !channelSide.isMeasurandAvailable()) ) {
				return true;
			}
			return false;
		}

		/**
		 * True unless some non-null channel is not externally disabled, so both channels being
		 * null also gives true. For example, length disabled and side null gives true, while
		 * length disabled and side enabled gives false.
		 */
		private boolean isAllActiveExternallyDisabled() {
			if ( channelLength != null && channelLength.isExternallyDisabled() == false ) {
				return false;
			} else if ( channelSide != null && channelSide.isExternallyDisabled() == false ) {
				return false;
			} else {
				return true;
			}
		}

		/**
		 * Warning tolerances are given in mm and multiplied by 1000 before being compared with the
		 * control error. For example, a warning of 0.05 mm becomes 50.0, so a control error of -60
		 * counts as out of range.
		 */
		private boolean isRegisterWarning( final TolerancesInter tolerancesLength, final TolerancesInter tolerancesSide ) {
			if ( channelLength != null ? channelLength.isRegisterOutOfRange( tolerancesLength.getWarningMm() * 1000.0 ) : false ) return true;
			if ( channelSide != null ? channelSide.isRegisterOutOfRange( tolerancesSide.getWarningMm() * 1000.0 ) : false ) return true;
			return false;
		}

		/**
		 * Same check as isRegisterWarning but against the alarm tolerance. getIconState calls this
		 * one first, so an alarm wins over a warning.
		 */
		private boolean isRegisterError( final TolerancesInter tolerancesLength, final TolerancesInter tolerancesSide ) {
			if ( channelLength != null ? channelLength.isRegisterOutOfRange( tolerancesLength.getAlarmMm() * 1000.0 ) : false ) return true;
			if ( channelSide != null ? channelSide.isRegisterOutOfRange( tolerancesSide.getAlarmMm() * 1000.0 ) : false ) return true;
			return false;
		}
	}

	/**
	 * Immutable snapshot of one channel, built from a controller state and a measurand state
	 * captured together.
	 */
	private static final class ChannelProcessDataProxy {
		private final boolean isExternallyDisabled;
		private final double controlError;
		private final boolean isMeasurandAvailable;

		/**
		 * Only MeasurandAvailable supplies a control error, and MeasurandNotAvailable gives 0.0.
		 * Any other MeasurandState subtype is logged as fatal and throws IllegalStateException out
		 * of the posted runnable that builds the proxy.
		 */
		public ChannelProcessDataProxy( final int puIndex, final ControllerState controllerState, final MeasurandState measurandState ) {
			isExternallyDisabled = controllerState.isExternallyDisabled();
			if ( measurandState instanceof MeasurandAvailable ) {
				controlError = ((MeasurandAvailable) measurandState).getControlError();
				isMeasurandAvailable = true;
			} else if ( measurandState instanceof MeasurandNotAvailable ) {
				controlError = 0.0;
				isMeasurandAvailable = false;
			} else {
				controlError = 0.0;
				isMeasurandAvailable = false;
				final String msg = "unexpected MeasurandState for print unti: " + puIndex + " -> " + measurandState;
				log.fatal( msg );
				throw new IllegalStateException( msg );
			}
		}

		/**
		 * @return the controlError
		 */
		public double getControlError() {
			return controlError;
		}

		/**
		 * @return the isExternallyDisabled
		 */
		public boolean isExternallyDisabled() {
			return isExternallyDisabled;
		}

		/**
		 * @return the isMeasurandAvailable
		 */
		public boolean isMeasurandAvailable() {
			return isMeasurandAvailable;
		}

		private boolean isRegisterOutOfRange( final double tolerance ) {
			// Compares magnitudes, so the signs of the error and the tolerance do not matter, and
			// an error exactly equal to the tolerance is within range. A missing measurand counts
			// as out of range.
			if ( isMeasurandAvailable() ) return Math.abs( getControlError() ) > Math.abs( tolerance );
			else return true;
		}
	}

	/**
	 * isAlignedRightToLeft mirrors the column order only. Symbol indices still follow print unit
	 * order.
	 */
	public MachineStatusPanel( final boolean opaque, boolean isAlignedRightToLeft ) {
		init( opaque, isAlignedRightToLeft );
	}

	public MachineStatusPanel( final boolean opaque ) {
		init( opaque, false );
	}

	/**
	 * Services are looked up first because the unit count sizes the layout. The symbols must exist
	 * before the closing updateValues call. The panel itself is always non-opaque, and the opaque
	 * flag is passed only to the symbols.
	 */
	private void init( final boolean opaque, boolean isAlignedRightToLeft ) {
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		Machine machine = (Machine) interfaceManager.queryInterface( Machine.class.getName() );
		installedPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
		machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface( MachineStateProcessor.class.getName() );
		productionManager = (ProductionManager) interfaceManager.queryInterface( ProductionManager.class.getName() );

		final HMIAdaptionsDataModel hmiAdaptionsModel = HMIAdaptionsDataModel.getInstance();

		this.setOpaque( false );
		if ( runningPrintUnitContainerFacade == null ) {
			final IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager.queryInterface( IProductionJobContext.class.getName() );
			runningPrintUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
		}
		statusIcons = new ArrayList<StatusSymbol>();

		// Builds one "p" column per unit. For example, 3 units give "p,p,p", and 0 units still
		// give a single "p".
		final StringBuffer layoutBuilder = new StringBuffer( "p" );
		for ( int i = 1; i < installedPrintUnits; i++ ) {
			layoutBuilder.append( ",p" );
		}
		final String layoutStringX = layoutBuilder.toString();

		final FormLayout layout = new FormLayout( layoutStringX, "p" );
		final CellConstraints constraints = new CellConstraints();
		this.setLayout( layout );
		for ( int i = 0; i < installedPrintUnits; i++ ) {
			int layoutIndex = i;
			// Mirrors the position. With 4 units, unit 0 gets layoutIndex 3 and goes into column
			// 4.
			if ( isAlignedRightToLeft ) {
				layoutIndex = installedPrintUnits - i - 1;
			}
			// Settings are looked up with 1-based keys, hence i + 1. A unit without a setting
			// shows "?".
			PrintUnitSetting printUnitSetting = hmiAdaptionsModel.getPrintUnitsMap().get( i + 1 );
			String title = printUnitSetting == null ? "?" : printUnitSetting.getDisplayName();
			StatusSymbol statusSymbol = new StatusSymbol( title, 0, opaque );
			add( statusSymbol, constraints.xy( layoutIndex + 1, 1 ) );
			statusIcons.add( statusSymbol );
		}
		// machineState is still null here, so any unit refreshed now gets state 0. Nothing is
		// refreshed at all while the facade is invalid.
		updateValues( null );
	}

	@Override
	public void setToolTipText( String tip ) {
		super.setToolTipText( tip );
		for ( StatusSymbol s : statusIcons ) {
			s.setToolTipText( tip );
		}
	}

	/**
	 * Adds the same three listener objects that disconnect removes. Channel listeners are handled
	 * separately by register and unregister.
	 */
	public void reconnect() {
		if ( runningPrintUnitContainerFacade != null ) {
			runningPrintUnitContainerFacade.addListener( this );
		}
		productionManager.getProductionStateListenable().addListener( productionStateListener );
		machineStateProcessor.addListener( this );
	}

	/**
	 * Leaves the channel listeners added by register in place. Only unregister, run on a machine
	 * state change, removes them.
	 */
	public void disconnect() {
		if ( runningPrintUnitContainerFacade != null ) {
			runningPrintUnitContainerFacade.removeListener( this );
		}
		productionManager.getProductionStateListenable().removeListener( productionStateListener );
		machineStateProcessor.removeListener( this );
	}

	public void dispose() {
		// nothing to do
	}

	/**
	 * Setzt die Werte der dargestellten Druckeinheiten auf den neusten Stand
	 */
	private void updateValues( final PrintUnitChangedEvent event ) {
		// Does nothing while there is no valid container facade. A null event or index -1
		// refreshes every unit, and any other index refreshes only that unit if it lies below
		// installedPrintUnits.
		if ( runningPrintUnitContainerFacade == null || !runningPrintUnitContainerFacade.isValid() ) return;
		if ( event == null || event.getChangedPrintUnitIndex() == -1 ) {
			for ( int i = 0; i < installedPrintUnits; i++ ) {
				updatePrintUnitStatus( i );
			}
		} else {
			final int changedIndex = event.getChangedPrintUnitIndex();
			if ( changedIndex < installedPrintUnits ) {
				updatePrintUnitStatus( changedIndex );
			}
		}
	}

	private void updatePrintUnitStatus( final int puIndex ) {
		// The facade lookup comes first, so a null facade returns silently even for an index out
		// of range. The exception fires only when a facade exists for an index without a symbol,
		// and unregister and the channel runnables do not filter the index beforehand.
		final IPrintUnitFacade printUnitFacade = runningPrintUnitContainerFacade.getPrintUnitFacade( puIndex );
		if ( printUnitFacade == null ) return;
		if ( puIndex < installedPrintUnits ) {
			final StatusSymbol symbol = statusIcons.get( puIndex );
			if ( symbol != null ) symbol.set( getIconState( printUnitFacade, cuProxyMap.get( puIndex ) ) );
		} else {
			final String msg = "no status icon available for print unit index: " + puIndex;
			log.error( msg );
			throw new IllegalStateException( msg );
		}
	}

	/**
	 * The tests run in a fixed order and the first match wins. Finished or an inactive unit gives
	 * 0, Configured gives 1, and a RegisterControllable state goes through the channel checks
	 * below. Any other state leaves 0.
	 */
	private int getIconState( final IPrintUnitFacade printUnitFacade, final ControlUnitProzessDataProxy cuProxy ) {
		int iconState = 0;
		// IF: machine is in state FINISHED return immediately
		if ( (Object) machineState instanceof Finished ) return iconState;
		// test, if unit is active
		if ( !printUnitFacade.isActive() ) return iconState;
		if ( (Object) machineState instanceof Configured || (Object) machineState instanceof Finished ) iconState = 1;
		// For example, with a control error of 80, a warning of 0.05 mm (50.0) and an alarm of 0.1
		// mm (100.0), the alarm check fails, the warning check passes, and the state is 3.
		if ( machineState instanceof RegisterControllable ) {
			if ( !printUnitFacade.isActive() ) {
				iconState = 0;
			} else if ( !IPrintUnitContainerFacade.ACTIVE_CONTROLLED.accepts( printUnitFacade ) ) {
				iconState = 1;
				// IF NO CU INFORMATION AVAILABLE
			} else if ( cuProxy == null ) {
				iconState = 0;
				// IF MEASURAND NOT AVAILABLE
			} else if ( cuProxy.isAnyMeasurandNotAvailable() ) {
				// Reached before the tolerance checks, so the rule that a missing measurand counts
				// as out of range never decides the result here.
				iconState = 4;
			} else if ( cuProxy.isRegisterError( printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().getTolerances(),
					printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().getTolerances() ) ) {
				iconState = 6;
			} else if ( cuProxy.isRegisterWarning( printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().getTolerances(),
					printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().getTolerances() ) ) {
				iconState = 3;
			} else if ( cuProxy.isAllActiveExternallyDisabled() ) {
				// Applies only after both tolerance checks have passed. Otherwise a controlled
				// unit with data gets 2.
				iconState = 1;
			} else {
				iconState = 2;
			}
		}
		return iconState;
	}

	/**
	 * IPrintUnitChangedListener callback from the container facade, handled by the same routine as
	 * the production state listener.
	 */
	public void changeData( final PrintUnitChangedEvent event ) {
		updateValues( event );
	}

	private void register() {
		// The cast requires machineState to already hold the new RegisterControllable state, which
		// changeMachineState ensures by assigning it before calling this method.
		final RegisterControllable registerControllable = (RegisterControllable) machineState;
		for ( final IPrintUnitFacade puFacade : runningPrintUnitContainerFacade.getPrintUnits( IPrintUnitContainerFacade.ALL ) ) {
			final RegisterControl registerControl = registerControllable.getRegisterControl( puFacade.getIndex() );
			// Units without a RegisterControl get no proxy and no listeners, so they show 0 under
			// this machine state.
			if ( registerControl == null ) continue;
			// The proxy must be in the map before listeners are added, because the listener
			// runnables skip their update when cuProxyMap.get(puIndex) returns null.
			cuProxyMap.put( puFacade.getIndex(), new ControlUnitProzessDataProxy() );
			// Each channel gets one listener object whose two inner listeners go onto the
			// controller state listenable and the measurand state listenable respectively.
			final LengthChannelProcessDataListener lengthChannelListener = new LengthChannelProcessDataListener( puFacade.getIndex() );
			lengthChannelListeners.put( registerControl, lengthChannelListener );
			registerControl.getControlChannelLength().getControllerStateListenable()
					.addListener( lengthChannelListener.getControllerStateListener() );
			registerControl.getControlChannelLength().getMeasurandStateListenable()
					.addListener( lengthChannelListener.getMeasurandStateListener() );
			final SideChannelProcessDataListener sideChannelListener = new SideChannelProcessDataListener( puFacade.getIndex() );
			sideChannelListeners.put( registerControl, sideChannelListener );
			registerControl.getControlChannelSide().getControllerStateListenable()
					.addListener( sideChannelListener.getControllerStateListener() );
			registerControl.getControlChannelSide().getMeasurandStateListenable()
					.addListener( sideChannelListener.getMeasurandStateListener() );
		}
	}

	private void unregister() {
		// Refreshes active units while machineState and the proxies still hold the old values,
		// then detaches every channel listener and clears the maps. Runnables that are already
		// queued find no proxy afterwards.
		for ( final IPrintUnitFacade printUnit : runningPrintUnitContainerFacade.getPrintUnits( IPrintUnitContainerFacade.ACTIVE ) ) {
			updatePrintUnitStatus( printUnit.getIndex() );
		}
		for ( final Entry<RegisterControl, LengthChannelProcessDataListener> entry : lengthChannelListeners.entrySet() ) {
			entry.getKey().getControlChannelLength().getControllerStateListenable().removeListener( entry.getValue().getControllerStateListener() );
			entry.getKey().getControlChannelLength().getMeasurandStateListenable().removeListener( entry.getValue().getMeasurandStateListener() );
		}
		lengthChannelListeners.clear();
		for ( final Entry<RegisterControl, SideChannelProcessDataListener> entry : sideChannelListeners.entrySet() ) {
			entry.getKey().getControlChannelSide().getControllerStateListenable().removeListener( entry.getValue().getControllerStateListener() );
			entry.getKey().getControlChannelSide().getMeasurandStateListenable().removeListener( entry.getValue().getMeasurandStateListener() );
		}
		sideChannelListeners.clear();
		cuProxyMap.clear();
	}

	/**
	 * Posts the work to the Swing event thread, so machineState and cuProxyMap change on the same
	 * thread as the channel runnables. unregister must run before the assignment so that the final
	 * refresh uses the old state.
	 */
	public void changeMachineState( final MachineState oldMachineState, final MachineState newState ) {
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				unregister();
				machineState = newState;
				if ( newState instanceof RegisterControllable ) {
					register();
				}
			}
		} );
	}

	/**
	 * Keeps the latest length channel controller state and measurand state for one print unit and
	 * pushes a combined snapshot whenever either one changes.
	 */
	class LengthChannelProcessDataListener {

		private final int puIndex;

		LengthChannelProcessDataListener( final int puIndex ) {
			this.puIndex = puIndex;
		}

		private final Listener<MeasurandState> measurandStateListener = new Listener<MeasurandState>() {
			@Override
			public void changed( final MeasurandState newMeasurandState ) {
				// Stores the new state and then asks for an update, which waits until the other
				// state has also arrived.
				measurandState = newMeasurandState;
				LengthChannelProcessDataListener.this.update();
			}
		};

		/**
		 * Written by whichever thread calls the listeners. update copies both values before
		 * posting, so the runnable always works on one consistent pair.
		 */
		private MeasurandState measurandState;
		private ControllerState controllerState;
		private final Listener<ControllerState> channelProcessDataListener = new Listener<ControllerState>() {
			@Override
			public void changed( final ControllerState newControllerState ) {
				controllerState = newControllerState;
				LengthChannelProcessDataListener.this.update();
			}
		};

		private void update() {
			// Nothing is sent until both states are known, so a proxy never holds half a snapshot.
			if ( measurandState == null || controllerState == null ) return;
			final MeasurandState myMeasurandState = measurandState;
			final ControllerState myControllerState = controllerState;
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					final ControlUnitProzessDataProxy cuProxy = cuProxyMap.get( puIndex );
					// The proxy is absent when unregister has run since this runnable was posted.
					// In that case the stale update is dropped.
					if ( cuProxy == null ) return;
					// Replaces only the length snapshot. The side snapshot keeps its last value
					// until its own listener fires.
					cuProxy.channelLength = new ChannelProcessDataProxy( puIndex, myControllerState, myMeasurandState );
					updatePrintUnitStatus( puIndex );
				}
			} );

		}

		Listener<ControllerState> getControllerStateListener() {
			return channelProcessDataListener;
		}

		Listener<MeasurandState> getMeasurandStateListener() {
			return measurandStateListener;
		}
	}

	/**
	 * Mirror of LengthChannelProcessDataListener for the side channel. It follows the same
	 * both-states-first rule but writes channelSide.
	 */
	class SideChannelProcessDataListener {

		private final int puIndex;

		SideChannelProcessDataListener( final int puIndex ) {
			this.puIndex = puIndex;
		}

		private final Listener<MeasurandState> measurandStateListener = new Listener<MeasurandState>() {
			@Override
			public void changed( final MeasurandState newMeasurandState ) {
				measurandState = newMeasurandState;
				SideChannelProcessDataListener.this.update();
			}
		};

		private MeasurandState measurandState;

		private ControllerState controllerState;
		private final Listener<ControllerState> channelControllerStateListener = new Listener<ControllerState>() {
			@Override
			public void changed( final ControllerState newControllerState ) {
				controllerState = newControllerState;
				SideChannelProcessDataListener.this.update();
			}
		};

		private void update() {
			// Waits for both the measurand state and the controller state, exactly like the length
			// channel's update.
			if ( measurandState == null || controllerState == null ) return;
			final MeasurandState myMeasurandState = measurandState;
			final ControllerState myControllerState = controllerState;
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					final ControlUnitProzessDataProxy cuProxy = cuProxyMap.get( puIndex );
					// A missing proxy means the listeners were unregistered after posting, so this
					// update is discarded.
					if ( cuProxy == null ) return;
					// Replaces only the side snapshot. The length snapshot is left untouched.
					cuProxy.channelSide = new ChannelProcessDataProxy( puIndex, myControllerState, myMeasurandState );
					updatePrintUnitStatus( puIndex );
				}
			} );
		}

		Listener<ControllerState> getControllerStateListener() {
			return channelControllerStateListener;
		}

		Listener<MeasurandState> getMeasurandStateListener() {
			return measurandStateListener;
		}
	}
}
