/*
 * Checks how well SelfModel recovers a player's position and body direction. SeeTestCase builds a
 * true player and lets ServerSeeModel produce the flags and lines that player would see inside a
 * viewing sector. It then seeds a WorldState with a noisy copy of the player, runs SelfModel.see
 * on it and reports the distance and angle between truth and estimate. SenseTestCase feeds a noisy
 * velocity and stamina report through SelfModel.sense, so a motion step can be chained between two
 * see steps. All test cases share the enclosing rws_, ws_ and old_ws_ fields, and each
 * construction moves the previous ws_ into old_ws_, so consecutive cases form a sequence of
 * cycles. The other methods probe quantization bounds, the one-flag and two-flag measurements and
 * the filter Jacobian, mostly by printing values; JUnit 3 picks up only testSee by its name
 * prefix.
 */
package valravio.system.worldmodel.model;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.TestCase;

import valravio.highlevel.gui.GameVisualisation;
import valravio.highlevel.system.HighLevelGateway;
import valravio.system.Command;
import valravio.system.ExecutionDebugToolkit;
import valravio.system.GameInfo;
import valravio.system.StatisticsCalculationObject;
import valravio.system.TimeObject;
import valravio.system.command.Dash;
import valravio.system.command.Move;
import valravio.system.command.Turn;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.lowlevel.LowlevelDebug;
import valravio.system.lowlevel.execution.DummyHighLevelGateway;
import valravio.system.server.SenseInfo;
import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativeField;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.Impression;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.system.worldmodel.filter.ExtendedKalmanFilter;
import valravio.system.worldmodel.filter.RelativePosMeasurement;
import valravio.system.worldmodel.filter.TwoFlagsPositionMeasurement;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

public class SelfModelTest extends TestCase {

	// maximal distance that objects can be seen
	private static final double MAX_SEE_DIST = 110.;

	/**
	 * Server-side input for SelfModel.see in the current case: the flags and lines ServerSeeModel
	 * filled in for the true player. It is replaced on every SeeTestCase construction, so runTest
	 * and the getters act on the most recently constructed case.
	 */
	private RelativeWorldState rws_;
	/**
	 * World state of the previous cycle; init copies ws_ into it before building a new ws_, so it
	 * holds the estimate the previous case left after its see call.
	 */
	private WorldState old_ws_;
	/**
	 * Estimate that SelfModel.see reads as its prior and writes into; init seeds its player with
	 * the noisy copy, and the Calc getters read it back after see.
	 */
	private WorldState ws_;

	// speciffies which type of noises are used:
	// xxx_NOISE = false -> no noise
	// xxx_NOISE = true -> noise
	private static boolean SELF_DIR_NOISE= true;
	/**
	 * Read by getSelfPositionNoise; when false, the seeded position equals the true one.
	 */
	private static boolean SELF_POS_NOISE= true;
	/**
	 * Read by SenseTestCase.initPlayerVelocity when the noisy velocity is first built.
	 */
	private static boolean SELF_VEL_NOISE= true;
	/**
	 * Read only in the constructor, where it is passed by value to server_see_model_, so changing
	 * it inside a test method does not affect that instance's model.
	 */
	private static boolean SERVER_NOISE= true;

	// restrictions in the noise of the player's direction
	private static final double MAX_SELF_DIR_NOISE= 2.;
	// restrictions in the noise of the player's position
	private static final double MAX_SELF_POS_NOISE= 2.;

	// heuristic to avoid non recognizable positions
	private static final int MIN_FLAG_COUNT= 2;

	// number of tests to be made
	private static final int TEST_COUNT= 10000;

	/**
	 * Java runs the field initializers declared at the end of the class before this body, so
	 * parameters_, gi_, collision_model_ and world_calculation_ are ready here. Their textual
	 * order matters, because collision_model_ and world_calculation_ read parameters_ and gi_.
	 */
	public SelfModelTest( String name )
	{
		super( name );
		lowlevel_debug_= new LowlevelDebug();
		HighLevelGateway gw = new DummyHighLevelGateway();
		lowlevel_debug_.setHighLevelGateway(gw);
		self_model_= new SelfModel( lowlevel_debug_, gi_, parameters_,
				collision_model_, world_calculation_ );
		server_see_model_= new ServerSeeModel();
		server_see_model_.setServerNoise( SERVER_NOISE );
		single_pos_xy_measurement_= new RelativePosMeasurement
		( world_calculation_, parameters_.getQuantizeStepL(), false, false );
		two_flags_pos_measurement_= new TwoFlagsPositionMeasurement
		( world_calculation_, false );

		// A state dimension of 3 matches the x, y and head direction vector that resetPositionEKF
		// writes.
		ekf_= new ExtendedKalmanFilter( 3 );
	}

