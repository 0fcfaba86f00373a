package unnamed;

final class RetryHandler implements ActionListener {

    public final void onEvent(int event, Item2 item, Item2 item1) {
        // Only event 2 with index 1 selected opens the page. Other events are ignored.
        if (event == 2 && ((BaseScreen) item1).selectedIndex == 1) {
            MainScreenController.openJmPage();
        }
    }
}
