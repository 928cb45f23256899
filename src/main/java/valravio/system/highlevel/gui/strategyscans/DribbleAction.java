package valravio.system.highlevel.gui.strategyscans;

import java.awt.BasicStroke;

/**
 * Class DRibbleAction liefert Stricharten für Dribbles.
 */
public class DribbleAction extends ScannedAction {
    /**
     * Dribbles are written as "dribble" in the log. XMLResultParser maps this same string back to
     * a DribbleAction.
     */
    private final String type_ = "dribble";

    /**
     * Erzeugt ein neues DRibbleAction Object.
     *
     * @param startX
     *            Der Startpunkt entlang der X-Achse.
     * @param startY
     *            Der Startpunkt entlang der Y-Achse.
     * @param endX
     *            Der Endpunkt entlang der X-Achse.
     * @param endY
     *            Der Endpunkt entlang der Y-Achse.
     */
    public DribbleAction(double startX, double startY, double endX, double endY) {
        super(startX, startY, endX, endY);
    }

    /**
     * Liefert den Typ der Action fuer das Logfile.
     *
     * @return type_
     *            der Action-Typ.
     */
    public String getType() {
        return type_;
    }

    /**
     * Liefert den Stil der Strichelung
     *
     * @return dashed
     *            Der Stil der Strichelung
     */
    @Override
    public BasicStroke getStroke() {
        // Dash-dot pattern: a 21 long dash, a 9 gap, a 3 dot and a 9 gap, repeating. This keeps
        // dribbles apart from the even kick dashes.
        final BasicStroke dashed = new BasicStroke(2.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, new float[] { 21.0f, 9.0f, 3.0f, 9.0f }, 0.0f);
        return dashed;

    }

}
