/*
 * Maps realPlay event names to preview action names; several inputs share one output, and unknown
 * names come back unchanged. A null action throws, as any switch on a String does.
 */
package com.mm.android.account.channel;

public class PreviewActionMapper {
    public static String mapPreviewAction(String action) {
        switch(action) {
            case "A11_realPlay_talk": action = "previewIntercom"; break;
            case "A04_realPlay_PTZ": action = "previewOperatePTZ"; break;
            case "A05_realPlay_record": action = "previewVideoRecord"; break;
            case "A06_realPlay_snapshot": action = "previewVideoRecord"; break;
            case "A07_realPlay_soundSwitch": action = "previewClickAudio"; break;
            case "A03_realPlay_fullScreen_switch": action = "previewSwitchScreen"; break;
        }
        return action;
    }
}
