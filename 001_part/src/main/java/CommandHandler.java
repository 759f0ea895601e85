/*
 * Swing action that, when fired, sends its fixed command name to a ClassRoomViewer with an "on" or
 * "off" argument. Which argument it sends is chosen by the boolean given at construction.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

// Action that sends a command with an "on" or "off" argument to the viewer

public class CommandHandler extends AbstractAction {

	private static final long serialVersionUID = 2945820467835790961L;
	String command;
	JCheckBoxMenuItem jcbm;
	ClassRoomViewer crv;
	private boolean on=false;

	public CommandHandler(String command, ClassRoomViewer crv, boolean on) {
		super(command);
		this.command = command;
		this.crv = crv;
		this.on=on;
		// Only this constructor starts the action disabled, so something must enable it before a
		// menu click can fire it.
		setEnabled(false);
	}
	
	
	public CommandHandler(String onOff, String command, ClassRoomViewer crv, boolean on) {
		super(onOff);
		this.crv = crv;
		this.command=command;
		this.on=on;
	}

	
	public void actionPerformed(ActionEvent e) {
		
		
		String newCommand="";
		// The argument never changes per instance, so switching a command both ways needs two
		// instances.
		if (on) newCommand="on";
		else newCommand="off";
		
		
		System.out.println("sending command "+command+" "+newCommand);
		crv.sendCommand(command,newCommand);
	}

	
	public void setMenuItem(JCheckBoxMenuItem jcbm) {
		this.jcbm=jcbm;
		
	}

	
	
}
