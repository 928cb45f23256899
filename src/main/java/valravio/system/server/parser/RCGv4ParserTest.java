/*
 * Checks log reading. One method feeds a single show line to RCGv4Parser. Another reads a whole
 * log through RCGReader and asserts that every own player in each entry is valid. The third
 * iterates a gzip-compressed log. JUnit 3 runs only public void methods whose names begin with
 * "test", so of these three only testReadCompressedLog runs.
 */
package valravio.system.server.parser;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

import valravio.highlevel.gui.RCGReader;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;

public class RCGv4ParserTest extends TestCase {

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }
    
    /**
     * Parses one show line with the constructor flag set to false; nothing is asserted, so it can
     * fail only if parsing throws.
     */
    public void xtestParseString() {
        String show_line = 
            "(show 84 ((b) 0 0 0 0) ((l 1) 0 0x9 -38.6175 -0.2702 0 -0 78.149 -89 (v h 60) (s 8000 1 1) (f l 11) (c 0 302 59 0 1 362 6 367 0 367 255)) ((l 2) 9 0x1 -23 -4 0 0 58.137 1 (v h 60) (s 8000 0.971518 1) (f l 11) (c 0 0 340 0 1 341 6 349 0 349 349)) ((l 3) 8 0x1 -23 4 0 0 81.822 -1 (v h 60) (s 8000 0.955935 1) (f l 11) (c 0 0 328 0 2 330 6 336 0 336 336)) ((l 4) 7 0x1 -23 -12 0 0 64.904 1 (v h 60) (s 8000 0.956969 1) (f l 5) (c 0 0 314 0 3 317 6 327 0 327 327)) ((l 5) 11 0x1 -23 12 0 0 129.865 1 (v h 60) (s 8000 0.998174 1) (f l 6) (c 0 0 303 0 3 306 7 316 0 316 316)) ((l 6) 14 0x1 -12 0 0 0 143.169 0 (v h 60) (s 8000 0.943662 1) (f l 11) (c 0 0 292 0 3 295 7 305 0 305 305)) ((l 7) 12 0x1 -10 -10 0 0 -68.35 1 (v h 60) (s 8000 0.959714 1) (f l 11) (c 0 0 212 0 1 213 6 220 0 220 211)) ((l 8) 17 0x1 -10 10 0 0 -95.163 -1 (v h 60) (s 8000 0.959763 1) (f l 6) (c 0 0 199 0 2 201 7 209 0 209 207)) ((l 9) 2 0x1 -7 -18 0 0 -113.327 2 (v h 60) (s 8000 0.839299 1) (f l 11) (c 0 0 189 0 2 191 6 197 0 197 197)) ((l 10) 16 0x1 -7 18 0 0 161.791 -1 (v h 60) (s 8000 0.952269 1) (f l 11) (c 0 0 176 0 2 178 7 187 0 187 187)) ((l 11) 13 0x1 -0.6118 -0.1288 0 -0 0 89 (v h 60) (s 8000 0.889587 1) (f l 9) (c 0 24 142 0 2 168 8 177 0 176 177)) ((r 1) 0 0x9 49 0 0 0 -88.605 -90 (v h 60) (s 8000 1 1) (c 0 0 374 0 1 375 1 0 0 0 0)) ((r 2) 3 0x1 19.6579 3.4559 -0 -0 -79.266 -90 (v h 60) (s 8000 0.812733 1) (c 0 15 329 0 1 345 1 0 0 0 0)) ((r 3) 6 0x1 20.1924 -3.7573 -0 -0 78.326 71 (v h 60) (s 8000 0.840314 1) (c 0 15 319 0 1 335 1 0 0 0 0)) ((r 4) 16 0x1 20.6395 14.921 -0 -0 -53.294 -71 (v h 60) (s 8000 0.952269 1) (c 0 14 310 0 1 325 1 0 0 0 0)) ((r 5) 13 0x1 20.493 -15.9721 -0 0 51.232 90 (v h 60) (s 8000 0.889587 1) (c 0 14 300 0 1 315 1 0 0 0 0)) ((r 6) 7 0x1 14.7793 0.116 -0 0 -88.497 -90 (v h 60) (s 8000 0.956969 1) (c 0 9 295 0 1 305 1 82 0 0 0)) ((r 7) 9 0x1 9.8906 12.1579 -0 -0 -38.599 -90 (v h 60) (s 8000 0.971518 1) (c 0 8 216 0 1 225 1 84 0 0 0)) ((r 8) 8 0x1 10.3623 -12.4612 -0 0 39.231 71 (v h 60) (s 8000 0.955935 1) (c 0 7 207 0 1 215 1 83 0 0 0)) ((r 9) 5 0x1 0.463 24.554 -0 0 -0.102 -90 (v h 60) (s 8000 0.834154 1) (c 0 6 198 0 1 205 3 2 0 0 0)) ((r 10) 10 0x1 0.6096 -23.9672 0 -0 0.653 71 (v h 60) (s 8000 0.911001 1) (c 0 5 189 0 1 195 3 2 0 0 0)) ((r 11) 11 0x1 11.0747 0.1272 0 -0 -88.239 -90 (v h 60) (s 8000 0.998174 1) (c 0 2 182 0 1 185 1 78 0 0 0)))";
        RCGv4Parser parser = new RCGv4Parser(false);
        parser.parseString(show_line);
        
    }
    
    public void xtestOwnPlayersValid() {
        try {
            RCGReader reader = new RCGReader(
                    "data/component-test/calculation/ptanalyzer/200903091201-ValraVio_4789_0-vs-HELIOS_base_1.rcg");
            // The map is walked by its keys, and the world state for each key is checked on its
            // own.
            Map<Integer, WorldState> world = reader.read(false);
            Set<Integer> keys = world.keySet();
            for (Integer key : keys) {
                WorldState ws = world.get(key);
                // The entry with key 0 is skipped, so its players are never checked.
                if (key == 0) {
                    continue;
                }
                for (Player own : ws.getOwnPlayers()) {
                    // The key and the whole state are printed before the assertion, because a
                    // failed assertTrue ends the test and its message names only the player's
                    // abstraction and cycle.
                    if (!own.valid()) {
                        System.out.println(key);
                        System.out.println(ws);
                    }
                    assertTrue("Player " + own.getAbstraction() + " invalid @ "
                            + ws.getCycle(), own.valid());
                }
            }
        }
        catch (IOException e) {
            // A read error fails the test without a message.
            fail();
        }
        
    }
    
    /**
     * Passes when the .gz log can be opened and iterated to its end; the states themselves are not
     * inspected.
     */
    public void testReadCompressedLog() {
        try {
            RCGReader reader = new RCGReader("data/component-test/calculation/rcgparser/ValraVio_5911_1.rcg.gz");
            
            // Iterating is what drives the reading, so the loop body stays empty and each state is
            // discarded.
            for (WorldState state : reader) {
                
            }
        } catch (IOException e) {
            // The stack trace is printed first, because the fail() call that follows carries no
            // message about the cause.
            e.printStackTrace();
            fail();
        }
        
    }

}
