package de.melvelor.uibuilder.uibuild.controller;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.AvailabilityStateHolder;
import de.melvelor.uibuilder.datamodel.Constrainable;
import de.melvelor.uibuilder.datamodel.EventConsumer;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.ValueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *
 * Controller for any GUI element where changing a value is only possible by replacing, e.g. if GUI selection is a bit mask or a single
 * choice. Any incoming change thus is an absolute value disregarding any cascading of events caused by an absolute change of a user;
 * event cascading takes place only on underlying data models, not at this point.
 * 
 * 
 *
 */
public class ManyController<S> extends Controller {
	private static final Logger log = Logger.getLogger(ManyController.class);
    private final Listenable<boolean[]> selectionListenable;
	private final Listenable.Listener<boolean[]> selectorListener;
	private final List<Object> controlledObjects = new ArrayList<Object>();
	private final List<Object> selectedObjects = new ArrayList<Object>();
	protected final OutputHandler<S> outputHandler;
	private final AvailabilityStateHandler availabilityStateHandler;
	/**
	 * Holds one ValueListener per controlled object, created only when an outputHandler exists.
	 * Whether a key is present decides whether connect and disconnect register value listeners.
	 */
	private final Map<ValueHolder<S>, ValueListener> valueListeners = new HashMap<ValueHolder<S>, ValueListener>();
	private final ConstraintHandler<?> constraintsHandler;
	private final Listenable.Listener<EnabledSupported> availabilityStateListener = new Listenable.Listener<EnabledSupported>() {
        /**
         * {@inheritDoc}
         */
        public void changed(final EnabledSupported property) {
            updateAvailabilityState();
        }
    };
    
