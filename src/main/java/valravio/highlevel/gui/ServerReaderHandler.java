package valravio.highlevel.gui;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import valravio.system.PlayerCommandContainer;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.WorldState;

/**
 * Class for handling RoboCup server result files, i.e., RCG and RCL files.
 * Provides methods for initialisation, buffering/caching, and forward iterator like access to WorldState objects.
 */
public class ServerReaderHandler {
    
    /**
     * Window half-width in cycles around the requested cycle. Lookups cache cycles strictly within
     * CACHE_SIZE of it, and a purge runs only once a cache holds more than three times this many
     * entries.
     */
    public final static int CACHE_SIZE = 70;
    
    /**
     * Map<cycle,WorldState>
     */
    private Map<Integer, WorldState> world_states_;

    /**
     * Map<cycle,Map<player,action>>
     */
    private Map<Integer, Map<Integer, PlayerCommandContainer>> commands_;

    /**
     * Cache during forward iteration.
     * Use in {@link #getWorldStateForCycle(int)}
     * World States for cycles before and after the current cycle.
     */
    private Map<Integer, WorldState> world_states_cache_;
    
    /**
     * Cache during forward iteration.
     * Use in {@link #getPlayerCommandsForCycle(int)}
     * PlayerCommands for cycles before and after the current cycle.
     */
    private Map<Integer, PlayerCommandState> player_commands_cache_;

    
    private RCGReader rcg_reader_;
    private RCLReader rcl_reader_;

    
    
    /**
     * Reads the given rcg or rcl file, depending on file extension.
     * @param rcg_or_rcl_filename
     * @throws IOException
     */
    public ServerReaderHandler(String rcg_or_rcl_filename, boolean mirror) throws IOException {
        // Matched by substring, not by suffix, so a name containing ".rcg" anywhere picks the RCG
        // reader and leaves the RCL reader null. RCL-based calls then fail on this instance.
        if(rcg_or_rcl_filename.contains(".rcg"))
            rcg_reader_ = new RCGReader(rcg_or_rcl_filename, mirror);
        else if(rcg_or_rcl_filename.contains(".rcl"))
            rcl_reader_ = new RCLReader(rcg_or_rcl_filename, mirror);
        else
            throw new IllegalArgumentException("Could not identify RCG or RCL file extension in " + rcg_or_rcl_filename);
    }

    /**
     * Both readers are opened, so world states and player commands can be requested from the same
     * handler.
     */
    public ServerReaderHandler(String rcg_filename, String rcl_filename, boolean mirror) throws IOException {
        rcg_reader_ = new RCGReader(rcg_filename, mirror);
        rcl_reader_ = new RCLReader(rcl_filename, mirror);
    }
    
    /**
     * constructor for allowing URL
     * 
     * @param rcg_url
     * @param rcl_url
     * @param mirror
     * @throws IOException
     */
    public ServerReaderHandler(URL rcg_url, URL rcl_url, boolean mirror) throws IOException {
    	rcg_reader_ = new RCGReader(rcg_url, mirror);
    	rcl_reader_ = new RCLReader(rcl_url, mirror);
    }

    
    /**
     * Read whole RCG file.
     * @return Map<cycle,WorldState>
     */
    @Deprecated
    public Map<Integer, WorldState> getWorldStates() {
        // Read lazily on first call. The whole RCG file is iterated once and the map is kept
        // afterwards.
        if(world_states_ == null)
            readWorldStates();
        return world_states_;
    }

    /**
     * Read whole RCG file.
     * @return
     */
    @Deprecated
    public Collection<WorldState> getWorldStatesCollection() {
        if(world_states_ == null)
            readWorldStates();
        return world_states_.values();
    }

    /**
     * Get server parameters from RCG file.
     * @return
     */
    public ServerParameters getServerParameters() {
        // Only the RCG reader supplies header data, so these getters need an RCG file to have been
        // given.
        return rcg_reader_.getServerParameters();
    }

    /**
     * Get left team name from RCG file.
     * @return 
     */
    public String getLeftTeamName() {
        return rcg_reader_.getLeftTeamName();
    }

    /**
     * Get right team name from RCG file.
     * @return 
     */
    public String getRightTeamName() {
        return rcg_reader_.getRightTeamName();
    }

    /**
     * Get current left team score from RCG file.
     * @return 
     */
    public int getCurrentLeftScore() {
        return rcg_reader_.getCurrentLeftScore();
    }

    /**
     * Get current right team score from RCG file.
     * @return 
     */
    public int getCurrentRightScore() {
        return rcg_reader_.getCurrentRightScore();
    }
    
    /**
     * Read whole RCL file.
     * @return
     */
    @Deprecated
    public Map<Integer, Map<Integer, PlayerCommandContainer>> getPlayerCommands() {
        // Read lazily on first call and then kept. Each cycle maps to player number to command.
        if(commands_ == null)
            readPlayerCommands();
        return commands_;
    }

    
    


