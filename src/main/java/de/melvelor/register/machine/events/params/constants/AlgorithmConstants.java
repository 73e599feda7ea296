/*
 * Reads five unsigned algorithm identifiers from a ReadService once, at construction, and keeps
 * them as immutable ints behind getters. Each value comes from its own named read, so building an
 * instance costs five reads. A ConnectivityException from any of them aborts construction, and no
 * partial object is returned. The values are logged at debug level once every field is set.
 */
package de.melvelor.register.machine.events.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;

import org.apache.log4j.Logger;

public class AlgorithmConstants {

  private static final Logger log = Logger.getLogger(AlgorithmConstants.class);

  private final int gravure;
  private final int offset;
  private final int insetterStandard;
  private final int insetterSpecial;
  private final int piv;


  /**
   * The reads run in field order. The debug log call comes last because toString reads the fields,
   * and they must all be assigned by then.
   */
  public AlgorithmConstants(final ReadService readService) throws ConnectivityException {
    this.gravure = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_GRAVURE").getValue();
    this.offset = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_OFFSET").getValue();
    this.insetterStandard = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_INSETTER_STANDARD").getValue();
    this.insetterSpecial = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_INSETTER_SPEZIAL").getValue();
    this.piv = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_PIV").getValue();

    log.debug("Algorithm Constants = { " + toString() + " }");
  }

  public int getGravure() {
    return gravure;
  }

  public int getOffset() {
    return offset;
  }

  public int getInsetterStandard() {
    return insetterStandard;
  }

  public int getInsetterSpecial() {
    return insetterSpecial;
  }

  public int getPiv() {
    return piv;
  }

  @Override
  public String toString() {
    return new StringBuilder()
        .append("gravure=").append(gravure).append(", ")
        .append("offset=").append(offset).append(", ")
        .append("insetterStandard=").append(insetterStandard).append(", ")
        .append("insetterSpecial=").append(insetterSpecial)
        .toString();
  }
}
