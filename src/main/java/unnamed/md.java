package unnamed;

public interface md extends ActionListener {

    /**
     * The answer to a JM transfer check (SessionRouter message 7): code 1 may be confirmed, and
     * fee is what the transfer costs on top of the amount.
     */
    void showTransferConfirm(Status status, Integer fee);

    /**
     * The answer to a JM transfer (SessionRouter message 9): code 8 is done.
     */
    void onTransferResult(Status status);
}