	/**
	 * Starts the filter at the player's true position and head direction with a diagonal
	 * covariance, so the three states begin uncorrelated; with head_var 1/6 each position variance
	 * is 2/6 = 1/3.
	 */
	private void resetPositionEKF( Player player )
	{
		DenseDoubleMatrix2D state= new DenseDoubleMatrix2D( 3, 1 );
		DenseDoubleMatrix2D sigma= new DenseDoubleMatrix2D( 3, 3 );

		final double head_var= 1. / 6.;
		final double position_var= 2. * head_var;

		sigma.assign( 0. );
		sigma.setQuick( 0, 0, position_var );
		sigma.setQuick( 1, 1, position_var );
		sigma.setQuick( 2, 2, head_var );

		// write player position and head direction
		state.setQuick( 0, 0, player.getPosition().getX() );
		state.setQuick( 1, 0, player.getPosition().getY() );
		state.setQuick( 2, 0, player.getHeadFacingDirection() );

		ekf_.setInitialState( state, sigma );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		// Resets the shared random source before each test method, then restores all noise flags
		// to true.
		ExecutionDebugToolkit.reInitRandom();
		SELF_DIR_NOISE= true;
		SELF_POS_NOISE= true;
		SELF_VEL_NOISE= true;
		SERVER_NOISE= true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	/**
	 * test if the quantization works correctyl
	 */
	public void stestQuantizeDistance()
	{
		System.out.println( "start" );
		double maxt= 0.0;
		double mint= 0.0;

		// Steps dist from 0 up to 2 in tenths of the quantize step and checks that the true
		// distance lies inside the min/max interval WorldCalculation derives from the quantized
		// value; a value outside it on either side prints the numbers and fails.
		for( double dist= 0.0; dist< 2.0; dist+= parameters_.getQuantizeStepL() / 10.0 )
		{
			double noisy_dist= ServerSeeModel.noisyDistance( dist, parameters_.getQuantizeStepL(),
							true, false );
			maxt= Math.max( maxt, noisy_dist - dist );
			mint= Math.min( mint, noisy_dist - dist );
			double min_dist= WorldCalculation.getMinimumDistance( noisy_dist, parameters_.getQuantizeStep() );
			double max_dist= WorldCalculation.getMaximumDistance( noisy_dist, parameters_.getQuantizeStep() );
			if( dist> max_dist )
			{
				System.out.println( "dist:" + dist );
				System.out.println( "Ndist:" + noisy_dist );
				System.out.println( "Max_dist:" + max_dist );
				fail();
			}
			if( dist< min_dist )
			{
				System.out.println( "Ndist:" + noisy_dist );
				System.out.println( "dist:" + dist );
				System.out.println( "Min_dist:" + min_dist );
				fail();
			}
		}
	}

	/**
	 * test if the angle quantization works correctly
	 */
	public void stestQuantizeAngle()
	{
		System.out.println( "start" );
		double maxt= 0.0;
		double mint= 0.0;

		// Checks that every angle from 0 to 360, in steps of .01, stays within 0.5 of its
		// quantized value on both sides.
		for( double angle= 0.0; angle< 360.; angle+= .01 )
		{
			double noisy_angle= ServerSeeModel.noisyAngle( angle );
			double max_angle= noisy_angle + 1. / 2.;
			double min_angle= noisy_angle - 1. / 2.;

			if( min_angle> angle )
			{
				fail();
			}
			if( max_angle< angle )
			{
				fail();
			}
		}
		System.out.println( "maxt:" + maxt + " mint:" + mint );
	}

	/**
	 * test if inverse quantisazion is right
	 */
	public void XXtestInverseQuantize()
	{
		ServerParameters parameters= new ServerParameters();
		WorldCalculation wcalc= new WorldCalculation( parameters );

		double dist= 20.786;

		double quantize_step= parameters.getQuantizeStepL();

		double min_dist= 50.;
		double max_dist= 10.;
		double quant_dist= ServerSeeModel.noisyDistance( dist,
				parameters.getQuantizeStepL(), true, false );
		// Scans true distances within 2 of dist, in steps of .001, and keeps those whose quantized
		// value matches quant_dist to within .001; min_dist and max_dist start at the sentinel
		// values 50 and 10.
		for( double act_dist= dist - 2.; act_dist< dist + 2.; act_dist+= .001 )
		{
			double act_quant_dist= ServerSeeModel.noisyDistance( act_dist,
					parameters.getQuantizeStepL(), true, false );
			if( Math.abs( act_quant_dist - quant_dist )< .001 )
			{
				if( act_quant_dist< min_dist )
				{
					min_dist= act_dist;
				}
				if( act_quant_dist> max_dist )
				{
					max_dist= act_dist;
				}
			}
		}

		double calc_max_dist= wcalc.getMaximumDistance( dist );
		double calc_min_dist= wcalc.getMinimumDistance( dist );

		System.out.println( "dist "
						+ Calculation.round( dist, 4 )
						+ " quant dist "
						+ Calculation.round( quant_dist, 4 )
						+ " ceil "
						+ Calculation.round( Math.ceil( dist
										/ quantize_step ), 3 ) + " ceil(2.0) "
						+ ServerSeeModel.quantize( 20.79, quantize_step ) );
		System.out.println( "calc max " + Calculation.round( calc_max_dist, 3 )
						+ " real max " + Calculation.round( max_dist, 3 ) );
		System.out.println( "calc min " + Calculation.round( calc_min_dist, 3 )
						+ " real min " + Calculation.round( min_dist, 3 ) );

	}

	public void stestCovar()
	{
		double dist1= 0.;
		double dist2= 0.;

		SeeTestCase test_case= new SeeTestCase( -1, 1, new Vector2D( 15, 10 ), new Vector2D(
						0, 0 ), 0, 0 );

		// The returned value is the spacing of the two fixed flags at (30,10) and (30,20), which
		// is 10, so dist1 and dist2 below become 7.5.
		double d= test_case.setTwoFlags( dist1, dist2 );
		System.out.println( "Player body dir:" + test_case.getBodyDir() );
		System.out.println( "Player head dir:" + test_case.getHeadDir() );

		dist1= .75 * d;
		dist2= .75*  d;

		// test_case is not rebuilt below, so rws_ stays the same and the flags are read through
		// this list after each setTwoFlags call.
		ArrayList<Flag> flag_list= test_case.getRelativeWorldState().getField().getFlagList();

		test_case.setTwoFlags( dist1, dist2 );
		two_flags_pos_measurement_.reset(
				flag_list.get( 0 ),
				flag_list.get( 1 ) );
		DenseDoubleMatrix2D cov= two_flags_pos_measurement_.getMeasurementCov();
		System.out.println( "Cov:" + cov );

		System.out.println( "dist1=" + dist1 );
		System.out.println( "dist2=" + dist2 );

		// These are the bounds of the true distances that quantize to dist1 and dist2. The grid
		// below walks this rectangle in steps of 0.01 and prints the two-flag position estimate
		// for each pair, giving the spread of positions that the printed covariance is compared
		// against.
		double max_dist1= world_calculation_.getMaximumDistance( dist1 );
		double max_dist2= world_calculation_.getMaximumDistance( dist2 );
		double min_dist1= world_calculation_.getMinimumDistance( dist1 );
		double min_dist2= world_calculation_.getMinimumDistance( dist2 );
		double step_size= 0.01;
		int counted_pos= 0;

		System.out.println( "mindist1=" + min_dist1 + "; maxdist1=" + max_dist1 );
		System.out.println( "mindist2=" + min_dist2 + "; maxdist2=" + max_dist2 );

		for( double distc1= min_dist1; distc1<= max_dist1; distc1+= step_size )
		{
			for( double distc2= min_dist2; distc2<= max_dist2; distc2+= step_size )
			{
				test_case.setTwoFlags( distc1, distc2 );
				two_flags_pos_measurement_.reset(
						flag_list.get( 0 ),
						flag_list.get( 1 ) );
				DenseDoubleMatrix2D meas= two_flags_pos_measurement_.getMeasurement();
				double px= meas.get( 0, 0 );
				double py= meas.get( 1, 0 );
				System.out.println( px + " " + py );
				counted_pos++;
			}
		}

		System.out.println( "Calculated positions:" + counted_pos );
	}

	public void stestH()
	{
		SeeTestCase test_case= new SeeTestCase( -1, 1, new Vector2D( 15, 10 ), new Vector2D(
						0, 0 ), 0, 0 );

		Vector2D pos= new Vector2D( 15, 16.172 );
		double rel_head_dir= 0.;
		double range_start= -5.;
		double range_end= 25;
		double range_interval= 0.2;

		double control_value= 6.5;
		// range_end - range_start is 30, so the control range reaches 6 to each side of 6.5, from
		// 0.5 to 12.5.
		double control_range_start= control_value- ( range_end - range_start )
		/ 5.;
		double control_range_end= control_value+  ( range_end - range_start )
		/ 5.;

		int i= 0;
		System.out.println( "Dist and Angle:" );

		// First pass: moves the player along x from -5 to 25 at y 16.172 and prints the distance
		// and angle that the single-flag measurement yields for the flag at (20.345, 34.242).
		for( double x= range_start; x<= range_end; x+= range_interval )
		{
			test_case= new SeeTestCase( i, 1, pos, new Vector2D( 0, 0 ), 0,
					rel_head_dir );
			test_case.setOneFlag();

			// pos is moved after the case is built, so each case uses the x set in the previous
			// iteration.
			pos.setCoordinates( x, 16.172 );
			Player player= test_case.getPlayer();
			player.setRelativeHeadFacingDirection( rel_head_dir );

			for( Flag flag : test_case.getRelativeWorldState().getField().getFlagList() )
			{
				single_pos_xy_measurement_.reset(
						flag.getCoordinates(),
						flag.getDistance(),
						flag.getAngle() );
				DenseDoubleMatrix2D measurement= single_pos_xy_measurement_.getMeasurement();

				double dist= measurement.get( 0, 0 );
				double angle= measurement.get( 1, 0 );
				System.out.println( dist + " " + angle );
			}
		}


		//position changes
		System.out.println( "H:" );

		i= 0;

		//control measurement
		for( double cv= control_range_start; cv<= control_range_end; cv+= range_interval )
		{
			pos.setCoordinates( control_value , 16.172 );

			test_case= new SeeTestCase( i, 1, pos, new Vector2D( 0, 0 ), 0,
					rel_head_dir );
			test_case.setOneFlag();

			//real measurement
			pos.setCoordinates( control_value , 16.172 );

			Player player= test_case.getPlayer();
			player.setRelativeHeadFacingDirection( rel_head_dir );

			// The filter is reset to the true pose and updated with the measurement as it was last
			// reset, before the loop below resets the measurement for this case.
			resetPositionEKF( player );
			ekf_.update( single_pos_xy_measurement_ );

			for( Flag flag : test_case.getRelativeWorldState().getField().getFlagList() )
			{
				single_pos_xy_measurement_.reset(
						flag.getCoordinates(),
						flag.getDistance(),
						flag.getAngle() );
				DenseDoubleMatrix2D measurement= single_pos_xy_measurement_.getMeasurement();
				// calculate difference of actual and state
				DenseDoubleMatrix2D intern_diff= new DenseDoubleMatrix2D(  3, 1 );

				// Only x is displaced; the y and head direction offsets are zero.
				intern_diff.set( 0, 0, cv - control_value );
				intern_diff.set( 1, 0, 0 );
				intern_diff.set( 2, 0, 0 );

				// calculate measurement offset
				DenseDoubleMatrix2D h= single_pos_xy_measurement_.getH();
				DenseDoubleMatrix2D intern_mult= new DenseDoubleMatrix2D( 2, 1 );
				// zMult stores H times intern_diff in intern_mult, a 2x1 result because H maps the
				// 3 states to the 2 measured values.
				h.zMult( intern_diff, intern_mult );

				double dist= measurement.get( 0, 0 );
				double angle= measurement.get( 1, 0 );

				double h1= intern_mult.get( 0, 0 ) + dist;
				double h2= intern_mult.get( 1, 0 ) + angle;
				System.out.println( h1 + " " + h2 );
			}
		}
	}
	
	
	public void stestPosViaDist()
	{
		System.out.println( "test see----------------" );
		SeeTestCase test_case= new SeeTestCase( -1, 1, new Vector2D( 15, 10 ), new Vector2D(
				0, 0 ), 0, 0 );

		System.out.println( "Dist and Angle:" );

		double dist1= 0.;
		double dist2= 0.;

		double d= test_case.setTwoFlags( dist1, dist2 );

		// d is 10, so the first flag stays at 5 while the second runs from 5.1 to 10 in steps of
		// 0.2, and each two-flag position estimate is printed.
		dist1= d / 2.;
		dist2= d / 2.;

		double range_start= d / 2. + .1;
		double range_end= d;
		double range_interval= 0.2;

		System.out.println( "range_start=" + range_start );
		System.out.println( "range_end= " + range_end );
		System.out.println( "range_interval=" + range_interval );
		System.out.println("P:");

		for( double dist= range_start; dist<= range_end; dist+= range_interval )
		{
			test_case.setTwoFlags(dist1,dist);
			ArrayList<Flag> flag_list= test_case.getRelativeWorldState().getField().getFlagList();
			two_flags_pos_measurement_.reset(
					flag_list.get( 0 ),
					flag_list.get( 1 ) );
			DenseDoubleMatrix2D measurement= two_flags_pos_measurement_.getMeasurement();
			double px= measurement.get( 0, 0 );
			double py= measurement.get( 1, 0 );
			System.out.println( px + " " + py );
		}
	}

	public void stestCovarianceForTwoFalgs()
	{
		double dist= 100.05;
		// Prints the quantization interval around a reported 100.05 and how far each bound lies
		// from it.
		double min_dist= WorldCalculation.getMinimumDistance( dist, parameters_.getQuantizeStepL() );
		double max_dist= WorldCalculation.getMaximumDistance( dist, parameters_.getQuantizeStepL() );

		System.out.println( "Quant Step:" + parameters_.getQuantizeStepL() );
		System.out.println( "min_dist:" + min_dist );
		System.out.println( "max_dist:" + max_dist );
		System.out.println( "delta-:" + ( dist - min_dist ) );
		System.out.println( "delta+:" + ( max_dist - dist ) );
	}

	public void stestMovedPlayer()
	{
		Player player= ExecutionDebugToolkit.createCentralPlayer();
		player.setAbstraction( 1 );
		Vector2D old_vel= new Vector2D();
		Vector2D vel= new Vector2D();
		boolean moved= false;
		int move_rec_false= 0;
		int move_not_rec= 0;

		for( int i= 0; i< 1000; i++ )
		{
			moved= false;
			player.getVelocity().writeInto( old_vel );
			// A dash counts as movement and a turn as none; SelfModel.playerMovement has to tell
			// them apart from the velocities before and after one simulated cycle.
			boolean commandb= ExecutionDebugToolkit.randomBoolean();
			Command command= null;
			if( commandb )
			{
				moved= true;
				double power= ExecutionDebugToolkit.randomDouble( 100 );
				command= new Dash( power );
			}
			else
			{
				double moment= ExecutionDebugToolkit.randomDouble( 180 );
				command= new Turn( moment );
			}

			player.simulate( command, parameters_ );
			player.actualize( parameters_ );
			player.getVelocity().writeInto( vel );

			boolean rec_moved= SelfModel.playerMovement(
					old_vel,
					vel,
					player,
					parameters_ );

			// move_rec_false counts turns reported as movement and move_not_rec counts dashes that
			// were missed; both are only printed, never asserted.
			if( !moved )
			{
				if( rec_moved )
				{
					move_rec_false++;
				}
			}
			else
			{
				if( !rec_moved )
				{
					move_not_rec++;
					SelfModel.playerMovement(
							old_vel,
							vel,
							player,
							parameters_ );
				}
			}
		}
		System.out.println( "Moved but not recognized:" + move_not_rec );
		System.out.println( "Incorrect move recognition:"+ move_rec_false );
	}

	/**
	 * test the drift away from the field object flags lines
	 */
	public void stestSeeOverTime()
	{
		SeeTestCase test_case= new SeeTestCase( -1, 1, new Vector2D( 15, 10 ), new Vector2D(
						0, 0 ), 0, 0 );

		StatisticsCalculationObject pos_error= new StatisticsCalculationObject( "pos", TEST_COUNT );
		StatisticsCalculationObject body_dir_error= new StatisticsCalculationObject(
						"body dir", TEST_COUNT );
		TimeObject timing= new TimeObject( 0, "timing", TEST_COUNT, -1 );

		// One player is kept for the whole run: each SeeTestCase(i, player) applies a random
		// command to it and starts from its new state. Meanwhile the shared ws_ carries each
		// estimate into the next case's old_ws_.
		Player player= ExecutionDebugToolkit.createCentralPlayer();
		player.setAbstraction( 1 );
		for( int i= 0; i< TEST_COUNT; i++ )
		{
			test_case= new SeeTestCase( i, player );
			if( !test_case.runTest( i ) )
			{
				continue;
			}

			long time= test_case.getTime();
			if( time != 0 )
			{
				timing.update( time, i );
			}

			double error= test_case.getBodyDirError();
			RelativeField field= test_case.getRelativeWorldState().getField();
			if( !Double.isNaN( error ) )
			{
				// Cases with no visible line or fewer than MIN_FLAG_COUNT flags are recorded
				// through updateNoComp; the rest go through update.
				if( field.getLineList().isEmpty() || field.getFlagList().size() < MIN_FLAG_COUNT )
				{

					body_dir_error.updateNoComp( Math.abs( error ) );

				}
				else
				{

					body_dir_error.update( Math.abs( error ) );
				}
			}
			error= test_case.getPositionError();
			if( !Double.isNaN( error ) )
			{
				if( field.getLineList().isEmpty() || field.getFlagList().size() < MIN_FLAG_COUNT )
				{
					pos_error.updateNoComp( error );
				}
				else
				{
					pos_error.update( error );
				}
			}
		}
		body_dir_error.printResult();
		pos_error.printResult();
		timing.printResult();
		// Counters are read directly from SelfModel's fields after all runs.
		System.out.println( "Reset Count:" + self_model_.reset_count_ );
		System.out.println( "Run Count:" + self_model_.run_count_ );
		System.out.println( "Time cont Count:" + self_model_.time_count_ );
	}

	public void testSee()
	{
		SeeTestCase test_case= new SeeTestCase( -1, 1, new Vector2D( 15, 10 ), new Vector2D(
						0, 0 ), 0, 0 );

		StatisticsCalculationObject pos_error= new StatisticsCalculationObject( "pos", TEST_COUNT );
		StatisticsCalculationObject body_dir_error= new StatisticsCalculationObject(
						"body dir", TEST_COUNT );
		TimeObject timing= new TimeObject( 0, "timing", TEST_COUNT, -1 );

		for( int i= 0; i< TEST_COUNT; i++ )
		{
			// Each case gets a fresh random position, velocity, body direction and relative head
			// direction; only the old_ws_ chaining links it to the case before.
			test_case= new SeeTestCase( i, 1 );
			// A failed see is skipped: its time stays 0 and its errors are not recorded.
			if( !test_case.runTest( i ) )
			{
				continue;
			}

			long time= test_case.getTime();
			// A zero duration is left out of the timing statistics.
			if( time != 0 )
			{
				timing.update( time, i );
			}

			// The absolute angle error is recorded, while the position error is already a
			// non-negative distance.
			double error= test_case.getBodyDirError();
			RelativeField field= test_case.getRelativeWorldState().getField();
			if( !Double.isNaN( error ) )
			{
				if( field.getLineList().isEmpty() || field.getFlagList().size() < MIN_FLAG_COUNT )
				{

					body_dir_error.updateNoComp( Math.abs( error ) );

				}
				else
				{

					body_dir_error.update( Math.abs( error ) );
				}
			}
			error= test_case.getPositionError();
			if( !Double.isNaN( error ) )
			{
				if( field.getLineList().isEmpty() || field.getFlagList().size() < MIN_FLAG_COUNT )
				{
					pos_error.updateNoComp( error );
				}
				else
				{
					pos_error.update( error );
				}
			}

		}

		body_dir_error.printResult();
		pos_error.printResult();
		timing.printResult();
	}

	public void XtestLQuantizedDistribution()
	{
		double dist= 10;
		WorldCalculation w_calc= new WorldCalculation( parameters_ );

		final int TESTS= 5000000;
		double dist_to_q_sum= 0;
		double dist_to_mean= 0;
		double test_sum= 0;
		// Over TESTS random distances, accumulates three sums: the gap between true and quantized
		// distance, the gap between the quantized value and the midpoint of its inverse interval,
		// and 30 - dist. The totals are divided by 5000000, equal to TESTS, to print averages.
		for( int i= 0; i< TESTS; i++ )
		{
			dist= ExecutionDebugToolkit.randomPositiveDouble( 60, 0 );
			double q_dist= ServerSeeModel.noisyDistance( dist,
					parameters_.getQuantizeStepL() );
			test_sum+= 30 - dist;
			double help_max= w_calc.getMaximumDistance( q_dist );
			double help_min= w_calc.getMinimumDistance( q_dist );
			dist_to_q_sum+= dist - q_dist;
			dist_to_mean+= q_dist - ( help_min + ( help_max - help_min ) / 2 );
			// Stops at the first NaN midpoint gap and prints the inputs that produced it.
			if( Double.isNaN( dist_to_mean ) )
			{
				System.out.println( "run "+i+" dist to mean is NaN "+dist+" qdist "+q_dist+" min "+help_min+" max "+help_max);
				break;
			}

		}
		System.out.println( "sum to q "+dist_to_q_sum / 5000000+" sum to mean "+dist_to_mean / 5000000+" test sum "+test_sum/5000000);
	}

	public void XtestMotion()
	{
		System.out.println( "test motion -------------------" );

		StatisticsCalculationObject pos_error= new StatisticsCalculationObject( "pos", TEST_COUNT );
		StatisticsCalculationObject body_dir_error= new StatisticsCalculationObject(
						"body dir", TEST_COUNT );
		TimeObject timing= new TimeObject( 0, "timing", TEST_COUNT,
						TimeObject.NO_EXTRA_STORING );

		for( int i= 0; i< TEST_COUNT; i++ )
		{
			// Chains see, sense and see. The first see uses a position kept inside the inner field
			// with border 3, and the sense step advances that player with a noisy velocity report.
			// The second see starts from the advanced player, and its errors are the ones
			// recorded.
			SeeTestCase first_see= new SeeTestCase( i, 1, 3 );
			first_see.runTest( i );
			SenseTestCase first_sense= new SenseTestCase( i,first_see.getPlayer(), first_see.getWorldState() );
			first_sense.runTest();
			SeeTestCase second_see= new SeeTestCase( first_sense );
			second_see.runTest( i );

			long time= second_see.getTime();

			if( time != 0 )
			{
				timing.update( time, i );
			}

			double error= second_see.getBodyDirError();
			RelativeField field= second_see.getRelativeWorldState().getField();
			if( !Double.isNaN( error ) )
			{
				if( field.getLineList().isEmpty() || field.getFlagList().size() < MIN_FLAG_COUNT )
				{
					body_dir_error.updateNoComp( Math.abs( error ) );
				}
				else
				{
					body_dir_error.update( Math.abs( error ) );
				}
			}

			error= second_see.getPositionError();

			if( !Double.isNaN( error ) )
			{
				if( field.getLineList().isEmpty()  || field.getFlagList().size() < MIN_FLAG_COUNT )
				{
					pos_error.updateNoComp( error );
				}
				else
				{
					pos_error.update( error );
				}
			}
		}

		body_dir_error.printResult();
		pos_error.printResult();
		timing.printResult();
	}

	public void XtestSpecialCases()
	{
		ArrayList<SeeTestCase> test_cases= new ArrayList<SeeTestCase>();
		// Fixed positions with given body and relative head directions, replayed without
		// assertions.
		test_cases.add( new SeeTestCase( 0, 1,
						new Vector2D( 17, -33.7 ),
						new Vector2D( 0.0, 0.0 ), -113.9, -65.9 ) );
		test_cases.add( new SeeTestCase( 1, 1,
						new Vector2D( 7, -33.7 ),
						new Vector2D( 0.0, 0.0 ), 35.8, -36.0 ) );
		test_cases.add( new SeeTestCase( 2, 1,
						new Vector2D( -17, -33.7 ),
						new Vector2D( 0.0, 0.0 ), -113.9, -65.9 ) );
		test_cases.add( new SeeTestCase( 3, 1,
						new Vector2D( -17, -33.7 ),
						new Vector2D( 0.0, 0.0 ), 35.8, -36.0 ) );
		test_cases.add( new SeeTestCase( 4, 1,
						new Vector2D( 17, 33.7 ),
						new Vector2D( 0.0, 0.0 ), 113.9, 65.9 ) );
		test_cases.add( new SeeTestCase( 5, 1,
						new Vector2D( 17, 33.7 ),
						new Vector2D( 0.0, 0.0 ), -35.8, 36.0 ) );
		test_cases.add( new SeeTestCase( 6, 1,
						new Vector2D( 17, 33.7 ),
						new Vector2D( 0.0, 0.0 ), 113.9, 65.9 ) );
		test_cases.add( new SeeTestCase( 7, 1,
						new Vector2D( 17, 33.7 ),
						new Vector2D( 0.0, 0.0 ), -35.8, 36.0 ) );
		test_cases.add( new SeeTestCase( 8, 1,
						new Vector2D( 52.18, 11 ),
						new Vector2D( 0.0, 0.0 ), 178.7, -89.1 ) );
		test_cases.add( new SeeTestCase( 9, 1,
						new Vector2D( 52.18, 11 ),
						new Vector2D( 0.0, 0.0 ), -41.6, -47.9 ) );
		test_cases.add( new SeeTestCase( 10, 1,
						new Vector2D( 52.18, -11 ),
						new Vector2D( 0.0, 0.0 ), 178.7, -89.1 ) );
		test_cases.add( new SeeTestCase( 11, 1,
						new Vector2D( 52.18, -11 ),
						new Vector2D( 0.0, 0.0 ), -41.6, -47.9 ) );
		test_cases.add( new SeeTestCase( 12, 1,
						new Vector2D( 52.18, 11 ),
						new Vector2D( 0.0, 0.0 ), -44.8, -44.8 ) );
		test_cases.add( new SeeTestCase( 13, 1,
						new Vector2D( 52.18, 11 ),
						new Vector2D( 0.0, 0.0 ), 41.9, 47.9 ) );
		test_cases.add( new SeeTestCase( 14, 1,
						new Vector2D( 52.18, -11 ),
						new Vector2D( 0.0, 0.0 ), -44.8, -44.8 ) );
		test_cases.add( new SeeTestCase( 15, 1,
						new Vector2D( 52.18, -11 ),
						new Vector2D( 0.0, 0.0 ), 41.9, 47.9 ) );

		// All cases are constructed before any of them runs, so each runTest acts on the rws_, ws_
		// and old_ws_ left by the last construction.
		for( SeeTestCase test_case : test_cases )
		{
			test_case.runTest( test_case.getID() );
		}
	}

	public void XtestPointsOutsideOfField()
	{
		ArrayList<SeeTestCase> test_cases= new ArrayList<SeeTestCase>();

		test_cases.add( new SeeTestCase( 0, 1,
						new Vector2D( -55.5, -7 ),
						new Vector2D( 0.0, 0.0 ), 7, 5 ) );
		for( SeeTestCase test_case : test_cases )
		{
			test_case.runTest( test_case.getID() );
		}
	}

	public void XtestPeripheralRegions()
	{
		SeeTestCase test_case= new SeeTestCase( 0, 1,
						new Vector2D( -52.5, -7 ),
						new Vector2D( 0.0, 0.0 ), -180, 46 );
		test_case.runTest( test_case.getID() );
	}

	/**
	 * calculates one test for every point in the specified peripheral regions
	 * 
	 * @param min_x
	 * @param max_x
	 * @param min_y
	 * @param max_y
	 */
	public void helpTestPeripheralRegion( double min_x, double max_x,
					double min_y, double max_y )
	{
		int counter= 0;
		// Walks x and y in steps of .5. For each point it tries every whole body direction from
		// getMinmoment and every whole relative head angle from getMinneckang, running one see per
		// combination; the upper bounds getMaxmoment and getMaxneckang are exclusive.
		for( double x= min_x; x< max_x; x+= .5 )
		{
			System.out.println( "x " + x );
			for( double y= min_y; y< max_y; y+= .5 )
			{
				for( double i= parameters_.getMinmoment(); i< parameters_.getMaxmoment(); i++ )
				{
					for( double j= parameters_.getMinneckang(); j< parameters_.getMaxneckang(); j++ )
					{
						System.out.println( "body " + i + " neck " + j );
						SeeTestCase test_case= new SeeTestCase( counter, 1,
										new Vector2D( x, y ),
										new Vector2D( 0.0, 0.0 ), i, j );
						test_case.runTest( test_case.getID() );
					}
				}
			}
		}
	}

	/**
	 * Copies a player and a world state, applies actualize to the player copy and runs
	 * SelfModel.sense with a synthetic sense report built from the copy's velocity; the resulting
	 * world state is kept in new_ws_.
	 */
	private class SenseTestCase
	{
		private Player player_;
		/**
		 * Shadows the enclosing old_ws_, so sense works on this private state and leaves the
		 * shared see chain untouched.
		 */
		private WorldState old_ws_;
		private WorldState new_ws_;
		private Vector2D noisy_velocity_;
		private int id_;

		public SenseTestCase( int id, Player old_player, WorldState old_ws )
		{
			// NaN marks the vector as not yet built; initPlayerVelocity fills it once, so speed
			// amount and direction come from the same noise draw.
			noisy_velocity_= new Vector2D( Double.NaN, Double.NaN );
			id_= id;
			player_= new Player();
			old_ws_= new WorldState();

			old_player.writeInto( player_ );
			old_ws.writeInto( old_ws_ );

			// actualize is applied to the copy before sense, as it is after a simulated command
			// elsewhere in this test.
			player_.actualize( parameters_ );
		}

		public int getId()
		{
			return id_;
		}

		public Vector2D getPlayerPosition()
		{
			return (Vector2D) player_.getPosition();
		}

		public Vector2D getPlayerVelocity()
		{
			return (Vector2D) player_.getVelocity();
		}

		public double getPlayerBodyFacingDirection()
		{
			return player_.getBodyFacingDirection();
		}

		public double getPlayerRelativeHeadFacingDirection()
		{
			return player_.getRelativeHeadFacingDirection();
		}

		public void runTest()
		{
			// gi_ is told which player is self before SelfModel runs; SeeTestCase.runTest does the
			// same.
			gi_.setAbstraction( player_.getAbstraction() );
			SenseInfo si= new SenseInfo();
			// Stamina 4000 and effort 1 are fixed; speed amount and direction come from the noisy
			// velocity, with the direction taken relative to the head.
			si.setStaminaAmount( 4000. );
			si.setStaminaEffort( 1. );
			si.setSpeedAmount( getSpeedAmount() );
			si.setSpeedDirection( getSpeedDirection() );

			Impression old_im=  new Impression();
			old_ws_.writeInto( old_im.getWorldState() );

			Impression im= new Impression();

			// The action counts are reset from si, and the new impression is initialised from si
			// and from the old impression, which holds a copy of old_ws_.
			im.getActionCounts().resetTo( si );
			im.initNewCycle( si, old_im );

			// Head angle 50 is set only after initNewCycle has received si, and the old impression
			// records a turn-neck command of -50 just before sense runs.
			si.setHeadAngle( 50 );

			old_im.getPlayerCommandContainer().getAndSetTurnNeck().setAngle( -50 );
			self_model_.sense( si, old_im, im );

			new_ws_= new WorldState();
			im.getWorldState().writeInto( new_ws_ );
		}

		/**
		 * Angle of the noisy velocity relative to the head facing direction, normalized; for
		 * example, a velocity angle of 30 with head direction 10 gives 20.
		 */
		private double getSpeedDirection()
		{
			initPlayerVelocity();
			return Calculation.normalizeAngle( noisy_velocity_.getAngle()
							- player_.getHeadFacingDirection() );
		}

		private double getSpeedAmount()
		{
			initPlayerVelocity();
			return noisy_velocity_.getDistance();
		}

		/**
		 * Built once per case. With SELF_VEL_NOISE on, the true velocity gets a length offset from
		 * randomDouble, scaled by 1% of the speed, plus a Gaussian second component; otherwise the
		 * true velocity is copied unchanged.
		 */
		private void initPlayerVelocity()
		{
			if( !noisy_velocity_.isValid() )
			{
				if( SELF_VEL_NOISE )
				{
					player_.getVelocity().writeInto( noisy_velocity_ );
					double noise_distance= ExecutionDebugToolkit.randomDouble(
									noisy_velocity_.getDistance() * 0.01 );
					double noise_direction= ExecutionDebugToolkit.randomGaussian();
					Vector2D noise= new Vector2D( noise_distance, noise_direction );
					noisy_velocity_.add( noise );
				}
				else
				{
					player_.getVelocity().writeInto( noisy_velocity_ );
				}
			}
		}

		/**
		 * Reads the estimate for the same abstraction from the world state that sense produced, so
		 * it is meaningful only after runTest.
		 */
		public SafeVector2D getCalcPos()
		{
			return ( new_ws_.getPlayer( player_.getAbstraction() ) ).getPosition();
		}

		public SafeVector2D getCalcVel()
		{
			return ( new_ws_.getPlayer( player_.getAbstraction() ) ).getVelocity();
		}

		public int getAbstraction()
		{
			return player_.getAbstraction();
		}
	}

	/**
	 * One see step: a true player with its visible flags and lines, plus a world state seeded with
	 * a noisy copy of that player. runTest passes both to SelfModel.see, and the error getters
	 * then compare truth with the estimate.
	 */
	private class SeeTestCase
	{
		private Player player_;
		/**
		 * View cone that decides which flags and lines the true player sees.
		 */
		private CircularSector sector_;
		private int id_;
		/**
		 * Nanoseconds spent in a successful see; stays 0 otherwise.
		 */
		private long time_;

		public SeeTestCase( int id, int abstraction, Vector2D pos, Vector2D vel,
				double body_dir, double rel_head_dir )
		{

			init( id, abstraction, pos, vel, body_dir, rel_head_dir );
		}
		
		public Player getPlayer()
		{
			return player_;
		}

		/**
		 * Continues from a SenseTestCase: the player copy it advanced becomes the true player of
		 * this case.
		 */
		public SeeTestCase( SenseTestCase sense_test )
		{
			init( sense_test.getId(),
					sense_test.getAbstraction(),
					sense_test.getPlayerPosition(),
					sense_test.getPlayerVelocity(),
					sense_test.getPlayerBodyFacingDirection(),
					sense_test.getPlayerRelativeHeadFacingDirection() );
		}

		/**
		 * Applies one random command to the given player, so the caller's player object changes.
		 * The case is then built from the player's new position, velocity and body direction, with
		 * a random relative head direction.
		 */
		public SeeTestCase( int id, Player player )
		{
			Command command= null;
			final int command_nr= ExecutionDebugToolkit.randomInt( 5 );
			// Values 0 and 1 give a dash, 2 and 3 a turn, and 4 a move to a random point.
			switch( command_nr )
			{
			case 0:
			case 1:
				final double power= ExecutionDebugToolkit.randomDouble( 100 );
				command= new Dash( power );
				break;

			case 2:
			case 3:
				final double moment= ExecutionDebugToolkit.randomDouble( 180 );
				command= new Turn( moment );
				break;

			case 4:
				final Vector2D pos= ExecutionDebugToolkit.createRandomCartesian();
				command= new Move( pos.getX(), pos.getY() );
				break;
			}

			player.simulate( command, parameters_ );
			player.actualize( parameters_ );

			final Vector2D pos= new Vector2D();
			player.getPosition().writeInto( pos );
			final Vector2D vel= new Vector2D();
			player.getVelocity().writeInto( vel );
			final double body_dir= player.getBodyFacingDirection();
			final double rel_head_dir= ExecutionDebugToolkit.randomDouble( 90 );

			init( id, player.getAbstraction(), pos, vel, body_dir,
					rel_head_dir );
		}

		/**
		 * Random position, velocity from createRandomVelocity with the default maximum player
		 * speed, random body direction and random relative head direction.
		 */
		public SeeTestCase( int id, int abstraction )
		{
			final Vector2D pos= ExecutionDebugToolkit.createRandomCartesian();
			final Vector2D vel= ExecutionDebugToolkit.createRandomVelocity( parameters_.getDefaultPlayerSpeedMax() );

			final double body_dir= ExecutionDebugToolkit.randomDouble( 180 );
			final double rel_head_dir= ExecutionDebugToolkit.randomDouble( 90 );

			init( id, abstraction, pos, vel, body_dir, rel_head_dir );
		}

		/**
		 * Like the random case, but the position is passed through FieldAreas.setWithinInnerField
		 * with field_border.
		 */
		public SeeTestCase( int id, int abstraction, double field_border )
		{
			final Vector2D pos= ExecutionDebugToolkit.createRandomCartesian();
			FieldAreas.setWithinInnerField( pos, field_border );

			final Vector2D vel= ExecutionDebugToolkit.createRandomVelocity( parameters_.getDefaultPlayerSpeedMax() );

			final double body_dir= ExecutionDebugToolkit.randomDouble( 180 );
			final double rel_head_dir= ExecutionDebugToolkit.randomDouble( 90 );

			init( id, abstraction, pos, vel, body_dir, rel_head_dir );
		}

		/**
		 * The order of steps matters: old_ws_ takes the previous ws_ before rws_ and ws_ are
		 * replaced, the sector needs the finished true player, and fillRWS needs the sector.
		 */
		private void init( int id, int abstraction, Vector2D pos, Vector2D vel,
				double body_dir, double rel_head_dir )
		{
			id_= id;

			// For the first case there is no previous estimate, so old_ws_ becomes a fresh empty
			// state.
			if( ws_ != null )
			{
				ws_.writeInto( old_ws_ );
			}
			else
			{
				old_ws_= new WorldState();
			}

			rws_= new RelativeWorldState();
			ws_= new WorldState();
			// Both states carry id as their cycle number.
			rws_.setCycle( id );
			ws_.setCycle( id );

			player_= new Player();
			player_.setAbstraction( abstraction );
			player_.setPosition( pos );
			player_.setVelocity( vel );
			player_.setBodyFacingDirection( body_dir );
			player_.setRelativeHeadFacingDirection( rel_head_dir );
			// View width and quality are set before getViewingAngle is read for the sector below.
			player_.setViewModeWidth( 1. );
			player_.setViewModeQuality( 1. );
			sector_= new CircularSector(
					player_.getPosition(),
					player_.getHeadFacingDirection(),
					MAX_SEE_DIST,
					player_.getViewingAngle( parameters_ ) );

			fillRWS( id );

			// The seeded player in ws_ is SelfModel's prior: body direction with noise, exact
			// relative head direction, position with noise and exact velocity.
			Player to_fill=  ws_.getPlayer( abstraction );
			to_fill.setBodyFacingDirection( Calculation.normalizeAngle(
					body_dir + getSelfDirectionNoise() ) );
			to_fill.setRelativeHeadFacingDirection( rel_head_dir );
			to_fill.setViewModeQuality( 1. );
			to_fill.setViewModeWidth( 1. );
			// pos is shifted by the noise after the true player took its position from it, and the
			// shifted vector becomes the seeded position.
			pos.add( getSelfPositionNoise() );

			to_fill.setPosition( pos );
			to_fill.setVelocity( vel );
			to_fill.setSpeedAmount( vel.getDistance() );
			// Speed direction is stored relative to the seeded head facing direction.
			to_fill.setSpeedDirection( vel.getAngle() - to_fill.getHeadFacingDirection() );
		}

		/**
		 * Replaces the seen flags with a single flag that ServerSeeModel computes at (20.345,
		 * 34.242).
		 */
		public void setOneFlag()
		{
			ArrayList<Flag> flag_list= rws_.getField().getFlagList();
			flag_list.clear();
			Vector2D flag_pos= new Vector2D( 20.345, 34.242 );

			Flag flag= server_see_model_.calculateFlag(
					player_,
					flag_pos,
					parameters_ );

			flag_list.add( flag );
		}

		/**
		 * Replaces the seen flags with two flags at (30,10) and (30,20), overriding their
		 * distances with dist1 and dist2 and their angles with -30 and 0. Returns the flag
		 * spacing, sqrt(0² + (-10)²) = 10.
		 */
		public double setTwoFlags( double dist1, double dist2 )
		{
			Vector2D flag_pos1= new Vector2D( 30., 10. );
			Vector2D flag_pos2= new Vector2D( 30., 20. );

			ArrayList<Flag> flag_list= rws_.getField().getFlagList();
			flag_list.clear();

			Flag flag1= server_see_model_.calculateFlag(
					player_,
					flag_pos1,
					parameters_ );

			Flag flag2= server_see_model_.calculateFlag(
					player_,
					flag_pos2,
					parameters_ );

			flag1.setDistance( dist1 );
			flag2.setDistance( dist2 );
			flag1.setAngle( -30. );
			flag2.setAngle( 0. );

			flag_list.add( flag1 );
			flag_list.add( flag2 );
			
			return Calculation.lawOfPythagoras( flag_pos1.getX() - flag_pos2.getX(),
					flag_pos1.getY() - flag_pos2.getY() );
		}

		public int getID()
		{
			return id_;
		}

		public long getTime()
		{
			return time_;
		}

		/**
		 * The random draw comes before the flag check, so later cases consume the same sequence of
		 * random numbers whether or not direction noise is on.
		 */
		private double getSelfDirectionNoise()
		{
			final double value= ExecutionDebugToolkit.randomDouble(
							MAX_SELF_DIR_NOISE );

			if( !SELF_DIR_NOISE )
			{
				return 0;
			}
			return value;
		}

		/**
		 * Opens a GameVisualisation of the true player and blocks until one byte is read from
		 * standard input; an IOException is only printed.
		 */
		public void visualizeTestCase()
		{
			WorldState ws= new WorldState();
			ws.setPlayer( player_ );

			HashMap<Integer, WorldState> world_states= new HashMap<Integer, WorldState>();
			world_states.put( 0, ws );

			new GameVisualisation( "SelfModelTest",
					player_.getAbstraction(), world_states, null );

			try
			{
				System.in.read();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}

		/**
		 * Both draws, x and then y, are taken even when noise is off, for the same reason as in
		 * getSelfDirectionNoise.
		 */
		private Vector2D getSelfPositionNoise()
		{
			final double x= ExecutionDebugToolkit.randomDouble( MAX_SELF_POS_NOISE );
			final double y= ExecutionDebugToolkit.randomDouble( MAX_SELF_POS_NOISE );

			if( !SELF_POS_NOISE )
			{
				return new Vector2D( 0, 0 );
			}
			return new Vector2D( x, y );
		}

		/**
		 * Returns false without setting time_ when see fails, so only successful runs are timed.
		 */
		private boolean runTest( int counter )
		{
			gi_.setAbstraction( player_.getAbstraction() );
			final long start= System.nanoTime();
			if( !self_model_.see( rws_, ws_, old_ws_ ) )
			{
				return false;
			}
			final long end= System.nanoTime();
			time_= ( end - start );
			return true;
		}

		/**
		 * True when at least MIN_FLAG_COUNT, that is 2, flags were seen.
		 */
		public boolean isCalculable()
		{
			return ( rws_.getField().getFlagList().size() >= MIN_FLAG_COUNT );
		}

		/**
		 * True minus estimated body direction, normalized; callers take its absolute value.
		 */
		public double getBodyDirError()
		{
			return Calculation.normalizeAngle( getBodyDir() - getCalcBodyDir() );
		}

		public double getBodyDir()
		{
			return player_.getBodyFacingDirection();
		}

		public double getHeadDir()
		{
			return player_.getHeadFacingDirection();
		}

		public double getRelHeadDir()
		{
			return player_.getRelativeHeadFacingDirection();
		}

		public double getCalcBodyDir()
		{
			return ws_.getPlayer( player_.getAbstraction() ).getBodyFacingDirection();
		}

		/**
		 * Distance between the true position and the estimated position.
		 */
		public double getPositionError()
		{
			return getPos().distance( getCalcPos() );
		}

		public SafeVector2D getPos()
		{
			return player_.getPosition();
		}

		public SafeVector2D getCalcPos()
		{
			return ws_.getPlayer( player_.getAbstraction() ).getPosition();
		}

		/**
		 * Estimate from the previous case, as carried into old_ws_.
		 */
		public SafeVector2D getOldCalcPos()
		{
			return old_ws_.getPlayer( player_.getAbstraction() ).getPosition();
		}
		public SafeVector2D getCalcVel()
		{
			return ws_.getPlayer( player_.getAbstraction() ).getVelocity();
		}

		public SafeVector2D getOldCalcVel()
		{
			return old_ws_.getPlayer( player_.getAbstraction() ).getVelocity();
		}

		/**
		 * Fills the flag and line lists of rws_ with what ServerSeeModel computes as visible in
		 * sector_.
		 */
		private void fillRWS( int run )
		{
			server_see_model_.fillFlags(
					player_,
					sector_,
					parameters_,
					rws_.getField().getFlagList() );

			server_see_model_.fillLines(
					player_,
					sector_,
					parameters_,
					rws_.getField().getLineList() );
		}

		public WorldState getWorldState()
		{
			return ws_;
		}

		public RelativeWorldState getRelativeWorldState()
		{
			return rws_;
		}
	}

	/**
	 * Built in the constructor and shared by every test case of this instance, so counters such as
	 * reset_count_ accumulate over a whole run.
	 */
	private SelfModel self_model_;

	private ServerParameters parameters_= new ServerParameters();
	/**
	 * Each runTest sets its abstraction to the current case's player before SelfModel runs.
	 */
	private GameInfo gi_= new GameInfo();
	private CollisionModel collision_model_=
		new CollisionModel( parameters_, gi_ );
	private LowlevelDebug lowlevel_debug_;
	private WorldCalculation world_calculation_= new WorldCalculation(
					parameters_ );
	private ServerSeeModel server_see_model_;
	/**
	 * Single-flag measurement used in stestH; its getH supplies the Jacobian for the linear
	 * prediction.
	 */
	private RelativePosMeasurement single_pos_xy_measurement_;
	private ExtendedKalmanFilter ekf_;
	/**
	 * Estimates a position from two flags; it is reset with two Flag objects before getMeasurement
	 * or getMeasurementCov is read.
	 */
	private TwoFlagsPositionMeasurement two_flags_pos_measurement_;
}
