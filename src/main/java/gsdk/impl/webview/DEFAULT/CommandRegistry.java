package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.module.webview.api.aidl.Command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web view's command registry: the commands a page can call, by id and name.
 */
public class CommandRegistry {

    private static final CommandRegistry INSTANCE = new CommandRegistry();
    private final Map<Integer, Map<String, Command>> commands = new ConcurrentHashMap<>();

    public static CommandRegistry getInstance() {
        return INSTANCE;
    }

    public void register(int id, Command command) {
        commands.computeIfAbsent(id, key -> new ConcurrentHashMap<>()).put(command.name(), command);
    }

    /** The command registered under this id and name, or null. */
    public Command get(int id, String name) {
        Map<String, Command> named = commands.get(id);
        return named == null || name == null ? null : named.get(name);
    }
}
