package valravio.highlevel.gui;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

/**
 * Base class for line based log file readers that iterate over elements
 *
 */
public abstract class LogfileReaderBase<Element> implements Iterator<Element>, Iterable<Element>
{
  /**
   * Standard constructor
   *
   * @param filename          name of the log file to be read
   */
  public LogfileReaderBase(String filename)
  throws IOException
  {
    this(filename, false);
  }
  
  /**
   * Standard constructor
   *
   * @param filename          name of the log file to be read
   * @param mirror        mirror xy coordinates at y axis
   */
  public LogfileReaderBase(String filename, boolean mirror)
  throws IOException
  {
    filename_ = filename;
    mirror_ = mirror;
    full_parsing_enabled_ = true;
    reader_ = openInputStream(filename);
    initialize();
  }
  
  /**
   * Special constructor for reading a log file directly from 
   * an archived file on the web
   * 
   * @param url           URL offering a compressed (gzip) archive log file
   * @param mirror        mirror xy coordinates at y axis
   * 
   * @throws IOException
   */
  public LogfileReaderBase(URL url, boolean mirror)
  throws IOException
  {
    // filename_ stays null here; reset() reopens the URL instead.
    url_ = url ;
    mirror_ = mirror ;
    full_parsing_enabled_ = true ;
    reader_ = openInputStream(url);
    initialize() ;
  }
  
  
  /**
   * Special constructor for handling a general input stream reader
   * 
   * @param reader
   * @param mirror        mirror xy coordinates at y axis
   */
  protected LogfileReaderBase(Reader reader, boolean mirror)
  throws IOException
  {
    mirror_ = mirror ;
    full_parsing_enabled_ = true ;
    
    // filename_ and url_ stay null: a general Reader cannot be reopened, so reset() fails here.
    reader_ = new BufferedReader(reader) ;
    // initialize runs from the constructor, before subclass field initializers; subclasses must
    // not rely on those fields having their values at that point.
    initialize() ;
  }

  /**
   * Resets the model to its original state
   * i.e., jumps back to the starting point of the reader
   */
  public void reset()
  {
    System.out.println("LogfileReaderBase.reset()");
    try
    {
      // Closes the stream, reopens the file (or the URL) from the start and runs initialize
      // again; an IOException is only printed.
      reader_.close();
      reader_ = filename_ != null ? openInputStream(getFilename()) : openInputStream(url_);
      initialize();
    }
    catch (IOException exc)
    {
      exc.printStackTrace();
    }
  }
  
  /**
   * Opens the file as plain text, zip or gzip depending on its ending
   */
  protected BufferedReader openInputStream(String filename)
  throws IOException
  {
    BufferedReader reader;
    InputStream input_stream;
    FileInputStream fin = new FileInputStream(filename);
    // The chosen format depends only on the file ending; for a zip file, only its first entry is
    // read.
    if (filename.endsWith(".zip"))
    {
      ZipInputStream zin = new ZipInputStream(fin);
      zin.getNextEntry();
      input_stream = new BufferedInputStream(zin);
    }
    else if (filename.endsWith(".gz"))
    {
      input_stream = new BufferedInputStream(new GZIPInputStream(fin));
    }
    else
    {
      input_stream = new BufferedInputStream(fin);
    }
    // Uses the platform default charset.
    reader = new BufferedReader(new InputStreamReader(input_stream));
    
    return reader ;
  }
  
  /**
   * Special function for handling downloaded
   * archived log files from the web
   * 
   * @param rcg_url         address of the gzipped log file on the web
   * @return                BufferedReader : handler to the unzipped log file
   * @throws IOException
   */
  protected BufferedReader openInputStream(URL rcg_url)
  throws IOException
  {
    BufferedReader reader ;
    
    reader = new BufferedReader(
              new InputStreamReader(
                 new BufferedInputStream(
                    new GZIPInputStream(rcg_url.openStream()))));

    return reader ;
  }
  
  /**
   * Returns name of the log file this reader is reading from
   *
   * @return name of the log file this reader is reading from
   */
  public String getFilename() { return filename_; }

  /**
   * Returns true if all y coordinates are mirrored by a factor of -1
   *
   * @return true if all y coordinates are mirrored by a factor of -1
   */
  public boolean isMirrored() { return mirror_; }

  public boolean isFullParsingEnabled() { return full_parsing_enabled_; }
  public void enableFullParsing() { full_parsing_enabled_ = true; }
  public void disableFullParsing() { full_parsing_enabled_ = false; }

  /**
   * Called after the reader has been opened
   */
  protected abstract void initialize() throws IOException;

  /**
   * Returns the next line from the reader or <i>null</i>
   * if EOF has been reached
   * Also holds the current position of the stream up to
   * READ_AHEAD_LIMIT in order to make it possible to jump back
   * by calling unreadLastLine()
   *
   * @return the next line from a Readers or <i>null></i>
   *         if EOF has been reached
   */
  protected String readNextLine()
  throws IOException
  {
    // Marks before each read, so reset returns to the start of the line just read; a line longer
    // than READ_AHEAD_LIMIT can make reset fail.
    reader_.mark(READ_AHEAD_LIMIT);
    return reader_.readLine();
  }

  /**
   * As the name implies, unreads the last line
   * Has no effect if the previous operation was an operation
   * that messed with the reader's mark.
   */
  protected void unreadLastLine() throws IOException
  {
    reader_.reset();
  }

  /**
   * Returns true if there are more items to come
   *
   * @return true iff there are more items
   */
  public abstract boolean hasNext();

  /**
   * Returns the next available item
   *
   * @return next available item
   */
  public abstract Element next();

  /**
   * Remove operation is not supported by this Iterator.
   *
   * @throws UnsupportedOperationException is a signal that the method is unsupported
   */
  public void remove()
  {
    throw new UnsupportedOperationException();
  }

  public Iterator<Element> iterator()
  {
    return this;
  }

  private static final int READ_AHEAD_LIMIT = 8 * 1024;

  private String filename_;
  private URL url_;
  private boolean mirror_;
  private boolean full_parsing_enabled_;
  private BufferedReader reader_;
}
