/*
 * Keeps a map from resource type to Resource, filled by addGetCommand and setResourcePath, which
 * create an entry on first use. loadAll and cleanAll hand each resource one shared group callback
 * that reaches the caller only after one done per resource. loadResource and getResource first
 * check that the type is defined. The title defaults to "undefined" and is also what toString
 * shows.
 */
package valravio.highlevel.gui.diagnosis.datasources.entries.impl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.gui.diagnosis.datasources.callback.CallbackTask;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallback;
import valravio.highlevel.gui.diagnosis.datasources.callback.DoneLoadingCallbackGroup;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextEntry;
import valravio.highlevel.gui.diagnosis.datasources.entries.ContextMetaInfo;
import valravio.highlevel.gui.diagnosis.datasources.entries.Resource;
import valravio.highlevel.gui.diagnosis.datasources.loader.ICommand;

public class DefaultContextEntry implements ContextEntry {
	private Map<String, Resource> resource_map_ = new HashMap<String, Resource>();
	/**
	 * This is Object's toString, class name plus hash code, until setContextId replaces it.
	 */
	private String context_id_ = super.toString();
	private String context_title_ = "undefined";
	
	private ContextMetaInfo meta_info_;
	
	public void setGameMetaInfo(ContextMetaInfo meta_info){
		this.meta_info_ = meta_info;
	}

	public void addGetCommand(String resource_type, ICommand cmd){
		// A new Resource is also made when the key is present but maps to null.
		if (!resource_map_.containsKey(resource_type) || resource_map_.get(resource_type) == null){
			resource_map_.put(resource_type, new Resource());
		}
		
		resource_map_.get(resource_type).addGetCommand(cmd);
	}
	
	/**
	 * Replaces any earlier file for this type and keeps its commands.
	 */
	public void setResourcePath(String resource_type, File location) {
		if (!resource_map_.containsKey(resource_type) || resource_map_.get(resource_type) == null){
			resource_map_.put(resource_type, new Resource());
		}
		
		resource_map_.get(resource_type).setLocalFile(location);		
	}

	@Override
	public ContextMetaInfo getMetaInfo(){
		return this.meta_info_;
	}
	
	@Override
	public void loadAll(DoneLoadingCallback callback, boolean force) {
		// The count is the number of resources, so with an empty map no resource calls done and
		// the caller's callback gets no call.
		DoneLoadingCallbackGroup cb_group = new DoneLoadingCallbackGroup(resource_map_.size(), callback);
		
		// Each Resource adds its idle-reset tasks through the group to the caller's callback, so
		// every resource becomes idle again only after all have finished.
		for (Resource res : resource_map_.values()){
			res.load(cb_group, force);
		}
	}
	

	@Override
	public boolean isDefinedResource(String resource_type){
		return resource_map_.containsKey(resource_type);
	}
	
	/**
	 * The message task is added whether or not the type is defined, so it joins the callback's
	 * failure tasks in both cases; a null callback skips both the task and the failure call.
	 */
	private boolean checkResourceDefined(String resource_type, DoneLoadingCallback callback){
		if (callback != null){
			callback.addFailureTask(new CallbackTask(){
				@Override
				public void execute() {
					System.err.println("FAILED: Resource does not exist"); 
				}});
		}
		
		if (isDefinedResource(resource_type)){
			return true;
		} else {
			if (callback != null)
				callback.failed();
			return false;
		}
	}
	
	@Override
	public boolean isAvailableResource(String resource_type){
		if (!isDefinedResource(resource_type))
			return false;
		
		// False when the type has commands but no file has been set yet.
		return resource_map_.get(resource_type).isAvailable();
	}
	
	@Override
	public void loadResource(String resource_type, DoneLoadingCallback callback, boolean force) {
		if (checkResourceDefined(resource_type, callback)){
			resource_map_.get(resource_type).load(callback, force);
		}		
	}
	
	@Override
	public Object getResource(String resource_type) {
		// Passing null means an undefined type only yields null, with no callback involved.
		if (checkResourceDefined(resource_type, null)){
			// May be null for a type that has only get-commands and no file.
			return resource_map_.get(resource_type).getLocalFile();
		}
		
		return null;
	}
	
	@Override
	public String getContextId() {
		return this.context_id_;
	}

	public void setContextId(String context_id) {
		this.context_id_ = context_id;
	}
	
	@Override
	public String getContextTitle() {
		return this.context_title_;
	}
	
	public void setContextTitle(String context_title) {
		this.context_title_ = context_title;
	}
	
	@Override
	public String toString() {
		return this.getContextTitle();
	}

	@Override
	public void cleanAll(DoneLoadingCallback callback) {
		// As in loadAll, the caller hears done once each resource has cleaned, and an empty map
		// never calls it.
		DoneLoadingCallbackGroup cb_group = new DoneLoadingCallbackGroup(resource_map_.size(), callback);
		
		for (Resource res : resource_map_.values()){
			res.clean(cb_group);
		}
		
	}
}
