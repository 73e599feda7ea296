/*
 * A singleton that maps each name to one single-permit semaphore. Each newLock call returns a
 * fresh SemaphoreLock sharing that semaphore, which records whether it holds the permit so that a
 * release gives back only a permit it took. Map entries are never removed.
 */
package de.melvelor.commons.lock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Creates named locks: all locks created with the same name exclude each other.
 */
public final class LockFactory
{
    private static final LockFactory factory = new LockFactory();

    private final Map<String, Semaphore> semaphores = new HashMap<String, Semaphore>();

    private LockFactory() {
    }

    public static LockFactory getFactory() {
        return factory;
    }

    /**
     * @param name the name of the lock
     * @return a new, not yet taken lock object for the lock of that name
     */
    public synchronized ILock newLock(String name) {
        // Synchronization makes concurrent callers with the same name get the same semaphore.
        Semaphore semaphore = semaphores.get(name);
        if (semaphore == null) {
            // With a single permit the lock is not reentrant: calling getLock twice on one object
            // without a release blocks forever.
            semaphore = new Semaphore(1);
            semaphores.put(name, semaphore);
        }
        return new SemaphoreLock(semaphore);
    }

    private static final class SemaphoreLock implements ILock
    {
        private final Semaphore semaphore;

        /** true while this object holds the lock */
        private boolean isHeld = false;

        SemaphoreLock(Semaphore semaphore) {
            this.semaphore = semaphore;
        }

        public void getLock() {
            // The acquire happens outside this object's monitor, so a waiting getLock does not
            // block releaseLock on the same object from another thread.
            semaphore.acquireUninterruptibly();
            synchronized (this) {
                isHeld = true;
            }
        }

        public synchronized boolean getNonBlockingLock() {
            // If this object already holds the lock, tryAcquire fails but the method still returns
            // true.
            if (semaphore.tryAcquire()) {
                isHeld = true;
            }
            return isHeld;
        }

        public synchronized void releaseLock() {
            // The flag keeps a release without a matching take from adding a second permit.
            if (isHeld) {
                isHeld = false;
                semaphore.release();
            }
        }
    }
}
