package valravio.system.highlevel.system;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.ParameterInUse;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

/**
 * Takes the WorldState and creates all facts which can be evaluated on the
 * worldstate.
 * 
 */

public class WorldStateToFacts
{

	// Global definition of OBJECT
	private static final String OBJECT = "OBJECT";

	// The worldstate which shall be used for the creation of facts
	private WorldState worldState_ = null;

	// All valid abstractions from validPlayers
	private ArrayList <Integer> validAbstractions_ = new ArrayList <Integer>();

	// The explicitly markes facts which are not to be created
	private ConditionsBlackList blackList_ = null;


	/**
	 * Constructor for the creator. At this point the worldstate and the
	 * blacklist are referenced and the valid players are collected.
	 */
	public WorldStateToFacts (WorldState worldState, ConditionsBlackList blacklist)
	{

		worldState_ = worldState;

		blackList_ = blacklist;

		accumulateValidPlayers();

	}


	/**
	 * Create one list with all valid playerAbstractions in the complete
	 * worldstate (own players > 0, enemy players < 0)
	 */
	private void accumulateValidPlayers ()
	{
		ArrayList <Player> validPlayers = new ArrayList <Player>();
		worldState_.getValidPlayers(validPlayers);

		for (Player player: validPlayers)
		{
			validAbstractions_.add(player.getAbstraction());
		}


	}


	/**
	 * Generates facts from the worldstate.
	 * 
	 * Determines which facts to create from the parameters of the methods which
	 * are parsed from their xml-files. The names of the parameters are used to
	 * determine the parameters to fill. The HashMap returned contains the
	 * methodname and all instanciated parameters of all posssible parameter
	 * combinations valid for thr worldstate at hand
	 * 
	 * @return HashMap<String, ArrayList <ArrayList<Object>>> conditionsMap
	 */

	public HashMap <String, ArrayList <ArrayList <Object>>> createConditionToEvaluate (FileFilter filter)
	{
		// This directory contains all meta information about the methods,
		// especially their parameters
		File dir = new File("data/standard/conditions/condition/");

		HashMap <String, ArrayList <ArrayList <Object>>> conditionsMap;
		conditionsMap = new HashMap <String, ArrayList <ArrayList <Object>>>();

		// TODO: Build listener, that can handle parameters of type "string"

		for (File file: dir.listFiles(filter))
		{

			/**
			 * Parse the file by calling the accordant handler
			 */
			ConditionXMLHandler condition_handler = new ConditionXMLHandler(
					file);

			/**
			 * Check if the file can be validated against the DTD, if not do
			 * nothing
			 */
			if (!condition_handler.validates())
			{
				continue;
			}

			/**
			 * Get the parsed ArrayList of Parameters and determine if this
			 * method can be called by the controller (by testing its set of
			 * parameters)
			 */

			int count = 0;
			for (ParameterInUse param: condition_handler.getParameters())
			{

				// Only methods whose every parameter is object, int-object or double-object are
				// kept, so one string parameter excludes the whole method.
				if (param.getName().equals("object") || param.getName().equals(
																				"int-object") || param.getName().equals(
																														"double-object"))
					count++;
			}

			// When the method has no parameters, count and size are both 0, so it passes this
			// test.
			if (condition_handler.getParameters().size() != count)
			{
				continue;
			}

			String methodName = condition_handler.getInternalName();

			/**
			 * Check for blacked out conditions
			 */
			if (blackList_.dontUseConditionForEvaluation(methodName))
			{
				continue;
			}

			/**
			 * If the method is parameterless just add it to the list of
			 * properties.
			 */
			if (condition_handler.getParameters().size() == 0)
			{
				conditionsMap.put(methodName, new ArrayList <ArrayList <Object>>());
				continue;
			}

			/**
			 * Depending on the parameters of the method, we have to fill the
			 * ArrayLists of different length (determined by the parsed
			 * ArrayList getMethodParameters). Each one of the instanciated
			 * fields produces a List of new parameter combinations, which is
			 * returned.
			 */
			ArrayList <ArrayList <Object>> methodParameterList;
			// The blacklist decides per method whether a player may fill two neighbouring slots
			// and whether enemy abstractions are used.
			methodParameterList = buildArray(condition_handler.getParameters(), blackList_.notSelfSet(methodName), blackList_.evaluateOnEnemies(methodName));
			methodParameterList.trimToSize();


			/**
			 * Add the instanciated fields for the current method to the Hashmap
			 * from which later facts shall be constructed
			 */
			conditionsMap.put(methodName, methodParameterList);

		}
		return conditionsMap;
	}


