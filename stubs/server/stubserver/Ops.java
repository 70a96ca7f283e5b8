// Stand-in for the app's backend server (the list of operation areas), used by the tests and the start.
package stubserver;

/** Registers every area's operations with StubServer. */
class Ops {
	static void registerAll() {
		// Each area's ops class registers here, e.g. PlatOps.register();
		PlatOps.register();
		ContactsOps.register();
		NotifyOps.register();
		KaoqinOps.register();
		YuyueOps.register();
		WorkFlowOps.register();
		StaffOps.register();
		FarmOps.register();
		LawyerOps.register();
		LegalOps.register();
		PushOps.register();
		AccountOps.register();
	}
}
