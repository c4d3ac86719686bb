package backend;

/**
 * The backend stand-in's pairs for needs and a teacher's courses: list, detail, take, publish, edit, cancel.
 */
class NeedApi {
	static void register(final Backend b) {
	}
}
