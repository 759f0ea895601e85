package com.novell.service.session.xplat;

import com.novell.service.session.SessionException;
import com.novell.service.session.SessionService;

import java.rmi.RemoteException;

/**
 * Named counting semaphores of a domain; results come back in the one-element arrays passed.
 */
public interface SemaphoreService extends SessionService
{
    String KEY = "com.novell.service.session.xplat.SemaphoreService";

    void closeSemaphore(int semaphoreHandle) throws SessionException, RemoteException;

    void examineSemaphore(int semaphoreHandle, int semaphoreValue[], int semaphoreOpenCount[])
        throws SessionException, RemoteException;

    void openSemaphore(String semaphoreName, int initialSemaphoreValue, int semaphoreHandle[], int semaphoreOpenCount[])
        throws SessionException, RemoteException;

    void signalSemaphore(int semaphoreHandle) throws SessionException, RemoteException;

    /** Fails when the semaphore is not signalled within timeOutLimit milliseconds. */
    void waitOnSemaphore(int semaphoreHandle, int timeOutLimit) throws SessionException, RemoteException;
}
