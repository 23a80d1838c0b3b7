/*
 * Event kinds for window, page, camera and player notifications, each with a fixed numeric ID from
 * getID. The IDs are grouped: below 100 for window, page and camera actions, 100s for window-size
 * completions, 200s for playback state, 300s for player control results, and 1000 for
 * PlAYER_RESULT.
 */
package com.lorreno.videoview;

public enum EventID {
	WINDOW_SELECTED(1),
    WINDOW_MAX(2),
    WINDOW_RESUME(3),

    WINDOW_DRAGING_START(4),

    WINDOW_DRAGING_END(5),
    SLIDE_LAST_PAGE(12),
    SLIDE_NEXT_PAGE(13),
    PAGE_CHANGE_END(14),

    PAGE_CHANGE_START(18),
    PTZ_ZOOM_END(19),
    ADD_CAMERA(50),
    ADD_CAMERA_SUCCESS(51),
    REMOVE_CAMERA_SUCCESS(52),
    REPLACE_CAMERA_SUCCESS(53),

	WINDOW_RESUME_END(100),
    WINDOW_MAX_END(101),
    WINDOW_SIZE_CHANGED(102),

	PLAYER_LOADING(200),
    PLAYER_SEEK_START(201),
    PLAYER_BEGIN(202),
    PLAYER_ERROR(203),
    PLAYER_KEY_MISMATCH(204),
    PLAYER_FINISHED(205),
    PLAYER_ON_RECEIVE_DATA(206),
    PLAYER_ON_FILE_TIME(207),
    PLAYER_STOPPED(208),
    PLAYER_TIME(209),
    PLAYER_SEEK_FAILED(210),
    PLAYER_SEEK_SUCCESS(211),
    PLAYER_BAD_FILE(212),
    PLAYER_ERROR_CALL_BACK(213),
    PLAYER_RTSP_AUTHORIZATION_FAIL(214),
    PLAYER_FINISHED_BEGIN(215),

	PLAYER_SOUND_CHANGED(300),
    PLAYER_RECORD_STATE_CHANGED(301),
    PLAYER_RECORD_FAILED(302),
    PLAYER_PAUSE_OR_RESUME(303),
    PLAYER_SNAP_PIC_SUCCESS(304),
    PLAYER_SNAP_PIC_FAILED(305),
    PLAYER_SPEED_CHANGED(307),

    /**
     * Spelled with a lowercase l, so references must use exactly this name.
     */
    PlAYER_RESULT(1000);

    private final int id;

    /**
     * The ID is independent of declaration order and skips values such as 306, so ordinal() cannot
     * stand in for it.
     */
    private EventID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
