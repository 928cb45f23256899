/*
 * Starts a Matlab process, writes each command to its standard input on its own line, then relays
 * its output to this program's standard output and error. Each call starts a new process and
 * replaces the stored process, writer and readers, and the method is synchronized so calls do not
 * overlap.
 */
package valravio.system.testcollector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * A simple streaming binding layer to execute Matlab scripts
 */
public class MatlabBinding {
	Process process_;
	BufferedWriter out_;

	BufferedReader err_;

	BufferedReader std_;

	/**
	 * Executes the Matlab Code on a new Process
	 * 
	 * @param commands Matlab commands, written one per line.
	 */
	public synchronized void execute(String... commands) {
		try {
			process_ = Runtime.getRuntime().exec("matlab -nosplash -nodesktop");
			System.out.println(process_.toString());
			synchronized (this) {
				out_ = new BufferedWriter(new OutputStreamWriter(process_.getOutputStream()));
				err_ = new BufferedReader(new InputStreamReader(process_.getErrorStream()));
				std_ = new BufferedReader(new InputStreamReader(process_.getInputStream()));
				String line = null;
				for (int i = 0; i < commands.length; i++) {
					out_.write(commands[i]);
					out_.write("\n");
					out_.flush();
				}
				// Closing the writer ends Matlab's input; the loops below read until the process
				// closes its output streams.
				out_.close();

				// Detach and print
				while ((line = std_.readLine()) != null)
					System.out.println(line);
				// Tracks whether the current stderr line belongs to a locking-assertion backtrace:
				// the header line starts one, and following lines beginning with '#' continue it.
				boolean locking_assertion = false;
				while ((line = err_.readLine()) != null) {
					if (line.equals("Locking assertion failure.  Backtrace:")) {
						locking_assertion = true;
					} else if (locking_assertion && line.startsWith("#")) {
						locking_assertion = true;
					} else {
						locking_assertion = false;
					}
					// Ignore these errors ...
					if (!locking_assertion) {
						System.err.println(line);
					}
				}
			}
		} catch (IOException e) {
			// Failures are only printed, so the caller gets no signal that execution failed.
			e.printStackTrace();
		}
	}

}
