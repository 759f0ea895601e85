/*
 * Popup-menu action that reloads the selected room's workstations from the server and re-places
 * those without a usable cell.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction extends AbstractAction {
    final ClassRoomViewer viewer;
    
    ReloadAction(ClassRoomViewer viewer, String name) {
        super(name);
        this.viewer = viewer;
    }
    
    public void actionPerformed(ActionEvent e) {
        viewer.loadWorkstations();
    }
}
