package com.pa.manager.social;

/**
 * Volatile static int arrays, one per ordinal map slot. Nothing here sets them.
 */
public class OrdinalMaps {
	public volatile static int firstOrdinalMap[];
	
	public volatile static int secondOrdinalMap[];
	
	public volatile static int thirdOrdinalMap[];
	
	public volatile static int fourthOrdinalMap[];
}
