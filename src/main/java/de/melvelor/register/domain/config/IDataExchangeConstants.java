package de.melvelor.register.domain.config;

import java.util.Hashtable;

/**
 * Pairs each int code with the name used for it in configuration text, through the lookup tables
 * below.
 */
public interface IDataExchangeConstants {
  /**
   * codes for the guide types
   */
  public final static int WEB_GUIDE_THROUGH = 0;
  public final static int WEB_GUIDE_OVER = 1;
  public final static int WEB_GUIDE_UNDER = 2;

  /**
   * codes for the dryer types
   */
  public final static int NO_DRYER = 0;
  public final static int HALF_DRYER = 1;
  public final static int FULL_DRYER = 2;

  /**
   * Tables mapping the dryer type names and web guide type names to their corresponding system values
   */
  final static Hashtable<String, Integer> dryerTypeNamesToConstants = new Hashtable<>();
  final static Hashtable<String, Integer> webGuideTypeNamesToConstants = new Hashtable<>();

  public static final String PRINT_UNIT_TYPE_PREFIX = "PRINT_UNIT_TYPE_";

  /**
   * Initialize the java table "dryerTypeNamesToConstants" with the dryer type names and their
   * constant values.
   */
  final static Object dryerTypeNamesToConstantsInit = new DryerTypeNamesToConstantsTableInit();

  /**
   * Initialize the java table "webGuideTypeNamesToConstants" with the web guide type names and their
   * constant values.
   */
  final static Object webGuideTypeNamesToConstantsInit = new WebGuideTypeNamesToConstantsTableInit();

  /**
   * Its static block runs when the Object field above creates an instance, during initialization
   * of the interface. The tables must therefore be declared before those fields. Reading only the
   * int codes does not fill the tables, because compile-time constants do not trigger
   * initialization.
   */
  final class DryerTypeNamesToConstantsTableInit {
    static {
      // Keys are case-sensitive; "none" or "Half" would not be found.
      dryerTypeNamesToConstants.put("NONE", new Integer(NO_DRYER));
      dryerTypeNamesToConstants.put("HALF", new Integer(HALF_DRYER));
      dryerTypeNamesToConstants.put("FULL", new Integer(FULL_DRYER));
    }
  }

  final class WebGuideTypeNamesToConstantsTableInit {
    static {
      webGuideTypeNamesToConstants.put("RIDE_THROUGH", new Integer(WEB_GUIDE_THROUGH));
      webGuideTypeNamesToConstants.put("RIDE_OVER", new Integer(WEB_GUIDE_OVER));
      webGuideTypeNamesToConstants.put("RIDE_UNDER", new Integer(WEB_GUIDE_UNDER));
    }
  }
}
