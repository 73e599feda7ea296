/*
 * Turns a command's EnabledSupported state into a boolean property that other listeners can
 * follow. The constructor builds a listener that stores each new state and calls update() under a
 * lock on this instance. connect() and disconnect() attach and detach that listener on the
 * command, and getEnabled() exposes the boolean side. Subclasses supply the command.
 */
package de.melvelor.register.machine.convenience.impl.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.Command;

import org.apache.log4j.Logger;

public abstract class MultipleChangedManagerCommon {
	/** Self-reference for the logging interface */
	  protected static final Logger LOGGER = Logger.getLogger(MultipleChangedManagerCommon.class);
	  
	  protected DefaultPropertyManager<Boolean> propertyManager= new DefaultPropertyManager<Boolean>(MultipleChangedManagerCommon.class.getSimpleName());
	  
	  protected final Command command;
	  
	  protected final Listenable.Listener<EnabledSupported> enabledSupportedListener;
	  
	  protected EnabledSupported enabledSupported = null;
	  
	  /**
	   * Maps ENABLED to TRUE and any other non-null state to FALSE; while no state has arrived yet
	   * (null), the boolean property is left untouched.
	   */
	  protected void update() {
	        if (enabledSupported != null) {
	            if (EnabledSupported.ENABLED.equals(enabledSupported)) {
	                if (LOGGER.isDebugEnabled()) {
	                    LOGGER.debug("enabling:" + command.toString());
	                }
	                propertyManager.getChangeable().change(Boolean.TRUE);
	            } else {
	            	if (LOGGER.isDebugEnabled()) {
	                    LOGGER.debug("disabling:" + command.toString());
	                }
	            	propertyManager.getChangeable().change(Boolean.FALSE);
	            }
	        }
	    }
	  
	  /**
	     * Activates the connection to the controlling command.
	     */
	    public void connect() {
	        command.getEnabledSupportedListenable().addListener( enabledSupportedListener );
	    }

	    /**
	     * Removes the connection to the controlling command.
	     */
	    public void disconnect() {
	    	command.getEnabledSupportedListenable().removeListener( enabledSupportedListener );
	    }
	    
	    /**
	     * Values appear here only after connect(), since update() runs solely from the command
	     * listener.
	     */
	    public Listenable<Boolean> getEnabled() {
	        return propertyManager.getListenable();
	    }
	    
	    protected MultipleChangedManagerCommon(final Command command){
	    	this.command = command;
	    	this.enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

	            @Override
	            public void changed(EnabledSupported newEnabledSupported) {
	            	if(LOGGER.isDebugEnabled()){
	            		LOGGER.debug("EnabledSupported changed to:" + newEnabledSupported);
	            	}
	            	// Locking the outer instance means two notifications cannot interleave between
	            	// storing a state and pushing it, so the last stored state is the one
	            	// published.
	            	synchronized (MultipleChangedManagerCommon.this) {
	            		
	            		MultipleChangedManagerCommon.this.enabledSupported=newEnabledSupported;
	            		
	            		
	            		MultipleChangedManagerCommon.this.update();
	            		
					}

	            }
	        };
	    }
}
