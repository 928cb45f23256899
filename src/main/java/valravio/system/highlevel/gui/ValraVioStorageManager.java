/*
 * Adds a ValraVioWorldStateXMLHandler to the inherited ws_xml_handler_ map under the key
 * "valravio-highlevel.xsd", then routes both saves through that key.
 */
package valravio.system.highlevel.gui;

import valravio.highlevel.gui.diagnosis.StorageManager;
import valravio.system.highlevel.xmlhandler.ValraVioWorldStateXMLHandler;

/**
 * Storage manager that registers the valravio-highlevel.xsd world state handler, so both save
 * methods write against that schema.
 */
public class ValraVioStorageManager extends StorageManager {

    public ValraVioStorageManager(String xsd_dir) {
        super(xsd_dir);
        ws_xml_handler_.put("valravio-highlevel.xsd", new ValraVioWorldStateXMLHandler());
    }

    @Override
    public void saveStorage(String storage_filename, int start_time, int end_time, String filename) {
        getStorage(storage_filename).saveToXML(filename, "valravio-highlevel.xsd", start_time, end_time);
    }

    @Override
    public void saveStorageWithWM(String storage_filename, int start_time, int end_time, String filename) {
        // The same key fetches the handler registered in the constructor, so all three literals
        // must stay identical.
        getStorage(storage_filename).saveToXMLWithWM(filename, "valravio-highlevel.xsd", start_time, end_time,
                ws_xml_handler_.get("valravio-highlevel.xsd"));
    }
}
