package valravio.system.highlevel.gui.strategyscans;

import java.awt.BasicStroke;

import valravio.toolkit.math.SafeVector2D;

/**
 * Class ScannedAction steht quasi für eine Line die auf dem Plan angezeigt wird.
 *
 */
public abstract class ScannedAction {
    /**
     * Den Startpunkt entlang der X-Achse.
     */
    private double startX_ = 0.0;
    /**
     * Den Startpunkt entlang der Y-Achse.
     */
    private double startY_ = 0.0;
    /**
     * Den Endpunkt entlang der X-Achse.
     */
    private double endX_ = 0.0;
    /**
     * Den Endpunkt entlang der Y-Achse.
     */
    private double endY_ = 0.0;

    /**
     * Erzeugt ein neues ScannedAction Object.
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
    public ScannedAction(double startX, double startY, double endX, double endY) {
        startX_ = startX;
        startY_ = startY;
        endX_ = endX;
        endY_ = endY;
    }

    /**
     * Liefert den Startpunkt entlang der X-Achse.
     *
     * @return startX_
     *            Der Startpunkt entlang der X-Achse.
     */
    public double getStartX_() {
        return this.startX_;
    }

    /**
     * Liefert den Startpunkt entlang der Y-Achse.
     *
     * @return startY_
     *            Der Startpunkt entlang der Y-Achse.
     */
    public double getStartY_() {
        return this.startY_;
    }

    /**
     * Liefert den Endpunkt entlang der X-Achse.
     *
     * @return endX_
     *            Der Endpunkt entlang der X-Achse.
     */
    public double getEndX_() {
        return this.endX_;
    }

    /**
     * Liefert den Endpunkt entlang der Y-Achse.
     *
     * @return endY_
     *            Der Endpunkt entlang der Y-Achse.
     */
    public double getEndY_() {
        return this.endY_;
    }

    /**
     * Liefert den Versatz auf der X-Achse zwischen
     * Start und Ziel.
     *
     * @return offSetX
     *            Die Differenz zwischen startX_ und
     *            endX_.
     */
    public double getOffSetX() {
        // Start minus end, so it points from the end back to the start. For example, start 10 and
        // end 4 give 6, not -6.
        final double offSetX = startX_ - endX_;
        return offSetX;
    }

    /**
     * Liefert den Versatz auf der Y-Achse zwischen
     * Start und Ziel.
     *
     * @return offSetY
     *            Die Differenz zwischen startY_ und
     *            endY_.
     */
    public double getOffSetY() {
        // Same sign rule as getOffSetX: start minus end.
        return startY_ - endY_;
    }

    /**
     * Setzt den Startpunkt fuer die X-Richtung
     * neu.
     *
     * @param startX
     *            Der Startpunkt entlang der X-Achse.
     */
    public void setStartX_(double startX) {
        this.startX_ = startX;
    }

    /**
     * Setzt den Startpunkt fuer die Y-Richtung.
     *
     * @param startY
     *            Der Startpunkt entlang der Y-Achse.
     */
    public void setStartY_(double startY) {
        this.startY_ = startY;
    }

    /**
     * Setzt den Endpunkt fuer die X-Richtung.
     *
     * @param endX
     *            Der Endpunkt entlang der X-Achse.
     */
    public void setEndX_(double endX) {
        this.endX_ = endX;
    }

    /**
    * Setzt den Endpunkt fuer die Y-Richtung.
    *
    * @param endY
    *            Der Endpunkt entlang der Y-Achse.
    */
    public void setEndY_(double endY) {
        this.endY_ = endY;
    }

    /**
    * Liefert den Typ der Action fuer das Logfile.
    *
    * @return type_
    *            der Action-Typ.
    */
    public abstract String getType();

    /**
    * Liefert den Stil der Strichelung
    *
    * @return dashed
    *            Der Stil der Strichelung
    */
    public abstract BasicStroke getStroke();

    /**
     * Liefert den Startpunkt als Vektor.
     * @return
     *          startX_, startY_
     */
    public SafeVector2D getStartVector(){
    	// A new vector is built on each call, so changing it does not move the action.
    	return new SafeVector2D(this.startX_, this.startY_);
    }
    /**
     * Liefert den Endpunkt als Vektor.
     * @return
     *          endX_, endY_
     */
    public SafeVector2D getEndVector(){
    	return new SafeVector2D(this.endX_, this.endY_);
    }
}
