/*
 * Tab names that screens compare by toString with the tab extra they pass to each other.
 */
package com.garlevex.biblebookrevelation;

/**
 * The list tabs: all verses, favourites, topics (Sport) and references (Author).
 */
public enum Tabs {
	Quotes,
	Fav,
	Sport,
	Author
}
