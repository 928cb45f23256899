/*
 * Wraps any object for clipboard or drag transfer, listing only the string flavor yet handing back
 * the wrapped object unchanged for every flavor requested.
 */
package valravio.toolkit.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class GenericTransferable implements Transferable {

	private Object data_;
	private static final DataFlavor[] flavors_ = new DataFlavor[1];
	
	static {
		flavors_[0] = DataFlavor.stringFlavor; // only assert String support	
	}
	
	public GenericTransferable(Object data) {
		data_ = data;
	}
	
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		return data_;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors_;
	}

	/**
	 * Accepts every flavor, matching getTransferData, which returns data_ without checking the
	 * flavor.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return true;
	}

}
