/*
 * Ties one Swing button to a model. Pressing the button runs actionRunnable as an
 * HourGlassExecutor task. Three Boolean Listenables drive the button's visibility, enabled state
 * and selected state, and the selected one is optional. A setComponents overload must fill the
 * fields before connect. disconnect undoes connect by removing the same listener instances. Model
 * updates that arrive off the event dispatch thread are passed on to it with invokeLater.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ModelBroker { 

	// logging
	private static final Logger logger = Logger.getLogger(ModelBroker.class);
 
	/**
	 * All of these are null until setComponents runs; connect and disconnect use button,
	 * supportedListenable and enabledListenable without null checks.
	 */
	private AbstractButton button;
	private Runnable actionRunnable;
	private Listenable<Boolean> supportedListenable; 
	private boolean supportedInvokeImmediately;
	private Listenable<Boolean> enabledListenable; 
	private boolean enabledInvokeImmediately;
	private Listenable<Boolean> selectedListenable; 
	private boolean selectedInvokeImmediately;
 
	/**
	 * Unboxing the Boolean means a null value throws instead of changing visibility. When the call
	 * is already on the event dispatch thread, the button is updated at once.
	 */
	private final Listenable.Listener<Boolean> supportedListener = 
		new Listenable.Listener<Boolean>() { 
			@Override
			public void changed(final Boolean supported) {
				if (SwingUtilities.isEventDispatchThread()) {
					button.setVisible(supported);
				} else {
					SwingUtilities.invokeLater(() -> button.setVisible(supported));
				} 
			} 
		};

	/**
	 * Same thread handling as the supported listener, applied to the enabled state.
	 */
	private final Listenable.Listener<Boolean> enabledListener = 
		new Listenable.Listener<Boolean>() { 
			@Override
			public void changed(final Boolean enabled) {
				if (SwingUtilities.isEventDispatchThread()) {
					button.setEnabled(enabled);
				} else {
					SwingUtilities.invokeLater(() -> button.setEnabled(enabled));
				}
			} 
		};

	/**
	 * Same thread handling again, applied to the selected state; it is added only when a selected
	 * Listenable was given.
	 */
	private final Listenable.Listener<Boolean> selectedListener = 
		new Listenable.Listener<Boolean>() { 
			@Override
			public void changed(final Boolean selected) {
				if (SwingUtilities.isEventDispatchThread()) {
					button.setSelected(selected);
				} else {
					SwingUtilities.invokeLater(() -> button.setSelected(selected));
				}
			} 
		};

	/**
	 * The runnable runs as an HourGlassExecutor task, not directly in the click handler. Any
	 * Throwable is logged, and its message is shown through DialogFactory on the event dispatch
	 * thread together with "Error". Nothing is rethrown, so the failure reaches the caller only
	 * through the log and the dialog.
	 */
	private final ActionListener actionListener =
		new ActionListener(){
			@Override
			public void actionPerformed(final ActionEvent e){
					HourGlassExecutor.scheduleTask(() -> { try {
						actionRunnable.run();
					} catch (Throwable throwable) {
						logger.error("", throwable);
						final Object[] objectArray = {"Error", throwable.getMessage()};
						SwingUtilities.invokeLater(() -> DialogFactory.showMessageDialog((String) objectArray[0], (String) objectArray[1]));
					} } );
			} }; 

			/**
			 * Only stores references and registers nothing. Calling it again while connected
			 * replaces the listenables, so the later disconnect would remove listeners from the
			 * new ones, not the old ones; disconnect first.
			 */
			public void setComponents( 			 
					final AbstractButton button, 
					final Runnable actionRunnable, 
					final Listenable<Boolean> supportedListenable,
					final boolean supportedInvokeImmediately,
					final Listenable<Boolean> enabledListenable,
					final boolean enabledInvokeImmediately, 
					final Listenable<Boolean> selectedListenable, 
					final boolean selectedInvokeImmediately
					){
				this.button = button;
				this.actionRunnable = actionRunnable;
				this.supportedListenable = supportedListenable;
				this.supportedInvokeImmediately = supportedInvokeImmediately;
				this.enabledListenable = enabledListenable;
				this.enabledInvokeImmediately = enabledInvokeImmediately;
				this.selectedListenable = selectedListenable;
				this.selectedInvokeImmediately = selectedInvokeImmediately;
			} 

			/**
			 * Leaves selectedListenable null, so connect and disconnect skip the selected state.
			 */
			public void setComponents( 
					final AbstractButton button, 
					final Runnable actionRunnable, 
					final Listenable<Boolean> supportedListenable,
					final boolean supportedInvokeImmediately,
					final Listenable<Boolean> enabledListenable,
					final boolean enabledInvokeImmediately 
					){
				setComponents(button, actionRunnable, 
						supportedListenable, supportedInvokeImmediately,
						enabledListenable, enabledInvokeImmediately, 
						null, false);
			}

			/**
			 * Passes true as the invoke-immediately flag for all three listenables.
			 */
			public void setComponents( 
					final AbstractButton button, 
					final Runnable actionRunnable, 
					final Listenable<Boolean> supportedListenable,
					final Listenable<Boolean> enabledListenable,
					final Listenable<Boolean> selectedListenable
					){
				setComponents(button, actionRunnable, 
						supportedListenable, true,
						enabledListenable, true, 
						selectedListenable, true);
			}

			/**
			 * Passes true for supported and enabled, and no selected Listenable.
			 */
			public void setComponents( 
					final AbstractButton button, 
					final Runnable actionRunnable, 
					final Listenable<Boolean> supportedListenable,
					final Listenable<Boolean> enabledListenable
					){
				setComponents(button, actionRunnable, 
						supportedListenable, true,
						enabledListenable, true, 
						null, false);
			}

			/**
			 * Calling this twice adds the action listener to the button twice, so each click would
			 * then run the action twice.
			 */
			public void connect(){
				// to ui
				this.button.addActionListener(this.actionListener);
				// from model
				this.supportedListenable.addListener(this.supportedListener, this.supportedInvokeImmediately);
				this.enabledListenable.addListener(this.enabledListener, this.enabledInvokeImmediately);
				if (this.selectedListenable != null) {
					this.selectedListenable.addListener(this.selectedListener, this.selectedInvokeImmediately);
				}
			}

			/**
			 * Works because the listeners are final fields, so the very instances added in connect
			 * are the ones removed here.
			 */
			public void disconnect(){
				this.button.removeActionListener(this.actionListener);
				// from model
				this.supportedListenable.removeListener(this.supportedListener);
				this.enabledListenable.removeListener(this.enabledListener);
				if (this.selectedListenable != null) {
					this.selectedListenable.removeListener(this.selectedListener);
				}
			}

}