	/**
	 * This method creates valid parameterARRAYS regarding the parser value of
	 * the parameters (parameterName can be object, int-object, double-object
	 * while datatypes are used for int-objects). Input is the ArrayList of all
	 * Parameters which have to be filled.
	 * 
	 * @param parameters (MetaInformation)
	 * @param notSelf whether an object may not be combined with itself
	 * @param evalOnEnemies whether enemy players are used for objects
	 * @return List of Instanciated fields
	 */

	private ArrayList <ArrayList <Object>> buildArray (ArrayList <ParameterInUse> parameters, boolean notSelf, boolean evalOnEnemies)
	{

		ArrayList <ArrayList <Object>> list = new ArrayList <ArrayList <Object>>();

		/**
		 * If the Parameterlist is empty immediately return the empty list
		 */
		if (parameters.isEmpty())
		{
			return list;
		}

		/**
		 * Substitute the int-object intervals with their minimum, middle and
		 * maximum value
		 */
		ArrayList <ArrayList <ParameterInUse>> newParameters = substituteInt(parameters);

		/**
		 * Substitute the double-object intervals with their minimum, middle
		 * and maximum value
		 */
		newParameters = substituteDouble(newParameters);

		/**
		 * Every list in newParameters has to be interpreted as single-valued
		 */

		for (ArrayList <ParameterInUse> currentParams: newParameters)
		{
			ArrayList <Object> paramArray = new ArrayList <Object>();
			for (ParameterInUse parameter: currentParams)
			{
				if (parameter.getName().equals(
												"int-object") && !parameter.getValue().equals(""))
				{
					// The value is read as a double and truncated, because substituteInt writes
					// values through Double.toString, for example "5.0" becomes 5.
					double t1 = new Double(Double.valueOf(parameter.getValue()).doubleValue());
					paramArray.add(new Integer((int) t1));
				}
				else
				{
					if (parameter.getName().equals(
													"double-object") && !parameter.getValue().equals(""))
					{
						paramArray.add(new Double(Double.valueOf(parameter.getValue()).doubleValue()));
					}
					else
					{
						if (parameter.getName().equals("string"))
						{
							paramArray.add(new String(parameter.getValue()));
						}
						else
						{
							if (parameter.getName().equals("object"))
							{
								paramArray.add(OBJECT);
							}
							else
							{
								System.out.println("WorldStateToFacts: Parameter for method not supported");
							}
						}
					}
				}
			}
			list.add(paramArray);
		}

		// Every list that still contains an OBJECT is replaced by one copy per allowed
		// abstraction; the copies are appended and scanned again, so later OBJECT slots are
		// expanded as well. Example: two OBJECT slots with players 1 and 2 give (1,1), (1,2),
		// (2,1), (2,2) before the filters.
		for (int i = 0; i < list.size(); i++)
		{
			/**
			 * Find the wanted OBJECT in the ArrayList, when you find the first
			 * OBJECT substitute it completely with all possible playernumbers,
			 * creating more lists then before
			 */
			ArrayList <Object> currentList = list.get(i);
			for (int j = 0; j < currentList.size(); j++)
			{
				if (currentList.get(j).equals(OBJECT))
				{
					/**
					 * Substitute the Object with all valid player abstractions
					 */
					for (Integer abstraction: validAbstractions_)
					{

						// Do not create currents for enemy players among
						// params if fact shall not be checked on them
						if (abstraction < 0 && !evalOnEnemies)
						{
							continue;
						}

						ArrayList <Object> newCurrent = new ArrayList <Object>();
						for (Object obj: currentList)
						{
							newCurrent.add(obj);
						}
						newCurrent.set(j, abstraction);
						newCurrent.trimToSize();

						/**
						 * Check condition for self being
						 */
						boolean addToList = true;
						// notSelf only compares a slot with the one directly before it, so for
						// example (1,2,1) still passes.
						if (notSelf && j > 0)
						{
							if (!abstraction.equals(newCurrent.get(j - 1)))
							{
								addToList = true;
							}
							else
							{
								addToList = false;
							}
						}

						/**
						 * Check if added to the list
						 */
						if (evalOnEnemies && j > 0)
						{
							if (newCurrent.get(j - 1) instanceof Integer && 0 > ((Integer) newCurrent.get(j - 1)).intValue())
							{
								addToList = false;
							}
						}

						if (addToList)
						{
							list.add(newCurrent);
						}

					}
					/**
					 * Now set the loop counter (in list) and j to a new point
					 * so that it "jumps" to the position at which the next loop
					 * shall start.
					 */
					i = (list.indexOf(currentList) - 1);

					/**
					 * Delete the current from list (the one with the OBJECT in
					 * it)
					 */
					list.remove(currentList);
					if (list.isEmpty())
					{
						break;
					}
					currentList = list.get(0);

				}
			}
		}

		return list;
	}


