/*
 * Manages the job list stored as jobs.xml in a configured directory. configure must be called
 * first, then either start, which loads the file, or onStartScratch, which writes an empty list.
 * The raw record list, the PlainJob list and the id and name maps hold the same jobs and are kept
 * in step. insert and delete change all four, rewrite the whole file and undo the in-memory change
 * if writing fails.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.job.generated.Pjob;
import de.melvelor.register.persistence.job.generated.PlainJobList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class PlainJobsManager {
    private File file;
    private NextJobIdDeterminer nextJobIdDeterminer;
    private PlainJobList plainJobList;
    private List<PlainJob> plainJobs;
    private Map<Integer, PlainJob> idMap;
    private Map<String, PlainJob> nameMap;

    public void configure(final File path, final NextJobIdDeterminer newNextJobIdDeterminer) {
        this.file = new File(path, "jobs.xml");
        this.nextJobIdDeterminer = newNextJobIdDeterminer;
    }

    /**
     * Reads the file again on every call, independent of the loaded state, and counts its records.
     */
    int getAmountOfPlainJobs() throws PersistenceException {
        final PlainJobList pjList;

        try {
            pjList = XMLFileUtility.unmarshalFromFile(this.file, PlainJobList.class);
        } catch (PersistenceException exception) {
            throw new PersistenceException("Couldn't read plainjobs.", exception);
        }
        return pjList.getPjob().length;
    }

    void start() throws PersistenceException {
        this.unmarshallPlainJobs();
        // The id determiner gets the id map only after loading, so it sees every existing id.
        this.nextJobIdDeterminer.configure(this.idMap);
    }

    void onStartScratch() throws PersistenceException {
        this.plainJobList = new PlainJobList();
        this.plainJobs = new ArrayList<>();
        this.idMap = new HashMap<>();
        this.nameMap = new HashMap<>();

        this.marshallPlainJobs(this.plainJobList);
    }

    private void unmarshallPlainJobs() throws PersistenceException {
        try {
            this.plainJobList = XMLFileUtility.unmarshalFromFile(this.file, PlainJobList.class);

            this.plainJobs = new ArrayList<>(this.plainJobList.getPjobCount());
            this.idMap = new HashMap<>(this.plainJobList.getPjobCount());
            this.nameMap = new HashMap<>(this.plainJobList.getPjobCount());

            // Ids or names repeated in the file keep the last record in each map, while all
            // records stay in the list; for example, two jobs named A with ids 1 and 2 leave A
            // mapped to the job with id 2.
            for (final Pjob pjob : this.plainJobList.getPjob()) {
                final PlainJob plainJob = new PlainJob(pjob);
                this.plainJobs.add(plainJob);
                this.idMap.put(plainJob.getId(), plainJob);
                this.nameMap.put(plainJob.getName(), plainJob);
            }
        } catch (PersistenceException exception) {
            throw new PersistenceException("Couldn't read plainjobs.", exception);
        }
    }

    private void marshallPlainJobs(final PlainJobList localPlainJobList) throws PersistenceException {
        try {
            XMLFileUtility.marshalObject(localPlainJobList, this.file.getAbsolutePath());
        } catch (Throwable exception) {
            throw new PersistenceException("Couldn't save plainjobs.", exception);
        }
    }

    File getFile() {
        return this.file;
    }

    int getNextJobId() {
        return this.nextJobIdDeterminer.getNextId();
    }

    List<PlainJob> getPlainJobList() {
        // Returns the internal list itself, not a copy.
        return this.plainJobs;
    }

    Optional<PlainJob> getPlainJob(final int id) {
        return Optional.ofNullable(this.idMap.get(id));
    }

    Optional<PlainJob> getPlainJob(final String name) {
        return Optional.ofNullable(this.nameMap.get(name));
    }

    PlainJob create() {
        final Pjob pjob = new Pjob();

        // Only the next id is assigned; the job is not stored until insert, and its name and dates
        // stay unset.
        pjob.setI(this.nextJobIdDeterminer.getNextId());

        final PlainJob plainJob = new PlainJob(pjob);

        return plainJob;
    }

    void insert(final PlainJob plainJob) throws PersistenceException {
        // Both duplicate checks run before anything changes, so a rejected job leaves all state
        // untouched.
        if (this.idMap.containsKey(plainJob.getId())) {
            throw new PersistenceException(
                    PlainJob.class.getSimpleName() + " with id:" + plainJob.getId() + " already exists.");
        }

        if (this.nameMap.containsKey(plainJob.getName())) {
            throw new PersistenceException(PlainJob.class.getSimpleName() + " with name:" + plainJob.getName()
                    + " already exists, id is " + plainJob.getId() + ".");
        }

        this.plainJobList.addPjob(plainJob.getPjob());
        this.plainJobs.add(plainJob);
        this.idMap.put(plainJob.getId(), plainJob);
        this.nameMap.put(plainJob.getName(), plainJob);

        try {
            this.marshallPlainJobs(this.plainJobList);
        } catch (PersistenceException exception) {
            // The undo removes the job from all four structures, so memory returns to its state
            // before the call.
            this.plainJobList.removePjob(plainJob.getPjob());
            this.plainJobs.remove(plainJob);
            this.idMap.remove(plainJob.getId());
            this.nameMap.remove(plainJob.getName());

            throw exception;
        }
    }

    void update(final PlainJob plainJob) throws PersistenceException {
        // Changes made through PlainJob setters already sit in the shared Pjob, so writing the
        // whole list saves them; a renamed job is found under its new name only.
        this.nameMap.values().remove(plainJob);
        this.nameMap.put(plainJob.getName(), plainJob);
        // Nothing is rolled back here: if saving fails, the name map already holds the new name.
        this.marshallPlainJobs(this.plainJobList);
    }

    void delete(final PlainJob plainJob) throws PersistenceException {
        // Existence is checked by id only, and the name entry removed is the job's current name.
        if (!this.idMap.containsKey(plainJob.getId())) {
            throw new PersistenceException(PlainJob.class.getSimpleName() + " with id:" + plainJob.getId() + " and name:"
                    + plainJob.getName() + " doesn't exist.");
        }

        this.plainJobList.removePjob(plainJob.getPjob());
        this.plainJobs.remove(plainJob);
        this.idMap.remove(plainJob.getId());
        this.nameMap.remove(plainJob.getName());

        try {
            this.marshallPlainJobs(this.plainJobList);
        } catch (PersistenceException exception) {
            this.plainJobList.addPjob(plainJob.getPjob());
            // The rollback appends the job to plainJobs at the end, so after a failed delete of
            // the first of jobs [1, 2, 3] that list reads [2, 3, 1].
            this.plainJobs.add(plainJob);
            this.idMap.put(plainJob.getId(), plainJob);
            this.nameMap.put(plainJob.getName(), plainJob);

            throw exception;
        }
    }
}
