/*
 * Maps alarm and push message data to display text, event keys and drawable resource ids for the
 * message module. The class has no fields, so each method is a static, independent lookup with no
 * shared state and no required call order. The text paths compare a message-type string
 * case-insensitively against UniAlarmMessageType constant names in if-else chains. The first
 * matching branch wins, and a prepared default survives when none match. getAlarmDescription and
 * getChannelDescription both funnel into the private getAlarmText, while getTitleAndContent first
 * parses a raw push payload through PushMessage.Builder and then builds a notification title and
 * body pair.
 */
package com.mm.android.messagemodule.alarmhelper;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.json.JSONException;

/**
 * 告警消息与文案、图标等的映射关系的转换的帮助类
 */
public class AlarmMessageHelper {

    /**
     * Returns the text to show for one alarm message. It prefers the description the message
     * already carries and composes one from the type only when that is empty.
     */
    public static String getAlarmDescription(Context context, UniAlarmMessageInfo alarmMessageInfo) {
        // A null context or message yields the literal string "error", which is not a localized
        // resource.
        if (context == null || alarmMessageInfo == null) {
            return "error";
        }

        String realDescription = alarmMessageInfo.getDescription();
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls through to the
        // type-based text.
        if (TextUtils.isEmpty(realDescription)) {
            // The message's child type is passed as the technical parameter. getAlarmText uses it
            // only in the openDoorAbnormal and beOpenedDoor branches, to choose between channel
            // and non-channel wording.
            return getAlarmText(context, alarmMessageInfo.getName(),
                    alarmMessageInfo.getAlarmMessageType(),
                    alarmMessageInfo.getRemark(), alarmMessageInfo.getChildType());
        } else {
            return realDescription;
        }
    }


    /**
     * Builds the list text for a channel's latest message purely from its type; unlike
     * getAlarmDescription there is no stored description to prefer. A null context or message
     * gives "error".
     */
    public static String getChannelDescription(Context context, UniChannelLatestMessageInfo messageInfo) {
        if (context == null || messageInfo == null) {
            return "error";
        }
        // Here the access-point type, not a child type, is passed as the technical parameter, so
        // the door branches of getAlarmText resolve the child type from a different field than
        // getAlarmDescription supplies.
        return getAlarmText(context, messageInfo.getName(),
                messageInfo.getAlarmMessageType(), messageInfo.getRemark(),
                messageInfo.getApType());
    }

