package de.melvelor.connectivity.api.ethercat;

/**
 * All of possible status details of the master EtherCAT connection. Related to the Beckhoff ADS state 0x05
 */
public enum EtherCATStatusDetails {

    /**
     * Status Init
     */
    INIT(0x0001),

    /**
     * Status PreOp
     */
    PRE_OP(0x0002),

    /**
     * Status BootStrap
     */
    BOOTSTRAP(0x0003),

    /**
     * Status SafeOp
     */
    SAVE_OP(0x0004),

    /**
     * Status OP
     */
    OP(0x0008),

    /**
     * Unregistered status, likely a new insight.
     */
    UNKNOWN(99998);


    private final int index;

    EtherCATStatusDetails(final int index) {
        this.index = index;
    }

    /**
     * Retrieves the state with given number. If there's such a state, it will be returned.
     *
     * @param idIndex The index, which should be matched to an EtherCATStatusDetails id.
     * @return Matching state, {@linkplain #UNKNOWN} if the case.
     */
    public static int getIndex(final EtherCATStatusDetails details) {
        return details.index;
    }

    public static EtherCATStatusDetails getByIndex(final int idIndex) {
        // Linear scan over all constants; indices are distinct, so at most one matches.
        for (EtherCATStatusDetails id : EtherCATStatusDetails.values()) {
            if (id.index == idIndex) {
                return id;
            }
        }
        // Unmatched indices map here, never to null; passing 99998 also returns UNKNOWN through
        // the loop.
        return UNKNOWN;
    }

}
