/*
 * Reports one slave address together with a change state of NEW, UPDATE or DELETE.
 */
package de.melvelor.register.twincat.api.plc.info;

public interface DiagnosticSlaveChanged {
  
  public enum State {NEW, UPDATE, DELETE};
  
  public int getSlaveAdress();
  public State getState();

}
