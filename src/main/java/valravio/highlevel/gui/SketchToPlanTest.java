/*
 * Drives SketchToPlanAgent over every cycle of a stored RCG log outside the GUI and records, per
 * cycle, the conditions that were evaluated only as false. For each log, testQuality builds a
 * ServerReaderHandler, an agent that uses it as both server and player source, and a result store.
 * It then walks the world states in order, sets the static cycle before recalculating each
 * decision, and writes explanation lines and human-readable results under test_data.
 */
package valravio.highlevel.gui;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import junit.framework.TestCase;

import valravio.system.highlevel.decisionmaking.SketchToPlanDecisionMaking;
import valravio.system.highlevel.system.CheckOnLogResultStorage;
import valravio.system.worldmodel.WorldState;

import org.junit.After;
import org.junit.Before;

/**
 * JUnit Test class for non-GUI testing of the Sketch-to-Plan algorithm.
 * 
 * For later: filename hardcoded atm.
 *
 */
public class SketchToPlanTest extends TestCase {
	private SketchToPlanAgent agent_;
	private ServerReaderHandler server_;
	private CheckOnLogResultStorage rs_;
	
	@Override
	@Before
	public void setUp() throws Exception {
		
	}
	
	/**
	 * Writes for each cycle the conditions that were only evaluated as false.
	 */
	
	public void testQuality() {
		try {
			ArrayList<String> plannames = new ArrayList<String>(
					Arrays.asList(new String[] { "Monitor_15_VS_Bahia2D_0_200910201726_C1727" }));
							
			// Base names only; each becomes test_data/<name>.rcg below and also names its result
			// file.
			String[] rcg_files = new String[] { "200910201417-Monitor_6381_22-vs-Bahia2D_0"};
	
			FileWriter writer = new FileWriter("test_data/explanations.txt");
			BufferedWriter out = new BufferedWriter(writer);
			
			for (String rcg : rcg_files) {
				out.write("---------- " + rcg + " ----------");
				String rcg_file = "test_data/" + rcg + ".rcg";
				ServerReaderHandler server = new ServerReaderHandler(rcg_file,
						false);
				CheckOnLogResultStorage rs = new CheckOnLogResultStorage();
				// The same handler serves as both server and player source, and the full file path
				// is passed as the RCG file name.
				SketchToPlanAgent agent = new SketchToPlanAgent("ValraVio", 1,
						server, server, plannames, rs, rcg_file);
				
				//Counts how many times for each condition the binary value was 0/1
				HashMap<String, Integer> false_counts = new HashMap<String, Integer>();
				HashMap<String, Integer> true_counts = new HashMap<String, Integer>();
				
				Iterator<WorldState> it = server.getWorldStateIterator().iterator();
				while (it.hasNext()) {
					WorldState ws = it.next();
					// The static cycle on SketchToPlanDecisionMaking is updated before each
					// recalculation for that cycle.
					SketchToPlanDecisionMaking.setCycle(ws.getCycle());
					agent.recalculateSingleDecision(ws.getCycle(),
							ws.getPlayMode(), ws);
					
					HashMap<String, Integer> counts;
					HashMap<String, Integer> form = agent.getStorage().getFormalizations(ws.getCycle());
					
					//Count for each derived formalization how many times the binary value was 0/1
					for(String cond : form.keySet()){
						// Only a value of exactly 1 counts as true; any other value, including 0,
						// goes to false_counts.
						if(form.get(cond)== 1)
							counts = true_counts;
						else
							counts = false_counts;
						/* strip the argument list from the condition name */
						String cond_name = cond.substring(0, cond.lastIndexOf('('));
						// Keys are cut at the last '(' so 'a(1,2)' and 'a(3)' share the key 'a'; a
						// key without '(' makes substring throw and ends the run through the outer
						// catch.
						if(counts.containsKey(cond_name)){
							counts.put(cond_name, counts.get(cond_name)+1);
						}
						else
							counts.put(cond_name, 1);
					}

					out.write(ws.getCycle() + ": ");
					// A condition is written only if it was false at least once and never true in
					// this cycle.
					for(String key : false_counts.keySet()){
						if(!true_counts.containsKey(key)){
							out.write(key + " ");
						}
					}	
					out.newLine();
					// Clearing after each cycle keeps every output line limited to that cycle's
					// formalizations.
					false_counts.clear();
					true_counts.clear();
				}
				
				System.out.println("***** Testing " + rcg + " finished.");
				// One human-readable result file per log, named after its base name.
				rs.writeHumanReadable("test_data/result_" + rcg + ".txt");
			
			}

			// Output is flushed only after all logs; an exception skips the close.
			out.flush();
			out.close();
		} catch (Exception ex) {
			// Exceptions are printed and the method returns normally.
			ex.printStackTrace();
		}
	}

	/**
	 * Same per-cycle recalculation as testQuality, but using the agent_, server_ and rs_ fields
	 * and without counting conditions; the two count maps stay empty.
	 */
	public void method(){

			
			Iterator<WorldState> it = server_.getWorldStateIterator().iterator();
			
			WorldState ws;

			HashMap<String, Integer> false_counts = new HashMap<String, Integer>();
			HashMap<String, Integer> true_counts = new HashMap<String, Integer>();
			
			while (it.hasNext()) {
				ws = it.next();
				SketchToPlanDecisionMaking.setCycle(ws.getCycle());
				agent_.recalculateSingleDecision(ws.getCycle(),
						ws.getPlayMode(), ws);

			}
			
			System.out.println("***** Test finished.");

			// Write out data
			rs_.writeHumanReadable("test_data/result.txt");

	}
	
	@Override
	@After
	public void tearDown() throws Exception {
	}
}
