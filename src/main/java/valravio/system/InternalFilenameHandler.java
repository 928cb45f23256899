package valravio.system;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valravio.highlevel.gui.ServerReaderHandler;
import valravio.highlevel.system.Storage;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.ToolkitFile;

/**
 * Handles the filenames of an internal storage.
 */
public class InternalFilenameHandler 
{
    
    /**
     * Group 1 must start with a non-digit and group 2 is the agent number; the gzip suffix is
     * optional. find() is used, so the pattern may match inside a longer name.
     */
    private static Pattern RCG_NAME_PATTERN 
            = Pattern.compile("(\\D.*)_(\\d+)\\.rcg(\\.gz)?");
    private static Pattern SER_NAME_PATTERN 
            = Pattern.compile("(\\D.*)_(\\d+)\\.ser(\\.gz)?");
    private static Pattern STR_NAME_PATTERN 
            = Pattern.compile("(\\D.*)_(\\d+)\\.str(\\.gz)?");
    /**
     * The network log pattern is tried after rcg, ser and str; a name like "x_3_network.log"
     * cannot match the earlier ones.
     */
    private static Pattern NETWORK_NAME_PATTERN 
            = Pattern.compile("(\\D.*)_(\\d+)_network\\.log(\\.gz)?");
    /**
     * A vector file such as "team_3_vec_.ser" also matches the ser pattern, which is tried first,
     * so it is stored as a ser file and this branch is not reached.
     */
    private static Pattern VEC_SER_NAME_PATTERN 
            = Pattern.compile("(\\D.*)_(\\d+)_vec_\\.ser(\\.gz)?");
    
    
    private String folder_;
    private String teamname_;
    private int abstraction_;
    private String filename_;
    
    /** the files of the world state instances */
    private File[] files_;
    
    private String[] filenames_;
    
    /** indices of the file types in files_ and filenames_ */
    private static final int RCG_FILE = 0;
    private static final int SER_FILE = 1;
    private static final int STR_FILE = 2;
    private static final int NETWORK_LOG_FILE = 3;
    private static final int VEC_SER_FILE = 4;
    
    private static final int FILE_COUNT = 5;
    
    /** the deserialized object containing information */
    private Map<Integer, WorldState> world_states_;
    
    private Storage storage_;
    
    /**
     * Creates a new instance of an {@see InternalFilenameHandler}.
     * 
     * @param folder The folder where the files are stored.
     * @param teamname The teamname ( this is important, before the agent 
     * abstraction is set).
     * @param abstraction The abstraction of the player (coach, goalie, left - 
     * right side).
     * @param create_folder_if_not_exists True, if the folder sould be created
     * if it is not already existing.
     */
    public InternalFilenameHandler(
            final String folder, 
            final String teamname, 
            final int abstraction,
            final boolean create_folder_if_not_exists)
    {
        abstraction_ = abstraction;
        teamname_ = teamname;
        
        // without a folder the filename is relative to the working directory
        if (folder != null && folder.length() > 0) {
            // A trailing slash is added only when neither separator is present, e.g. "data" gives
            // "data/team_3".
            folder_ = (!folder.endsWith("/") && !folder.endsWith("\\"))
                ? folder + "/"
                : folder;

            filename_ = folder_ + teamname_ + "_" + abstraction_;
        } else {
            filename_ = teamname_ + "_" + abstraction_;
        }
        
                // construct the folder for the files
        if (folder_ != null && create_folder_if_not_exists) {
            File folder_file = new File(folder_);
            if (!folder_file.exists()) {
                // mkdir creates one level only and its result is ignored.
                folder_file.mkdir();
            }
        }
        
        init();
    }
    
    /**
     * filename_ stays null here, so the name getters return "null.ser" and the like unless
     * readFiles filled in a path.
     */
    public InternalFilenameHandler(int abstraction)
    {
        abstraction_ = abstraction;
        init();
    }
    
    private void init() 
    {
        files_ = new File[FILE_COUNT];
        filenames_ = new String[FILE_COUNT];
    }
    
    public int getAbstraction()
    {
        return abstraction_;
    }
    
    /**
     * Generates and returns the main file of the program including
     * the serialized object for an agent.
     *
     * @return path and filename
     */
    public String getSerializedFilename()
    {
        // A path found by readFiles takes precedence over the name built from team and
        // abstraction.
        if (filenames_[SER_FILE] != null) {
            return filenames_[SER_FILE];
        }
        
        return filename_ + ".ser";
    }

