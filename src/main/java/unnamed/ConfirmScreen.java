/*
 * A dialog that saves or drops the session's name text according to the event it gets, then closes
 * with a result code. A pointer press that counts as a dismiss goes to the session's onDismiss
 * instead of the base dialog handling.
 */
package unnamed;

public final class ConfirmScreen
        extends Dialog {

    private final Session state;

    private final Integer slotId;

    protected final void onTick(int delta) {
    }

    public ConfirmScreen(
            int x,
            int y,
            String text,
            Session state,
            Integer slotId) {

        super(
                176,
                193,
                text);

        this.state = state;

        this.slotId = slotId;
    }

    public final void onEvent(
            int code,
            Item2 source,
            Item2 target) {

        // The base dialog sees every event first; only codes 7 and 8 get extra handling here, and
        // every other code ends after the base call.
        super.onEvent(
                code,
                source,
                target);

        switch (code) {

            // Event 7 saves the name field's text under the slot id widened to a long, then
            // finishes with result 1.
            case 7: {

                String name = this.state.nameField.getTextValue();

                Storage.store(
                        new Long(this.slotId.intValue()),
                        name);

                this.close(1);

                return;
            }

            // Event 8 finishes with result 0 and stores nothing.
            case 8: {

                this.close(0);

                return;
            }
        }
    }

    public final boolean onPointerPressed(
            PointerEvent event) {

        // A dismiss press is consumed here and returns true. Any other press falls through to the
        // base dialog's handling.
        if (this.isDismissEvent(event)) {

            this.state.onDismiss();

            return true;
        }

        return super.onPointerPressed(
                event);
    }

}
