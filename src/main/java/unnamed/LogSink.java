package unnamed;

/**
 * The program's log: each line goes to the console with its level.
 */
public final class LogSink
{
    private void write(String level, String text) {
        System.out.println(level + " " + text);
    }

    public void log(String text) {
        this.write("LOG", text);
    }

    public void debug(String text) {
        this.write("DEBUG", text);
    }

    public void info(String text) {
        this.write("INFO", text);
    }

    public void warning(String text) {
        this.write("WARN", text);
    }

    public void error(String text) {
        this.write("ERROR", text);
    }
}
