/*
 * Shared string keys for stored push configuration data and the id of the message last shown in a
 * system dialog.
 */
package com.mm.android.messagemodule.alarmhelper;

public class PushConfigKeys {
    /**
     * push配置数据的key
     */
    public static final String PUSH_CONFIG_DATA_KEY = "push_config_data";

    /**
     * 最后一次显示系统弹窗的消息id的key
     */
    public static final String LAST_SHOW_DIALOG_MESSAGE_ID_KEY = "message_module_last_show_system_dialog_message_id";
}
