package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.module.webview.api.aidl.Command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web view's command registry: the commands a page can call, by id and name.
 */
public class ai {

    private static final ai INSTANCE = new ai();
    private final Map<Integer, Map<String, Command>> commands = new ConcurrentHashMap<>();

    public static ai a() {
        return INSTANCE;
    }

    public void a(int id, Command command) {
        commands.computeIfAbsent(id, key -> new ConcurrentHashMap<>()).put(command.name(), command);
    }

    /** The command registered under this id and name, or null. */
    public Command a(int id, String name) {
        Map<String, Command> named = commands.get(id);
        return named == null || name == null ? null : named.get(name);
    }
}
