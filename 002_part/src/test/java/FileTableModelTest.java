/*
 * Checks FileTableModel behind a sorting JTable. Each addNewFile appends a row of file name and
 * readable size and raises an UPDATE event. removeFile shrinks both the model and the sorted view.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTableModelTest {

	@Test
	void addedFilesShowNameAndReadableSizeAndCanBeRemoved(@TempDir Path dir) throws Exception {
		File small = Files.write(dir.resolve("small.txt"), new byte[12]).toFile();
		File big = Files.write(dir.resolve("big.bin"), new byte[3000]).toFile();
		FileTableModel model = new FileTableModel();
		int[] events = new int[1];
		// Counts only UPDATE-type events, so two adds must give exactly two.
		model.addTableModelListener(e -> events[0] += e.getType() == TableModelEvent.UPDATE ? 1 : 0);
		JTable sortedTable = new JTable(model);
		sortedTable.setAutoCreateRowSorter(true);

		model.addNewFile(small, "target", dir.toString());
		model.addNewFile(big, "target", dir.toString());

		assertEquals(2, events[0]);
		assertEquals(2, model.getRowCount());
		assertEquals(2, model.getColumnCount());
		assertEquals("small.txt", model.getValueAt(0, 0));
		assertEquals("12 Bytes", model.getValueAt(0, 1));
		assertEquals("big.bin", model.getValueAt(1, 0));
		// 3000 bytes is above 1500, so it shows as 3000 / 1000 = 3.00 KB.
		assertEquals("3.00 KB", model.getValueAt(1, 1));

		model.removeFile(0);
		assertEquals(1, model.getRowCount());
		// The row sorter has to follow the removal, so the view also reports one row.
		assertEquals(1, sortedTable.getRowCount());
		assertEquals("big.bin", model.getObject(0).getName());
	}
}
