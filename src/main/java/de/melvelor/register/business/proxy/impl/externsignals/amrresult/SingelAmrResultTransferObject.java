package de.melvelor.register.business.proxy.impl.externsignals.amrresult;

/**
 * Interface for communication with connectivity component.
 */
public interface SingelAmrResultTransferObject
{
    /**
     * Flag, if the last AMR result was a success.
     * 
     * @param success
     */
    public void setAmrSuccess(boolean success);

    /**
     * Flag, if the last AMR result was a failure.
     * 
     * @param failure
     */
    public void setAmrFailure(boolean failure);
}
