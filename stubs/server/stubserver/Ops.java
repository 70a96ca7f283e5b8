// Stand-in for the app's backend server (the list of operation areas), used by the tests and the start.
package stubserver;

/** Registers every area's operations with StubServer. */
class Ops {
	static void registerAll() {
		// Each area's ops class registers here, e.g. PlatOps.register();
		PlatOps.register();
		// issue 3
		ContactsOps.register();
		// issue 4
		NotifyOps.register();
		// issue 5
		KaoqinOps.register();
		// issue 6
		YuyueOps.register();
		// issue 7
		WorkFlowOps.register();
		// issue 8
		StaffOps.register();
		// issue 9
		FarmOps.register();
		// issue 10
		LawyerOps.register();
		// issue 11
		LegalOps.register();
		// issue 12
		PushOps.register();
		AccountOps.register();
	}
}
