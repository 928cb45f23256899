package valravio.highlevel.gui;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import valravio.system.server.ServerParameters;
import valravio.system.server.parser.RCGv4Parser;
import valravio.system.worldmodel.WorldState;

/**
 * Reads data from an RCG-file. So far, only versions 4 and 5 are supported.
 */
public class RCGReader extends LogfileReaderBase<WorldState>
{
	/* Versions. */
	public final static int RCG_VERSION_4 = 4;
	/**
	 * Both versions are read with the same RCGv4Parser. The version is only recorded.
	 */
	public final static int RCG_VERSION_5 = 5;

	/* Headers. */
	private static final String RCG_VERSION_4_HEADER = "ULG4";
	private static final String RCG_VERSION_5_HEADER = "ULG5";

	/** Version of the file. */
	private int version_;
	/** Responsible parser. */
	private RCGv4Parser parser_;
	/** Server parameters parsed from the file. */
	private ServerParameters server_parameters_;

	/** If hasNext() returns true, this will be a valid world state. */
	private WorldState world_state_;

	public RCGReader(String filename) throws IOException
	{
		super(filename);
	}

	public RCGReader(String filename, boolean mirror) throws IOException
	{
		super(filename, mirror);
	}

	public RCGReader(URL rcg_url, boolean mirror) throws IOException
	{
		super(rcg_url, mirror);
	}

	/**
	 * Steps:<br/>
	 * - Reads the version of the file<br/>
	 * - Parses the Server Parameters and saves them<br/>
	 * - Reads the first WorldState, so hasNext() returns a valid result
	 * @throws IOException
	 */
	@Override
	protected void initialize() throws IOException
	{
		// A fresh parser starts without team names or scores from any earlier pass.
		parser_ = new RCGv4Parser(true);
		world_state_ = null;

		// The order matters. Each step consumes its own lines, and the next step must start right
		// after them.
		version_ = readHeader();
		server_parameters_ = readServerParameters();

		world_state_ = readNextWorldState();
	}

	/**
	 * Reads the header of the logfile and detects the version.
	 * @return version of the file, RCG_VERSION_4 or RCG_VERSION_5
	 * @throws IOException
	 */
	private int readHeader() throws IOException
	{
		String header = this.readNextLine();

		if(header.equals(RCG_VERSION_4_HEADER)) return RCG_VERSION_4;

		if(header.equals(RCG_VERSION_5_HEADER)) return RCG_VERSION_5;

		throw new IOException("Unsupported file format.");
	}

	/**
	 * Reads and parses the Server Parameters from the file.
	 * @return Server Parameters saved in file.
	 * @throws IOException
	 */
	private ServerParameters readServerParameters() throws IOException
	{
		ServerParameters server_parameters = new ServerParameters();

		boolean finished = false;
		String line;

		// Lines are consumed as long as they start with a known prefix. The first other line is
		// pushed back with unreadLastLine so that readNextWorldState sees it.
		while(!finished)
		{
			line = readNextLine();
			System.out.println(line);

			if(line == null)
			{
				finished = true;
			}
			else if(line.startsWith("(server_param"))
			{
				server_parameters.parseParameters(line, "server_param");
			}
			else if(line.startsWith("(player_type"))
			{
				server_parameters.parseParameters(line, "player_type");
			}
			else if(line.startsWith("(player_param"))
			{
				server_parameters.parseParameters(line, "player_param");
			}
			else if(line.startsWith("(msg"))
			{
				/* do nothing */
			}
			else if(line.startsWith("(playmode"))
			{
				// Play mode and team lines go to the parser here, so team names and scores are
				// known before the first show line.
				parser_.parseString(line);
			}
			else if(line.startsWith("(team"))
			{
				parser_.parseString(line);
			}
			else
			{
				unreadLastLine();
				finished = true;
			}
		}

		// The parser receives the parameters before any show line is parsed.
		parser_.setServerParameters(server_parameters);

		return server_parameters;
	}

