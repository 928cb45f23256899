/*
 * Shows which enemy each own role is assigned to under one of five selectable assignment
 * strategies. The strategies are built once from a formation file via a Delaunay triangulation
 * position calculation. They are registered as options of a select setting, keyed by list index.
 * Every draw recomputes the selected strategy on the current world state and roles, then joins
 * each role's player to its assigned enemy with a white line.
 */
package valravio.highlevel.gui.visualisation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.assignment.EnemyAssignment;
import valravio.system.tactics.assignment.NearestEnemyAssignment;
import valravio.system.tactics.assignment.StaticEnemyAssignment;
import valravio.system.tactics.assignment.TeamCostsEnemyAssignment;
import valravio.system.tactics.assignment.WeightedEnemyAssignment;
import valravio.system.tactics.assignment.ZonalMarkingEnemyAssignment;
import valravio.system.tactics.position.DelaunayTriangulationPositionCalculation;
import valravio.system.tactics.position.StrategicPositionCalculation;
import valravio.system.tactics.role.PlayerRole;
import valravio.system.worldmodel.Player;

public class EnemyAssignmentVisualisation extends SingleInstanceStorageVisualisation
{
	private List<EnemyAssignment> enemy_assignments_;

	private SelectOptionVisualisationSetting selected_assignment_;

	public EnemyAssignmentVisualisation( GameVisualisationPanel game_panel,
			SingleInstanceStorage single_instance_storage )
	{
		super( game_panel, single_instance_storage, KeyEvent.VK_E, false );

		createEnemyAssignments();

		createSettings();
	}

	private void createEnemyAssignments()
	{
		try
		{
			// Several strategies share this one position calculation. StaticEnemyAssignment wraps
			// a TeamCostsEnemyAssignment, and WeightedEnemyAssignment wraps a
			// ZonalMarkingEnemyAssignment.
			StrategicPositionCalculation position_calculation = new DelaunayTriangulationPositionCalculation(
					"data/standard/formations/agent2d-433/normal-formation.conf", getRoles() );

			enemy_assignments_ = new Vector<EnemyAssignment>();
			enemy_assignments_.add( new StaticEnemyAssignment( getSingleInstanceStorage().getGameInfo(), new TeamCostsEnemyAssignment(
					position_calculation ) ) );
			enemy_assignments_.add( new TeamCostsEnemyAssignment( position_calculation ) );
			enemy_assignments_.add( new ZonalMarkingEnemyAssignment( position_calculation ) );
			enemy_assignments_.add( new NearestEnemyAssignment() );
			enemy_assignments_.add( new WeightedEnemyAssignment( new ZonalMarkingEnemyAssignment(
					position_calculation ) ) );
		}
		catch( ValraVioInitialisationException exc )
		{
			// The exception is only printed to standard error and is not rethrown.
			System.err.println( exc.getMessage() );
		}
	}

	private void createSettings()
	{
		selected_assignment_ = new SelectOptionVisualisationSetting( "Enemy Assignment" );
		// Each option is labelled with the strategy's simple class name and carries its list
		// index, which getEnemyAssignment uses to look the strategy up again.
		for( EnemyAssignment enemy_assignment : enemy_assignments_ )
			selected_assignment_.addOption( enemy_assignment.getClass().getSimpleName(),
					enemy_assignments_.indexOf( enemy_assignment ) );

		addSetting( selected_assignment_ );
	}

	private EnemyAssignment getEnemyAssignment()
	{
		return enemy_assignments_.get( selected_assignment_.getSelectedOption() );
	}

	@Override
	public void draw( Graphics graphics )
	{
		paintEnemyAssignment( graphics );
	}

	private void paintEnemyAssignment( Graphics graphics )
	{
		// The assignment is recalculated on every draw, before any query, so the hasAssignedEnemy
		// and getAssignedEnemyAbstraction calls below read this frame's result.
		getEnemyAssignment().calculateEnemyAssignment( getWorldState(), getRoles() );

		for( PlayerRole role : getRoles().getPlayerRoles() )
		{
			if( getEnemyAssignment().hasAssignedEnemy( role ) )
			{
				int enemy_abstraction = getEnemyAssignment().getAssignedEnemyAbstraction( role );
				Player assigned_enemy = getWorldState().getPlayer( enemy_abstraction );

				Player player = getWorldState().getPlayer( role.getAbstraction() );

				// A line is drawn only when both the role's own player and the assigned enemy are
				// valid in the world state.
				if( player.valid() && assigned_enemy.valid() )
				{
					getPanel().paintLine( graphics, assigned_enemy.getPosition(), player.getPosition(),
							Color.WHITE );
				}
			}
		}
	}
}
