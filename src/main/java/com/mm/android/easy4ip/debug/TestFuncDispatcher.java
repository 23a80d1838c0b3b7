/*
 * Runs debug actions chosen by a number. 0 clears the image loader's disk and memory caches, 6
 * toggles the LCSDK stream-saving flag and shows a toast, and 9 to 15 build a fake device push
 * message and feed it to the push message handler. A func_number extra in the bundle, given as a
 * String or an Integer, overrides the number passed in. Numbers with no case, such as the reserved
 * ones, do nothing. One shared instance is reached through getInstance.
 */
package com.mm.android.easy4ip.debug;

import android.os.Bundle;
import android.widget.Toast;

import com.lorreno.lcsdk.LCSDK_Utils;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.message.alarm.MessageCenterFactory;
import com.mm.android.easy4ip.message.alarm.PushMessageHandler;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @brief 测试功能分发器
 */

public class TestFuncDispatcher {

    /**
     * The JVM loads this holder, and so builds INSTANCE, only on the first getInstance call.
     */
    private static class SingletonHolder{

        private static final TestFuncDispatcher INSTANCE = new TestFuncDispatcher();
    }

    public static TestFuncDispatcher getInstance(){

        return SingletonHolder.INSTANCE;
    }

    // 清除图片缓存
    private static final int FUNC_CLEAR_CACHE = 0;
    // 保留
    private static final int FUNC_RESERVED_1 = 1;
    private static final int FUNC_RESERVED_2 = 2;
    private static final int FUNC_RESERVED_3 = 3;
    private static final int FUNC_RESERVED_4 = 4;
    private static final int FUNC_RESERVED_5 = 5;
    // 组件日志开关
    private static final int FUNC_TOGGLE_LOG = 6;
    // 保留
    private static final int FUNC_RESERVED_7 = 7;
    private static final int FUNC_RESERVED_8 = 8;

    public static final int MAX_FUNC_ID = 9;

    /**
     * Maps 9 to callEvent and 11 to 15 to the other message types, while 10 sends an empty type
     * with /topics/ as the did argument. Numbers outside 9 to 15 leave both strings empty.
     */
    private void sendCallEventMessage(int funcNum){
        String msgTypeStr = "";
        String didStr = "";
        switch (funcNum){
            case 15:
                msgTypeStr = "videoMotion";
                break;
            case 9:
                msgTypeStr = "callEvent";
                break;
            case 11:
                msgTypeStr = "apUpgradeSuccess";
                break;
            case 12:
                msgTypeStr = "online";
                break;
            case 13:
                msgTypeStr = "storageEmpty";
                break;
            case 14:
                msgTypeStr = "moveAlarm";
                break;
            // 发布到 topic 的消息
            case 10:
                msgTypeStr = "";
                didStr = "/topics/";
                break;
        }

        try{
            // The time field is in whole seconds, so 12345 ms becomes "12"; the device id and the
            // device name are fixed test values.
            String deviceMsg = "{\"id\":\"1\",\"msgType\": \"" + msgTypeStr + "\",\"cid\":\"0\",\"did\":\"3M02378PAZ3281A\",\"cname\": \"测试设备\",\"time\": \""
                    + System.currentTimeMillis()/1000 + "\",\"remark\":\"hello\",\"linkage\": \"false\"}";
            // Nothing is sent unless a user is logged in, and any exception from building or
            // handling the message is swallowed.
            if(ShareHelper.isUserLoggedIn(ProviderFactory.getAppProvider().getContext())){
                PushMessageHandler messageHandler = MessageCenterFactory.getInstance().createCenter(false, deviceMsg);
                if(messageHandler != null){
                    messageHandler.handlePushMessage(ProviderFactory.getAppProvider().getContext(), didStr, deviceMsg);
                }
            }
        }catch (Exception ignorable){}
    }

    /**
     * Example: dispatch(0, bundle) with func_number "6" runs the log toggle, not the cache clear.
     * A String that is not a number makes Integer.valueOf throw NumberFormatException, which is
     * not caught here.
     */
    public void dispatch(int funcNum, Bundle bundle){
        // 扩展功能项目时请在启动 activity 时传递一个类型为 string 或 int 的 func_number 参数
        if(bundle != null && bundle.get("func_number") != null){
            Object num = bundle.get("func_number");
            if(num instanceof String){
                funcNum = Integer.valueOf((String) num);
            }else if(num instanceof Integer){
                funcNum = Integer.valueOf((Integer) num);
            }
        }

        switch (funcNum){
            case FUNC_CLEAR_CACHE:
                // 清除缓存
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                break;
            // Flips the current flag and tells the user the new state in the toast.
            case FUNC_TOGGLE_LOG:
                // 组件内部日志开关
                if(LCSDK_Utils.getSaveStreamFlag()){
                    LCSDK_Utils.setSaveStreamFlag(false);
                    Toast.makeText(Easy4ipApplication.getInstance().getApplicationContext(), "已关闭组件写日志功能", Toast.LENGTH_SHORT).show();
                }else{
                    LCSDK_Utils.setSaveStreamFlag(true);
                    Toast.makeText(Easy4ipApplication.getInstance().getApplicationContext(), "已开启组件写日志功能", Toast.LENGTH_SHORT).show();
                }
                break;

            // 生成一个设备消息
            case 9:
                sendCallEventMessage(funcNum);
                break;
            case 10:
                sendCallEventMessage(funcNum);
                break;
            case 11:
                sendCallEventMessage(funcNum);
                break;
            case 12:
                sendCallEventMessage(funcNum);
                break;
            case 13:
                sendCallEventMessage(funcNum);
                break;
            case 14:
                sendCallEventMessage(funcNum);
                break;
            case 15:
                sendCallEventMessage(funcNum);
                break;
        }
    }
}
