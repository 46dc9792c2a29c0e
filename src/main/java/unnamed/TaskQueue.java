package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The ad SDK's HTTP workers and the requests they have not finished (guarded by the queue itself). */
final class TaskQueue {
	final List<AdRequest> requests = new ArrayList<AdRequest>();
	/**
	 * Two workers run at most two requests at once, and the rest wait in the executor.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(2);
}