    /**
     * Delete cycles in synchronized cache that are further away
     * from present than CACHE_SIZE.
     * @param cycle
     */
    public synchronized void purgeCache(int cycle) {
        // Purges both caches under the same lock the lookup methods use. Either cache is created
        // on the first call if it does not exist yet.
        purgeWorldStatesCache(cycle);
        purgePlayerCommandsCache(cycle);
    }
    
    /**
     * Delete cycles in synchronized cache that are further away
     * from present than CACHE_SIZE.
     * @param cycle
     */
    private void purgeWorldStatesCache(int cycle) {
    	// The first call only creates the map and purges nothing, so every lookup must call this
    	// before touching the cache.
    	if (this.world_states_cache_ == null)
    		this.world_states_cache_ = new HashMap<Integer, WorldState>();
        /* purge */
        else if(this.world_states_cache_.size() > CACHE_SIZE*3) {
        	System.out.println("Tidy world state cache at cycle " + cycle);
        	System.out.println("Initial size: " + this.world_states_cache_.size());
        	Iterator<Integer> iterator = world_states_cache_.keySet().iterator();
        	// Removing through the iterator avoids a ConcurrentModificationException on the
        	// HashMap key set.
        	while(iterator.hasNext() && world_states_cache_.size() > CACHE_SIZE) {	 
        		int cached_cycle = iterator.next();
	        	if(Math.abs(cached_cycle-cycle) > CACHE_SIZE)
	        		iterator.remove();
        	}
        	System.out.println("Resulting size: " + world_states_cache_.size());
        }
    }
    /**
     * Delete cycles in synchronized cache that are further away
     * from present than CACHE_SIZE.
     * @param cycle
     */
    private void purgePlayerCommandsCache(int cycle) {
    	if (this.player_commands_cache_ == null)
    		this.player_commands_cache_ = new HashMap<Integer, PlayerCommandState>();
    	/* purge */
        else if(this.player_commands_cache_.size() > CACHE_SIZE*3) {
        	Iterator<Integer> iterator = player_commands_cache_.keySet().iterator();
        	while(iterator.hasNext() && player_commands_cache_.size() > CACHE_SIZE) {	 
        		int cached_cycle = iterator.next();
	        	if(Math.abs(cached_cycle-cycle) > CACHE_SIZE)
	        		iterator.remove();
        	}
        }
    }

    /**
     * Iterates forward through RCG file and caches all WorldState
     * of cycles that are in [cycle-CACHE_SIZE;cycle+CACHE_SIZE].
     * Returns WorldState for given cycle.
     * 
     * @param cycle
     * @return
     */
    public synchronized WorldState getWorldStateForCycle(int cycle) {
        // Also creates the cache on first use. Without it the containsKey call below would throw
        // on a null map.
        purgeWorldStatesCache(cycle);
        
        /* check if world state is already in cache */
        if(world_states_cache_.containsKey(cycle))
            return world_states_cache_.get(cycle);
        
        
        // An exhausted reader is rewound so the seek below can find cycles again.
        if(!rcg_reader_.hasNext()) {
            rcg_reader_.reset();
        }
        
        /* fast forward to >CACHE_SIZE cycles before */
        /* forward iterator to cycle */
        rcg_reader_.seekForwardToCycle(cycle-CACHE_SIZE);
        
        // Allows exactly one rewind. It is needed when the reader's position is already past the
        // target after an earlier lookup.
        boolean overflow = false;
        
        /* cache all WorldState in CACHE_SIZE before cycle */
        while(rcg_reader_.hasNext()) {
            WorldState world_state = rcg_reader_.next();
            /* cache all WorldStates in distance of cycle */
            if(Math.abs(world_state.getCycle()-cycle) < CACHE_SIZE)
                world_states_cache_.put(world_state.getCycle(), world_state);
            if(world_state.getCycle() == cycle)
                return world_state;
            else if(world_state.getCycle() > cycle) {
                // A second pass past the target means the cycle is absent from the file, so the
                // method gives null rather than looping.
                if(overflow)
                    return null;
                /* reset reader and retry once */
                rcg_reader_.reset();
                rcg_reader_.seekForwardToCycle(cycle-CACHE_SIZE);
                overflow = true;
            }
        }
        
        /* check if world state has been cached */
        if(world_states_cache_.containsKey(cycle))
            return world_states_cache_.get(cycle);
        
        return null;
    }

