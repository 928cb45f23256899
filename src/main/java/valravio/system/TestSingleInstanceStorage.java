/*
 * Test variant of SingleInstanceStorage that lets a test inject its own Conditions, WorldModel or
 * FastestToManagement. Each constructor stores the injected object in a field and then triggers
 * creation. The overridden createAndRegister hooks then use that object in place of the default
 * one. Unless use_correct_hlgw_ is set, a DummyHighLevelGateway is created and returned by
 * getHighLevelGateway.
 */
package valravio.system;

import junit.framework.Assert;

import valravio.highlevel.system.HighLevelGateway;
import valravio.system.lowlevel.FastestToManagement;
import valravio.system.lowlevel.conditions.Conditions;
import valravio.system.lowlevel.execution.DummyHighLevelGateway;
import valravio.system.tactics.GameSystem;
import valravio.system.worldmodel.WorldModel;

import org.junit.Test;

public class TestSingleInstanceStorage extends SingleInstanceStorage
{
	private DummyHighLevelGateway dummy_high_level_gateway_;
	private Conditions specific_conditions_=null;
	private WorldModel specific_worldmodel_=null;
	private FastestToManagement specific_fastest_to_mgt_=null;
	/**
	 * False selects the dummy gateway; only the Conditions and WorldModel constructors set it.
	 */
	private boolean use_correct_hlgw_=false;
	
	private final static String STANDARD_GAME_SYSTEM="data/game-systems/graz09.xml";
	
	public TestSingleInstanceStorage(String game_system) throws ValraVioInitialisationException
	{
		// A null path falls back to the standard game-system file.
		if (game_system==null)
		{
			game_system=STANDARD_GAME_SYSTEM;
		}
		GameSystem game_system_object=new GameSystem(game_system);
		init(game_system_object);
	}

	
	public TestSingleInstanceStorage() throws ValraVioInitialisationException
	{
		// The cast picks the String overload; a bare null would be ambiguous among the
		// reference-typed constructors.
		this((String)null);	
	}
	
	public TestSingleInstanceStorage(FastestToManagement fastest_to_mgt) throws ValraVioInitialisationException
	{
		// The field must be assigned before createAndRegisterSingleInstances, because the
		// overridden hook reads it during that call.
		specific_fastest_to_mgt_=fastest_to_mgt;
		super.createAndRegisterSingleInstances();
		standardInit();
	}
		
	public TestSingleInstanceStorage(Conditions conditions) throws ValraVioInitialisationException
	{
		specific_conditions_=conditions;
		use_correct_hlgw_=true;
		super.createAndRegisterSingleInstances();
		standardInit();
	}
	
	public TestSingleInstanceStorage(WorldModel wm) throws ValraVioInitialisationException
	{
		super(0);
		
		use_correct_hlgw_=true;
		specific_worldmodel_=wm;
		super.createAndRegisterSingleInstances();
		standardInit();
	}
	
	@Override
	protected void createAndRegisterWorldModel()
	{
		System.out.println("create and register wm in test sis");
		if (specific_worldmodel_!=null)
		{
			System.out.println("use specific wm");
			setWorldModel(specific_worldmodel_);
			// Set and registered like the default world model, so later lookups find the injected
			// instance.
			registerSingleInstanceObject(specific_worldmodel_);
		}
		else
		{
			System.out.println("ordinary wm");			
			super.createAndRegisterWorldModel();
		}
	}
	
	private void standardInit() throws ValraVioInitialisationException
	{
		GameSystem game_system_object=new GameSystem(STANDARD_GAME_SYSTEM);
		init(game_system_object);
	}

	
	
	@Override
	protected void createAndRegisterConditions()
	{
		if (specific_conditions_!=null)
		{
			conditions_=specific_conditions_;
			registerSingleInstanceObject(conditions_);
		}
		else
		{
			super.createAndRegisterConditions();
		}
	}
	
	@Override
	protected void createAndRegisterFastestToMGT()
	{
		if (specific_fastest_to_mgt_!=null)
		{
			fastest_to_management_=specific_fastest_to_mgt_;
			registerSingleInstanceObject(specific_fastest_to_mgt_);
		}
		else
		{
			super.createAndRegisterFastestToMGT();
		}
	}
	
	
	
	@Override
	protected void createAndRegisterHighLevelGateway()
	{
		// The dummy is kept only in this field and is not registered as a single instance.
		if (!use_correct_hlgw_)
		{
			dummy_high_level_gateway_=new DummyHighLevelGateway();
		}
		else
		{
			super.createAndRegisterHighLevelGateway();
		}
	}
		
	@Override
	public HighLevelGateway getHighLevelGateway()
	{
		if (!use_correct_hlgw_)
		{
			return dummy_high_level_gateway_;
		}
		else return super.getHighLevelGateway();
	}
	
	@Test
	public void dummy()
	{
		// Always passes; it gives the test runner a runnable method in this class.
		Assert.assertTrue(true);	
	}
	

}
