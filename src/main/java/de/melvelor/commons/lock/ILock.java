package de.melvelor.commons.lock;

/**
 * A lock shared by all locks of the same name from the {@link LockFactory}. It is not reentrant
 * and not bound to a thread: it can be released by another thread than the one that took it.
 */
public interface ILock
{
    /**
     * Waits until the lock is free and takes it.
     */
    void getLock();

    /**
     * Takes the lock if it is free, without waiting.
     * 
     * @return true if the lock was taken
     */
    boolean getNonBlockingLock();

    /**
     * Frees the lock if it was taken through this object; otherwise nothing happens.
     */
    void releaseLock();
}
