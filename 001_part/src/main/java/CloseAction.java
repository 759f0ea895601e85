/*
 * Popup-menu action with a caller-given label that asks the viewer to close, opening its close
 * page.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
    final ClassRoomViewer viewer;
    
    CloseAction(ClassRoomViewer viewer, String name) {
        super(name);
        this.viewer = viewer;
    }
    
    public void actionPerformed(ActionEvent e) {
        viewer.close();
    }
}