    /**
     * Generates and returns the file, which includes
     * all information (not only parts) of the game
     * in one file.
     *
     * @return path and filename
     */
    public String getSerializedStorageFilename()
    {
        if (filenames_[STR_FILE] != null) {
            return filenames_[STR_FILE];
        }
        
        return filename_ + ".str";
    }

    /**
     * Generates and returns the filename of the file,
     * which includes serialized vectors.
     *
     * @return path and filename
     */
    public String getVectorFilename()
    {
        if (filenames_[VEC_SER_FILE] != null) {
            return filenames_[VEC_SER_FILE];
        }
        return filename_ + "_vec_" + ".ser";
    }

    /**
     * Generates and returns the filename of the file,
     * including the world state (standard monitor data).
     *
     * @return Path and filename
     */
    public String getWorldStateFilename()
    {
        if (filenames_[RCG_FILE] != null) {
            return filenames_[RCG_FILE];
        }
        
        return filename_ + ".rcg";
    }
    
    /**
     * Clears the cached storage and world states.
     */
    public void clearObjects()
    {
        storage_ = null;
        world_states_ = null;
    }
    
    /**
     * Reads the filenames, that are in the given folder.
     * 
     * @param files All files in the folder.
     * @param handlers The filename handlers, which will be filles.
     */
    public static void readFiles(
            File[] files, 
            InternalFilenameHandler[] handlers)
    {      
        
        // open the the datafiles
        for (File file : files) {
        
            String filename = file.getName();

            Matcher rcg_matcher = RCG_NAME_PATTERN.matcher(filename);        
            Matcher ser_matcher = SER_NAME_PATTERN.matcher(filename);
            Matcher str_matcher = STR_NAME_PATTERN.matcher(filename);
            Matcher network_matcher = NETWORK_NAME_PATTERN.matcher(filename);
            Matcher vec_matcher = VEC_SER_NAME_PATTERN.matcher(filename);
            
            
            if (rcg_matcher.find()) {        
                setElement(rcg_matcher, RCG_FILE, file, handlers);
            } else if (ser_matcher.find()) {            
                setElement(ser_matcher, SER_FILE, file, handlers);

            } else if (str_matcher.find()) {            
                setElement(str_matcher, STR_FILE, file, handlers);

            } else if (network_matcher.find()) {            
                setElement(network_matcher, NETWORK_LOG_FILE, file, handlers);

            } else if (vec_matcher.find()) {
                setElement(vec_matcher, VEC_SER_FILE, file, handlers);

            } else {
                System.out.println("unmatched file " + file.getName());
            }
        }
    }
        
    private static void setElement(
            Matcher matcher, 
            int entry, 
            File file, 
            InternalFilenameHandler[] handlers)
    {
        // File numbers start at 1, so "team_3.rcg" goes to handlers[2]; number 0 and numbers
        // above handlers.length are skipped.
        int index = Integer.parseInt(matcher.group(2)) - 1;
        if (index >= 0 && index < handlers.length) {
            // A later file of the same type and number replaces the earlier one, so the outcome
            // depends on the order of files.
            handlers[index].files_[entry] = file;
            handlers[index].filenames_[entry] = file.getAbsolutePath();
        }
    }
    
    public Map<Integer, WorldState> getWorldStates()
    {
        // The result is cached; a failed read returns null without caching, so the next call tries
        // again.
        if (world_states_ == null) {
            if (files_[RCG_FILE] == null) {
                return null;
            } 
            
            try {
                ServerReaderHandler player_log_reader =
                    new ServerReaderHandler (
                        files_[RCG_FILE].getAbsolutePath(),
                        false);

                world_states_ = player_log_reader.getWorldStates();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return world_states_;
    }
    
    
    public Storage getStorage()
    {
        if (storage_ == null) {
            if (files_[STR_FILE] == null || filenames_[STR_FILE] == null) {
                System.err.println("storage filename and storage file are null");
                return null;
            } else {
                storage_ = (Storage) ToolkitFile.deserializeObject(filenames_[STR_FILE]);
            }
        }
        
        // Deserialisation may also give null, which is reported here but not cached, so the next
        // call retries.
        if (storage_ == null) {
            System.err.println("storage is null " + filenames_[STR_FILE]);
        }
        
        return storage_;
    }
}
