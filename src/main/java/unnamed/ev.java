package unnamed;

/** The operation GameService.requestEvHandler drops the handler of. */
public interface ev extends ActionListener {
}
