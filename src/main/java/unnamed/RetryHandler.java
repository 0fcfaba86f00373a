package unnamed;

final class RetryHandler implements ActionListener {

    public final void onEvent(int code, Item2 source, Item2 target) {
        // Only event 2 with result 1 (the refill button) opens the page. Other events are ignored.
        if (code == 2 && ((BaseScreen) target).resultCode == 1) {
            MainScreenController.openJmPage();
        }
    }
}
