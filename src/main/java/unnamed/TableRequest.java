package unnamed;

/**
 * What a join, sit or stand request asks of a table: the seat (1 or 2; left out for none).
 */
public final class TableRequest {

    public Integer seat;

    public TableRequest(Integer seat) {
        this.seat = seat;
    }

    public final byte[] toBytes() {
        RequestBuilder request = RequestBuilder.create();
        if (this.seat != null) {
            request.writeInt(1, this.seat.intValue());
        }
        return request.toByteArray();
    }
}
