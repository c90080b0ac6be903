package setup;

public final class SetupHelper {

    /**
     * Runs a setup step.
     */
    public interface Listener {
        void onSetup();
    }
}
