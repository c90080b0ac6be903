package ganesh.puja.aarti.activities;

/**
 * Cleanup done before the dashboard's task is torn down for the exit screen.
 */
public final class ExitHelper {

    /**
     * Drops the dashboard's static reference to its navigation view, so the finished activity's
     * views are not kept alive by it.
     */
    public static void prepareExit() {
        DashboardActivity.navigationView = null;
    }
}
