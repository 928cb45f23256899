/*
 * Fetches the resource named by source_. Run as a command, it writes the data to a file; run as
 * the first stage of a chain, it writes the data into the output Pipe. execute picks the file: a
 * temporary one when no target is set, otherwise the target, after deleting any old file and
 * creating parent folders. Both paths open a URLConnection, pass its input stream to Streamer, and
 * close the destination afterwards.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader.component;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.loader.AFilter;
import valravio.highlevel.gui.diagnosis.datasources.loader.ICommand;
import valravio.highlevel.gui.diagnosis.datasources.loader.Streamer;
import valravio.toolkit.ToolkitFile;

public class Download extends AFilter implements ICommand {

	private String source_ = null;
	private File target_ = null;
	/**
	 * Set by downloadToStream; execute reads it after that call to choose between done and failed.
	 */
	private boolean download_failed_ = false;
	
	@Override
	protected void transform() {
		if(!isStartPiece()) {
			System.out.println("WARNING: DownloadCommand must be used as a startpiece");
			return;
		}
		downloadToPipe();
	}

	@Override
	public void execute(DoneLoadingCallback callback) {
		FileOutputStream fout = null;
		if(target_ == null) {
			//temporary file to store the downloaded file
			File tmp_folder = new File(System.getProperty("java.io.tmpdir"));
			target_ = ToolkitFile.createTemporaryFile(tmp_folder + File.separator + "use_a_random_name");
		} else {
			if(target_.exists()) {
				// A directory target is refused before anything is deleted.
				if(target_.isDirectory()) {
					System.err.println("ERROR: Target must not be a directory");
					callback.failed();
					return;
				}
				target_.delete();
			}
			target_.getParentFile().mkdirs();
			try {
				target_.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				callback.failed();
				return;
			}
		}
		try {
			fout = new FileOutputStream(target_);
			// The download runs on the calling thread, so the callback fires before execute
			// returns.
			downloadToStream(fout);
			if(download_failed_) {
				callback.failed();
			} else {
				callback.done();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callback.failed();
		}
	}

	public void setTarget(File target) {
		target_ = target;
	}
	
	public void setSource(String url) {
		source_ = url;
	}

	private void downloadToPipe() {
		if(source_ == null) {
			System.err.println("ERROR: Source URL must be specified");
			return;
		}
		try {
			URL url = new URL(source_);
			URLConnection url_conn = url.openConnection();
			new Streamer().stream(url_conn.getInputStream(), output_);
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				// Closing the writer in finally lets the next stage reach end of data even when
				// the download throws.
				output_.closeWriter();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void downloadToStream(OutputStream ostream) {
		// Starts as failed so every early return or caught exception leaves the flag set; only a
		// completed stream clears it.
		download_failed_ = true;
		if(source_ == null) {
			System.err.println("ERROR: Source URL must be specified");
			return;
		}
		try {
			URL url = new URL(source_);
			URLConnection url_conn = url.openConnection();
			new Streamer().stream(url_conn.getInputStream(), ostream);
			download_failed_ = false;
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				ostream.flush();
				ostream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
