package valravio.system.highlevel.gui.strategyscans;

import java.awt.BasicStroke;

/**
 * Class PlanAction steht für eine geplante Action ohne eigene Strichart.
 */
public class PlanAction extends ScannedAction{
	/**
	 * The type is free text given by the caller. XMLResultParser never creates PlanAction, so
	 * types other than run, kick or dribble fail on reading back.
	 */
	private String type_ = "";

	/**
	* Erzeugt ein neues PlanAction Object.
	*
	* @param startX
	*            Der Startpunkt entlang der X-Achse.
	* @param startY
	*            Der Startpunkt entlang der Y-Achse.
	* @param endX
	*            Der Endpunkt entlang der X-Achse.
	* @param endY
	*            Der Endpunkt entlang der Y-Achse.
	* @param type
	*            Der Action-Typ.
	*/
	public PlanAction(double startX, double startY, double endX, double endY, String type) {
        super(startX, startY, endX, endY);
		type_=type;
	}

	/**
	* Setzt den Typ der Action für's interne Logfile.
	*
	* @param type
	*            der Action-Typ.
	*/
	public void setType(String type ){
		type_=type;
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
	 * Liefert keinen Stil der Strichelung.
	 *
	 * @return null
	 */
	public BasicStroke getStroke() {
		// There is no stroke for a plan action. Callers must handle the null before drawing.
		return null;
    }

}
