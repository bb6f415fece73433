/*
 * Keeps reminder settings in static fields shared by the whole process, plus a step counter that
 * drives notification timing. Each call to shouldNotify advances that shared counter, so the
 * answer depends on how many calls came before and on the mode string at the time of the call.
 */
package com.garsano;

import java.util.Calendar;

public class Reminder{
	public static int lastHour = Constants.DEFAULT_HOUR;
	public static  String lastDate = "1";
	public static int intervalMinutes = Constants.DEFAULT_INTERVAL;
	/**
	 * Starts at 0 and is increased before the mode test, so the first call to shouldNotify checks
	 * step 1.
	 */
	static int stepCount = 0;
	public static  String databasePath = "";
	public static  String title = "";
	public static  String subtitle = "";
	public static  String footer = "";
	/**
	 * Takes lastDate's initial value when the class loads; later assignments to lastDate do not
	 * change it.
	 */
	public static  String defaultTag = lastDate;
	public static  String schemaVersion = lastDate;
	public static  int nextHour = Constants.DEFAULT_HOUR;
	public static  int maxCount = 0;
	public static  boolean enabled = true;
	public static  String lastSent = lastDate;
	public static  String mode = Constants.MODE_DEFAULT;

	public static  boolean isEnabled(){
		// the calendar instance is created but not used
		Calendar.getInstance();
		return enabled;
	}
	public static boolean isReady(){
		return Reminder.isEnabled();
	}
	public static boolean isScheduled(){
		return isEnabled();
	}
	public static int getLastHour(){
		return lastHour;
	}
	public static int getNextHour(){
		return nextHour;
	}
	public static String getDatabasePath(){
		return databasePath;
	}
	// counts a step and tells from the current mode whether this step should notify
	public static boolean shouldNotify(){
		boolean flag = false;
		stepCount++;
		if(mode.equals(Constants.MODE_DEFAULT)){
			if((stepCount == 5) || (stepCount == 20)){
				flag = true;
			}else if(stepCount > 20){
				// Past 20 only multiples of 16 fire, so after steps 5 and 20 the next ones are 32,
				// 48 and 64.
				if((stepCount % 16) == 0){
					flag = true;
				}
			}
		}else if(mode.equals(Constants.MODE_EVERY_FIFTH)){
			if((stepCount % 5) == 0){
				flag = true;
			}
		}else if(mode.equals(Constants.MODE_FREQUENT)){
			if((stepCount == 2) || (stepCount == 4) ||
				(stepCount == 6) || (stepCount == 8) ||
				(stepCount == 10) || (stepCount == 12)){
				flag = true;
			}else if(stepCount > 12){
				if((stepCount % 3) == 0){
				flag = true;
				}
			}
		}else if(mode.equals(Constants.MODE_ALWAYS)){
			flag = true;
		}
		// A mode matching none of the four constants leaves the result false.
		return flag;
	}
	public static void setDatabasePath(String databasePath){ 
	Reminder.databasePath = databasePath;
	}

}
