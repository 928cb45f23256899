/*
 * Reads a tar archive and writes each entry as a file below a target folder. This happens at the
 * end of a chain or when run as a command. As a middle stage it instead passes the TarInputStream
 * and the output Pipe to Streamer. execute reads the archive from source_ and reports done or
 * failed on the calling thread, while transform reports nothing itself. Both extraction paths go
 * through extractContained.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader.component;

import com.ice.tar.InvalidHeaderException;
import com.ice.tar.TarEntry;
import com.ice.tar.TarInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.loader.AFilter;
import valravio.highlevel.gui.diagnosis.datasources.loader.ICommand;
import valravio.highlevel.gui.diagnosis.datasources.loader.Streamer;

public class UnTar extends AFilter implements ICommand {

	private File target_folder_;
	private File source_;

	@Override
	protected void transform() {
		if(isMidPiece()) {
			TarInputStream tis = new TarInputStream(input_.toInputStream());
			try {
				new Streamer().stream(tis, output_);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if(isEndPiece()) {
			try {
				extractContained(new TarInputStream(input_.toInputStream()), target_folder_);
			} catch (InvalidHeaderException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			System.err.println("Invalid usage. Must be one of {MIDPIECE, ENDPIECE}");
		}
	}

	@Override
	public void execute(DoneLoadingCallback callback) {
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
		try {
			extractContained(new TarInputStream(new FileInputStream(source_)), target_folder_);
			callback.done();
			return;
		} catch (InvalidHeaderException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		callback.failed();
	}

	private void extractContained(TarInputStream tis, File dest) throws IOException {
		// With no destination, entries resolve against the working directory, and this canonical
		// root is what every entry path is compared with.
		String root = (dest == null ? new File(".") : dest).getCanonicalPath();
		for (TarEntry entry = tis.getNextEntry(); entry != null; entry = tis.getNextEntry()) {
			File out = new File(dest, entry.getName());
			String path = out.getCanonicalPath();
			// Canonical paths catch entries such as ../x and symbolic links already on disk. The
			// appended separator stops a sibling like root2 from passing as inside root. A
			// rejected entry ends the whole extraction, and entries already written stay.
			if (!path.equals(root) && !path.startsWith(root + File.separator)) {
				throw new IOException("Entry outside target folder: " + entry.getName());
			}
			if (entry.isDirectory()) {
				out.mkdirs();
				continue;
			}
			File parent = out.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(out);
			try {
				tis.copyEntryContents(fos);
			} finally {
				fos.close();
			}
		}
	}

	public void setSource(File source) {
		source_ = source;
	}
	
	public void setTargetFolder(File folder) {
		target_folder_ = folder;
	}
	
}
