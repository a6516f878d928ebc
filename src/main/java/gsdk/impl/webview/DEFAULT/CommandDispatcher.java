/*
 * Looks up a command in CommandRegistry by id and action name and runs it if it answers
 * synchronously. The callback form wraps the returning form and turns a null answer into a failure
 * with CODE_UNKNOWN_COMMAND.
 */
package gsdk.impl.webview.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback;
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand;

import java.util.Map;

/**
 * The web view's action dispatcher: runs the registered command that a page's action names.
 */
public class CommandDispatcher {

    public static final int CODE_UNKNOWN_COMMAND = -1;
    private static final CommandDispatcher INSTANCE = new CommandDispatcher();

    public static CommandDispatcher getInstance() {
        return INSTANCE;
    }

    /** The command's answer, or null when no such command is registered. */
    @SuppressWarnings("unchecked")
    public Map<Object, Object> dispatch(Context context, int id, String actionName, Map<String, ?> map) {
        Command command = CommandRegistry.getInstance().get(id, actionName);
        // A missing command and one that is not a SyncCommand both give null, so the callback form
        // reports either as unknown.
        if (!(command instanceof SyncCommand)) {
            return null;
        }
        // The map goes through an unchecked cast, not a copy, so the command sees the caller's own
        // map.
        return ((SyncCommand) command).execute(context, (Map<Object, Object>) (Map<?, ?>) map);
    }

    public void dispatch(Context context, int id, String actionName, Map<String, ?> map, IWebAidlResultCallback callback) {
        Map<Object, Object> result = dispatch(context, id, actionName, map);
        // A registered SyncCommand that itself returns null is also reported as an unknown
        // command.
        if (result == null) {
            callback.onFailure(CODE_UNKNOWN_COMMAND, "no command " + actionName + " under id " + id);
        } else {
            callback.onResult(result);
        }
    }
}
