/*
 * Holds one on/off flag for a visualisation setting, read through isEnabled and isDisabled and
 * changed by enable, disable and toggle. Constructors that leave out values pass 0 as the key
 * event and true as the initial state.
 */
package valravio.highlevel.gui.visualisation;

public class EnableFeatureVisualisationSetting extends VisualisationSetting {

	private boolean enabled_;
	
	public EnableFeatureVisualisationSetting( String setting_name, int key_event, boolean initially_enabled ) {
		super( setting_name, key_event );
		enabled_ = initially_enabled;

	}
	
	public EnableFeatureVisualisationSetting( String setting_name, boolean initially_enabled ){
		this( setting_name, 0, initially_enabled );
	}
	
	public EnableFeatureVisualisationSetting( String setting_name, int key_event ) {
		this(setting_name, key_event, true );
	}

	public EnableFeatureVisualisationSetting( String setting_name ){
		this( setting_name, 0, true );
	}
	
	public boolean isEnabled(){
		return enabled_;
	}
	
	public boolean isDisabled(){
		return !isEnabled();
	}
	
	public void enable(){
		enabled_ = true;
	}
	
	public void disable(){
		enabled_ = false;
	}
	
	public void toggle(){
		enabled_ = !enabled_;
	}

}
