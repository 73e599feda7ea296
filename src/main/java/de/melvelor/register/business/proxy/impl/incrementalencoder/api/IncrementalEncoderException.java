/*
 * Checked exception that wraps a cause, with an optional message, for the communication failures
 * reported by IncrementalEncoder.parametrize.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder.api;

public class IncrementalEncoderException extends Exception {
private static final long serialVersionUID = 1L;


   public IncrementalEncoderException(Throwable exc) {
      super(exc);
   }

   public IncrementalEncoderException(String message, Throwable exc) {
      super(message, exc);
   }
}
