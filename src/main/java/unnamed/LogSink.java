package unnamed;

import java.util.Vector;

/**
 * The program's log: each line goes to the console with its level, and the last lines are kept
 * for the debug report.
 */
public final class LogSink
{
    private static final int KEPT = 100;
    private final Vector lines = new Vector();

    private void write(String level, String text) {
        System.out.println(level + " " + text);
        synchronized (this.lines) {
            if (this.lines.size() == KEPT) {
                this.lines.removeElementAt(0);
            }
            this.lines.addElement(level + " " + text);
        }
    }

    /** The lines kept, oldest first. */
    public String getText() {
        StringBuffer text = new StringBuffer();
        synchronized (this.lines) {
            for (int i = 0; i < this.lines.size(); i++) {
                text.append(this.lines.elementAt(i)).append('\n');
            }
        }
        return text.toString();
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
