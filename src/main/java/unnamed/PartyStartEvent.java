package unnamed;

/** A game starts at the table, from this state. */
public final class PartyStartEvent
{
    public final StatusInfo savedState;

    public PartyStartEvent(StatusInfo savedState) {
        this.savedState = savedState;
    }
}