    /**
     * Iterates forward through RCL file and caches all PlayerCommand containers
     * of cycles that are in [cycle-CACHE_SIZE;cycle+CACHE_SIZE].
     * Returns PlayerCommand container for given cycle.
     * 
     * @param cycle
     * @return
     */
    public synchronized PlayerCommandState getPlayerCommandsForCycle(int cycle) {
        // Also creates the command cache on first use, which the containsKey call below depends
        // on.
        purgePlayerCommandsCache(cycle);
        
        /* check if player commands are already in cache */
        if(player_commands_cache_.containsKey(cycle))
            return player_commands_cache_.get(cycle);
        
        
        if(!rcl_reader_.hasNext()) {
            rcl_reader_.reset();
        }
        
        /* fast forward to >CACHE_SIZE cycles before */
        /* forward iterator to cycle */
        rcl_reader_.seekForwardToCycle(cycle-CACHE_SIZE);
        
        // Same single-rewind rule as in getWorldStateForCycle: a second overshoot returns null.
        boolean overflow = false;
        
        /* cache all command containers in CACHE_SIZE (times 2) around cycle */
        while(rcl_reader_.hasNext()) {
            PlayerCommandState player_command_state = rcl_reader_.next();
            /* cache all player command in distance of cycle */
            if(Math.abs(player_command_state.getCycle()-cycle) < CACHE_SIZE)
                player_commands_cache_.put(player_command_state.getCycle(), player_command_state);
            if(player_command_state.getCycle() == cycle){
                return player_command_state;
            }else if(player_command_state.getCycle() > cycle) {
                if(overflow)
                    return null;
                /* reset reader and retry once */
                rcl_reader_.reset();
                rcl_reader_.seekForwardToCycle(cycle-CACHE_SIZE);
                overflow = true;
            }
        }
        
        /* check if player commands have been cached */
        if(player_commands_cache_.containsKey(cycle)){
            return player_commands_cache_.get(cycle);
        }
        return null;
    }

    /**
     * Returns iterator to iterate world states in forward manner
     * Faster than using {@link #getWorldStateForCycle(int)}
     * 
     * @see Iterable
     * @return
     */
    public Iterable<WorldState> getWorldStateIterator() {
        // The handler's own reader is returned, so iterating it moves the same position the cycle
        // lookups rely on.
        return rcg_reader_;
    }

    /**
     * Returns iterator to iterate player command states in forward manner.
     * Faster than using {@link #getPlayerCommandsForCycle(int)}
     * 
     * @see Iterable
     * @return
     */
    public Iterable<PlayerCommandState> getPlayerCommandIterator() {
        return rcl_reader_;
    }

    
    
    
    /**
     * Increase cycle until goal is found after stating cycle now.
     * WARNING: it might go out of synchronisation with cache
     * 
     * @param starting_cycle
     * @return a cycle were the score increased compared to on at starting_cycle
     */
    public int getNextGoalCycle(int starting_cycle) {
        // This fills the cache. The reader is then repositioned before starting_cycle, and the
        // scan below skips cycles up to it.
        WorldState starting_world_state = getWorldStateForCycle(starting_cycle);
        
        // Returns starting_cycle when the start cycle cannot be found, the same value given when
        // no later goal exists.
        if(starting_world_state == null)
            return starting_cycle;
        
        int start_score_left = starting_world_state.getOwnScore();
        int start_score_right = starting_world_state.getEnemyScore();
        
        rcg_reader_.reset();
        rcg_reader_.seekForwardToCycle(starting_cycle-CACHE_SIZE);
        
        while(rcg_reader_.hasNext()) {
            WorldState world_state = rcg_reader_.next();
            
            // A goal is any later cycle where either score is higher than its value at the start
            // cycle.
            if(world_state.getCycle() > starting_cycle && (world_state.getOwnScore() > start_score_left || world_state.getEnemyScore() > start_score_right))
                return world_state.getCycle();
        }
        
        return starting_cycle;
    }

    /**
     * Decrease cycle until last goal is found before stating cycle now.
     * NOT IMPLEMENTED, yet.
     * WARNING: it might go out of sync with the cacheWorldState method
     * 
     * @param starting_cycle
     * @return a cycle were the score increased compared to on at starting_cycle
     */
    public int getPreviousGoalCycle(int starting_cycle) {
        return starting_cycle;
    }

    
    
    
    /**
     * Iterate through RCG file and store {@link WorldState} files in a map.
     */
    protected void readWorldStates() {
        // A TreeMap keeps the cycles in ascending order. If a cycle appears more than once, the
        // last state read for it wins.
        world_states_ = new TreeMap<Integer, WorldState>();
        for(WorldState world_state : rcg_reader_) {
            world_states_.put(world_state.getCycle(), world_state);
        }
    }
    
    /**
     * Iterate through RCL file and store {@link PlayerCommandContainer}s in a map.
     */
    protected void readPlayerCommands() {
        // Each PlayerCommandState is converted to a map of player number to command container.
        commands_ = new TreeMap<Integer, Map<Integer,PlayerCommandContainer>>();
        for(PlayerCommandState commands : rcl_reader_) {
            commands_.put(commands.getCycle(), commands.toMap());
        }
    }
    
}