	/**
	 * Returns the ServerParameters of the current RCG-file, which have been parsed
	 * in the constructor. If no ServerParameters were found, this will be an empty
	 * ServerParameter object.
	 *
	 * @return ServerParameters of the current RCG-file.
	 */
	public ServerParameters getServerParameters()
	{
		return server_parameters_;
	}

	/**
	 * @return Returns the left name saved in the parser.
	 */
	public String getLeftTeamName() { return parser_.getLeftTeamName(); }

	/**
	 * @return Returns the right name saved in the parser.
	 */
	public String getRightTeamName() { return parser_.getRightTeamName(); }

	public int getCurrentLeftScore() { return parser_.getCurrentLeftScore(); }

	public int getCurrentRightScore() { return parser_.getCurrentRightScore(); }

	public int getVersion() { return version_; }

	/**
	 * Seeks to the specified cycle. The next read world state is the next new one,
	 * not the current.
	 * @param cycle Cycle to seek to. Use values >= 0. The actual cycle with this number
	 * will not be read.
	 */
	public void seekForwardToCycle(int cycle)
	{
		// Seeks only forward. If the current state is already at or past the given cycle, nothing
		// is consumed.
		if(cycle < 0) return;

		if(world_state_ == null || world_state_.getCycle() >= cycle) return;

		System.out.print("RCGReader: Fast fordward seek to cycle " + cycle + "... ");

		try
		{
			// Lines up to and including the matching show line are skipped without being parsed,
			// so play mode and team changes in between are not applied.
			String line = readNextLine();
			while(line != null)
			{
				if(line.startsWith("(show " + cycle))
				{
					System.out.println("finished.");
					world_state_ = readNextWorldState();
					return;
				}

				line = readNextLine();
			}

			System.out.println("failed.");
			// If no match is found before the end of the file, iteration ends and hasNext()
			// returns false.
			world_state_ = null;
		}
		catch(IOException exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * @return Returns the next WorldState. Returns NULL if no WorldStates can be read anymore.
	 */
	private WorldState readNextWorldState()
	{
		try
		{
			String line = readNextLine();

			if(line == null || line.startsWith("(mgs")) return null;

			// A line the parser cannot handle ends iteration just as the end of the file does.
			if(!parser_.canParse(line)) return null;

			if(line.startsWith("(show")) return parser_.parseString(line);

			// Any other line updates parser state, and reading continues until a show line. Each
			// skipped line adds one recursion level.
			parser_.parseString(line);

			return readNextWorldState();
		}
		catch(IOException exc)
		{
			exc.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the next WorldState in the RCG-file.
	 * @return the next WorldState in the RCG-file. The returned WorldState is mirrored if mirroring is enabled.
	 * @see valravio.highlevel.gui.LogfileReaderBase#next()
	 */
	@Override
	public WorldState next()
	{
		// Call this only while hasNext() is true, since world_state_ is null otherwise. The result
		// is a fresh copy, so callers may keep or change it without affecting the reader.
		WorldState world_state = new WorldState();

		if(this.isMirrored())
		{
			world_state_.writeIntoMirrored(world_state);
		}
		else
		{
			world_state_.writeInto(world_state);
		}

		// Reading one state ahead is what keeps hasNext() accurate.
		world_state_ = readNextWorldState();

		return world_state;
	}

	@Override
	public boolean hasNext()
	{
		return world_state_ != null;
	}

	/**
	 * Method is not supported.
	 * @throws UnsupportedOperationException
	 * @see valravio.highlevel.gui.LogfileReaderBase#remove()
	 */
	@Override
	public void remove() { throw new UnsupportedOperationException(); }

	/** Only provided as base implementation. May not be used. */
	@Deprecated
	public Map<Integer, WorldState> read(boolean mirror)
	{
		return null;
	}

	/** Only provided as base implementation. May not be used. */
	@Deprecated
	public Map<Integer, WorldState> read(String filename)
	{
		return null;
	}
}