	/**
	 * Creates a new set of ArrayList<ParameterInUse> which conatain values
	 * depending on the value entered in the parser &source file, datatype: int,
	 * intervals are substituted by their minimum, middle and maximum value
	 * 
	 * @param parameters, the currently instanciated list of Params
	 * @return List containing all new Values
	 */
	private ArrayList <ArrayList <ParameterInUse>> substituteInt (ArrayList <ParameterInUse> parameters)
	{

		ArrayList <ArrayList <ParameterInUse>> result = new ArrayList <ArrayList <ParameterInUse>>();

		result.add(parameters);

		/**
		 * Go through the values of the ArrayList
		 */

		for (int i = 0; i < result.size(); i++)
		{
			/**
			 * Iterate through the first ArrayList
			 */

			ArrayList <ParameterInUse> currentList = result.get(i);

			/**
			 * Search for interval values
			 */

			for (int j = 0; j < currentList.size(); j++)
			{

				if (currentList.get(j).getName().equals(
														"int-object") && currentList.get(j).getValue() != "" && currentList.get(j).getValue().contains(";"))
				{

					/**
					 * Create new lists based on the instanciations found, add
					 * them, and continue iterating through the param-list.
					 * Remove the instanciated parameter
					 */
					ArrayList <ParameterInUse> firstParamArray = null;
					ArrayList <ParameterInUse> secondParamArray = null;
					ArrayList <ParameterInUse> thirdParamArray = null;

					double min = currentList.get(j).getMin();
					double max = currentList.get(j).getMax();

					// Example: min 0, max 9 gives middle 0 + floor(4.5) = 4; the values 0, 4 and 9
					// replace the interval.
					double middle = min + Math.floor((max - min) / 2);

					firstParamArray = createNewArray(
														currentList, min);
					secondParamArray = createNewArray(
														currentList, middle);
					thirdParamArray = createNewArray(
														currentList, max);

					result.add(firstParamArray);
					result.add(secondParamArray);
					result.add(thirdParamArray);

					// Resynchronize i to the index before the last increment
					i = (result.indexOf(currentList) - 1);
					// Delete the current array
					result.remove(currentList);
					result.trimToSize();
					currentList = result.get(0);
					// This call reads the parameter at position j, which every generated list
					// contains.
					ParameterInUse test = currentList.get(j);

				}
			}
		}


		return result;
	};


