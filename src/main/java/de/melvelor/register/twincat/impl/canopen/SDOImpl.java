/*
 * Describes one SDO entry. Its identifier, index, transfer object class and read, write and
 * complete access flags are fixed at construction. Subclass constructors then fill a sorted set of
 * elements through addSDOElement. getEntireSize sums the element sizes on first call and caches
 * the total until another element is added.
 */
package de.melvelor.register.twincat.impl.canopen;

import de.melvelor.connectivity.api.canopen.sdo.SDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOElement;

import java.util.Set;
import java.util.TreeSet;

public class SDOImpl implements SDO {

  private final String identifier;
  private final long index;
  private final Class<?> transferObject;
  private final boolean isReadAccess;
  private final boolean isWriteAccess;
  private final boolean isCompleteAccess;
  /**
   * The TreeSet sorts by the elements' natural ordering, so an element that compares equal to one
   * already held is silently not added.
   */
  private Set<SDOElement> sdoElementsSet;
  /**
   * Cached byte total of all elements; -1 marks it as not yet computed.
   */
  private int entireSize;

  public SDOImpl(String identifier, long index, Class<?> transferObject,
      boolean isReadAccess, boolean isWriteAccess, boolean isCompleteAccess) {
    this.identifier = identifier;
    this.index = index;
    this.transferObject = transferObject;
    this.isReadAccess = isReadAccess;
    this.isWriteAccess = isWriteAccess;
    this.isCompleteAccess = isCompleteAccess;
    sdoElementsSet = new TreeSet<>();
    entireSize = -1;
  }

  public void addSDOElement(SDOElement sdoElement){
    // Resets the cache so the next getEntireSize recounts and includes the new element.
    entireSize = -1;
    sdoElementsSet.add(sdoElement);
  }

  public String getIdentifier() {
    return identifier;
  }

  public long getIndex() {
    return index;
  }

  public Class<?> getTransferObject() {
    return transferObject;
  }

  public boolean isCompleteAccess(){
    return isCompleteAccess;
  }

  public boolean isReadAccess() {
    return isReadAccess;
  }

  public boolean isWriteAccess() {
    return isWriteAccess;
  }

  public int getEntireSize(){
    if(entireSize == -1){
      // An empty set gives 0, and that 0 is cached because it differs from -1.
      entireSize = sdoElementsSet.stream().mapToInt(sdoElement -> sdoElement.getEntireSize()).sum();
    }
    return entireSize;
  }

  public Set<SDOElement> getSDOElements() {
    // Returns the internal set itself, not a copy.
    return sdoElementsSet;
  }
}
