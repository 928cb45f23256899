/*
 * Extracts every entry of the zip file source_ into target_folder_, first emptying that folder if
 * it exists. Entries whose canonical path falls outside the folder are skipped with a message and
 * do not count as errors. Each entry becomes a file, left empty when its recorded size is not
 * positive. Once the streams and the ZipFile are closed, the callback gets done or failed on the
 * calling thread.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader.component;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.loader.ICommand;
import valravio.highlevel.gui.diagnosis.datasources.loader.Streamer;
import valravio.toolkit.ToolkitDirectory;

public class UnZip implements ICommand {

	private File target_folder_;
	private File source_;

	@Override
	public void execute(DoneLoadingCallback callback) {
		InputStream zip_in = null;
		FileOutputStream zip_out = null;
		ZipFile zf = null;
		boolean failed = false;

		if(target_folder_ == null) {
			System.err.println("ERROR: Target folder must be specified");
			callback.failed();
			return;
		}
		if(source_ == null) {
			System.err.println("ERROR: Source file must be specified");
			callback.failed();
			return;
		}
		//Clear target folder if exists
		if(target_folder_.exists() && target_folder_.isDirectory()) {
			ToolkitDirectory.clearDirectory(target_folder_.toString());
		}
		try {
			zf = new ZipFile(source_);
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while(entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				File extr_file = new File(target_folder_ + "/" + ze.getName());
				// A path resolution IOException here ends the loop and marks the run failed.
				if(!isInsideFolder(target_folder_, extr_file)) {
					System.err.println("ERROR: Skipping entry outside of target folder: " + ze.getName());
					continue;
				}
				extr_file.getParentFile().mkdirs();
				extr_file.createNewFile();
				zip_out = new FileOutputStream(extr_file);
				long size = ze.getSize();
				// getSize returns -1 when the size is unknown, so such entries stay empty like
				// zero-length ones.
				if(size>0){
					zip_in = zf.getInputStream(ze);
					new Streamer().stream(zip_in,zip_out);
					zip_in.close();
					// Nulling after close stops finally from closing the same stream again.
					zip_in = null;
				}
				zip_out.close();
				zip_out = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		} finally {
			try {
				if(zip_in != null) {
					zip_in.close();
				}
				if(zip_out != null) {
					zip_out.close();
				}
				if(zf != null) {
					zf.close();
				}
				if(failed) {
					callback.failed();
				} else {
					callback.done();
				}
			} catch (IOException e) {
				e.printStackTrace();
				callback.failed();
			}
		}
	}

	public void setTargetFolder(File target_folder) {
		target_folder_ = target_folder;
	}

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		// The trailing separator rejects a sibling such as target2 beside target; only paths below
		// the folder pass, not the folder itself.
		if(!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	public void setSource(File source) {
		source_ = source;
	}
	
}
