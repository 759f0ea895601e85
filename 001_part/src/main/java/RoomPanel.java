/*
 * Panel that hands all of its painting to the viewer's internalPaint, which draws the room through
 * an off-screen buffer.
 */
import java.awt.Graphics;

import javax.swing.JPanel;

class RoomPanel extends JPanel {
    
    final ClassRoomViewer viewer;
    
    RoomPanel(ClassRoomViewer viewer) {
        this.viewer = viewer;
    }
    
    
    public void paint(Graphics g) {
        viewer.internalPaint(g);
    }

}
