/*
 * Compresses bytes from the input Pipe with GZIP into the output Pipe; it works only as a middle
 * stage.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader.component;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import valravio.highlevel.gui.diagnosis.datasources.loader.AFilter;
import valravio.highlevel.gui.diagnosis.datasources.loader.Streamer;

public class GZip extends AFilter {

	@Override
	protected void transform() {
		if(isMidPiece()) {
			GZIPOutputStream gzos = null;
			try {
				gzos = new GZIPOutputStream(output_.toOutputStream());
				new Streamer().stream(input_, gzos);
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing the GZIPOutputStream writes the GZIP trailer and closes the output
					// Pipe's writer, which ends the stream for the next stage.
					gzos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			System.err.println("Invalid usage. Must be one of {MIDPIECE}");
		}
	}

}
