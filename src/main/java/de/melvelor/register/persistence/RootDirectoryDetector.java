/*
 * Polls the platform's root directories every two seconds on a single named thread while at least
 * one listener is registered. When the roots change, it re-detects USB drives and notifies every
 * listener if that list changed. The first addListener starts polling, and removing the last
 * listener cancels it. Polling and new listeners share oldRoots and usbDrives under lock, so a new
 * listener's initial list cannot interleave with a change notification.
 */
package de.melvelor.register.persistence;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class RootDirectoryDetector
{
    private final ScheduledExecutorService usbScheduleService;
    private Iterable<Path> oldRoots;
    private final List<USBDrivesListener> rootListeners;

    private List<File> usbDrives;
    private final Object lock;

    private final ThreadFactory threadFactory = new ThreadFactory()
    {

        @Override
        public Thread newThread(Runnable runner)
        {

            return new Thread(runner, "RootDirectoryDetector-Thread");
        }
    };

    private ScheduledFuture<?> future;

    RootDirectoryDetector()
    {

        usbScheduleService = Executors.newSingleThreadScheduledExecutor(threadFactory);

        rootListeners = new CopyOnWriteArrayList<>();
        lock = new Object();

        synchronized(lock) {

            oldRoots = Collections.emptyList();
            usbDrives = Collections.emptyList();
        }
    }

    private void start()
    {
        if(future != null && !future.isDone()) {

            Logger.getLogger(RootDirectoryDetector.class).error("Seems to be that I'm still running.");
        }

        Runnable runnable = new Runnable()
        {

            @Override
            public void run()
            {
                synchronized(lock) {
                    try {

                        Iterable<Path> newRoots = FileSystems.getDefault().getRootDirectories();

                        // The cheaper check comes first: USB detection runs only when the root
                        // directories differ from those of the last poll.
                        if(!newRoots.equals(oldRoots)) {

                            oldRoots = newRoots;

                            List<File> newUsbDrives = USBDriveDetector.detectUSBDrives();

                            if(!newUsbDrives.equals(usbDrives)) {

                                usbDrives = newUsbDrives;

                                for (USBDrivesListener listener : rootListeners) {
                                    // Listeners run on the detector thread while lock is held, so
                                    // a slow listener delays polling and blocks addListener.
                                    listener.changed(newUsbDrives);
                                }
                            }
                        }
                    } catch(Throwable exception) {

                        // Any error is printed and swallowed so the scheduled task keeps running;
                        // an exception escaping run would stop all later executions.
                        exception.printStackTrace();
                    }
                }
            }
        };

        // Runs at once, then two seconds after each run ends.
        future = usbScheduleService.scheduleWithFixedDelay(runnable, 0, 2, TimeUnit.SECONDS);
    }

    private void stop()
    {

        if(future != null && !future.isDone()) {

            // cancel(false) lets a poll already running finish.
            future.cancel(false);
        }
    }

    void addListener(USBDrivesListener listener)
    {

        if(rootListeners.size() == 0) {

            start();
        }

        rootListeners.add(listener);

        synchronized(lock) {

            // A new listener immediately receives the current list, which stays empty until a poll
            // has found drives.
            listener.changed(usbDrives);
        }
    }

    void removeListener(USBDrivesListener listener)
    {

        rootListeners.remove(listener);

        if(rootListeners.size() == 0) {

            stop();
        }
    }
}
