package valravio.system;

/**
 * This interface should be implemented if single instances
 * has to created for a RoboCup player
 */
public interface SingleInstance
{
    /**
     * Method for the initialization of the object
     * It is necassary to init a single instance object when it was
     * filled with data. E.g. a formation data is needed!!!
     */
    public abstract void init(SingleInstanceStorage single_instance_storage)
    throws ValraVioInitialisationException;
}
