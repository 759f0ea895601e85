/*
 * Popup-menu action that flips the viewer's grid flag and repaints, so the dashed cell lines
 * appear or disappear on the next paint.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleGridAction extends AbstractAction {
    final ClassRoomViewer viewer;
    
    ToggleGridAction(ClassRoomViewer viewer, String name) {
        super(name);
        this.viewer = viewer;
    }
    
    public void actionPerformed(ActionEvent e) {
        viewer.showGrid = ! viewer.showGrid;
        viewer.repaint();
    }
}
