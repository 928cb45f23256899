/*
 * Decompresses GZIP data from the input Pipe into the output Pipe, as a middle stage only.
 */
package valravio.highlevel.gui.diagnosis.datasources.loader.component;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import valravio.highlevel.gui.diagnosis.datasources.loader.AFilter;
import valravio.highlevel.gui.diagnosis.datasources.loader.Streamer;

public class UnGZip extends AFilter {

	@Override
	protected void transform() {
		if(isMidPiece()) {
			GZIPInputStream gzis = null;
			try {
				// The GZIPInputStream constructor reads the header at once, so it waits for the
				// previous stage and throws IOException if the data is not GZIP.
				gzis = new GZIPInputStream(input_.toInputStream());
				new Streamer().stream(gzis, output_);
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(gzis != null) {
						gzis.close();
					}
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
