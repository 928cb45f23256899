package valravio.highlevel.gui.project;

import valravio.highlevel.gui.project.xmlframe.XMLInternalFrame;

/**
 * An AdditionalProjectFrame is an internal frame which is not bound to a single project component.
 * Subclasses provide a static method named {@link #CREATE_INSTANCE_METHOD} for creating a new instance.
 */
public abstract class AdditionalProjectFrame extends XMLInternalFrame {

    private static final long serialVersionUID = 4354659915146882333L;

    /** the method name for creating a new instance of this AdditionalProjectFrame */
    public static final String CREATE_INSTANCE_METHOD = "createInstance";

    /**
     * Constructor.
     * @param user_info used to give information to the user
     * @param title
     * @param resizable
     * @param closable
     * @param maximizable
     * @param iconifiable
     */
    public AdditionalProjectFrame(UserInfo user_info,
            String title,
            boolean resizable,
            boolean closable, boolean maximizable,
            boolean iconifiable) {
        // Window options pass through unchanged. Each subclass must also supply the static
        // createInstance method, because this constructor cannot enforce that.
        super(user_info, title, resizable, closable, maximizable, iconifiable);
    }

}
