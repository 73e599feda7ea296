/*
 * Holds three optional text values for a job and converts them to and from XML through Castor's
 * Marshaller and Unmarshaller. Setters and getters store and return the references as given, with
 * no checks, so any field may be null. equals and hashCode walk the same three fields in the same
 * order and set a CycleBreaker mark on each field value before comparing or hashing it. validate
 * runs Castor's Validator on the current state, isValid turns its outcome into a boolean, and
 * marshal can also raise ValidationException.
 */
package de.melvelor.register.persistence.application.generated;

public class LastProductionJob implements java.io.Serializable {
    /**
     * Each field stays null until its setter is called; equals and hashCode treat null as a valid
     * state with its own branch.
     */
    private java.lang.String jobId;
    private java.lang.String jobRepository;
    private java.lang.String machineState;

    public LastProductionJob() {
        super();
    }

    /**
     * Two instances are equal when each field is null in both or equal by String.equals; a null
     * argument or another type yields false, since instanceof is false for both.
     */
    public boolean equals(final java.lang.Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof LastProductionJob) {
            final LastProductionJob temp = (LastProductionJob) obj;
            // If only one side is null the comparison ends at once with false, and if both hold
            // the same reference the CycleBreaker work is skipped.
            if (this.jobId != null) {
                if (temp.jobId == null) return false;
                else if (this.jobId != temp.jobId) {
                    // startingToCycle marks the value as being visited and returns true if it was
                    // already marked, which means an enclosing comparison is already walking it.
                    final boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.jobId);
                    final boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.jobId);
                    // Only the marks set by this call are released before returning false, because
                    // releasing the other one would clear a mark that an outer call still holds.
                    if (thcycle != tmcycle) {
                        // One of the two objects has a cyclic graph stop comparising
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobId);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobId);
                        }
                        return false;
                    }
                    // If both values were already marked, the field is treated as matching and
                    // neither mark is released here, which leaves that to the call that set them.
                    if (!thcycle) {
                        // Both the mismatch path and the match path release both marks, so a later
                        // equals or hashCode on the same strings starts unmarked.
                        if (!this.jobId.equals(temp.jobId)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobId);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobId);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobId);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobId);
                        }
                    }
                }
            } else if (temp.jobId != null) return false;

            // The same null, identity and mark handling as for jobId, applied to jobRepository.
            if (this.jobRepository != null) {
                if (temp.jobRepository == null) return false;
                else if (this.jobRepository != temp.jobRepository) {
                    final boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.jobRepository);
                    final boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.jobRepository);
                    if (thcycle != tmcycle) {
                        // One of the two objects has a cyclic graph stop comparising
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobRepository);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobRepository);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.jobRepository.equals(temp.jobRepository)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobRepository);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobRepository);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobRepository);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobRepository);
                        }
                    }
                }
            } else if (temp.jobRepository != null) return false;

            if (this.machineState != null) {
                if (temp.machineState == null) return false;
                else if (this.machineState != temp.machineState) {
                    final boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.machineState);
                    final boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.machineState);
                    if (thcycle != tmcycle) {
                        // One of the two objects has a cyclic graph stop comparising
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.machineState);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.machineState);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.machineState.equals(temp.machineState)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.machineState);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.machineState);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.machineState);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.machineState);
                        }
                    }
                }
            } else if (temp.machineState != null) return false;

            // Reached only when all three fields matched or were skipped as already marked on both
            // sides.
            return true;
        }
        return false;
    }

    public java.lang.String getJobId() {
        return this.jobId;
    }

    public java.lang.String getJobRepository() {
        return this.jobRepository;
    }

    public java.lang.String getMachineState() {
        return this.machineState;
    }

    /**
     * Starts at 17 and folds in each non-null, unmarked field as 37 * result + field hash, in the
     * order jobId, jobRepository, machineState. With all fields null the result is 17. With only
     * jobId set to a string whose hash is h, it is 37 * 17 + h = 629 + h. Because null fields add
     * nothing, an object with only jobRepository set to the same string also hashes to 629 + h,
     * although the two are not equal.
     */
    public int hashCode() {
        int resultHc = 17;
        if (this.jobId != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.jobId)) {
            resultHc = 37 * resultHc + this.jobId.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobId);
        }
        if (this.jobRepository != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.jobRepository)) {
            resultHc = 37 * resultHc + this.jobRepository.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobRepository);
        }
        if (this.machineState != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.machineState)) {
            resultHc = 37 * resultHc + this.machineState.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.machineState);
        }

        return resultHc;
    }

    /**
     * Returns false instead of throwing when validate reports a ValidationException; any other
     * runtime exception still propagates.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Writes this object as XML to the writer through Castor's static Marshaller; a
     * ValidationException can come from here as well as from validate.
     */
    public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Same as the Writer variant, but emits SAX events to the handler instead of writing
     * characters.
     */
    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void setJobId(final java.lang.String jobId) {
        this.jobId = jobId;
    }

    public void setJobRepository(final java.lang.String jobRepository) {
        this.jobRepository = jobRepository;
    }

    public void setMachineState(final java.lang.String machineState) {
        this.machineState = machineState;
    }

    /**
     * Parses XML from the reader into a new instance; the cast relies on Unmarshaller returning an
     * object of the class passed in.
     */
    public static LastProductionJob unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (LastProductionJob) org.exolab.castor.xml.Unmarshaller.unmarshal(LastProductionJob.class, reader);
    }

    /**
     * Creates a new Castor Validator on each call and checks this object with it, throwing
     * ValidationException when a rule Castor holds for this class is broken.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
