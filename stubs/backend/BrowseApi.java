package backend;

/**
 * The backend stand-in's pairs for browsing: courses, teachers and institutions of an area, search, details, collections, reviews.
 */
class BrowseApi {
	static void register(final Backend b) {
	}
}
