/*
 * Stands for an empty slot with no resources: loading and cleaning report done at once, no
 * resource is defined or available, and getResource throws. Its id and title are Object's default
 * string, while toString shows "-empty-".
 */
package valravio.highlevel.gui.diagnosis.datasources.entries.impl;

import java.io.File;

import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextMetaInfo;

public class DummyContextEntry implements ContextEntry {
	
	@Override
	public ContextMetaInfo getMetaInfo() {
		// A fresh object on each call, so attributes put on it are lost.
		return new ContextMetaInfo();
	}
	
	/**
	 * Narrows the return type to File, which the interface's Object return permits.
	 */
	@Override
	public File getResource(String resource_type) {
		throw new UnsupportedOperationException("Operation not supported in DummyGameEntry");
	}

	@Override
	public boolean isAvailableResource(String resource_type) {
		return false;
	}

	@Override
	public boolean isDefinedResource(String resource_type) {
		return false;
	}

	@Override
	public void loadAll(DoneLoadingCallback callback, boolean force) {
		callback.done();
	}

	@Override
	public void loadResource(String resource_type, DoneLoadingCallback callback, boolean force) {
		callback.done();
	}
	
	@Override
	public String getContextId() {
		// super.toString is Object's version, so this differs from the "-empty-" that toString
		// returns.
		return super.toString();
	}
	
	@Override
	public String getContextTitle() {
		return super.toString();
	}

	@Override
	public String toString(){
		return "-empty-";
	}

	@Override
	public void cleanAll(DoneLoadingCallback callback) {
		callback.done();		
	}

}
