package unnamed;

/** The operation GameService.dropEvHandler drops the handler of. */
public interface ev extends ActionListener {
}
