/*
 * Last stage of a chain that replaces target_ with the bytes read from the input Pipe, creating
 * parent folders as needed. Any other placement, a missing target or a directory target only
 * prints a message.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader.component;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import valravio.highlevel.gui.diagnosis.datasources.loader.AFilter;
import valravio.highlevel.gui.diagnosis.datasources.loader.Streamer;

public class WriteFile extends AFilter {

	private File target_ = null;

	@Override
	protected void transform() {
		if(!isEndPiece()) {
			System.out.println("WARNING: WriteFileFilter must be used as an endpiece");
			return;
		}
		write();
	}

	public void setTarget(File target) {
		target_ = target;
	}
	
	private void write() {
		if(target_ == null) {
			System.err.println("ERROR: Target must be specified");
			return;
		}
		if(target_.exists()) {
			if(target_.isDirectory()) {
				System.err.println("ERROR: Target must not be a directory");
				return;
			}
			target_.delete();
		}
		target_.getParentFile().mkdirs();
		try {
			target_.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			FileOutputStream fout = new FileOutputStream(target_);
			write(fout);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void write(OutputStream ostream) {
		try {
			new Streamer().stream(input_, ostream);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Flush and close run even after a failed copy, so the file handle is released and any
			// partial file is kept.
			try {
				ostream.flush();
				ostream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
