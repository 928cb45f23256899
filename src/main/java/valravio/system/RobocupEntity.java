/*
 * Abstract base for a runnable program part that keeps a SingleInstanceStorage passed in through a
 * setter and the project path of its game system file; subclasses supply run().
 */
package valravio.system;

import java.util.HashMap;

import valravio.system.tactics.GameSystem;

public abstract class RobocupEntity
{
	private SingleInstanceStorage single_instance_storage_;
    private String project_path_;

	public RobocupEntity(HashMap<String, ProgramArgument> program_arguments) {
	}

    public SingleInstanceStorage getSingleInstanceStorage() {
        // Null until setSingleInstanceStorage has been called.
        return single_instance_storage_;
    }

    public void setSingleInstanceStorage(SingleInstanceStorage single_instance_storage) {
        single_instance_storage_ = single_instance_storage;
    }

    public String getProjectPath() {
        return this.project_path_;
    }

    /**
     * Builds the GameSystem from the file and records its project path, so getProjectPath()
     * returns null until this has run.
     */
    protected GameSystem initGameSystem(String game_system_file)
        throws ValraVioInitialisationException {
        /* InitGameSystem*/
        GameSystem game_system = new GameSystem(game_system_file);
        this.project_path_ = game_system.getProjectPath();

        return game_system;
    }

	public abstract void run();
}
