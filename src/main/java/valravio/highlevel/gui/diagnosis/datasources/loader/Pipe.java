/*
 * Joins a PipedOutputStream to a PipedInputStream so one stage writes bytes that another reads,
 * and offers both ends as plain streams through toInputStream and toOutputStream. Writes pass
 * IOException to the caller, while reads turn an IOException into -1, the value an ended stream
 * returns.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class Pipe {

	private PipedInputStream reader_;
	private PipedOutputStream writer_;
	
	public Pipe() throws IOException {
		writer_ = new PipedOutputStream();
		reader_ = new PipedInputStream();
		// Connecting here lets write and read be used as soon as the Pipe is built.
		writer_.connect(reader_);
	}

	public void write(byte[] buf, int offset, int length) throws IOException {
		writer_.write(buf, offset, length);
	}
	
	public int read(byte[] buf, int offset, int length) {
		int res = -1;
		// An IOException leaves res at -1, so the caller gets the end-of-stream value.
		try {
			res = reader_.read(buf, offset, length);
		} catch (IOException e) {
		}
		return res;
	}
	
	public void write(int value) throws IOException {
		writer_.write(value);
	}
	
	public int read() {
		int res = -1;
		try {
			res = reader_.read();
		} catch (IOException e) {
		}
		return res;
	}
	
	public void closeWriter() throws IOException {
		// Flushing first pushes buffered bytes to the reader, which reads -1 once they are used
		// up.
		writer_.flush();
		writer_.close();
	}
	
	public void closeReader() throws IOException {
		reader_.close();
	}

	public PipeWrapperInputStream toInputStream() {
		return new PipeWrapperInputStream(this);
	}
	
	public PipeWrapperOutputStream toOutputStream() {
		return new PipeWrapperOutputStream(this);
	}

	private class PipeWrapperInputStream extends InputStream {

		private Pipe pipe_;

		public PipeWrapperInputStream(Pipe pipe) {
			pipe_ = pipe;
		}

		@Override
		public int read() {
			return pipe_.read();
		}
		
		@Override
		public int read(byte[] buf, int offset, int length) {
			return pipe_.read(buf, offset, length); 
		}

		@Override
		public void close() throws IOException {
			pipe_.closeReader();
		}
		
	}
	
	private class PipeWrapperOutputStream extends OutputStream {

		private Pipe pipe_;

		public PipeWrapperOutputStream(Pipe pipe) {
			pipe_ = pipe;
		}

		@Override
		public void write(int value) throws IOException {
			pipe_.write(value);
		}

		@Override
		public void write(byte[] buf, int offset, int length)
				throws IOException {
			pipe_.write(buf, offset, length);
		}

		@Override
		public void close() throws IOException {
			pipe_.closeWriter();
		}
		
		
	}
}
