/*
 * Adapts a SemaphoreServiceRemote to the SemaphoreService interface by forwarding each call to the
 * held remote object. Calls that yield values get them back as a result struct. Their first
 * elements are then copied into the caller's one-element arrays, which act as output parameters.
 */
package com.novell.service.session.xplat;

import com.novell.service.session.SessionException;

import java.io.Serializable;
import java.rmi.RemoteException;

public class SemaphoreServiceWrapper
    implements SemaphoreService, Serializable
{
    private static final boolean S_DEBUG = false;
    private static final boolean DEBUG = false;
    /**
     * Set once by the constructor and used by every method. No null check is made, so a null here
     * fails on the first call.
     */
    SemaphoreServiceRemote remote;

    public SemaphoreServiceWrapper(SemaphoreServiceRemote r)
        throws SessionException
    {
        remote = r;
    }

    public void closeSemaphore(int semaphoreHandle) throws SessionException, RemoteException
    {
        remote.closeSemaphore(semaphoreHandle);
    }

    public void examineSemaphore(int semaphoreHandle, int semaphoreValue[], int semaphoreOpenCount[])
        throws SessionException, RemoteException
    {
        // Both arrays passed in need at least one slot, or the copy throws
        // ArrayIndexOutOfBoundsException after the remote call has already run.
        SemaphoreServiceRemote.ExamineSemStruct res = remote.examineSemaphore(semaphoreHandle);
        semaphoreValue[0] = res.semaphoreValue[0];
        semaphoreOpenCount[0] = res.semaphoreOpenCount[0];
    }

    public void openSemaphore(String semaphoreName, int initialSemaphoreValue, int semaphoreHandle[], int semaphoreOpenCount[])
        throws SessionException, RemoteException
    {
        SemaphoreServiceRemote.OpenSemStruct res = remote.openSemaphore(semaphoreName, initialSemaphoreValue);
        semaphoreHandle[0] = res.semaphoreHandle[0];
        semaphoreOpenCount[0] = res.semaphoreOpenCount[0];
    }

    public void signalSemaphore(int semaphoreHandle)
        throws SessionException, RemoteException
    {
        remote.signalSemaphore(semaphoreHandle);
    }

    public void waitOnSemaphore(int semaphoreHandle, int timeOutLimit)
        throws SessionException, RemoteException
    {
        remote.waitOnSemaphore(semaphoreHandle, timeOutLimit);
    }
}
