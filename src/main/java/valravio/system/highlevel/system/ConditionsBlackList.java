package valravio.system.highlevel.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ConditionsBlackList
{
    /**
     * Maps a condition name to its flags; several lines for one name merge their flags.
     */
    private HashMap<String, FlagDataStrukture> methodMap_ = new HashMap<String, FlagDataStrukture>();

    public ConditionsBlackList(File file){
        createMap(file);
    }

    private void createMap(File file)
    {
        BufferedReader reader = null;
        try {
            // If the file is missing, the reader stays null and the next step throws a
            // NullPointerException.
            reader = new BufferedReader(new FileReader(file));
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        
        try {
            String line = reader.readLine();
            while(line != null){
                // Empty lines and lines starting with "#" are skipped as comments.
                if(line.isEmpty() || line.startsWith("#")){
                    line = reader.readLine();
                    continue;
                }
                StringTokenizer tokenizer = new StringTokenizer(line);
                //methodname
                String methname = tokenizer.nextToken();
                FlagDataStrukture flags = null;
                if( methodMap_.containsKey(methname) ){
                    flags = methodMap_.get(methname);
                }else{
                    flags = new FlagDataStrukture();
                }
                //current flag
                String currentToken = tokenizer.nextToken();
                if(currentToken.equals("NO")){
                    flags.setNo(true);
                }
                
                if(currentToken.equals("NOTSELF")){
                    flags.setNotSelf(true);
                }
                if(currentToken.equals("EVALONENEMIES")){
                    flags.setEvaluateOnEnemies(true);
                }
                
                methodMap_.put(methname, flags);
                
                line = reader.readLine();
            }
            
        //DEBUG
            System.out.println("SIZE OF BLACKLIST "+ methodMap_.size());

        }
        catch (IOException e) {
            e.printStackTrace();
        }
    
    }

    
    /**
     * @param methodName method to check if it contains "NOTSELF"
     * @return if the flag NOTSELF is set
     */
    public boolean notSelfSet(String methodName){
            // Names not on the list get false for every flag.
            if(methodMap_.containsKey(methodName)){
              return methodMap_.get(methodName).getNotSelf();
            }
        return false;
    }
    
    /**
     * 
     * @param methodName method to check if it contains "NO" and should not be included into the evaluation
     * @return true if it should not be used
     */
    public boolean dontUseConditionForEvaluation(String methodName){
            if( methodMap_.containsKey(methodName) ){
                return methodMap_.get(methodName).getNo();
            }
        return false;
    }
    
    /**
     * @param methodName method to check if it contains "EVALONENEMIES"
     * @return if the flag EVALONENEMIES is set
     */
    public boolean evaluateOnEnemies(String methodName){
      if( methodMap_.containsKey(methodName) ){
          return methodMap_.get(methodName).getEvaluateOnEnemies();
      }
      return false;
  }
    
}
