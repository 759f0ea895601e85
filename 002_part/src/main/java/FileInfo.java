/*
 * Holds one file's path, byte size, and source and target directories; getName returns the path's
 * last element using File.
 */
import java.io.File;

public class FileInfo {
	private String path;
	private long size;
	private String targetDir;
	private String sourceDir;

	public FileInfo(String path, long size, String targetDir, String sourceDir){
		this.path = path;
		this.size = size;
		this.targetDir = targetDir;
		this.sourceDir = sourceDir;
	}

	public String getName(){
		return new File(path).getName();
	}

	public long getSize(){
		return size;
	}
}
