// Stand-in for the app's backend server (the list of operation areas), used by the tests and the start.
package stubserver;

/** Registers every area's operations with StubServer. */
class Ops {
	static void registerAll() {
		// Each area's ops class registers here, e.g. PlatOps.register();
		PlatOps.register();
		// issue 3
		// issue 4
		// issue 5
		// issue 6
		// issue 7
		// issue 8
		// issue 9
		// issue 10
		LawyerOps.register();
		// issue 11
		// issue 12
	}
}
