/*
 * Rank titles from lowest to highest; Scoreboard.getRankName picks one by the share of achievement
 * levels reached.
 */
package tube42.invasion.game;

public final class Ranks {
	/**
	 * Seventeen entries.
	 */
	public final static String[] rankNames = { "Civilian", "Private", "Private First Class",
		                                       "Specialist", "Sergeant", "Sergeant First Class",
		                                       "Master Sergeant", "Lieutenant", "Captain",
		                                       "Major", "Colonel", "Brigadier General",
		                                       "Major General", "Lt. General",
		                                       "General", "Commander-in-chief", "God himself",
		                                       
		};
	
	
	
}
