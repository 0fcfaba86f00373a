package unnamed;

final class RetryHandler implements ActionListener {

    public final void onEvent(int event, Item2 item, Item2 item1) {
        // Only event 2 with result 1 (the refill button) opens the page. Other events are ignored.
        if (event == 2 && ((BaseScreen) item1).resultCode == 1) {
            MainScreenController.openJmPage();
        }
    }
}
