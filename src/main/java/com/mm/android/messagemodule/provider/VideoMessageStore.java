/*
 * Video message cache that uses BaseMessageFactory behaviour, typed to VideoMessageInfo.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;

public class VideoMessageStore extends BaseMessageFactory<VideoMessageInfo> {

}
