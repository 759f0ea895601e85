/*
 * Popup-menu action with a caller-given label that shows the viewer's version and revision dialog.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InfoAction extends AbstractAction {
    final ClassRoomViewer viewer;
    
    InfoAction(ClassRoomViewer viewer, String name) {
        super(name);
        this.viewer = viewer;
    }
    
    public void actionPerformed(ActionEvent e) {
        viewer.showInfo();
    }
}
