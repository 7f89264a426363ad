/* Stand-in for the host's Notes back end (lotus.notes): per-thread Notes initialisation. */
package lotus.notes;

public class NotesThread {
    private static final ThreadLocal<int[]> initCount = ThreadLocal.withInitial(() -> new int[1]);

    public static void sinitThread() {
        initCount.get()[0]++;
    }

    public static void stermThread() {
        int[] count = initCount.get();
        if (count[0] > 0)
            count[0]--;
    }

    public static boolean isInitialized() {
        return initCount.get()[0] > 0;
    }
}
