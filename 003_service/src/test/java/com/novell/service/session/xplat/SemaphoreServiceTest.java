/*
 * Takes the SemaphoreService of the first server session and walks one named semaphore through
 * open, signal, wait, examine and close. The value and open count are checked after each step:
 * opening the same name twice returns the same handle and raises the count, signals and waits move
 * the value by one, and each close lowers the count until the handle is gone.
 */
package com.novell.service.session.xplat;

import static org.junit.jupiter.api.Assertions.*;

import com.novell.service.jncp.NSIException;
import com.novell.service.security.protocols.XplatProtocolProxy;
import com.novell.service.session.SessionAttr;
import com.novell.service.session.SessionAttrs;
import org.junit.jupiter.api.Test;

class SemaphoreServiceTest
{
    @Test
    void semaphoresCountOpensSignalsAndWaits() throws Exception
    {
        SessionAttrs server = new SessionAttrs();
        server.add(new SessionAttr("SESSION_TYPE", "SERVER"));
        SemaphoreService sem = (SemaphoreService)XplatProtocolProxy.getSessionManager(null).search(server).next()
            .getService(SemaphoreService.KEY);
        // One-element arrays act as output parameters for handles, value and open count.
        int[] handle = new int[1], again = new int[1], value = new int[1], count = new int[1];
        sem.openSemaphore("printer", 0, handle, count);
        assertEquals(1, count[0]);
        // Reopening returns the first handle; the later value of 1 shows the initial value 5 is
        // not applied to an existing semaphore.
        sem.openSemaphore("printer", 5, again, count);
        assertEquals(handle[0], again[0]);
        assertEquals(2, count[0]);
        // The 100 ms sleep lets the main thread block in waitOnSemaphore before the signal
        // arrives.
        Thread signaller = new Thread(() -> {
            try { Thread.sleep(100); sem.signalSemaphore(handle[0]); } catch (Exception e) { throw new RuntimeException(e); }
        });
        signaller.start();
        sem.waitOnSemaphore(handle[0], 5000);
        signaller.join();
        sem.signalSemaphore(handle[0]);
        sem.examineSemaphore(handle[0], value, count);
        // Value 0, +1 from the thread's signal, -1 from the wait, +1 from this signal gives 1; the
        // count is still 2 opens.
        assertArrayEquals(new int[] { 1, 2 }, new int[] { value[0], count[0] });
        sem.waitOnSemaphore(handle[0], 0);
        // The value is now 0, so a 50 ms wait times out with code 0x89FE.
        assertEquals(0x89FE, assertThrows(NSIException.class, () -> sem.waitOnSemaphore(handle[0], 50)).getCCode());
        sem.closeSemaphore(handle[0]);
        sem.examineSemaphore(handle[0], value, count);
        // One close drops the open count to 1 and leaves the value 0.
        assertArrayEquals(new int[] { 0, 1 }, new int[] { value[0], count[0] });
        sem.closeSemaphore(handle[0]);
        // After the second close the handle is gone, and examining it fails with code 0x89FF.
        assertEquals(0x89FF, assertThrows(NSIException.class, () -> sem.examineSemaphore(handle[0], value, count)).getCCode());
    }
}
