package de.melvelor.register.controlparams.datasource;

import org.apache.log4j.Logger;

/**
 * Represents the specific part of a data key: the channel identifier plus a string key
 * 
 */
class SpecificID {

    private static final Logger log = Logger.getLogger(SpecificID.class);

    private static final String ERROR_MSG = "invalid specificID:";

    enum Direction {
        LENGTH, SIDE
    };

    private String variableName = null;
    private Direction channelId = null;

    /**
     * Parses the given readable parameter key and splits it into key name and channel ID
     * 
     * @param specificID a parameter key without paramset ID to parse, like "KI_l"
     */
    SpecificID(String specificID) {
        // A null key throws here. The shortest accepted key is one name character, "_" and a
        // channel letter.
        final int n = specificID.length();
        // ensure base cases of specificID, like
        // "KP_?"
        if (n < 3) {
            log.error(ERROR_MSG + " too short: " + specificID);
            return;
        }
        // everything before the "_x" suffix is the variable name
        variableName = specificID.substring(0, n - 2);
        // Example: "KI_l" gives name "KI" and LENGTH; "KI_s" gives SIDE. On a missing separator
        // both fields stay null.
        if (specificID.charAt(n - 2) != '_') {
            log.error(ERROR_MSG + " missing _ separator: " + specificID);
            variableName = null;
            return;
        }
        // translate length/side to enum
        switch (specificID.charAt(n - 1)) {
            case 'l':
                channelId = Direction.LENGTH;
                return;
            case 's':
                channelId = Direction.SIDE;
                return;
            default:
                // Here variableName stays set but channelId is null, so callers must check both
                // getters.
                log.error(ERROR_MSG + " unknown channel specifier: " + specificID);
                return;
        }
    }

    public Direction getChannelId() {
        return channelId;
    }

    public String getVariableName() {
        return variableName;
    }

    @Override
    public String toString() {
        return "channel=" + channelId + ", key=" + variableName;
    }


}
