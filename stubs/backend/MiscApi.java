package backend;

/**
 * The backend stand-in's pairs for messages, points, wallet, feedback and the app's versions.
 */
class MiscApi {
	static void register(final Backend b) {
	}
}
