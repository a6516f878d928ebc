/*
 * Shared constants for the login and account-binding flows: int request and result codes, string
 * keys, on/off values and numbered state types. The class holds only static fields and no methods.
 * Most fields are final, but several String keys and the rebind message are static and not final.
 */
package oblanor;

public class LoginExtraKeys {

    /**
     * The codes run 8, 9, 10, 12, 13; no constant here takes 11.
     */
    public static final int ACTIVITY_REQUEST_BIND = 8;
    public static final int ACTIVITY_REQUEST_UNBIND = 9;
    public static final int ACTIVITY_REQUEST_REBIND = 10;
    public static final int ACTIVITY_REQUEST_LOGIN = 12;
    public static final int ACTIVITY_REQUEST_PROTOCOL = 13;

    /**
     * REQUEST_CODE_ALT sits one below REQUEST_CODE_MAX, and both lie above every ACTIVITY_REQUEST
     * code.
     */
    public static final int REQUEST_CODE_ALT = 99;
    public static final int REQUEST_CODE_MAX = 100;
    /**
     * Negative, so it cannot equal any request code defined here.
     */
    public static final int RESULT_ERROR_CODE = -100;

    /**
     * In this group each key's value is its own name in lower snake case, for example IS_SWITCH is
     * "is_switch".
     */
    public static final String TO_USER_ID = "to_user_id";
    public static final String IS_SWITCH = "is_switch";
    public static final String IS_WITHOUT_UI = "is_without_ui";
    public static final String WITHOUT_UI_TYPE = "without_ui_type";
    public static final String IS_CREATE_VISITOR = "is_create_visitor";
    public static final String IS_OPEN_USER_CENTER = "is_open_user_center";
    public static final String LOGIN_ERROR_CODE = "login_error_code";
    public static final String IS_CONNECT_ACCOUNT = "is_connect_account";
    public static final String CONNECT_AUTH_TYPE = "connect_auth_type";
    public static final String IS_OPEN_PROTOCOL_PANEL = "is_open_protocol_panel";
    /**
     * 独立打开用户中心管理账号页面弹出
     */
    public static final String IS_INDEPENDENT_OPEN_ACCOUNT_MANAGER = "is_independent_open_account_manager";
    public static final String IS_INDEPENDENT_OPEN_BIND_MOBILE = "is_independent_open_bind_mobile";
    public static final String IS_INDEPENDENT_OPEN_BIND_MOBILE_FROM_ACCOUNT_MANAGEMENT = "is_independent_open_bind_mobile_from_account_management";

    /**
     * SWITCH_ON and FLAG_TRUE are both 1, and SWITCH_OFF and FLAG_FALSE are both 0. An int read
     * back cannot show which pair set it.
     */
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;
    public static final int FLAG_TRUE = 1;
    public static final int FLAG_FALSE = 0;

    /**
     * Unlike the keys around it, this is user-facing English text. It is static but not final, so
     * it can be reassigned at run time.
     */
    public static String REBIND_CONFIRM_MESSAGE = "After the binding is replaced, the current account data will be disconnected from the existing social account and associated with the new social account.Please confirm whether to continue.";
    public static final String UI_FLAG = "ui_flag";

    /**
     * These keys are not final, so they are not compile-time constants and each use reads the
     * current field value.
     */
    public static String BIND_GUEST_CURRENT_ACCOUNT = "bind_guest_current_account";

    public static String REBIND_VERIFY_CODE_TICKET = "rebind_verify_code_ticket";

    public static String REBIND_CODE_WAY = "rebind_code_way";

    public static String REBIND_OTHER_WAY = "rebind_other_way";

    public static String REBIND_ORIGIN_PHONE = "rebind_origin_phone";
    /**
     * 用户协议勾选状态
     **/
    public static String SEND_EVENT_AGREEMENT = "send_event_agreement";

    /**
     * 换绑手机号原手机号验证的手机号是否有新密码
     */
    public static String ORIGIN_PHONE_HAS_PWD = "origin_phone_has_pwd";

    /**
     * Final again, like the keys before the rebind message.
     */
    public static final String TOKEN = "token";


    /**
     * 点击解绑手机进入的方式,自定义
     **/
    public static final String WITHOUT_UI_UNBIND_TYPE = "without_ui_unbind_type";
    /**
     * Each value here again matches the field name in lower case.
     */
    public static final String IS_IN_BIND_PROCESS = "is_in_bind_process";
    public static final String SUCCESSION_ID = "succession_id";
    public static final String SUCCESSION_CODE = "succession_code";

    /**
     * 点击再次更换进入的方式
     **/
    public static final String WITHOUT_UI_FORCE_REBIND_TYPE = "without_ui_force_rebind_type";
    /**
     * 用于标识当前是点击再次更换进入的解绑
     **/
    public static final String WITHOUT_UI_FORCE_REBIND = "without_ui_force_rebind";
    public static final String IS_IN_REBIND_PROCESS = "is_in_rebind_process";

    public static final String DY_USER_DATA = "dy_user_data";

    /**
     * Same 1/0 encoding as SWITCH_ON and SWITCH_OFF.
     */
    public static final int BIND_ACTION_ON = 1;
    public static final int BIND_ACTION_OFF = 0;


    /**
     * Further keys, each equal to its own name in lower snake case, for example LOGIN_ID is
     * "login_id".
     */
    public static final String IS_CREATE = "is_create";
    public static final String LOGIN_ID = "login_id";
    public static final String USER_ID = "user_id";
    public static final String USER_TYPE = "user_type";
    public static final String IS_AUTO_LOGIN = "is_auto_login";
    public static final String IS_LOGIN = "is_login";
    public static final String IS_CHECK_BIND = "is_check_bind";
    public static final String TT_USER_ID = "tt_user_id";
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final String HAS_SYNC_ACCOUNTINFO_TO_PASSPORT = "has_sync_accountinfo_to_passport";
    public static final String BIND_TYPE = "bind_type";
    public static final String UNBIND_TYPE = "unbind_type";
    public static final String FORCE = "force";
    public static final String FLAG = "flag";
    public static final String LOGIN_WAY_SHOWED = "login_way_showed";
    public static final String LOGIN_WAY_HIDDEN = "login_way_hidden";
    public static final String LOGIN_TYPE = "login_type";
    public static final String IS_SC_LOGIN = "is_sc_login";


    /**
     * Seven consecutive values from 1 to 7. The names give only the number, so what each state
     * means is decided by the code that reads them.
     */
    public static final int STATE_TYPE_ONE = 1;
    public static final int STATE_TYPE_TWO = 2;

    public static final int STATE_TYPE_THREE = 3;
    public static final int STATE_TYPE_FOUR = 4;
    public static final int STATE_TYPE_FIVE = 5;
    public static final int STATE_TYPE_SIX = 6;
    public static final int STATE_TYPE_SEVEN = 7;
}
