package valravio.system.highlevel.gui.strategyscans;

import java.awt.BasicStroke;

/**
 * Class KickAction liefert Stricharten für Schüsse.
 */
public class KickAction extends ScannedAction {
    /**
     * Kicks are written as "kick" in the log. XMLResultParser maps this same string back to a
     * KickAction.
     */
    private String type_ = "kick";

    /**
     * Erzeugt ein neues KickAction Object.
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
    public KickAction(double startX, double startY, double endX, double endY) {
        super(startX, startY, endX, endY);
    }

    /**
     * Liefert den Typ der Action fuer das Logfile.
     * 
     * @return type_
     *            der Action-Typ.
     */
    public String getType() {
        return this.type_;
    }

    /**
     * Liefert den Stil der Strichelung
     * 
     * @return dashed
     *            Der Stil der Strichelung
     */
    @Override
    public BasicStroke getStroke() {
        // Even dashes, 12 drawn and 12 gap, since a one-element array repeats for both. Lines are
        // 2 wide with square ends.
        BasicStroke dashed = new BasicStroke(2.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, new float[] { 12.0f }, 0.0f);
        return dashed;
    }

}
