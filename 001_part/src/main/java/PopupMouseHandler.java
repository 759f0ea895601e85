/*
 * Mouse handler that opens the viewer's popup menu at the pointer and records that point, so menu
 * commands act on the workstation under it when none is selected.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseHandler extends MouseAdapter {

    final ClassRoomViewer viewer;
    
    PopupMouseHandler(ClassRoomViewer viewer) {
        this.viewer = viewer;
    }
    
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // Stores the position that getSelectedDNs falls back to.
            viewer.lastMousePosition = new Point(e.getX(), e.getY());
            viewer.menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Checked on release as well as on press, because which of the two is the popup trigger
     * depends on the platform.
     */
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            viewer.lastMousePosition = new Point(e.getX(), e.getY());
            viewer.menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
