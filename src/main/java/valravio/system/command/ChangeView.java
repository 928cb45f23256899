package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
 * Command that sets view width and quality, each stored as an int code and sent as a word.
 */
public class ChangeView extends Command
{
	private static final long serialVersionUID = 5550919572420206612L;
	/** the name of the command to send to the server */
	public static final String CHANGE_VIEW = "change_view";

	/** the values for the view quality */
	public static final int FACTOR_HIGH    = 1;
	/**
	 * The quality codes map to factors 1.0 for high and 0.5 for low.
	 */
	public static final int FACTOR_LOW    = 2;
	public static final String LOW          = "low";
	public static final String HIGH         = "high";
	/**
	 * Any other code is sent as this text rather than being rejected.
	 */
	public static final String WRONG_QUALITY = "wrong quality";
	
	/** the values for the view width */
	public static final int FACTOR_NARROW = 1;
	public static final int FACTOR_NORMAL = 2;
	/**
	 * The width codes map to factors 1.0, 2.0 and 3.0 respectively.
	 */
	public static final int FACTOR_WIDE   = 3;
	public static final String NARROW      = "narrow";
	public static final String NORMAL      = "normal";
	public static final String WIDE        = "wide";
	public static final String WRONG_WIDTH = "wrong width";

	/** the view quality */
	private int quality_;

	/** the view width */
	private int width_;

	/** 
	 * Constructor of the ViewChange command.
	 * @param quality	the desired view quality
	 * @param width		the desired view width
	 */
	public ChangeView(int quality, int width)
	{
		// Fixed type id passed to the base command.
		super(9);
		quality_ = quality;
		width_ = width;
	}
	
	/** 
	 * Get the quality of the view, as string.
	 * @return String of the quality.
	 */
	public String getQuality()
	{
    // Falls back to WRONG_QUALITY for any code that is neither high nor low.
    if( quality_ == FACTOR_HIGH )
		    return HIGH;
    else if( quality_ == FACTOR_LOW )
		    return LOW;
    else return WRONG_QUALITY;
	}
		
	/** Get the quality of the view, as Double.
	 * @return The quality as double.
	 */
	public double getQualityFactor()
	{
		// An unknown code gives 0.0, so a caller multiplying by this factor gets zero.
		if( quality_ == FACTOR_HIGH )
			return 1.0;
		else if( quality_ == FACTOR_LOW )
			return 0.5;
		else
			return 0.0;
	}

	/** 
	 * Get the width of the view as string.
	 * @return String of the width.
	 */
	public String getWidth()
	{
		if( width_ == FACTOR_NARROW )
			return NARROW;
		else if( width_ == FACTOR_NORMAL )
			return NORMAL;
		else if( width_ == FACTOR_WIDE)
			return WIDE;
		else
			return WRONG_WIDTH;
	}
		
	/** 
	 * Get the width of the view as Double.
	 * @return The width as Double.
	 */
	
	public double getWidthFactor()
	{
		// The width factor equals the code for valid widths, e.g. FACTOR_WIDE 3 gives 3.0; an
		// unknown code gives 0.0.
		if( width_ == FACTOR_NARROW )
			return 1.0;
		else if( width_ == FACTOR_NORMAL )
			return 2.0;
		else if( width_ == FACTOR_WIDE )
			return 3.0;
		else
			return 0.0;
	}

	/** 
	 * Set the view width.
	 * @param width The new width value.
	 */
	public void setWidth(int width)
	{
		width_ = width;
	}

	/** 
	 * Set the view quality.
	 * @param quality The new quality value.
	 */
	public void setQuality(int quality)
	{
		quality_ = quality;
	}
  	
	/**
	 * Set new values for quality and width.
	 * @param quality The new values for view quality.
	 * @param width The new value for view width.
	 */
  public void setValues(int quality, int width)
  {
      quality_ = quality;
      width_ = width;
  }

  @Override
	public String toString()
  {    return createCommand(CHANGE_VIEW, getWidth(), getQuality());    }

  @Override
  public void appendCommand(StringBuilder builder)
  {
      // Width comes before quality in the text, e.g. "change_view normal high".
      createCommand(builder,CHANGE_VIEW, getWidth(), getQuality());
  }

  @Override
  public void writeInto(Command command)
  {
      ChangeView cast = (ChangeView)command;
      cast.quality_ = quality_;
      cast.width_ = width_;
  }

  @Override
  public boolean isExecutable(Player self, Ball ball, PlayMode play_mode, ServerParameters parameters)
  {   return true;    }

  @Override
  public int compareTo(Command o)
  {
      ChangeView chv = (ChangeView)o;
      // Orders by quality first, and uses width only to break ties.
      int compare = compareInts(quality_,chv.quality_);
      if(compare != 0)    return compare;
      return compareInts(width_,chv.width_);
  }

  @Override
  public String getTypeString()
  {
      return CHANGE_VIEW;
  }


}