	/**
	 * See {@link ManyController}
	 * @param objectID The ID for which this controller is a handler
	 * @param selectionListenable The selection listenable which tells, which controlled objects must be calculated in. If this object is
	 *        null, then always all controlled objects will be used for calculations.
	 * @param inputHandler inputs data into the targeted models; if this object is null, then disabled
	 * @param outputHandler  outputs data from the source models; if this object is null, then disabled
	 * @param constraintHandler handles constraints (validation mechanism); if this object is null, then disabled
	 * @param availabilityStateHandler handles the availability state outputting; if this object is null, then disabled
	 */
	public ManyController(
	        final ID objectID,
			final Listenable<boolean[]> selectionListenable,
			final InputHandler<S> inputHandler,
			final OutputHandler<S> outputHandler, 
			final ConstraintHandler<?> constraintHandler,
			final AvailabilityStateHandler availabilityStateHandler) {
	    super(objectID);
		this.selectionListenable = selectionListenable;
		this.outputHandler = outputHandler;
		this.constraintsHandler = constraintHandler;
		this.availabilityStateHandler = availabilityStateHandler;
		selectorListener = new Listenable.Listener<boolean[]>(){
			public void changed(final boolean[] property) {
			    // The flag array must match controlledObjects index for index. On a size mismatch
			    // or null, the old selection is kept and only an error is logged.
			    if (property != null && property.length == ManyController.this.controlledObjects.size()) {
			        // Rebuilt from scratch, so selectedObjects keeps the order of
			        // controlledObjects.
			        selectedObjects.clear();
			        for (int i = 0; i < property.length; i++) {
			            if (property[i]) {
			                selectedObjects.add(ManyController.this.controlledObjects.get(i));
			        	}
			        }
			        if (ManyController.this.outputHandler != null) {
					    updateValue();
					}
					if (ManyController.this.availabilityStateHandler != null) {
						updateAvailabilityState();
					}
				} else {
					log.error("Selection size and data array size don't match!");
				}
			}
		};
		if (inputHandler != null) {
			inputHandler.getInputEventListenable().addListener(new Listenable.Listener<S>() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				public void changed(final S inputEvent) {
				    // Input goes to every selected object, or to all when there is no selection
				    // listenable. Each must be an EventConsumer, or the cast fails.
				    List<Object> modelsToOperate = objectsToOperate();
				    for(Object model : modelsToOperate) {
					    ((EventConsumer)model).consume(inputEvent);
				    }
				}
			});
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
    protected final void updateValue() {
        List<Object> modelsToOperate = objectsToOperate();
		// An empty selection, or no controlled objects, outputs undefined.
		if (modelsToOperate.isEmpty()) {
			outputHandler.outputUndefinedValue();
			return;
		}
		// Neighbours are compared pairwise; because equals is transitive, all are then equal. A
		// null in any position except a lone one yields ambiguous. Example: 3,3,4 is ambiguous at
		// i=1; 3,3,3 outputs 3.
		for (int i = 0; i < modelsToOperate.size() - 1; i++) {
			// SuppressWarnings is applied because during raw usage warnings are suppressed anyway.
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final
			S valueOne = (S) ((ValueHolder)modelsToOperate.get(i)).getValueListenable().readAdmitNullValue();
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final
			S valueTwo = (S) ((ValueHolder)modelsToOperate.get(i+1)).getValueListenable().readAdmitNullValue();
			if ((valueOne != null && !valueOne.equals(valueTwo)) || valueOne == null) {
				outputHandler.outputAmbiguousValue();
				return;
			}
		}
		// SuppressWarnings is applied because during raw usage warnings are suppressed anyway.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		final
		S value = (S) ((ValueHolder)modelsToOperate.get(0)).getValueListenable().readAdmitNullValue();
		// All values are equal, so the first stands for all. A single object may output null.
		outputHandler.outputValue(value);
    }
	/**
	 * Will fire new enabled state and if needed disable messages according to the state of the selected elements.
	 */
	private void updateAvailabilityState() {
        List<Object> modelsToOperate = objectsToOperate();
		if (modelsToOperate.isEmpty()) {
			availabilityStateHandler.outputEmptyAvailabilityState();
			return;
		}
		// Uses the same adjacent-pair rule as updateValue, applied to EnabledSupported states.
		for (int i = 0; i < modelsToOperate.size() - 1; i++) {
            AvailabilityStateHolder holderOne = (AvailabilityStateHolder)modelsToOperate.get(i);
            AvailabilityStateHolder holderTwo = (AvailabilityStateHolder)modelsToOperate.get(i+1);
            final EnabledSupported stateOne = holderOne.getEnabledSupportedListenable().readAdmitNullValue();
            final EnabledSupported stateTwo = holderTwo.getEnabledSupportedListenable().readAdmitNullValue();
			if ((stateOne != null && !stateOne.equals(stateTwo)) || stateOne == null) {
				availabilityStateHandler.outputAmbiguousAvailabilityState();
				return;
			}
		}
        final EnabledSupported state = ((AvailabilityStateHolder)modelsToOperate.get(0)).getEnabledSupportedListenable().readAdmitNullValue();
		availabilityStateHandler.outputAvailabilityState(state);
	}
	/**
	 *	Connects when the selection listener when the version with a selection listenable is used and to the
	 *       availability state listener when the version with an availability handler is used and the constraint listener
	 *       when in this version the constraint handler is not null
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void connectController() {
	    // null for no-selection-version
		if (selectionListenable != null) {
			selectionListenable.addListener(selectorListener);
		}
		// Listeners go on all controlled objects, not only selected ones. The handler casts
		// require AvailabilityStateHolder or Constrainable whenever that handler is non-null.
		List<Object> allModelObjects = allControlledObjects();
        for (Object model : allModelObjects){
		    if (availabilityStateHandler != null) {
		    	((AvailabilityStateHolder)model).getEnabledSupportedListenable().addListener(availabilityStateListener);
			}
			if (constraintsHandler != null) {
				((Constrainable)model).getConstraintListenable().addListener((ConstraintHandler)constraintsHandler);
            }
            // Only objects added while an outputHandler existed have a ValueListener.
            if (valueListeners.containsKey(model)) {
                ValueHolder<S> valueHolder = (ValueHolder<S>) model;
                valueHolder.getValueListenable().addListener(valueListeners.get(model));
            }
        }
        // With nothing to operate on, the listeners above need not report, so the empty state is output here.
        if (objectsToOperate().isEmpty()) {
            if (outputHandler != null) {
                updateValue();
            }
            if (availabilityStateHandler != null) {
                updateAvailabilityState();
            }
        }
	}
	/**
	 *	Disconnection is the reverse of connection.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void disconnectController() {
	    List<Object> allModelObjects = allControlledObjects();
	    for (Object model : allModelObjects){
            // Listeners are removed in the reverse order of connectController.
            if (valueListeners.containsKey(model)) {
                ValueHolder<S> valueHolder = (ValueHolder<S>) model;
                valueHolder.getValueListenable().removeListener(valueListeners.get(model));
            }
            if (constraintsHandler != null) {
				((Constrainable)model).getConstraintListenable().removeListener((ConstraintHandler)constraintsHandler);
            }
            if (availabilityStateHandler != null) {
				((AvailabilityStateHolder)model).getEnabledSupportedListenable().removeListener(availabilityStateListener);
	    	}
		}
        if (selectionListenable != null) {
            selectionListenable.removeListener(selectorListener);
        }
	}
	/**
	 * This method must be called to add the data model objects to the controller to provide visualization and input handling.
	 * @param object
	 */
	public void addObjectToControl(final Object object) {
		// Only objects added before connectController receive listeners. Selection arrays must
		// then match the new size.
		controlledObjects.add(object);
		if (outputHandler != null) {
		    @SuppressWarnings({ "unchecked", "rawtypes" })
            ValueHolder valueHolder = (ValueHolder) object;
            valueListeners.put(valueHolder, new ValueListener());
		}
	}

	/**
	 * 
	 * @return A copy of the list of all controlled objects.
	 */
    protected final List<Object> allControlledObjects() {
        // Returns a copy, so callers iterating it are unaffected by later additions.
        return new ArrayList<Object>(controlledObjects);
    }
	/**
	 * 
	 * @return For internal use only: If there is a selection handler specified, only the objects which are selected are used to
	 *         calculate the displayed; otherwise all controlled objects are used. Every changes and calculations are only applied to
	 *         these objects.
	 */
    protected final List<Object> objectsToOperate() {
		if (selectionListenable != null) {
			// Copies the selection, so a selection change during iteration does not alter the list
			// in use.
			return new ArrayList<Object>(selectedObjects);
		}
		return new ArrayList<Object>(controlledObjects);
	}
	
	/**
	 * Any value change recomputes the aggregate over all objects being operated on.
	 */
	private class ValueListener implements Listenable.Listener<S> {
		public void changed(final S property) {
			updateValue();
		}
	}
	
}
