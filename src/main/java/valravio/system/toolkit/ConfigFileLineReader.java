package valravio.system.toolkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

/**
 * Read lines from files, with support for commentary lines.
 * A commentary line begins with a '#'
 */
public class ConfigFileLineReader implements Iterator<String>, Iterable<String> {

    /**
     * Lines skipped while looking ahead in hasNext must fit in this many characters, or reset
     * fails and hasNext returns false.
     */
    private static final int READ_AHEAD_LIMIT = 8192; 
    private BufferedReader reader_;

    /**
     * Construct an instance by file name.
     * 
     * @param file
     *            A file name as a string.
     * @throws FileNotFoundException
     */
    public ConfigFileLineReader(String file) throws FileNotFoundException {
        this(new File(file));
    }

    /**
     * Construct an instance by file object.
     * 
     * @param file
     *            A file object.
     * @throws FileNotFoundException
     */
    public ConfigFileLineReader(File file) throws FileNotFoundException {
        reader_ = new BufferedReader(new FileReader(file));
    }

    /**
     * Check is there is another line available.
     * 
     * @return True on available lines, else false.
     */
    public boolean hasNext() {
        try {
            // Marking first lets the comment lines read while looking ahead be rewound, so next()
            // reads them again and skips them itself.
            reader_.mark(READ_AHEAD_LIMIT);
            // ready() only reports that a read will not block, so the loop stops at the end of the
            // file and may also stop early on a slow source.
            while (reader_.ready()) {
                if (reader_.readLine().startsWith("#")) {
                    continue;
                } else {
                    reader_.reset();
                    return true;
                }
            }
            // Reached only when the rest of the file is comments or empty, which gives false.
            reader_.reset();
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Get the next line.
     */
    public String next() {
        String line = null;
        try {
            // Returns null if no non-comment line is left, so next() never throws
            // NoSuchElementException.
            while (reader_.ready()) {
                line = reader_.readLine();
                if (line.startsWith("#")) {
                    continue;
                } else {
                    return line;
                }
            }
        } catch (IOException e) {
            return line;
        }
        return line;
    }

    /**
     * Not implemented in this implementation.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * The reader is its own iterator, so it can be walked only once and a second loop starts where
     * the first ended.
     */
    public Iterator<String> iterator() {
        return this;
    }
    
    /**
     * Close the reader.
     * 
     * @throws IOException
     */
    public void close() throws IOException {
        reader_.close();
    }

}
