import java.io.File;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Puts the files named on the command line into a FileTableModel, shows it in a JTable and
 * prints each row.
 */
public class FileTableExample {
	public static void main(String[] args){
		FileTableModel model = new FileTableModel();
		for (String name : args){
			File file = new File(name);
			model.addNewFile(file, null, file.getAbsoluteFile().getParent());
		}
		for (int row = 0; row < model.getRowCount(); row++){
			System.out.println(model.getValueAt(row, 0) + "\t" + model.getValueAt(row, 1));
		}
		JFrame frame = new JFrame("Files");
		frame.getContentPane().add(new JScrollPane(new JTable(model)));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(400, 200);
		frame.setVisible(true);
	}
}
