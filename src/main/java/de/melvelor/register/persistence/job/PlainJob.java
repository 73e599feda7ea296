/*
 * Wraps one Pjob record and maps readable getters and setters onto its short accessors, keeping no
 * state of its own. The package-private constructor wraps an existing record without copying it,
 * so setter calls write straight into the object that PlainJobsManager keeps in its saved list.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.register.persistence.job.generated.Pjob;

import java.util.Date;

public class PlainJob {
    private final Pjob pjob;

    PlainJob(final Pjob pjob) {
        this.pjob = pjob;
    }

    /**
     * Creates a new record in which created and last-modified both get the same instant.
     */
    public PlainJob(final int id, final String name) {
        this.pjob = new Pjob();
        this.setId(id);
        this.setName(name);

        final Date now = new Date();
        this.setCreated(now);
        this.setLastModified(now);
    }

    Pjob getPjob() {
        return this.pjob;
    }

    public int getId() {
        return (int) this.pjob.getI();
    }

    /**
     * The id and the creation time have private setters and are fixed after construction; the
     * other setters are package-private, so only code in this package changes them.
     */
    private void setId(final int id) {
        this.pjob.setI(id);
    }

    public Date getCreated() {
        return this.pjob.getDc();
    }

    private void setCreated(final Date created) {
        this.pjob.setDc(created);
    }

    public Date getLastModified() {
        return this.pjob.getDm();
    }

    void setLastModified(final Date lastModified) {
        this.pjob.setDm(lastModified);
    }

    public String getName() {
        return this.pjob.getN();
    }

    void setName(final String name) {
        this.pjob.setN(name);
    }

    public String getCustomer() {
        return this.pjob.getC();
    }

    void setCustomer(final String customer) {
        this.pjob.setC(customer);
    }

    public double getFormatSizeOneCustomUnits() {
        return this.pjob.getF();
    }

    void setFormatSizeOneCustomUnits(final double formatSizeOneCustomUnits) {
        this.pjob.setF(formatSizeOneCustomUnits);
    }

    public long getAmountOfPrintUnitsTakesPart() {
        return this.pjob.getA();
    }

    void setAmountOfPrintUnitsTakesPart(final long amountOfPrintUnitsTakesPart) {
        this.pjob.setA(amountOfPrintUnitsTakesPart);
    }

    @Override
    public String toString() {
        return PlainJob.class.getSimpleName() + "[" + this.getId() + ", " + this.getName() + "]";
    }
}