	/**
	 * Creates a new set of ArrayList<ParameterInUse> which conatain values
	 * depending on the value entered in the parser &source file, datatype:
	 * double, intervals are substituted by their minimum, middle and maximum
	 * value
	 * 
	 * @param parameters, the currently instanciated lists of Params
	 * @return List containing all new Values
	 */
	private ArrayList <ArrayList <ParameterInUse>> substituteDouble (ArrayList <ArrayList <ParameterInUse>> parameters)
	{

		ArrayList <ArrayList <ParameterInUse>> finalResult = new ArrayList <ArrayList <ParameterInUse>>();


		// Each input list is expanded on its own and the results are appended in order, so the
		// lists produced by substituteInt keep their sequence.
		for (int h = 0; h < parameters.size(); h++)
		{
			ArrayList <ArrayList <ParameterInUse>> result = new ArrayList <ArrayList <ParameterInUse>>();
			result.add(parameters.get(h));

			/**
			 * Go through the values of the ArrayList
			 */

			for (int i = 0; i < result.size(); i++)
			{
				/**
				 * Iterate through the first ArrayList
				 */
				ArrayList <ParameterInUse> currentList = result.get(i);

				/**
				 * Search for interval values
				 */
				for (int j = 0; j < currentList.size(); j++)
				{
					if (currentList.get(j).getName().equals(
															"double-object") && currentList.get(j).getValue() != "" && currentList.get(j).getValue().contains(";"))
					{
						/**
						 * Create new lists based on the instanciations found,
						 * add them, and continue iterating through the
						 * param-list. Remove the current parameter
						 */

						ArrayList <ParameterInUse> firstParamArray = null;
						ArrayList <ParameterInUse> secondParamArray = null;
						ArrayList <ParameterInUse> thirdParamArray = null;

						double min = currentList.get(j).getMin();
						double max = currentList.get(j).getMax();

						double middle = min + Math.floor((max - min) / 2);

						firstParamArray = createNewArray(
															currentList, min);
						secondParamArray = createNewArray(
															currentList, middle);
						thirdParamArray = createNewArray(
															currentList, max);

						result.add(firstParamArray);
						result.add(secondParamArray);
						result.add(thirdParamArray);

						// Resynchronize i to the index before the last
						// increment
						i = (result.indexOf(currentList) - 1);
						// Delete the current array
						result.remove(currentList);
						result.trimToSize();
						currentList = result.get(0);
						ParameterInUse test = currentList.get(j);

					}
				}
			}

			finalResult.addAll(result);
		}


		return finalResult;
	};


	/**
	 * Creates a new ArrayList<ParameterInUse> which conatains all Values from
	 * arrayToCopy, except the first interval int-object or double-object, which
	 * is set to the value valueToSet. At most 1 value is changed
	 * 
	 * @param arrayToCopy, the ArrayList which will form the basis for new
	 *            parameterInstantiations
	 * @param valueToSet, the value which is substituted
	 * @return the new ArrayList<ParameterInUse>
	 */
	private ArrayList <ParameterInUse>
			createNewArray (ArrayList <ParameterInUse> arrayToCopy, double valueToSet)
	{

		ArrayList <ParameterInUse> result = new ArrayList <ParameterInUse>();
		boolean setOne = false;
		// Copy the values of arrayToCopy
		for (ParameterInUse param: arrayToCopy)
		{
			// Only the first interval parameter is replaced; later intervals keep their ";" and
			// are expanded on a later pass of the calling loop.
			if (param.getName().equals(
										"int-object") && param.getValue().contains(";") && !setOne)
			{
				result.add(new ParameterInUse("int-object",
												Double.toString(valueToSet)));
				setOne = true;
			}
			else if (param.getName().equals(
											"double-object") && param.getValue().contains(";") && !setOne)
			{
				result.add(new ParameterInUse("double-object",
												Double.toString(valueToSet)));
				setOne = true;
			}
			else
			{
				// Parameters without an interval are added as the same objects, not copies, so all
				// generated lists share them.
				result.add(param);
			}

		}
		return result;
	};
}
