package valravio.highlevel.gui.diagnosis.datasources.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies all bytes from a source to a target through a buffer, until the source ends.
 */
public class Streamer {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * All three methods share this buffer, so a single Streamer must not run two copies at the
	 * same time.
	 */
	private byte[] buffer_ = new byte[BUFFER_SIZE];

	/**
	 * Copies a stream into a stream. Neither stream is closed.
	 * 
	 * @param in the source
	 * @param out the target
	 * @throws IOException if reading or writing fails
	 */
	public void stream(InputStream in, OutputStream out) throws IOException {
		int count;
		// Only -1 ends the loop. A read of 0 bytes just writes nothing and reads again.
		while((count = in.read(buffer_, 0, buffer_.length)) != -1) {
			out.write(buffer_, 0, count);
		}
		// Flushing makes the copied bytes reach the target before the method returns.
		out.flush();
	}

	/**
	 * Copies a stream into a pipe and then closes the pipe's writing end, so the next filter
	 * sees the end of the data. The source is not closed.
	 * 
	 * @param in the source
	 * @param out the target pipe
	 * @throws IOException if reading or writing fails
	 */
	public void stream(InputStream in, Pipe out) throws IOException {
		try {
			int count;
			while((count = in.read(buffer_, 0, buffer_.length)) != -1) {
				out.write(buffer_, 0, count);
			}
		} finally {
			// This runs in finally, so the reading side sees the end of the data even when reading
			// or writing fails part way.
			out.closeWriter();
		}
	}

	/**
	 * Copies a pipe into a stream, until the pipe's writing end is closed. The stream is not
	 * closed.
	 * 
	 * @param in the source pipe
	 * @param out the target
	 * @throws IOException if writing fails
	 */
	public void stream(Pipe in, OutputStream out) throws IOException {
		int count;
		// The pipe returns -1 once its writing end has been closed and the data is used up.
		while((count = in.read(buffer_, 0, buffer_.length)) != -1) {
			out.write(buffer_, 0, count);
		}
		out.flush();
	}
}
