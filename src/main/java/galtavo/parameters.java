/*
 * Holds game state as public static fields shared across the program: player and spy counts, the
 * two words for a round, spy and blank markers, per-seat words, and three tables from seat number
 * to layout view IDs. The static block fills the tables once when the class loads, so readers need
 * no setup step.
 */
package galtavo;

import com.torleto.whoisspy.R;

public class parameters {
  	public static final String ENCODING = "UTF-8"; 
	public static int gameStatus = -1;
	public static int DIY = 0;
	public static int showAD = 0;
	
	public static int playersCount = 4;
	public static int spyCount= 1;
	
	public static String playerWord = "";
	public static String spyWord = "";
	/**
	 * Four slots, each starting at -1, the same start value as blankID.
	 */
	public static int[] spyID = {-1,-1,-1,-1};
	public static int blankID = -1;
	/**
	 * Fourteen entries, indices 0 to 13, one fewer than the view tables below, which start at
	 * index 1.
	 */
	public static String[] word = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
	
	/**
	 * Sized 15 so seat numbers 1 to 14 index directly; slot 0 is never assigned and stays 0.
	 */
	public static int[] liveTableimgID =  new int[15];
	public static int[] liveTableiplayID =  new int[15];
	public static int[] liveTablewordID =  new int[15];
	
	static{
		// Seat n's picture, label and word views all sit at index n, so added seats must be added
		// to all three tables.
		liveTableimgID[1] = R.id.gt_no1PicLive;
		liveTableimgID[2] = R.id.gt_no2PicLive;
		liveTableimgID[3] = R.id.gt_no3PicLive;
		liveTableimgID[4] = R.id.gt_no4PicLive;
		liveTableimgID[5] = R.id.gt_no5PicLive;
		liveTableimgID[6] = R.id.gt_no6PicLive;
		liveTableimgID[7] = R.id.gt_no7PicLive;
		liveTableimgID[8] = R.id.gt_no8PicLive;
		liveTableimgID[9] = R.id.gt_no9PicLive;
		liveTableimgID[10] = R.id.gt_no10PicLive;
		liveTableimgID[11] = R.id.gt_no11PicLive;
		liveTableimgID[12] = R.id.gt_no12PicLive;
		liveTableimgID[13] = R.id.gt_no13PicLive;
		liveTableimgID[14] = R.id.gt_no14PicLive;
		
		liveTableiplayID[1] = R.id.gt_no1Text;
		liveTableiplayID[2] = R.id.gt_no2Text;
		liveTableiplayID[3] = R.id.gt_no3Text;
		liveTableiplayID[4] = R.id.gt_no4Text;
		liveTableiplayID[5] = R.id.gt_no5Text;
		liveTableiplayID[6] = R.id.gt_no6Text;
		liveTableiplayID[7] = R.id.gt_no7Text;
		liveTableiplayID[8] = R.id.gt_no8Text;
		liveTableiplayID[9] = R.id.gt_no9Text;
		liveTableiplayID[10] = R.id.gt_no10Text;
		liveTableiplayID[11] = R.id.gt_no11Text;
		liveTableiplayID[12] = R.id.gt_no12Text;
		liveTableiplayID[13] = R.id.gt_no13Text;
		liveTableiplayID[14] = R.id.gt_no14Text;
		
		liveTablewordID[1] = R.id.gt_no1Word;
		liveTablewordID[2] = R.id.gt_no2Word;
		liveTablewordID[3] = R.id.gt_no3Word;
		liveTablewordID[4] = R.id.gt_no4Word;
		liveTablewordID[5] = R.id.gt_no5Word;
		liveTablewordID[6] = R.id.gt_no6Word;
		liveTablewordID[7] = R.id.gt_no7Word;
		liveTablewordID[8] = R.id.gt_no8Word;
		liveTablewordID[9] = R.id.gt_no9Word;
		liveTablewordID[10] = R.id.gt_no10Word;
		liveTablewordID[11] = R.id.gt_no11Word;
		liveTablewordID[12] = R.id.gt_no12Word;
		liveTablewordID[13] = R.id.gt_no13Word;
		liveTablewordID[14] = R.id.gt_no14Word;
	}
}
