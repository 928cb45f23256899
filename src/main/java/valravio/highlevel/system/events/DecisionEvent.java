package valravio.highlevel.system.events;

import java.util.EventObject;

/**
 * Event carrying a type string that tells listeners which decision is needed; the source is
 * whatever object raised it.
 */
public class DecisionEvent extends EventObject 
{
    private static final long serialVersionUID = 7294903269383244236L;

    /**
     * @uml.property  name="type_"
     */
    private String type_;
    
    public DecisionEvent(String type, Object src)
    {
        super(src);
        type_ = type;
    }

    /**
     * Getter of the property <tt>type_</tt>
     * @return  Returns the type_.
     * @uml.property  name="type_"
     */
    public String getType()
    {
        return type_;
    }   
    
}
