package unnamed;

/**
 * Shows the user's JM operations: the operations page on the web, as command 27 does.
 */
public final class OperationsTask implements Runnable {

    public final void run() {
        JmService.openPage(JmService.PAGE_OPERATIONS);
    }
}
