/*
 * Drives the room viewer end to end. Each test starts VceServletStandIn with room data on a free
 * loopback port and loads ClassRoomViewer through AppletHost from that server's code base. It then
 * acts on the viewer only through the event thread, with synthetic mouse events and menu clicks.
 * Results are checked both in the viewer's workstation list and in the server's stored records,
 * where field 4 holds a workstation's x;y cell and field 5 its state. act() answers any message
 * dialog a command opens, so modal prompts never stall a test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The viewer as AppletHost runs it, against VceServletStandIn on a free loopback port. */
class ClassRoomViewerTest {
    /**
     * DN pattern of room 101's workstations; %d takes a single digit, so 5 gives
     * cn=WS101-05,o=school.
     */
    static final String WS = "cn=WS101-0%d,o=school";
    VceServletStandIn server;
    AppletHost host;
    ClassRoomViewer v;

    void open(List<String> data) throws Exception {
        // Port 0 lets the server pick a free port, which is read back on the next line to build
        // the code base URL.
        server = new VceServletStandIn(0, data);
        host = new AppletHost(AppletHost.parameters(), new URL("http://127.0.0.1:"
                + server.server.getAddress().getPort() + VceServletStandIn.CODE_BASE));
        v = (ClassRoomViewer) host.applet;
        // Waits until the viewer's own thread has finished loading the room.
        v.my_thread.join();
        // Then polls every 20 ms, at most 250 times (5 s), until firstPaint is cleared, so cell
        // sizes and painting are in place before a test acts.
        for (int i = 0; v.firstPaint && i < 250; i++) Thread.sleep(20);
    }

    @AfterEach
    void close() {
        // Disposing the frame and stopping the server with no delay keeps one test's windows and
        // port out of the next test.
        host.frame.dispose();
        server.server.stop(0);
    }

