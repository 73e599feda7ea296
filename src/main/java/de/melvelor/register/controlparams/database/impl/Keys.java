/*
 * Parses a persisted key string of name=value pairs separated by commas into a type number, an
 * event flag and a channel number.
 */
package de.melvelor.register.controlparams.database.impl;

import org.apache.log4j.Logger;

class Keys {

    private static final Logger log = Logger.getLogger(Keys.class);

    private static final String KEY_TYPE = "type";
    private static final String KEY_EVENT = "event";
    private static final String KEY_CHANNEL = "channel";

    private final int type;
    private final boolean event;
    private final int channel;

    public Keys(String keysString) {
        // Splitting on both comma and equals yields alternating names and values. For example,
        // "type=1,event=false,channel=5" becomes [type, 1, event, false, channel, 5].
        String[] keys = keysString.split("[,=]");

        type = Integer.parseInt(getValue(keys, KEY_TYPE));
        event = Boolean.parseBoolean(getValue(keys, KEY_EVENT));
        channel = Integer.parseInt(getValue(keys, KEY_CHANNEL));
    }

    /**
     * Only the first three name positions are checked, in any order. A string with fewer pairs
     * throws ArrayIndexOutOfBoundsException unless the name is found first.
     */
    String getValue(String[] assignments, String varName) {
        for (int i=0; i<3; ++i) {
            if (varName.equals(assignments[2*i])) {
                return assignments[2*i+1];
            }
        }

        // The null returned here makes Integer.parseInt throw NumberFormatException, while
        // Boolean.parseBoolean turns it into false.
        log.error("key not found: " + varName);
        return null;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isEvent() {
        return event;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "{" + type + "," + event + "," + channel + "}";
    }
}
