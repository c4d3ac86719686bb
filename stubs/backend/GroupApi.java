package backend;

/**
 * The backend stand-in's pairs for class groups: create, list, join, review applicants, members, leave, delete, announcements.
 */
class GroupApi {
	static void register(final Backend b) {
	}
}
