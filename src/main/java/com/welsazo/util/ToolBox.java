/*
 * Static helpers for web-servlet code: an auto-submitting HTML redirect page, fixed-width string
 * padding, date formatting, parsing and day arithmetic, JDBC and AS400 connection objects,
 * reflective instantiation, whole-file reads and bounded random integers. lpad and rpad both go
 * through padding, which getDateAsYYYYMMDDHHMMSS also uses for its two-digit fields. The only
 * shared state is one static Random, used by rnd. The connection and class-loading methods are
 * instance methods, so they need a ToolBox object.
 */
package com.welsazo.util;

import com.ibm.as400.access.AS400;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class ToolBox{
	/**
	 * One generator shared by every rnd call, so successive calls draw from a single sequence.
	 */
	private static Random rand = new Random();	
	

	/**
	 * Prints a page whose script posts a form to pageurl as soon as it loads, then closes out, so
	 * the caller cannot write to it afterwards.
	 */
	public static void redirect2page(String pageurl, PrintWriter out, String[] parameters){
			out.println("<HTML>"); 
			out.println("<HEAD>"); 
			out.println("<TITLE> WebService Response </TITLE>"); 
			out.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">");
			out.println("</HEAD>");
			out.println("<BODY>");	    
			out.println("<FORM method=\"POST\" action=\"" + pageurl + "\">");
			if(parameters!=null){
				// Entries are read as name/value pairs, so {"id","5","op","x"} gives two hidden
				// fields; an odd-length array makes the final parameters[i+1] go out of bounds.
				for(int i = 0; i <= parameters.length-1; i+=2){
					out.println("<input type=\"hidden\" name=\"" + parameters[i] + "\" value=\"" + parameters[i+1] + "\">");
				}
			}
			out.println("<SCRIPT LANGUAGE=\"JavaScript\">");
			out.println("<!--");
			out.println("   var f = document.forms[0];");
			out.println("   f.submit();");
			out.println("//-->");
			out.println("</SCRIPT>");
			out.println("</FORM>");    
			out.println("</BODY>");
			out.println("</HTML>");	
			out.flush();
			out.close();
	}
	

	/**
	 * A null or whitespace-only source becomes empty and so yields Len pad strings; otherwise
	 * lpad("7",2,"0") gives "07".
	 */
	public static String lpad(String Source, int Len, String CharPad) {
		String src = (Source != null && !"".equals(Source.trim())) ? Source : "";
		return padding("L", src, Len, CharPad);
	}

	public static String rpad(String Source, int Len, String CharPad) {
		String src = (Source != null && !"".equals(Source.trim())) ? Source : "";
		return padding("R", src, Len, CharPad);
	}

	public static String getDateAsYYYYMMDDHHMMSS() {
		Calendar c = Calendar.getInstance();
		// MONTH is zero-based, hence the +1; each later field is padded to two digits, so 9:04:07
		// becomes "090407", while the year is left unpadded.
		String longdate = ""
				+ (c.get(Calendar.YEAR))
				+ ( lpad(""+ (c.get(Calendar.MONTH) + 1),2,"0") )
				+ ( lpad(""+ (c.get(Calendar.DAY_OF_MONTH)),2,"0") )
				+ ( lpad(""+ (c.get(Calendar.HOUR_OF_DAY)),2,"0") )
				+ ( lpad(""+ (c.get(Calendar.MINUTE)),2,"0") )
				+ ( lpad(""+ (c.get(Calendar.SECOND)),2,"0") );
		return longdate;
	}

	/**
	 * A longer source is cut to its first Len characters, so lpad("2024",2,"0") gives "20";
	 * otherwise CharPad is added once per missing character, so a two-character pad gives a result
	 * longer than Len, and an orientation other than "L" or "R" returns Source unchanged.
	 */
	private static String padding(String Orientation, String Source, int Len, String CharPad) {
		String retValue = Source;
		if (Source.length() > Len) {
			retValue = Source.substring(0,Len);
		} else {
			for (int i = Source.length(); i < Len; i++) {
				if (Orientation.equals("L")) {
					retValue = CharPad + retValue;
				} else if (Orientation.equals("R")) {
					retValue = retValue + CharPad;
				}
			}
		}
		return retValue;
	}	
	
	
	/**
	 * Registers the driver class by name, then passes credentials only when both user and password
	 * are non-null; otherwise it connects with the URL alone.
	 */
	public Connection getConnection(String cDriver, String cURL, String cUser,
			String cPassword) throws ClassNotFoundException, SQLException {		
		Class.forName(cDriver);
		Connection conn = null;
		if (cUser != null && cPassword != null) {
			conn = DriverManager.getConnection(cURL, cUser, cPassword);
		} else {
			conn = DriverManager.getConnection(cURL);
		}

		return conn;
	}
	
	
	public AS400 getASConnection(String system, String user, String passwd) {
		return new AS400(system, user, passwd);
	}
	 
	public AS400 getASConnection(String system) {
		return new AS400(system);
	}
	

	// Loads the class through the context class loader first, falling back to the default one
	public Object getClassInstance(String sClassName)
			throws ClassNotFoundException {
		Class aclass = null;
		Object retValue = null;
		try {
			aclass = Class.forName(sClassName, true, Thread.currentThread()
					.getContextClassLoader());
		} catch (ClassNotFoundException e) {
			try {
				aclass = Class.forName(sClassName);
			} catch (ClassNotFoundException e2) {
				aclass = Class.forName(sClassName, true, Thread
						.currentThread().getContextClassLoader());
			}
		}

		// newInstance needs an accessible no-argument constructor; when instantiation or access
		// fails, the stack trace is printed and null is returned.
		try {
			retValue = aclass.newInstance();
		} catch (InstantiationException e1) {			
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}		
		return retValue;
	}
	
	public static byte[] readBytesFromFile(String fileName) throws IOException{
		byte[] ret = null;
		FileInputStream fis = new FileInputStream(fileName);
		DataInputStream dis = new DataInputStream(fis);
		try {
			// The array is sized by available() when the file is opened, and readFully blocks
			// until it is filled.
			ret = new byte[dis.available()];
			dis.readFully(ret);
		} finally {
			dis.close();
			fis.close();
		}
		return ret;
	}	
	
	public static boolean fileExist(String filename){
	      File f = new File(filename);
	      if (f.exists()) {
	         return true;
	      } else {
	         return false;
	      }
	}
	
	
	/**
	 * Expects exactly the "yyyy-MM-dd-HH.mm.ss" layout and throws ParseException otherwise;
	 * getStrTimeStampFromDate writes the same layout.
	 */
	public static Date getDateFromTimeStamp(String fechaTimeStamp) throws ParseException{
	      SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
	      Date retValue = sdf2.parse(fechaTimeStamp);
	      return retValue;
	}	
	
	public static String getStrTimeStampFromDate(Date fechaDate){
	      SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
	      String retValue = sdf2.format(fechaDate);
	      return retValue;
	}

	public static String getFormatedDate(Date fecha, String format){
	      SimpleDateFormat sdf2 = new SimpleDateFormat(format);
	      String retValue = sdf2.format(fecha);
	      return retValue;
	}	
	
	/**
	 * Unlike getDateFromTimeStamp, a failed parse prints the trace and returns null instead of
	 * throwing.
	 */
	public static Date getDateFromString(String fecha, String format){
	      SimpleDateFormat sdf2 = new SimpleDateFormat(format);
	      Date retValue = null;
		try {
			retValue = sdf2.parse(fecha);
		} catch (ParseException ex) {			
			ex.printStackTrace();
		}
	      return retValue;
	}	
	
	/**
	 * The range is inclusive: rnd(3,5) computes nextInt(3)+3, giving 3, 4 or 5, and low >= high
	 * simply returns low.
	 */
	public static int rnd(int low, int high){
	    int i;
	    if( low >= high ){
	       i = low;
	    } else {
	       i = rand.nextInt(high - low + 1) + low;
	       if ( i > high ){
	          i = high;
	       }
	    }
	    return i;
	}
	
	/**
	 * Calendar addition carries over month and year ends; fechaMenos does the same with dias
	 * negated.
	 */
	public static Date fechaMas(Date fch, int dias)
	{
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(fch.getTime());
		cal.add(Calendar.DAY_OF_MONTH, dias);
		return new Date(cal.getTimeInMillis());
	}
	
	
	public static Date fechaMenos(Date fch, int dias)
	{
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(fch.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -dias);
		return new Date(cal.getTimeInMillis());
	}
	
	/**
	 * Anything Double.parseDouble accepts passes, including surrounding whitespace and "NaN"; a
	 * null argument throws NullPointerException, which is not caught.
	 */
	public static boolean isANumber(String param){
		boolean ret = true;
		try{
			Double.parseDouble(param);
		}catch( NumberFormatException nfe ){			
			ret = false;		
		}
		return ret;	
	}
	
	/**
	 * SimpleDateFormat is lenient by default and parse(String) ignores trailing text, so values
	 * such as month 13 still count as dates.
	 */
	public static boolean isADate(String param, String format){
	      SimpleDateFormat sdf2 = new SimpleDateFormat(format);
	      boolean ret = true;
		try {
			sdf2.parse(param);
		} catch (ParseException ex) {			
			ret = false;
		}
		return ret;		
	}
}