    /**
     * 消息列表要显示的内部通知消息转文案
     */
    private static String getAlarmText(Context context, String channelName, String messageType,
                                       String remark, String technicParam) {
        if (context == null) {
            return "error";
        }

        // The unknown-alarm text is the default, so a null messageType or one matching no branch
        // returns it. equalsIgnoreCase(null) is false, so a null type matches nothing.
        String alarmText = context
                .getString(R.string.message_msgtype_unknownalarm);

        // Matching is case-insensitive against the constant's name(), so "alarmpir" and "ALARMPIR"
        // both select this branch.
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_alarmpir);
        } else if (UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(messageType)
                || UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(messageType)) {
            // Two types share one text here; lowPower and wireLessDevLowPower below do the same.
            alarmText = context
                    .getString(R.string.message_msgtype_videomotion);
        } else if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(messageType)
                || UniAlarmMessageType.wireLessDevLowPower.name()
                .equalsIgnoreCase(messageType)) {
            alarmText = context
                    .getString(R.string.message_msgtype_wirelessdevlowpower);
        } else if (UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_movealarm);
        } else if (UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_nomovealarm);
        } else if (UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_nozigbeeair);
        } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_magnetomeralarm);
        } else if (UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_objectmoved);
        } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_sensorabnormal);
        } else if (UniAlarmMessageType.human.name().equalsIgnoreCase(messageType)) {
            // The human-detection text is appended directly to the motion-detection text with no
            // space between them, so any separator has to live in the string resources.
            alarmText = context.getString(R.string.message_msgtype_videomotion) + context.getString(R.string.message_msgtype_humandetect);
        } else if (UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(messageType)) {
            // When MessageProvider.getChildType resolves the parameter to ChildType.Channel, the
            // malicious-open title is used; any other result gives the generic open-door-abnormal
            // text.
            alarmText = MessageProvider.getChildType(technicParam) == UniChannelLatestMessageInfo.ChildType.Channel ? context.getString(R.string.message_title_malicious_open_the_door) : context.getString(R.string.message_msgtype_opendoorabnormal);
        } else if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(messageType)) {
            // For a channel child type the remark is substituted as the format argument of the
            // someone-goes-home title. Other child types get the plain door-opened text and ignore
            // the remark.
            alarmText = MessageProvider.getChildType(technicParam) == UniChannelLatestMessageInfo.ChildType.Channel ? context.getString(R.string.message_title_someone_gohome, remark) : context.getString(R.string.message_msgtype_beopeneddoor);
        } else if (UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_pressthedoor);
        } else if (UniAlarmMessageType.urgencyAlarm.name()
                .equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_urgencyalarm);
        } else if (UniAlarmMessageType.waterAlarm.name()
                .equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_wateralarm);
        } else if (UniAlarmMessageType.faultAlarm.name()
                .equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_faultalarm);
        } else if (UniAlarmMessageType.checkAlarm.name()
                .equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_checkalarm);
        } else if (UniAlarmMessageType.smokeAlarm.name()
                .equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_smokealarm);
        } else if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_packageexpirationcontent);
        } else if (UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_deviceshare);
        } else if (UniAlarmMessageType.apShareAdd.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_msgtype_apshare);
        } else if (UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(messageType)) {
            // The remark is passed as the format argument, as hijackAlarm does below.
            alarmText = context.getString(R.string.message_title_someone_try_to_open_the_door, remark);
        } else if (UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_title_opend_by_the_key);
        } else if (UniAlarmMessageType.hoveringAlarm.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_title_someone_wandering_outerside_the_door);
        } else if (UniAlarmMessageType.hijackAlarm.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_title_someone_is_intimidated, remark);
        } else if (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(messageType)) {
            alarmText = context.getString(R.string.message_title_call_from_someone);
        } else if (UniAlarmMessageType.alkElec.name().equalsIgnoreCase(messageType)|| UniAlarmMessageType.litElec.name().equalsIgnoreCase(messageType)){
            // alkElec and litElec both map to the same low-power-of-equipment title.
            alarmText = context.getString(R.string.message_title_low_power_of_equipment);
        } else if (UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_title_electric_abnormal);
        } else if (UniAlarmMessageType.wirelessSignal.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_title_wireless_signal);
        } else if (UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_title_fire_alarm);
        } else if (UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_title_battery_abnormal);
        } else if (UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_msgtype_abnormal_high_tem);
        } else if (UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_msgtype_abnormal_low_tem);
        } else if (UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_msgtype_abnormal_high_hum);
        } else if (UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_msgtype_abnormal_low_hum);
        } else if (UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_msgtype_abnormal_airquality);
        } else if (UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(messageType) || "pm2.5Abnormal".equalsIgnoreCase(messageType)){
            alarmText = context.getString(R.string.message_msgtype_abnormal_airquality);
        }


        // The result is the first matching branch's text or the unknown-alarm default.
        return alarmText;
    }


    /**
     * Turns a raw push payload into a two-element array: index 0 is the notification title and
     * index 1 is its body. A null context returns two empty strings without parsing.
     */
    public static String[] getTitleAndContent(Context context, String pushMessage) {
        if (context == null) {
            return new String[]{"", ""};
        }
        PushMessage message = null;
        // These defaults carry through when parsing fails: type unknownAlarm, empty title and
        // remark, non-channel, and unknown-alarm body text. With those defaults, a malformed
        // payload matches the unknownAlarm branch and yields title "" and a body of " " followed
        // by the unknown-alarm text.
        String messageType = UniAlarmMessageType.unknownAlarm.name();
        String title = "";
        String cameraRemark = "";
        String content = context
                .getString(R.string.message_msgtype_unknownalarm);
        // A payload counts as a channel message when its access-point type is non-empty. This flag
        // chooses between title-prefixed and standalone wording for the two door-opened types.
        boolean isChannel = false;
        // The fields are read in order inside one try. If a later getter throws, the values
        // assigned before it stay and only the rest keep their defaults; the exception is printed,
        // not rethrown.
        try {
            message = new PushMessage.Builder(pushMessage).build();
            messageType = message.getMsgType();
            isChannel = !TextUtils.isEmpty(message.getApType());
            title = message.getMsgChannelName();
            cameraRemark = message.getRemark();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Most device-alarm branches build the body as the channel name, a space, then the type
        // text, and the title keeps the channel name. For example, channel "Front" with alarmPIR
        // gives "Front " followed by the PIR string.
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_alarmpir);
        } else if (UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(messageType)
                || UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context
                    .getString(R.string.message_msgtype_videomotion);
        } else if (UniAlarmMessageType.unknownAlarm.name().equalsIgnoreCase(messageType)) {
            // unknownAlarm is matched explicitly, so it gets the channel-name prefix. A type that
            // matches no branch keeps the bare default body with no prefix.
            content = title + " " + context.getString(R.string.message_msgtype_unknownalarm);
        } else if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(messageType)
                || UniAlarmMessageType.wireLessDevLowPower.name()
                .equalsIgnoreCase(messageType)) {
            content = title + " " + context
                    .getString(R.string.message_msgtype_wirelessdevlowpower);
        } else if (UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_movealarm);
        } else if (UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_nomovealarm);
        } else if (UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_nozigbeeair);
        } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_magnetomeralarm);
        } else if (UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_objectmoved);
        } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_sensorabnormal);
        } else if (UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(messageType)) {
            // For channel payloads the body is the name-prefixed open-door-abnormal text;
            // otherwise the standalone malicious-open title is used without the channel name.
            content = isChannel ? title + " " + context.getString(R.string.message_msgtype_opendoorabnormal) : context.getString(R.string.message_title_malicious_open_the_door);
        } else if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(messageType)) {
            // Non-channel payloads format the remark into the someone-goes-home title instead of
            // prefixing the channel name.
            content = isChannel ? title + " " + context.getString(R.string.message_msgtype_beopeneddoor) : context.getString(R.string.message_title_someone_gohome, cameraRemark);
        } else if (UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_pressthedoor);
        } else if (UniAlarmMessageType.urgencyAlarm.name()
                .equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_urgencyalarm);
        } else if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_packageexpirationcontent);
        } else if (UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(messageType)) {
            // The sharing, authorization and strategy branches replace the title with the
            // personal-module string, so the notification title no longer shows the channel name.
            content = context.getString(R.string.message_message_receiveshareddevice);
            title = context.getString(R.string.message_module_personal);
        } else if (UniAlarmMessageType.apShareAdd.name().equalsIgnoreCase(messageType)) {
            content = context.getString(R.string.message_message_receivesharedap);
            title = context.getString(R.string.message_module_personal);
        } else if (UniAlarmMessageType.phoneAlarmTimeStrategyExpire.name().equalsIgnoreCase(messageType)) {
            // Both phone-alarm strategy types set a fixed body from resources and take the
            // personal title; nothing from the payload is used.
            content = context.getString(R.string.message_msgtype_phone_alarm_strategy_expire);
            title = context.getString(R.string.message_module_personal);
        } else if (UniAlarmMessageType.phoneAlarmNumStrategyExpire.name().equalsIgnoreCase(messageType)) {
            content = context.getString(R.string.message_msgtype_phone_alarm_time_strategy_expire);
            title = context.getString(R.string.message_module_personal);
        } else if (UniAlarmMessageType.deviceAuthorize.name().equalsIgnoreCase(messageType)) {
            content = context.getString(R.string.message_message_receiveauthoritydevice);
            title = context.getString(R.string.message_module_personal);
        } else if (UniAlarmMessageType.human.name().equalsIgnoreCase(messageType)) {
            // As in getAlarmText, the motion and human-detection texts are joined without a
            // separator, here after the usual name prefix.
            content = title + " " + context.getString(R.string.message_msgtype_videomotion) + context.getString(R.string.message_msgtype_humandetect);
        } else if (UniAlarmMessageType.waterAlarm.name()
                .equalsIgnoreCase(messageType)) {
            // waterAlarm, checkAlarm and smokeAlarm use the content variants of their resources
            // here, not the shorter strings getAlarmText uses for the list.
            content = title + " " + context.getString(R.string.message_msgtype_wateralarmcontent);
        } else if (UniAlarmMessageType.faultAlarm.name()
                .equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_faultalarm);
        } else if (UniAlarmMessageType.checkAlarm.name()
                .equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_checkalarmcontent);
        } else if (UniAlarmMessageType.smokeAlarm.name()
                .equalsIgnoreCase(messageType)) {
            content = title + " " + context.getString(R.string.message_msgtype_smokealarmcontent);
        } else if (UniAlarmMessageType.message.name().equalsIgnoreCase(messageType)) {
            // The video-message branch titles the notification with the video-message string and
            // formats the channel name into the body. The getter sits in its own try because it
            // can throw JSONException, in which case the body stays the default.
            title = context.getString(R.string.message_message_videomsg);
            if (message != null) {
                try {
                    content = context.getString(R.string.message_msgtype_videomsg, message.getMsgChannelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (UniAlarmMessageType.applyUnbindDevice.name().equalsIgnoreCase(messageType)) {
            // Both strings are fixed resources; nothing from the payload is used.
            title = context.getString(R.string.message_msgtype_unbindtitle);
            content = context.getString(R.string.message_msgtype_unbindcontent);
        } else if (UniAlarmMessageType.transferDeviceNotifyFriend.name().equalsIgnoreCase(messageType)) {
            title = context.getString(R.string.message_module_personal);
            if (message != null) {
                try {
                    // The body formats the sending user's name from getUsername into the transfer
                    // template.
                    content = context.getString(R.string.message_msgtype_devicetransferfrom, message.getUsername());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(messageType)) {
            // Three strategy branches (shareStrategyDueExpire, shareStrategyAlreadyExpire and
            // shareStrategyNumLessDueClear) use the same package-expiration template with the
            // channel name. Only shareStrategyExpireAlreadyClear uses the relationship-over
            // template.
            title = context.getString(R.string.message_module_personal);
            if (message != null) {
                try {
                    content = context.getString(R.string.message_msgtype_packageexpirationtitle, message.getMsgChannelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (UniAlarmMessageType.shareStrategyExpireAlreadyClear.name().equalsIgnoreCase(messageType)) {
            title = context.getString(R.string.message_module_personal);
            if (message != null) {
                try {
                    content = context.getString(R.string.message_msgtype_relationshipover, message.getMsgChannelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (UniAlarmMessageType.shareStrategyAlreadyExpire.name().equalsIgnoreCase(messageType)) {
            title = context.getString(R.string.message_module_personal);
            if (message != null) {
                try {
                    content = context.getString(R.string.message_msgtype_packageexpirationtitle, message.getMsgChannelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (UniAlarmMessageType.shareStrategyNumLessDueClear.name().equalsIgnoreCase(messageType)) {
            title = context.getString(R.string.message_module_personal);
            if (message != null) {
                try {
                    content = context.getString(R.string.message_msgtype_packageexpirationtitle, message.getMsgChannelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (UniAlarmMessageType.userPushLimit.name().equalsIgnoreCase(messageType)) {
            // The push-limit notice is a fixed body under the personal title.
            title = context.getString(R.string.message_module_personal);
            content = context.getString(R.string.message_title_upper_limit_of_push);
        } else if (UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(messageType)
                || UniAlarmMessageType.onlineNotify.name().equalsIgnoreCase(messageType)) {
            // Offline and online share one branch, and the ternary re-tests the type to pick the
            // template. The title keeps the channel name read during parsing.
            if (message != null) {
                try {
                    content = UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(messageType) ?
                            context.getString(R.string.message_msgtype_deviceoffline, message.getMsgChannelName())
                            : context.getString(R.string.message_msgtype_deviceonline, message.getMsgChannelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(messageType)) {
            // The lock and sensor branches from here on put only the resource text in the body,
            // with the remark as the format argument where the template takes one. The title stays
            // the channel name.
            content = context.getString(R.string.message_title_someone_try_to_open_the_door, cameraRemark);
        } else if (UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(messageType)) {
            content = context.getString(R.string.message_title_opend_by_the_key);
        } else if (UniAlarmMessageType.hoveringAlarm.name().equalsIgnoreCase(messageType)) {
            content = context.getString(R.string.message_title_someone_wandering_outerside_the_door);
        } else if (UniAlarmMessageType.hijackAlarm.name().equalsIgnoreCase(messageType)) {
            content = context.getString(R.string.message_title_someone_is_intimidated, cameraRemark);
        } else if (UniAlarmMessageType.alkElec.name().equalsIgnoreCase(messageType) || UniAlarmMessageType.litElec.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_title_low_power_of_equipment);
        } else if (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(messageType)) {
            content = context.getString(R.string.message_title_call_from_someone);
        } else if (UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_title_electric_abnormal);
        } else if (UniAlarmMessageType.wirelessSignal.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_title_wireless_signal);
        } else if (UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_title_fire_alarm);
        } else if (UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_title_battery_abnormal);
        } else if (UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_msgtype_abnormal_high_tem);
        } else if (UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_msgtype_abnormal_low_tem);
        } else if (UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_msgtype_abnormal_high_hum);
        } else if (UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_msgtype_abnormal_low_hum);
        } else if (UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(messageType)){
            content = context.getString(R.string.message_msgtype_abnormal_airquality);
        } else if (UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(messageType.replace(".",""))){
            content = context.getString(R.string.message_msgtype_abnormal_airquality);
        }
        // Index 0 holds the title and index 1 the body, matching the order callers read them in.
        return new String[]{title, content};
    }

    /**
     * Maps a message-type string to the event key announcing a new message, returning "" when
     * nothing matches. The category check through MessageManager.parseMsgType runs first. A type
     * classified as a general alarm or user push message therefore takes that key before the
     * specific name checks below are tried.
     */
    public static String getEventKey(String msgType) {
        String eventKey = "";
        UniMessageInfo.MsgType type = MessageManager.parseMsgType(msgType);
        // Comparing the ordinals of two constants of the same enum is equivalent to comparing the
        // constants themselves. The null check covers strings that parseMsgType does not map.
        if (type != null && type.ordinal() == UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal()) {
            eventKey = "event_message_new_alarm_message";
        } else if (type != null && type.ordinal() == UniMessageInfo.MsgType.UserPushMessage.ordinal()) {
            eventKey = "event_message_new_personal_message";
        } else if (UniAlarmMessageType.systemMessage.name().equalsIgnoreCase(msgType)) {
            eventKey = "event_message_new_system_message";
        } else if (UniAlarmMessageType.message.name().equalsIgnoreCase(msgType)) {
            eventKey = "event_message_new_video_message";
        } else if (UniAlarmMessageType.applyUnbindDevice.name().equalsIgnoreCase(msgType)) {
            eventKey = "event_message_new_unbind_message";
        }
        return eventKey;
    }

    /**
     * Maps a numeric message code to an event key, returning "" for any code not listed. Several
     * codes fall through to the same key, and the alarm key is reached from two separate case
     * groups. For example, code 5 and code 97 both give "event_message_new_alarm_message", while
     * 121 gives the video key and 122 the unbind key.
     */
    public static String getEventKeyByCode(int code) {
        String eventKey = "";
        switch (code) {
            // Codes 20 and 23 fall through together to the system-message key.
            case 20:
            case 23:
                eventKey = "event_message_new_system_message";
                break;
            // Eleven codes share the personal-message key.
            case 17:
            case 37:
            case 38:
            case 62:
            case 70:
            case 71:
            case 85:
            case 86:
            case 87:
            case 88:
            case 110:
                eventKey = "event_message_new_personal_message";
                break;
            // Codes 0 through 8 plus 120 and 123 to 126 all land on the alarm key; case order
            // inside a switch group does not affect the result.
            case 120:
            case 123:
            case 124:
            case 125:
            case 126:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                eventKey = "event_message_new_alarm_message";
                break;
            // Code 24 alone maps to its own key.
            case 24:
                eventKey = "event_message_new_lorreno_message";
                break;
            // This second group (90 to 93 and 96 to 101) sets the same alarm key as the group
            // above.
            case 91:
            case 90:
            case 92:
            case 93:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
                eventKey = "event_message_new_alarm_message";
                break;
            // Only code 121 gives the video-message key, matching the key getEventKey returns for
            // the message type.
            case 121:
                eventKey = "event_message_new_video_message";
                break;
            case 122:
                eventKey = "event_message_new_unbind_message";
                break;
            case 81:
                // Code 81 maps to the nice-day key.
                eventKey = "event_message_new_nice_day";
                break;
            // Unlisted codes, including negatives, keep the empty key.
            default:
                break;
        }
        return eventKey;
    }


    /**
     * Converts a short model code to the name of a general device-category constant, ignoring
     * case. For example, "wd1" becomes MAGNETOMER's name, and WM1, WM2 and WR1 all become
     * MOBILESENSOR's. Null, empty or unrecognised input returns "".
     */
    public static String getNormalizedDeviceType(String deviceType) {
        String normalizedDeviceType = "";
        if (!TextUtils.isEmpty(deviceType)) {
            if (UniDeviceInfo.DeviceType.WD1.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.MAGNETOMER.name();
            } else if (UniDeviceInfo.DeviceType.WP2.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.DEFENCE.name();
            } else if (UniDeviceInfo.DeviceType.WP3.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.CURTAINSENSOR.name();
            } else if (UniDeviceInfo.DeviceType.WM1.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.MOBILESENSOR.name();
            } else if (UniDeviceInfo.DeviceType.WM2.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.MOBILESENSOR.name();
            } else if (UniDeviceInfo.DeviceType.WR1.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.MOBILESENSOR.name();
            } else if (UniDeviceInfo.DeviceType.WE1.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.URGENCYBUTTON.name();
            } else if (UniDeviceInfo.DeviceType.LOCK.getDeviceTypeStr().contains(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.SMARTLOCK.name();
            } else if (UniDeviceInfo.DeviceType.WL1.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.WATERDETECTOR.name();
            } else if (UniDeviceInfo.DeviceType.WS1.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.SMOKEDETECTOR.name();
            } else if (UniDeviceInfo.DeviceType.SAK923.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.SmokeAlarmDetector.name();
            } else if (UniDeviceInfo.DeviceType.GASK9A.name().equalsIgnoreCase(deviceType)) {
                normalizedDeviceType = UniDeviceInfo.DeviceType.CombustibleGasDetector.name();
            }
        }
        // The result is a constant's name() string, not the constant itself, so callers compare it
        // as text.
        return normalizedDeviceType;
    }

    /**
     * 获取消息的Cover
     */
    public static int getCoverResIdByDeviceType(String messageType, String deviceType) {
        // Picks a list cover drawable from the message type first, then lets a recognised device
        // type override it, so the device type takes precedence. For example, a lowPower message
        // from a WD1 device ends with the WD1 cover, not the low-battery one. When neither is
        // recognised, the small default cover is returned.
        int coverResId = R.drawable.message_module_common_defaultcover_small;

        // In the first pass, only lowPower, fullOfElec and the three PIR movement types change the
        // default.
        if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_pir_lowbattery;
        } else if (UniAlarmMessageType.fullOfElec.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_mudule_message_pir_fullbattery;
        } else if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(messageType)
                || UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(
                messageType)
                || UniAlarmMessageType.noMoveAlarm
                .name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_pir;
        }
        // The second pass runs regardless of the first and overwrites the cover whenever
        // deviceType matches.
        if (!TextUtils.isEmpty(deviceType)) {
            // Short model codes are compared case-sensitively with equals, while the general
            // category strings use equalsIgnoreCase. Both sides are read through getDeviceTypeStr.
            if (UniDeviceInfo.DeviceType.WD1.getDeviceTypeStr().equals(deviceType)
                    || UniDeviceInfo.DeviceType.MAGNETOMER.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_wd1;
            } else if (UniDeviceInfo.DeviceType.WM1.getDeviceTypeStr().equals(deviceType)
                    || UniDeviceInfo.DeviceType.WM2.getDeviceTypeStr().equals(deviceType)
                    || UniDeviceInfo.DeviceType.MOBILESENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_wm1;
            } else if (UniDeviceInfo.DeviceType.WP2.getDeviceTypeStr().equals(deviceType)
                    || UniDeviceInfo.DeviceType.DEFENCE.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_wp2;
            } else if (UniDeviceInfo.DeviceType.WP3.getDeviceTypeStr().equals(deviceType)
                    || UniDeviceInfo.DeviceType.CURTAINSENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_wp3;
            } else if (UniDeviceInfo.DeviceType.WE1.getDeviceTypeStr().equals(deviceType)
                    || UniDeviceInfo.DeviceType.URGENCYBUTTON.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_we1;
            } else if (UniDeviceInfo.DeviceType.LOCK.getDeviceTypeStr().contains(deviceType)
                    || UniDeviceInfo.DeviceType.SMARTLOCK.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_lock;
            } else if (UniDeviceInfo.DeviceType.WL1.getDeviceTypeStr().equals(deviceType)
                    || UniDeviceInfo.DeviceType.WATERDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_wl1;
            } else if (UniDeviceInfo.DeviceType.WS1.getDeviceTypeStr().equals(deviceType)
                    || UniDeviceInfo.DeviceType.SMOKEDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_ws1;

            } else if (UniDeviceInfo.DeviceType.SAK923.getDeviceTypeStr().equalsIgnoreCase(deviceType)
                    || UniDeviceInfo.DeviceType.SmokeAlarmDetector.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_firedetector;
            } else if (UniDeviceInfo.DeviceType.GASK9A.getDeviceTypeStr().equalsIgnoreCase(deviceType)
                    || UniDeviceInfo.DeviceType.CombustibleGasDetector.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_detector;
            } else if (UniDeviceInfo.DeviceType.AD2.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_cover_ad2;
            } else if (UniDeviceInfo.DeviceType.REMOTECONTROL.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_telecontroller_sos;
            } else if (UniDeviceInfo.DeviceType.ALARMBELL.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
                coverResId = R.drawable.message_module_message_cover_dismantle;
            }
        }
        return coverResId;
    }

    /**
     * 获取消息的Cover
     */
    public static int getCoverResIdByAlarmType(String messageType, String deviceType) {
        // Picks a cover drawable almost entirely from the alarm type; deviceType is consulted only
        // by the arming-mode branch at the end. Null or unmatched types keep the small default
        // cover.
        int coverResId = R.drawable.message_module_common_defaultcover_small;
        // Five battery-related types, including electricity, share the low-battery cover.
        if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(messageType) || UniAlarmMessageType.electricity.name().equalsIgnoreCase(messageType) || UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(messageType) || UniAlarmMessageType.alkElec.name().equalsIgnoreCase(messageType) || UniAlarmMessageType.litElec.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_pir_lowbattery;
        } else if (UniAlarmMessageType.fullOfElec.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_mudule_message_pir_fullbattery;
        } else if (UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(messageType) || UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(messageType) || UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(messageType)) {
            // The PIR movement types use the PIR alarm cover here, not the PIR cover chosen by
            // getCoverResIdByDeviceType.
            coverResId = R.drawable.message_module_message_pir_alarm;
        } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_openddoor;
        } else if (UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_moving;
        } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_dismantle;
        } else if (UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(messageType) || UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(messageType)) {
            // openDoorAbnormal and engineOpenedDoor share the malicious-open cover.
            coverResId = R.drawable.message_module_message_cover_maliciousopen;
        } else if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_open;
        } else if (UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_visitors;
        } else if (UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_emergencyalarm;
        } else if (UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_waterimmersion;
        } else if (UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_fault;
        } else if (UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_check;
        } else if (UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_cover_smoke;
        } else if (UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_pir_electricleakage;
        } else if (UniAlarmMessageType.wirelessSignal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_pir_wirelessanomay;
        } else if (UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_module_message_pir_firealarm;
        } else if (UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_mudule_message_pir_batteryanomay;
        } else if (UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_ad2_hightemperature;
        } else if (UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_ad2_lowtemperature;
        } else if (UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_ad2_highhumidity;
        } else if (UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_ad2_lowhumidity;
        } else if (UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(messageType) || "pm2.5Abnormal".equalsIgnoreCase(messageType)) {
            // pm25Abnormal and its dotted spelling share the generic abnormal cover with
            // vocAbnormal.
            coverResId = R.drawable.message_ad2_abnormal;
        } else if (UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_ad2_abnormal;
        } else if (UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(messageType)) {
            coverResId = R.drawable.message_telecontroller_sos;
        } else if (UniAlarmMessageType.Disarm.name().equalsIgnoreCase(messageType)
                || UniAlarmMessageType.Away.name().equalsIgnoreCase(messageType)
                || UniAlarmMessageType.Home.name().equalsIgnoreCase(messageType)) {
            // For Disarm, Away and Home, a deviceType of "RC" in any case selects the remote
            // cover. Anything else, including null, selects the phone cover, since
            // equalsIgnoreCase(null) returns false.
            coverResId = "RC".equalsIgnoreCase(deviceType) ? R.drawable.message_pir_remote : R.drawable.message_pir_phone;
        }
        // Exactly one drawable id is returned: the last type-matched branch's cover or the small
        // default.
        return coverResId;
    }


}
