package valravio.highlevel.gui.visualisation;

//#################################################################################################

/** A setting to be used for visualisations, providing a control for a
*   visualisation. */
public abstract class VisualisationSetting
{
    //.............................................................................................
    // MEMBERS

    /** Name. */
    private String  setting_name_;

    /** The key event linked to this setting. */
    private int  key_event_;

    //.............................................................................................
    // CONSTRUCTION

    public
        VisualisationSetting
            ( String setting_name,
                int  key_event
            )
    {
        // Key event 0 is used by subclasses for settings without a shortcut.
        setting_name_ = setting_name;
        key_event_  = key_event;
    }

    public String
        getSettingName()
    {
        return setting_name_;
    }

    public int
        getKeyEvent()
    {
        return key_event_;
    }
}

//#################################################################################################
