/*
 * The RMI form of the semaphore calls. Examine and open return serializable holders instead of
 * filling arrays the caller passes, as SemaphoreService does. Each holder wraps its two ints in
 * one-element arrays, the same shape as SemaphoreService's out-parameters. Close, signal and wait
 * return nothing, and they report failure through SessionException.
 */
package com.novell.service.session.xplat;

import com.novell.service.session.SessionException;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The domain side of SemaphoreService.
 */
public interface SemaphoreServiceRemote extends Remote
{
    /**
     * Result of examineSemaphore: the semaphore's current value and how many opens it has, each in
     * element 0.
     */
    public static class ExamineSemStruct implements Serializable
    {
        public int[] semaphoreValue;
        public int[] semaphoreOpenCount;

        public ExamineSemStruct(int value, int openCount)
        {
            semaphoreValue = new int[] { value };
            semaphoreOpenCount = new int[] { openCount };
        }
    }

    /**
     * Result of openSemaphore: the handle for later calls and the open count, each in element 0.
     */
    public static class OpenSemStruct implements Serializable
    {
        public int[] semaphoreHandle;
        public int[] semaphoreOpenCount;

        public OpenSemStruct(int handle, int openCount)
        {
            semaphoreHandle = new int[] { handle };
            semaphoreOpenCount = new int[] { openCount };
        }
    }

    void closeSemaphore(int semaphoreHandle) throws SessionException, RemoteException;

    ExamineSemStruct examineSemaphore(int semaphoreHandle) throws SessionException, RemoteException;

    OpenSemStruct openSemaphore(String semaphoreName, int initialSemaphoreValue) throws SessionException, RemoteException;

    void signalSemaphore(int semaphoreHandle) throws SessionException, RemoteException;

    void waitOnSemaphore(int semaphoreHandle, int timeOutLimit) throws SessionException, RemoteException;
}
