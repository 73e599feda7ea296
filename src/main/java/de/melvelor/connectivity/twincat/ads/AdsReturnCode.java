/*
 * Turns numeric ADS return codes into readable text, keyed by the code's int value. A static table
 * is filled once when the class initializes, and getDescription looks up that table, falling back
 * to a generated "unknown" message for codes it does not hold.
 */
package de.melvelor.connectivity.twincat.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps ADS error codes to error descriptions.
 */
public class AdsReturnCode {

	/**
	 * The long code is cast to int and boxed before the lookup, so it must match an Integer key
	 * put in below. For example, 1808 yields "symbol not found", while 1863, which has no entry,
	 * yields "unknown return code: 1863". The result is never null.
	 */
	public static String getDescription(long returnCode) {
		String text = map.get(Integer.valueOf((int) (returnCode)));
		return (text==null) ? "unknown return code: "+returnCode : text;
	}

	/**
	 * The map is filled by the static block below and only read afterwards. It is declared after
	 * getDescription, but any call to that static method first runs class initialization, so the
	 * table is complete before the first lookup.
	 */
	private final static Map<Integer, String> map = new HashMap<Integer, String>();

	static {
		// Code 0 has its own entry, so getDescription(0) returns this text rather than the
		// unknown-code fallback.
		map.put(Integer.valueOf(0), "kein Fehler");
		map.put(Integer.valueOf(1), "Internal error");
		map.put(Integer.valueOf(2), "No Rtime");
		map.put(Integer.valueOf(3), "Allocation locked memory error");
		map.put(Integer.valueOf(4), "Insert mailbox error");
		map.put(Integer.valueOf(5), "Wrong receive HMSG");
		map.put(Integer.valueOf(6), "target port not found");
		map.put(Integer.valueOf(7), "target machine not found");
		map.put(Integer.valueOf(8), "Unknown command ID");
		map.put(Integer.valueOf(9), "Bad task ID");
		map.put(Integer.valueOf(10), "No IO");
		map.put(Integer.valueOf(11), "Unknown AMS command");
		map.put(Integer.valueOf(12), "Win 32 error");
		map.put(Integer.valueOf(13), "Port not connected");
		map.put(Integer.valueOf(14), "Invalid AMS length");
		map.put(Integer.valueOf(15), "Invalid AMS Net ID");
		map.put(Integer.valueOf(16), "Low Installation level");
		map.put(Integer.valueOf(17), "No debug available");
		map.put(Integer.valueOf(18), "Port disabled");
		map.put(Integer.valueOf(19), "Port already connected");
		map.put(Integer.valueOf(20), "AMS Sync Win32 error");
		map.put(Integer.valueOf(21), "AMS Sync Timeout");
		map.put(Integer.valueOf(22), "AMS Sync AMS error");
		map.put(Integer.valueOf(23), "AMS Sync no index map");
		map.put(Integer.valueOf(24), "Invalid AMS port");
		map.put(Integer.valueOf(25), "No memory");
		map.put(Integer.valueOf(26), "TCP send error");
		map.put(Integer.valueOf(27), "Host unreachable");
		// Codes 28 through 1279 have no entries and fall through to the fallback message, as does
		// 1281, which lies between the two router codes.
		map.put(Integer.valueOf(1280), "Router: no locked memory");
		map.put(Integer.valueOf(1282), "Router: mailbox full");
		// 1792 and 1856 are stored like ordinary codes, so a lookup of either exact value returns
		// its class label. The codes that follow each of them get their own entries.
		map.put(Integer.valueOf(1792), "error class <device error>");
		map.put(Integer.valueOf(1793), "Service is not supported by server");
		map.put(Integer.valueOf(1794), "invalid index group");
		map.put(Integer.valueOf(1795), "invalid index offset");
		map.put(Integer.valueOf(1796), "reading/writing not permitted");
		map.put(Integer.valueOf(1797), " parameter size not correct");
		map.put(Integer.valueOf(1798), "invalid parameter value(s)");
		map.put(Integer.valueOf(1799), "device is not in a ready state");
		map.put(Integer.valueOf(1800), "device is busy");
		map.put(Integer.valueOf(1801), "invalid context (must be in Windows)");
		map.put(Integer.valueOf(1802), "out of memory");
		// This text is identical to the one for 1798, so a description string cannot always be
		// traced back to a single code.
		map.put(Integer.valueOf(1803), "invalid parameter value(s)");
		map.put(Integer.valueOf(1804), "not found (files, ...)");
		map.put(Integer.valueOf(1805), "syntax error in command or file");
		map.put(Integer.valueOf(1806), "objects do not match");
		map.put(Integer.valueOf(1807), "object already exists");
		map.put(Integer.valueOf(1808), "symbol not found");
		map.put(Integer.valueOf(1809), "symbol version invalid");
		map.put(Integer.valueOf(1810), "server is in invalid state");
		map.put(Integer.valueOf(1811), "AdsTransMode not supported");
		map.put(Integer.valueOf(1812), "Notification handle is invalid");
		map.put(Integer.valueOf(1813), "Notification client not registered");
		map.put(Integer.valueOf(1814), "no more notification handles");
		map.put(Integer.valueOf(1815), "size for watch too big");
		map.put(Integer.valueOf(1816), "device not initialized");
		map.put(Integer.valueOf(1817), "device has a timeout");
		map.put(Integer.valueOf(1818), "query interface failed");
		map.put(Integer.valueOf(1819), "wrong interface required");
		map.put(Integer.valueOf(1820), "class ID is invalid");
		map.put(Integer.valueOf(1821), "object ID is invalid");
		map.put(Integer.valueOf(1822), "request is pending");
		map.put(Integer.valueOf(1823), "request is aborted");
		map.put(Integer.valueOf(1824), "signal warning");
		map.put(Integer.valueOf(1825), "invalid array index");
		map.put(Integer.valueOf(1826), "symbol not active -> release handle and try again");
		map.put(Integer.valueOf(1827), "access denied");
		map.put(Integer.valueOf(1856), "Error class <client error>");
		map.put(Integer.valueOf(1857), "invalid parameter at service");
		map.put(Integer.valueOf(1858), "polling list is empty");
		map.put(Integer.valueOf(1859), "var connection already in use");
		map.put(Integer.valueOf(1860), "invoke ID in use");
		map.put(Integer.valueOf(1861), "timeout elapsed");
		map.put(Integer.valueOf(1862), "error in win32 subsystem");
		// Codes 1863 and 1865 to 1871 have no entries and produce the fallback message.
		map.put(Integer.valueOf(1864), "ads port not opened");
		map.put(Integer.valueOf(1872), "internal error in ads sync");
		map.put(Integer.valueOf(1873), "hash table overflow");
		map.put(Integer.valueOf(1874), "key not found in hash");
		map.put(Integer.valueOf(1875), "no more symbols in cache");
		map.put(Integer.valueOf(1876), "1876: ???");
		map.put(Integer.valueOf(1877), "Sync port locke - ADS-Client tries to send a ADS msg but another thread is still waiting for an ADS-response. This error occurs only if no ADS-router is installed (please install royalty free TwinCAT-CP) or the router does not know the remote ADS device (define the remote ADS partner )");
		// These entries are far outside the ADS ranges above. Because the table is a HashMap, the
		// order in which they are put (10065 before 10060) has no effect on lookups.
		map.put(Integer.valueOf(10065), "A socket operation was attempted to an unreachable host");
		map.put(Integer.valueOf(10060), "A connection attempt failed because the connected party did not properly respond after a period of time, or established connection failed because connected host has failed to respond.");
		map.put(Integer.valueOf(10061), "No connection could be made because the target machine actively refused it");
	}

}
