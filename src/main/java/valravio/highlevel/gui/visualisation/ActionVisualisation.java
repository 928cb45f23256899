/*
 * Draws the actions scanned for each player on top of the game panel. The map from player to
 * action list comes in through the constructor or setPlayerActionMap, and each draw call walks it.
 * Plan actions become text at the player's position. Every other action becomes an arrow from its
 * start to its end point, with the color and stroke chosen by action kind. A null map draws
 * nothing.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.highlevel.gui.strategyscans.DribbleAction;
import valravio.system.highlevel.gui.strategyscans.KickAction;
import valravio.system.highlevel.gui.strategyscans.PlanAction;
import valravio.system.highlevel.gui.strategyscans.RunAction;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.SafeVector2D;

/**
 * VisualSetting um ScannedActions anzusteuern
 */
public class ActionVisualisation extends Visualisation
{
	/**
	 * Holds the caller's map by reference rather than a copy, and its lists are read again on
	 * every draw.
	 */
	private HashMap<Player, ArrayList<ScannedAction>> playerActionMap_ = null;

	private GameVisualisationPanel game_panel_ = null;

	/**
	 * Constructor, benoetigt eine Instanz von GameVisualisationPanel
	 * @param game_panel Referenz auf das GameVisualisationPanel
	 * @param playerActionMap Actions je Spieler
	 */
	public ActionVisualisation(GameVisualisationPanel game_panel, HashMap<Player, ArrayList<ScannedAction>> playerActionMap )
	{
		// The base class gets null as its second argument, so this class keeps its own panel
		// reference in game_panel_ for the paintText call.
		super(game_panel, null );

		playerActionMap_ = playerActionMap;

		game_panel_ = game_panel;
	}

	/**
	 * Methode um die zu visualisierende Action-Map zu setzen
	 * @param playerActionMap Referenz auf die Action-Map
	 */
	public void setPlayerActionMap( HashMap<Player, ArrayList<ScannedAction>> playerActionMap )
	{
		playerActionMap_ = playerActionMap;
	}

	@Override
	public void draw(Graphics graphics)
	{
		paintActions(graphics);
	}

	private void paintActions(Graphics graphics )
	{
		// Abbruch!
		if( playerActionMap_ == null )
			return;

		// hole die ArrayList<ScannedAction> mit den Actions fuer
		// den Spieler
		for( Iterator<Player> playerIter = playerActionMap_.keySet().iterator();
		playerIter.hasNext();)
		{
			Player currentPlayer = playerIter.next();

			ArrayList<ScannedAction> actionList = playerActionMap_.get( currentPlayer );

			// zeichne Pfeil fuer alle Scanned Actions
			for( ScannedAction action : actionList )
			{
				// Plan actions get no arrow; their type string is painted at the player's
				// position, with new SafeVector2D(1, 1) passed as the extra vector argument.
				if( action instanceof PlanAction )
				{
					String planActionText = action.getType();

					SafeVector2D playerPosition = currentPlayer.getPosition();

					game_panel_.paintText(graphics, playerPosition, new SafeVector2D( 1, 1 ), planActionText );
				}
				else
				{
					Graphics2D graph = (Graphics2D)graphics;

					SafeVector2D end   = new SafeVector2D( action.getEndX_(),   action.getEndY_());
					SafeVector2D start = new SafeVector2D( action.getStartX_(), action.getStartY_());

					// Standard Zeichenfarbe
					Stroke drawingStroke = null;
					// An action that is none of RunAction, KickAction or DribbleAction keeps white
					// and a null stroke, and both are handed to paintArrow as they are.
					Color color = Color.WHITE;

					if( action instanceof RunAction )
					{
						drawingStroke = action.getStroke();
						color = Color.RED;
					}
					else if( action instanceof KickAction )
					{
						drawingStroke = action.getStroke();
						color = Color.BLUE;
					}
					else if( action instanceof DribbleAction )
					{
						drawingStroke = action.getStroke();
						color = Color.BLACK;
					}


					getPanel().paintArrow(graph,start,end,color,drawingStroke);


				}
			}
		}
	}
}
