package valravio.system.highlevel.gui.strategyscans;

import java.awt.BasicStroke;

/**
 * Class RunAction liefert Stricharten für Laufwege.
 */
public class RunAction extends ScannedAction {
    /**
     * Runs are written as "run" in the log. XMLResultParser maps this same string back to a
     * RunAction.
     */
    private final String type_ = "run";

    /**
     * Erzeugt ein neues RunAction Object.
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
    public RunAction(double startX, double startY, double endX, double endY) {
        // Start and end points go to ScannedAction as given. This class only adds the log type and
        // the stroke.
        super(startX, startY, endX, endY);
    }

    /**
     * Liefert den Typ der Action fuer das Logfile.
     *
     * @return type_
     *            der Action-Typ.
     */
    public String getType() {
        // The same constant for every run, so all runs share one log name.
        return type_;
    }

    /**
     * Liefert den Stil der Strichelung
     *
     * @return solid
     *            Eine durchgezogene Linie
     */
    @Override
    public BasicStroke getStroke() {
        // A solid line of the same width as the kick and dribble dashes, so runs are the only
        // undashed arrows.
        final BasicStroke solid = new BasicStroke(2.0f);
        return solid;
    }

}
