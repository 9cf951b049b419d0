/*
 * Holds five color palettes, one for each colorMapNames entry.
 */
package tube42.invasion.game;

public final class Palettes {
	/**
	 * Indexed first by palette, then by entry; each row holds eight 0x00RRGGBB values.
	 */
	public final static int [][] palettes = {
		 
		{ 0x00AA0000, 0x00AAAAAA, 0x00AA00AA,
		  0x000000AA, 0x0000AA00, 0x0000AAAA,
		  0x00000000, 0x00FFFFFF, },
		
		// RGB
		{ 0x00FF0000, 0x0000FF00, 0x000000FF,
		  0x00804040, 0x00408000, 0x00808030,
		  0x00E0E1B3, 0x00000000, },
		
		// Color blinds 1
		{ 0x0000FFFF, 0x000000FF, 0x00FFA500,
		  0x0000FF00, 0x00AA00FF, 0x00FF0000, 
		  0x00202020, 0x00FFFFFF, },
		
		// Color blinds 2
		{ 0x00FF0000, 0x00FF00FF, 0x00FFFF00,
		  0x0000FFFF, 0x0000FF00, 0x00C0C0C0, 
		  0x00000000, 0x00FFFFFF, },
		
		// Color blinds 3
		{ 0x0000FFFF, 0x008000FF, 0x00FF00FF,
		  0x00C0C0C0, 0x0000FF00, 0x00FFFF00, 
		  0x00000000, 0x00FFFFFF, },
		  
	};
	
	
	
}
