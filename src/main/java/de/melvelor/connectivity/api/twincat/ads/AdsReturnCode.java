/*
 * Maps numeric ADS return codes to readable descriptions through one static lookup table. The
 * table is filled once by a static initializer when the class loads and is only read afterwards,
 * by getDescription. That method turns a code into its message and falls back to a generic text
 * for codes the table does not hold. Two of the codes are also exposed as named constants.
 */
package de.melvelor.connectivity.api.twincat.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to provide information about AdsReturnCodes
 */
public class AdsReturnCode {

  /**
   * Equal to 0x70D, inside the device-error block; the table entry for that key is stored under
   * this constant.
   */
  public static final int SYNTAX_ERROR_IN_COMMAND_OR_FILE = 1805;
  /**
   * Equal to 0x706; the entry at 0x70B carries the same description text, so both keys return
   * identical strings.
   */
  public static final int INVALID_PARAMETER_VALUES = 1798;

  /**
   * Looks the code up in the table. A code without an entry, e.g. 0x800, yields "unknown return
   * code: 2048", built from the original long value, so the result is never null.
   */
  public static String getDescription(long returnCode) {
    // The long is narrowed to int and boxed because the table's keys are Integer; a Long argument
    // would never equal an Integer key in the map.
    String text = map.get(new Integer((int) returnCode));
    if (text == null) {
      text = "unknown return code: " + returnCode;
    }
    return text;
  }

  /**
   * Keys are Integer return codes, written in hex or decimal, and values are their texts; each key
   * is put once, since a later put for the same key would replace the earlier text.
   */
  private final static Map<Integer, String> map =
      new HashMap<Integer, String>();

  static {
    // Runs once at class load, after the map initializer above, because static initializers
    // execute in textual order; the block has to stay below the map's declaration to refer to the
    // field.
    map.put(0, "no error");
    map.put(1, "Internal error");
    map.put(2, "No Rtime");
    map.put(3, "Allocation locked memory error");
    map.put(4, "Insert mailbox error");
    map.put(5, "Wrong receive HMSG");
    map.put(6, "target port not found");
    map.put(7, "target machine not found");
    map.put(8, "Unknown command ID");
    map.put(9, "Bad task ID");
    map.put(10, "No IO");
    map.put(11, "Unknown AMS command");
    map.put(12, "Win 32 error");
    map.put(13, "Port not connected");
    map.put(14, "Invalid AMS length");
    map.put(15, "Invalid AMS Net ID");
    map.put(16, "Low Installation level");
    map.put(17, "No debug available");
    map.put(18, "Port disabled");
    map.put(19, "Port already connected");
    map.put(20, "AMS Sync Win32 error");
    map.put(21, "AMS Sync Timeout");
    map.put(22, "AMS Sync AMS error");
    map.put(23, "AMS Sync no index map");
    map.put(24, "Invalid AMS port");
    map.put(25, "No memory");
    map.put(26, "TCP send error");
    map.put(27, "Host unreachable");
    // From here the keys are written in hex: the 0x500 entries are router errors, the block from
    // 0x700 device errors and the block from 0x740 client errors, as the class markers at 0x700
    // and 0x740 state.
    map.put(0x500, "Router: no locked memory");
    map.put(0x502, "Router: mailbox full");
    map.put(0x700, "error class <device error>");
    map.put(0x701, "Service is not supported by server");
    map.put(0x702, "invalid index group");
    map.put(0x703, "invalid index offset");
    map.put(0x704, "reading/writing not permitted");
    map.put(0x705, " parameter size not correct");
    map.put(INVALID_PARAMETER_VALUES, "invalid parameter value(s)");
    map.put(0x707, "device is not in a ready state");
    map.put(0x708, "device is busy");
    map.put(0x709, "invalid context (must be in Windows)");
    map.put(0x70A, "out of memory");
    map.put(0x70B, "invalid parameter value(s)");
    map.put(0x70C, "not found (files, ...)");
    map.put(SYNTAX_ERROR_IN_COMMAND_OR_FILE, "syntax error in command or file");
    map.put(0x70E, "objects do not match");
    map.put(0x70F, "object already exists");
    map.put(0x710, "symbol not found");
    map.put(0x711, "symbol version invalid");
    map.put(0x712, "server is in invalid state");
    map.put(0x713, "AdsTransMode not supported");
    map.put(0x714, "Notification handle is invalid");
    map.put(0x715, "Notification client not registered");
    map.put(0x716, "no more notification handles");
    map.put(0x717, "size for watch too big");
    map.put(0x718, "device not initialized");
    map.put(0x719, "device has a timeout");
    map.put(0x71A, "query interface failed");
    map.put(0x71B, "wrong interface required");
    map.put(0x71C, "class ID is invalid");
    map.put(0x71D, "object ID is invalid");
    map.put(0x71E, "request is pending");
    map.put(0x71F, "request is aborted");
    map.put(0x720, "signal warning");
    map.put(0x721, "invalid array index");
    map.put(0x722, "symbol not active -> release handle and try again");
    map.put(0x723, "access denied");
    map.put(0x740, "Error class <client error>");
    map.put(0x741, "invalid parameter at service");
    map.put(0x742, "polling list is empty");
    map.put(0x743, "var connection already in use");
    map.put(0x744, "invoke ID in use");
    map.put(0x745, "timeout elapsed");
    map.put(0x746, "error in win32 subsystem");
    map.put(0x748, "ads port not opened");
    map.put(0x750, "internal error in ads sync");
    map.put(0x751, "hash table overflow");
    map.put(0x752, "key not found in hash");
    map.put(0x753, "no more symbols in cache");
    map.put(0x0754, "1876: ???");
    map.put(0x0755, "Sync port locke - ADS-Client tries to send a ADS msg "
        + "but another thread is still "
        + "waiting for an ADS-response. This error occurs only if no ADS-router "
        + "is installed (please install royalty free TwinCAT-CP) or the router "
        + "does not know the remote ADS device (define the remote ADS partner )");
    // The last three keys are plain decimal, not hex, and describe socket-level connection
    // failures.
    map.put(10065, "A socket operation was attempted to an unreachable host");
    map.put(10060, "A connection attempt failed because the connected party "
        + "did not properly respond after a period of time, or established "
        + "connection failed because connected host has failed to respond.");
    map.put(10061, "No connection could be made because the target machine "
        + "actively refused it");
  }
  

}
