package valravio.highlevel.gui;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import valravio.system.GameInfo;
import valravio.system.server.HearInfo;
import valravio.system.server.parser.HearParser;

/**
 * A class for iterating over the hear messages of a logfile
 */
public class HearLogReader extends LogfileReaderBase<HearInfo>
{
  /**
   * Standard constructor
   *
   * @param filename
   */
  public HearLogReader(String filename)
  throws IOException
  {
    super(filename);
  }

  /**
   * Standard constructor
   *
   * @param file
   */

  public HearLogReader(File file)
    throws IOException
  {
    super(file.getAbsolutePath());
  }

  /**
   * Returns true if there are more items to come
   *
   * @return true iff there are more items
   */
  public boolean hasNext()
  {
    // One HearInfo is read ahead, so null here means EOF or a parse error was hit earlier.
    return next_hear_info_ != null;
  }

  /**
   * Initializes all class variables
   */
  protected void initialize() throws IOException
  {
    // The parser gets an empty source; lines are passed to parseHear one at a time instead.
    hear_parser_ = new HearParser(new StringReader(""), new HearInfo(), 
                                  new GameInfo(), null) ;
    
    next_hear_info_ = readNextHear() ;
  }

  /**
   * Returns the next available HearInfo object
   *
   */
  public HearInfo next()
  {
    // Copies out the read-ahead object before reading the next one, so the caller's result is not
    // overwritten by the next read.
    HearInfo info = new HearInfo() ;
    
    next_hear_info_.writeInto(info);
    next_hear_info_ = readNextHear();
    
    return info ;
  }
  
  /**
   * Reads and parses the next "(hear" line.
   * 
   * @return the parsed hear info, or null on EOF or error
   */
  public HearInfo readNextHear()
  {
    try
    {
      String line = readNextLine();
      if (line == null)
        return null;

      // Just skip lines other than "(hear"
      while (line != null && !line.startsWith("(hear"))
      {
        line = readNextLine();
      }
      return hear_parser_.parseHear(line);
    }
    catch (Exception exc)
    {
      exc.printStackTrace();
    }
    
    return null;
  }

  /**
   * @param cycle
   */
  public void seekForwardToCycle(int cycle)
  {
    // Skips forward only when the buffered message is older than the target cycle.
    if (cycle < 0)
      return;
    if (next_hear_info_ != null && next_hear_info_.getCycle() < cycle)
    {
      System.out.print("HearLogReader: Fast fordward seek to cycle " + cycle + "... " );
      try
      {
        String line = readNextLine();
        while (line != null)
        {
          // This is a prefix match, so seeking to cycle 1 also stops at "(hear 12". The matched
          // line is parsed into next_hear_info_.
          if (line.startsWith("(hear " + cycle))
          { 
            next_hear_info_ = hear_parser_.parseHear(line);
            System.out.println("finished.");
            return ;
          }
          line = readNextLine() ;
        }
        System.out.println("failed.");
        next_hear_info_ = null;
      }
      catch (Exception exc)
      {
        exc.printStackTrace();
      }
    }
  }


  private HearInfo next_hear_info_;

  private HearParser hear_parser_ ;
  
  
}
