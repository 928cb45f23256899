/*
 * A named visualisation setting that holds one double value, read through getValue and changed
 * through setValue.
 */
package valravio.highlevel.gui.visualisation;

//#################################################################################################

/** A visualisation setting holding a numeric value. */
public class SetValueVisualisationSetting
    extends VisualisationSetting
{
    //.............................................................................................
    // MEMBERS

    /** The current value. */
    public double  value_;

    //.............................................................................................
    // CONSTRUCTION

    public
        SetValueVisualisationSetting
            ( String  setting_name,
              double  initial_value
            )
    {
        // No key is bound to this setting, because 0 is passed as its key event.
        super( setting_name, 0 );

        // The initial value goes through setValue, so any logic added to setValue also covers
        // construction.
        setValue( initial_value );
    }

    //.............................................................................................
    // INTERACTION

    /** Set value. */
    public void
        setValue( double  value )
    {
        value_ = value;
    }

    /** Get the current value. */
    public double
        getValue()
    {
        return value_;
    }
}

//#################################################################################################
