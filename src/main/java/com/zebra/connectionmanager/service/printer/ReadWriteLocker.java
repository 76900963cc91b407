package com.zebra.connectionmanager.service.printer;

import android.os.RemoteException;

import com.zebra.connectionmanager.aidl.IConnectionLockHandler;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.util.internal.Sleeper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A management thread holds channelLock for as long as a reader thread keeps polling the
 * connection. When the reader stops, the management thread calls onFinished and then unlocks.
 */
public class ReadWriteLocker implements ReadWriteLockerI
{
    private static final String TAG = ReadWriteLocker.class.getName();

    private class ReaderRunnable implements Runnable
    {
        private static final long DEFAULT_READ_DELAY_TIMER_MS = 250;
        private static final long JUST_GOT_DATA_READ_DELAY_TIMER_MS = 75;
        private static final long READER_TIMEOUT_PERIOD_MS = 7500;
        private static final long WRITE_TIME_THRESHOLD = 7500; // milliseconds after a write that we will ignore the read time out
        private long lastReadTime;

        @Override
        public void run()
        {
            long readDelayTimeMs = DEFAULT_READ_DELAY_TIMER_MS;
            lastReadTime = System.currentTimeMillis();
            // The loop keeps running while either window is open: 7500 ms since the last non-empty
            // read, or 7500 ms since the last write. For example, a read at t=0 and a write at
            // t=5000 keep it polling until t=12500.
            while (System.currentTimeMillis() < (lastReadTime + READER_TIMEOUT_PERIOD_MS)
                    || System.currentTimeMillis() < (lastWriteTime + WRITE_TIME_THRESHOLD ))
            {
                try
                {
                    // While disconnected nothing is read, but the loop still sleeps and both
                    // windows keep counting down.
                    if (connection.isConnected())
                    {
                        byte[] dataRead = connection.read();
                        if (dataRead != null && dataRead.length > 0)
                        {
                            lastReadTime = System.currentTimeMillis();
                            readDelayTimeMs = JUST_GOT_DATA_READ_DELAY_TIMER_MS; // we want to go ahead and check
                            // for some more data
                            try
                            {
                                // A failing handler callback is swallowed, so it never ends the
                                // loop.
                                connectionLockHandler.onData(dataRead);
                            } catch (Exception e)
                            {
                                // TODO - should we have log statements? no logging yet in the service.
                            }
                        }
                        else
                        {
                            // we just want to wait here.
                            readDelayTimeMs = DEFAULT_READ_DELAY_TIMER_MS;
                        }
                    }
                } catch (ConnectionException e)
                {
                    try
                    {
                        // A ConnectionException is only reported and does not stop the loop. Only
                        // the two timers end it.
                        connectionLockHandler.onError(e.getLocalizedMessage());
                    } catch (RemoteException e1)
                    {
                        // TODO - should we have log statements?
                    }
                    // need to figure out if this is fatal and we can't recover...
                }

                Sleeper.sleep(readDelayTimeMs);
            }
            // if we get here, we will exit and clean up our thread and lock releasing... why? because this is where we
            // promised to stop doing things and disconnect.
            onReaderThreadFinished();
        }
    }

    private final ReentrantLock channelLock;

    private Thread managementThread;
    private Thread readerThread;

    private volatile IConnectionLockHandler connectionLockHandler;
    private volatile long lastWriteTime;
    protected final Connection connection;

    public ReadWriteLocker(Connection connection, ReentrantLock channelLock)
    {
        this.connection = connection;
        this.channelLock = channelLock;
        // A no-op default handler, so the callbacks never hit a null before
        // setConnectionLockHandler is called.
        connectionLockHandler = new IConnectionLockHandler.Stub() {
            @Override
            public void onData(byte[] dataReceived) {}
            @Override
            public void onFinished() throws RemoteException {}
            @Override
            public void onError(String errorMessage) throws RemoteException {}
        };
        // Starts work inside the constructor. The latch makes the constructor return only after
        // the management thread has taken channelLock.
        this.startThreadsAndLock();
    }


    @Override
    public void setConnectionLockHandler(IConnectionLockHandler connectionLockHandler)
    {
        this.connectionLockHandler = connectionLockHandler;
    }

    @Override
    public void writeData(byte[] data) throws ConnectionException
    {
        connection.open();
        // The stamp is taken before the write, so the read window is measured from when the write
        // starts.
        lastWriteTime = System.currentTimeMillis(); // this is so we don't block reading if a long operation
        // is occurring e.g. firmware update
        connection.write( data );
    }

    private void startThreadsAndLock()
    {
        final CountDownLatch threadStarted = new CountDownLatch(1);
        managementThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Stamped before the reader starts, so the write window also covers the first 7500
                // ms.
                lastWriteTime = System.currentTimeMillis();
                channelLock.lock();
                threadStarted.countDown();
                startAndWaitForWriteAndReadToEnd();
                try {
                    connectionLockHandler.onFinished();
                } catch (RemoteException e) {
                    // TODO - should we end up logging exceptions no logging right now.
                }
                // The unlock runs on the same thread that locked. ReentrantLock only lets the
                // owning thread unlock.
                channelLock.unlock();
            }
        });
        managementThread.start();

        // we want the caller to wait until the thread has started...
        try
        {
            // If the caller is interrupted while waiting, the interrupt is dropped and the
            // constructor returns without waiting for the lock.
            threadStarted.await();
        } catch (InterruptedException e)
        {

        }
    }

    @Override
    public ReentrantLock getLock()
    {
        return channelLock;
    }

    @Override
    public boolean isRunning()
    {
        // Stays true until run returns, which happens after onFinished and the unlock.
        return managementThread.isAlive();
    }

    private void startAndWaitForWriteAndReadToEnd()
    {
        readerThread = new Thread(new ReaderRunnable());
        readerThread.start();

        try
        {
            readerThread.join();
        } catch (InterruptedException e)
        {

        }
    }

    /**
     * Subclass hook. It runs on the reader thread after the loop ends and before the management
     * thread releases the lock.
     */
    protected void onReaderThreadFinished()
    {

    }
}
