package valravio.toolkit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolkitDate 
{

	/**
	 * Input pattern has no separators, e.g. "202401311530" for 31.01.2024 15:30.
	 */
	public static String TOURNAMENT_DATE_FORMAT_IN = "yyyyMMddHHmm";
	public static String TOURNAMENT_DATE_FORMAT_OUT = "dd.MM.yyyy HH:mm";
	
	public static String DEFAULT_DATE_FORMAT_IN = TOURNAMENT_DATE_FORMAT_IN;
	public static String DEFAULT_DATE_FORMAT_OUT = TOURNAMENT_DATE_FORMAT_OUT;
	
	public static Date parseDate(String format, String source) throws ParseException
	{
		// A new SimpleDateFormat per call avoids sharing the non thread-safe formatter between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Default lenient parsing accepts out of range fields, e.g. month 13 rolls into the next
		// year.
		return sdf.parse(source);
	}

	public static Date parseDate(String source) throws ParseException
	{
		return parseDate(DEFAULT_DATE_FORMAT_IN, source);
	}
	
	public static String formatDate(String format, Date date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date); 
	}

	public static String formatDate(Date date)
	{
		return formatDate(DEFAULT_DATE_FORMAT_OUT, date);
	}

	/**
	 * Reformat the date string given in the format (from)
	 * to the format given in the target format (to).
	 * 
	 * @param source of the date String given in the format (from)
	 * @param from format definition
	 * @param to format definition
	 * @return the formated date
	 * @throws ParseException if the date cannot be parsed
	 */
	public static String reformatDateString(String source, String from, String to) throws ParseException
	{
		// Parsing with "from" and formatting with "to" drops any field the "to" pattern does not
		// print.
		return formatDate(to, parseDate(from, source));
	}

	/**
	 * Reformat the date string given in the default input format
	 * to the default output format.
	 * 
	 * @param source of the date String given in the default input format
	 * @return the formated date
	 * @throws ParseException if the date cannot be parsed
	 */
	public static String reformatDateString(String source) throws ParseException
	{
		return reformatDateString(source, DEFAULT_DATE_FORMAT_IN, DEFAULT_DATE_FORMAT_OUT);
	}
	
	
}