    /** Runs r on the event thread, answers every message dialog it opens, and returns their messages. */
    List<String> act(Runnable r) throws Exception {
        // The FutureTask records when r finishes and any exception it throws, which get() rethrows
        // below.
        FutureTask<Void> done = new FutureTask<>(r, null);
        SwingUtilities.invokeLater(done);
        List<String> messages = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        // Polls every 20 ms for up to 500 rounds (10 s) while r runs, because a modal dialog
        // blocks r on the event thread until it is answered.
        for (int i = 0; !done.isDone() && i < 500; i++, Thread.sleep(20))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponent(0) instanceof JOptionPane o
                        && seen.add(o)) {
                    messages.add(String.valueOf(o.getMessage()));
                    // Setting the value on the event thread closes the dialog, so the blocked r
                    // can go on.
                    SwingUtilities.invokeLater(() -> o.setValue(JOptionPane.OK_OPTION));
                }
        // Fails with a timeout if r has still not finished, and otherwise rethrows r's own
        // failure.
        done.get(1, TimeUnit.SECONDS);
        return messages;
    }

    List<String> menu(String... path) throws Exception {
        return act(() -> item(v.menu, path).doClick(0));
    }

    static JMenuItem item(Container c, String... path) {
        // A JMenu keeps its items in its popup, so they come from getMenuComponents; any other
        // container's come from getComponents.
        for (Component k : c instanceof JMenu m ? m.getMenuComponents() : c.getComponents())
            if (k instanceof JMenuItem i && i.getText().equals(path[0]))
                return path.length == 1 ? i : item(i, Arrays.copyOfRange(path, 1, path.length));
        // An unknown label fails the test instead of returning null.
        throw new AssertionError("no menu item " + path[0]);
    }

    /** Sends a mouse event to the middle of cell x, y of the room panel. */
    void mouse(int id, int x, int y, boolean popup) throws Exception {
        // (x + 0.5) * XSIZE is the cell centre; cell 1, for example, lies at 1.5 cell widths. A
        // popup event uses button 3 with the popup-trigger flag set; any other event uses button
        // 1; both send one click.
        act(() -> v.panel.dispatchEvent(new MouseEvent(v.panel, id, 0, 0, (int) ((x + .5) * v.XSIZE),
                (int) ((y + .5) * v.YSIZE), 1, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    WorkstationInfo ws(String name) {
        // Linear scan; null means the workstation is not in the room now shown.
        for (Object o : v.workStations)
            if (((WorkstationInfo) o).getWsName().equals(name)) return (WorkstationInfo) o;
        return null;
    }

    String cell(String name) {
        WorkstationInfo w = ws(name);
        // Same x;y form as the server's field 4, so the two compare directly.
        return w.x + ";" + w.y;
    }

    String[] stored(int n) {
        // Returns the server's own record array for that DN, so a test can also change server
        // state in place, as reloadShowsServerState does.
        return server.find(String.format(WS, n));
    }

    @Test
    void loadsRoomAndGivesUnpositionedAndClashingWorkstationsFreeCellsStoredOnServer() throws Exception {
        open(VceServletStandIn.data());
        // All seven workstations of the first room load; 05 keeps its cell, while 06 and 07 are
        // moved to the free cells 3;0 and 4;0, and those cells are written back to the server.
        assertEquals(7, v.workStations.size());
        assertEquals("1;1", cell("WS101-05"));
        assertEquals("3;0", cell("WS101-06"));
        assertEquals("4;0", cell("WS101-07"));
        assertEquals("3;0", stored(6)[4]);
        assertEquals("4;0", stored(7)[4]);
        assertEquals(2, ws("WS101-01").state);
    }

    @Test
    void switchesRooms() throws Exception {
        open(VceServletStandIn.data());
        act(() -> v.jcbRooms.setSelectedIndex(1));
        assertEquals(4, v.workStations.size());
        assertEquals("4;0", cell("WS102-03"));
        assertNull(ws("WS101-01"));
    }

    @Test
    void clickSelectsAndUnselects() throws Exception {
        open(VceServletStandIn.data());
        // Cell 1;0 holds WS101-02; a second click on it deselects it again.
        mouse(MouseEvent.MOUSE_CLICKED, 1, 0, false);
        assertTrue(ws("WS101-02").isSelected());
        assertEquals("cn=WS101-02,o=school", v.getSelectedDNs());
        mouse(MouseEvent.MOUSE_CLICKED, 1, 0, false);
        assertFalse(ws("WS101-02").isSelected());
    }

    @Test
    void dragToFreeCellStoresItAndDropOnTakenCellChangesNothing() throws Exception {
        open(VceServletStandIn.data());
        // A drag that starts on a cell picks that workstation up and the release drops it; the
        // free cell 5;3 is taken and stored.
        mouse(MouseEvent.MOUSE_DRAGGED, 1, 0, false);
        mouse(MouseEvent.MOUSE_RELEASED, 5, 3, false);
        assertEquals("5;3", cell("WS101-02"));
        assertEquals("5;3", stored(2)[4]);
        // Dropping onto 0;0, which WS101-01 holds, must leave both where they were and still end
        // the drag, with draggingItem back at -1.
        mouse(MouseEvent.MOUSE_DRAGGED, 5, 3, false);
        mouse(MouseEvent.MOUSE_RELEASED, 0, 0, false);
        assertEquals("5;3", cell("WS101-02"));
        assertEquals("0;0", cell("WS101-01"));
        assertEquals("5;3", stored(2)[4]);
        assertEquals(-1, v.draggingItem);
    }

    @Test
    void shutsDownAndRestartsSelectedOrElseTheOneUnderThePointer() throws Exception {
        open(VceServletStandIn.data());
        // Selects WS101-01 and WS101-02. Shutting down writes state 0 to those two and leaves
        // WS101-04 at 2; restarting then writes 1.
        mouse(MouseEvent.MOUSE_CLICKED, 0, 0, false);
        mouse(MouseEvent.MOUSE_CLICKED, 1, 0, false);
        menu("Ausschalten");
        assertEquals("0", stored(1)[5]);
        assertEquals("0", stored(2)[5]);
        assertEquals("2", stored(4)[5]);
        menu("Neustarten");
        assertEquals("1", stored(1)[5]);
        assertEquals("1", stored(2)[5]);
        // Clicking again deselects both, so the popup press on 0;1 makes WS101-04 the target: no
        // dialog appears, only WS101-04 goes to 0, and WS101-01 keeps 1.
        mouse(MouseEvent.MOUSE_CLICKED, 0, 0, false);
        mouse(MouseEvent.MOUSE_CLICKED, 1, 0, false);
        mouse(MouseEvent.MOUSE_PRESSED, 0, 1, true);
        assertEquals(List.of(), menu("Ausschalten"));
        assertEquals("0", stored(4)[5]);
        assertEquals("1", stored(1)[5]);
    }

    @Test
    void switchesOptionFlagOnAndOff() throws Exception {
        open(VceServletStandIn.data());
        mouse(MouseEvent.MOUSE_CLICKED, 0, 0, false);
        // With WS101-01 selected, switching the flag on shows one confirmation and adds USB to
        // that DN's set on the server; switching it off empties the set.
        assertEquals(List.of("Die Anforderung wurde übermittelt."), menu("USB", "An"));
        assertEquals(Set.of("USB"), server.flags.get(String.format(WS, 1)));
        menu("USB", "Aus");
        assertEquals(Set.of(), server.flags.get(String.format(WS, 1)));
    }

    @Test
    void togglesGrid() throws Exception {
        open(VceServletStandIn.data());
        // Captures the grid-line column before toggling; the first toggle must change it and the
        // second must restore it exactly.
        int[] off = column();
        menu("Gitter");
        assertFalse(Arrays.equals(off, column()));
        menu("Gitter");
        assertArrayEquals(off, column());
    }

    /** The pixels of the panel's column one left of the second cell, where the first grid line runs. */
    int[] column() throws Exception {
        // Paints into an offscreen RGB image of the panel's size, on the event thread, instead of
        // reading the screen.
        BufferedImage im = new BufferedImage(v.panel.getWidth(), v.panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        act(() -> v.panel.paint(im.getGraphics()));
        // Reads one pixel column at x = XSIZE - 1 over the full height; scansize 1 suits a column
        // one pixel wide.
        return im.getRGB((int) v.XSIZE - 1, 0, 1, im.getHeight(), null, 0, 1);
    }

    @Test
    void reloadShowsServerState() throws Exception {
        open(VceServletStandIn.data());
        // Changes the live server record behind the viewer; only the reload makes the viewer show
        // state 2 and cell 6;4.
        stored(3)[5] = "2";
        stored(3)[4] = "6;4";
        menu("Erneuern");
        assertEquals(2, ws("WS101-03").state);
        assertEquals("6;4", cell("WS101-03"));
    }

    @Test
    void infoShowsVersionAndRevision() throws Exception {
        open(VceServletStandIn.data());
        assertEquals(List.of("rwav 0.1n\n(c) Example Corp\nRevision: 1.24"), menu("Info"));
    }

    @Test
    void closeShowsClosePage() throws Exception {
        open(VceServletStandIn.data());
        menu("Ende");
        // The host moves its frame to close.html and shows that page, and the viewer is no longer
        // showing.
        assertTrue(host.frame.getTitle().endsWith("/vCE/html/applet/close.html"), host.frame.getTitle());
        assertTrue(host.page.getText().contains("Session closed"));
        assertFalse(v.isShowing());
    }

    @Test
    void commandWithNothingSelectedAsksForSelectionAndChangesNothing() throws Exception {
        open(VceServletStandIn.data());
        mouse(MouseEvent.MOUSE_PRESSED, 6, 4, true);
        assertEquals(List.of("please select a workstation first"), menu("Ausschalten"));
        // The flag command shows the prompt and then the confirmation as well, yet neither command
        // reaches the server: WS101-01 keeps state 2 and no flags are stored.
        assertEquals(List.of("please select a workstation first", "Die Anforderung wurde übermittelt."),
                menu("Internet", "An"));
        assertEquals("2", stored(1)[5]);
        assertTrue(server.flags.isEmpty());
    }

    @Test
    void popupTriggerOnReleaseTargetsTheWorkstationUnderThePointer() throws Exception {
        open(VceServletStandIn.data());
        // A popup trigger on release, not press, also targets WS101-04 at 0;1.
        mouse(MouseEvent.MOUSE_RELEASED, 0, 1, true);
        assertEquals(List.of(), menu("Ausschalten"));
        assertEquals("0", stored(4)[5]);
    }

    @Test
    void dropPastTheLastCellLeavesTheWorkstationWhereItWas() throws Exception {
        open(VceServletStandIn.data());
        mouse(MouseEvent.MOUSE_DRAGGED, 1, 0, false);
        // x = countXFromPara lies past the last column, so WS101-02 stays at 1;0 both in the
        // viewer and on the server.
        mouse(MouseEvent.MOUSE_RELEASED, v.countXFromPara, 0, false);
        assertEquals("1;0", cell("WS101-02"));
        assertEquals("1;0", stored(2)[4]);
    }

    @Test
    void namesWithSpacesAndReservedCharactersReachTheServer() throws Exception {
        String cn = "cn=Lab PC&1,o=school";
        // A one-workstation room whose line reads name|DN|||x;y|state|. The DN holds a space and
        // '&', which must arrive unchanged for find(cn) to match.
        open(List.of("[cn=R101,o=school]", "Lab PC|" + cn + "|||0;0|1|"));
        mouse(MouseEvent.MOUSE_DRAGGED, 0, 0, false);
        mouse(MouseEvent.MOUSE_RELEASED, 2, 1, false);
        assertEquals("2;1", server.find(cn)[4]);
        mouse(MouseEvent.MOUSE_CLICKED, 2, 1, false);
        menu("USB", "An");
        assertEquals(Set.of("USB"), server.flags.get(cn));
        menu("Ausschalten");
        assertEquals("0", server.find(cn)[5]);
    }

    /**
     * After the room header, A is valid, B has a non-numeric state, C lacks position and state,
     * and D, E and F have cells outside the grid.
     */
    static final List<String> BAD = List.of("[cn=R101,o=school]", "A|a|||0;0|1|", "B|b|||1;0|x|", "C|c|||",
            "D|d|||9;1|1|", "E|e|||0;6|1|", "F|f|||3;25|1|");

    @Test
    void skipsMalformedWorkstationLines() throws Exception {
        open(BAD);
        assertEquals(4, v.workStations.size());
        assertNull(ws("B"));
        assertNull(ws("C"));
    }

    @Test
    void movesPositionsOutsideTheGridToFreeCells() throws Exception {
        open(BAD);
        // A keeps 0;0, so D, E and F take the next free cells of row 0 in list order, and D's and
        // F's new cells are stored.
        assertEquals("1;0", cell("D"));
        assertEquals("2;0", cell("E"));
        assertEquals("3;0", cell("F"));
        assertEquals("1;0", server.find("d")[4]);
        assertEquals("3;0", server.find("f")[4]);
    }
}
