/*
 * Backs a two-column Swing table of files, one row per FileInfo in insertion order. addNewFile
 * records a file's absolute path and length with the given directories and refreshes the whole
 * table, while removeFile drops one row by index and announces only that row.
 */
import java.io.File;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel{
	private static final long serialVersionUID = 4475439067268940392L;
	ArrayList <FileInfo> data;
	
	public FileTableModel (){
		super();
		data = new ArrayList <FileInfo>();
	}
	
	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return data.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0){
			return data.get(rowIndex).getName();
		}
		// Any column other than 0 falls through to here and shows the size in readable units.
		return ByteAmount.getReadableBytes(data.get(rowIndex).getSize());
	}

	public void addNewFile(File file,String targetDir,String sourceDir) {
		FileInfo fi = new FileInfo(file.getAbsolutePath(),file.length(),targetDir,sourceDir);
		data.add(fi);
		this.fireTableDataChanged();
	}

	public void removeFile(int index) {
		data.remove(index);
		this.fireTableRowsDeleted(index, index);
	}

	public FileInfo getObject(int i) {
		return data.get(i);
	}

}
