package backend;

/**
 * The backend stand-in's pairs for orders: lists, details, cancel, confirm, comment.
 */
class OrderApi {
	static void register(final Backend b) {
	}
}
