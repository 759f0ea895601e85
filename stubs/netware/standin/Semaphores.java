// Stand-in for a NetWare domain's semaphores (outside this program): named counting semaphores held
// in memory, one handle per name.
package netware.standin;

import com.novell.service.jncp.NSIExceptionBuilder;
import com.novell.service.session.SessionException;
import com.novell.service.session.xplat.SemaphoreServiceRemote;

import java.util.Hashtable;

class Semaphores implements SemaphoreServiceRemote
{
    /** Completion codes: time-out, invalid handle. */
    static final int TIMEOUT = 0x89FE, INVALID_HANDLE = 0x89FF;

    private static class Semaphore
    {
        final String name;
        final int handle;
        int value, openCount;

        Semaphore(String name, int handle, int value)
        {
            this.name = name;
            this.handle = handle;
            this.value = value;
        }
    }

    private final Hashtable<String, Semaphore> byName = new Hashtable<>();
    private final Hashtable<Integer, Semaphore> byHandle = new Hashtable<>();
    private int nextHandle = 1;

    private Semaphore semaphore(int handle) throws SessionException
    {
        Semaphore s = byHandle.get(handle);
        if (s == null)
            throw NSIExceptionBuilder.build(INVALID_HANDLE);
        return s;
    }

    /** The initial value counts only for the first open of a name. */
    public synchronized OpenSemStruct openSemaphore(String name, int initialValue)
    {
        Semaphore s = byName.get(name);
        if (s == null)
        {
            s = new Semaphore(name, nextHandle++, initialValue);
            byName.put(name, s);
            byHandle.put(s.handle, s);
        }
        return new OpenSemStruct(s.handle, ++s.openCount);
    }

    public synchronized ExamineSemStruct examineSemaphore(int handle) throws SessionException
    {
        Semaphore s = semaphore(handle);
        return new ExamineSemStruct(s.value, s.openCount);
    }

    public synchronized void signalSemaphore(int handle) throws SessionException
    {
        semaphore(handle).value++;
        notifyAll();
    }

    /** Takes one from the value, waiting up to timeOut milliseconds for a signal while it is 0. */
    public synchronized void waitOnSemaphore(int handle, int timeOut) throws SessionException
    {
        Semaphore s = semaphore(handle);
        long end = System.currentTimeMillis() + timeOut;
        while (s.value <= 0)
        {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                throw NSIExceptionBuilder.build(TIMEOUT);
            try
            {
                wait(left);
            }
            catch (InterruptedException e)
            {
                throw new SessionException("Interrupted", e);
            }
        }
        s.value--;
    }

    /** The last close removes the semaphore. */
    public synchronized void closeSemaphore(int handle) throws SessionException
    {
        Semaphore s = semaphore(handle);
        if (--s.openCount == 0)
        {
            byName.remove(s.name);
            byHandle.remove(handle);
        }
    }
}
