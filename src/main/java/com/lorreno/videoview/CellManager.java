/*
 * Keeps an ordered list of video cell windows built by a VideoWindowProvider, forwards playback,
 * sound and recording requests to each window's player by window ID, and tracks which window is
 * selected, dragged or maximized. Most requests take the same path: a linear ID lookup through
 * getWindow, a check that the window has a player, then a command built from that player's ID and
 * sent with sendCommand. Events reach dispatchEvent. CellWindowEvents are handled here, and every
 * other event passes to a ChildEventDispatcher that also holds the windows and is used by
 * sendEvent. The maximized state lives only in maximizedWindow, so isMaximized and the talk and
 * recording queries all change with it.
 */
package com.lorreno.videoview;

import android.view.View;
import android.view.ViewGroup;

import com.lorreno.videoview.playcontrol.ChangeSpeedCommand;
import com.lorreno.videoview.playcontrol.CloseSoundCommand;
import com.lorreno.videoview.playcontrol.PauseCommand;
import com.lorreno.videoview.playcontrol.PlayAudioCommand;
import com.lorreno.videoview.playcontrol.PlayCommand;
import com.lorreno.videoview.playcontrol.ResumeCommand;
import com.lorreno.videoview.playcontrol.SeekCommand;
import com.lorreno.videoview.playcontrol.SnapPicCommand;
import com.lorreno.videoview.playcontrol.StartRecordCommand;
import com.lorreno.videoview.playcontrol.StopPlayerCommand;
import com.lorreno.videoview.playcontrol.StopRecordCommand;

import java.util.ArrayList;
import java.util.List;

public class CellManager implements WindowManager2{
    private static final String TAG = "apptest.CellManager";
    /**
     * Created once in the constructor and never reassigned, so the null guards in the delegating
     * methods do not fire for an instance built by the constructor.
     */
    private ChildEventDispatcher dispatcher;
    /**
     * Set only by setSelectedCellWindow and cleared by uninit. Several queries return -1 or fall
     * back to the normal layout while it is null.
     */
    private VideoWindow selectedWindow;
    /**
     * Non-null only between the WINDOW_DRAGING_START and WINDOW_DRAGING_END events. isDragging and
     * getDesSwapWindowID read it.
     */
    private VideoWindow dragWindow;
    /**
     * Non-null exactly while isMaximized is true. It is set by maximizeCellWindow and
     * onCellWindowMaxized, and cleared by onCellWindowResumed and uninit.
     */
    private VideoWindow maximizedWindow;
    private VideoWindowProvider windowProvider;
    /**
     * Package-private and returned directly by getWindows. List order decides which match wins in
     * every first-match lookup below.
     */
    List<VideoWindow> windows;

    public CellManager(VideoWindowProvider provider){
        this.dispatcher = new ChildEventDispatcher(this);
        this.windows = new ArrayList<VideoWindow>();
        this.windowProvider = provider;
        // The dispatcher and list must exist before initCellWindows runs, because addCellWindow
        // uses both.
        initCellWindows();
    }

    /**
     * Only the position values are exchanged; window IDs stay put. For example, src at position 1
     * and dst at position 3 become 3 and 1.
     */
    private void swapWindowPositions(VideoWindow src, VideoWindow dst){
        int srcPos = src.getWinPos();
        src.setWinPos(dst.getWinPos());
        dst.setWinPos(srcPos);
    }

    /**
     * Always returns true, so any CellWindowEvent reaching dispatchEvent counts as consumed and is
     * never forwarded to the children.
     */
    private boolean handleCellWindowEvent(CellWindowEvent e) {
        if(e.getEventId() == EventID.WINDOW_DRAGING_START){
            dragWindow = getWindow(e.getWinId());
            if(!AttributeUtils.isNull(dragWindow)){
                dragWindow.bringToFront();
                dragWindow.setWindowBorder(ColorTheme.highlightColor);
                // When a maximized window starts a drag, every non-maximized window is hidden, so
                // only the dragged window stays on screen during the drag.
                if(dragWindow.isMaximized()){
                    for(VideoWindow window : getWindows()){
                        if(!window.isMaximized()){
                            window.hide();
                        }
                    }
                }
            }
        }else if(e.getEventId() == EventID.WINDOW_DRAGING_END){
            // Clearing the reference makes isDragging false and makes getDesSwapWindowID return -1
            // again.
            dragWindow = null;
        }else if(e.getEventId() == EventID.WINDOW_MAX){
            maximizeCellWindow(e.getWinId());
        }else if(e.getEventId() == EventID.WINDOW_RESUME){
            resumeCellWindow(e.getWinId());
        }
        return true;
    }

    /**
     * Duplicates are ignored. A new window's position is its index in the list, so the third
     * window added gets position 2. Each added window is also registered as a child of this
     * manager's dispatcher.
     */
    private void addCellWindow(VideoWindow cellWindow){
        if(AttributeUtils.isNull(windows)){
            Logger2.error(TAG, "addCellWindow returned: getCellWindows == null");
            return;
        }

        if(!windows.contains(cellWindow)){
            windows.add(cellWindow);
            cellWindow.setWinPos(windows.size() - 1);
            addChildDispatcher(cellWindow);
        }
    }

    /**
     * Does nothing while a talk session is open on the current page. Otherwise it closes sound on
     * the previously selected window, then reopens sound on the new window only if its sound flag
     * is set and it is PLAYING. It reads selectedWindow as the old window, so it must run before
     * that field is reassigned.
     */
    private void updateSoundFocus(VideoWindow newSelectedCellWindow){
        VideoWindow oldWindow = selectedWindow;
        VideoWindow newWindow = newSelectedCellWindow;
        if (!isCurPageTalkOpened()) {
            if(oldWindow != null){
                if (oldWindow.isSoundOpen()) {
                    oldWindow.closeSound();
                }
            }

            if(newWindow != null){
                if(newWindow.isSoundOpen() && newWindow.getPlayState() == PlayState.PLAYING){
                    newWindow.openSound();
                }
            }
        }
    }

    /**
     * Creates the provider's default number of windows with indexes 0 to count-1. It also stores
     * that count in the static SplitWindowLayout.windowCount before any window is added.
     */
    private void initCellWindows() {
        if(windowProvider == null) {
            Logger2.warn(TAG, "initCellWindow returned: mCellWindowFactory == null");
            return;
        }

        int windowCount = windowProvider.getDefaultMaxPageCellCounts();
        SplitWindowLayout.windowCount = windowCount;
        for (int i = 0; i < windowCount; i++) {
            VideoWindow cellWindow = windowProvider.createCellWindow(i);
            addCellWindow(cellWindow);
        }

        // With eraseWindowsData true, every window is only reset and the colour refresh inside
        // that loop is skipped. The explicit call that follows then paints the border of the
        // window whose ID is 0 as selected, though selectedWindow stays null.
        refreshAllCellWindowLayout(true);
        refreshAllCellWindowColor(0);
    }

    @Override
    public void pausePlay(int winID){
        // Same guard pattern as the other commands: an unknown ID logs an error and a window
        // without a player logs a warning, and both return without sending anything.
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "pausePlay returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "pausePlay returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        player.sendCommand(new PauseCommand(player.getPlayerId()));
    }


    @Override
    public boolean isTalkEnabled(int winID) {
        // Returns false both for an unknown ID and for a window without a player. Only a window
        // with a player reports its own talking flag.
        boolean isTalking = false;
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "isTalkEnabled returned: cellWindow == null");
            return isTalking;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "isTalkEnabled returned: mPlayer == null");
            return isTalking;
        }

        return cellWindow.isTalking();
    }

    @Override
    public boolean hasOtherWindowTalk(int winID) {
        // Only PLAYING windows are counted. For an unknown ID, thisWindow is null, so every window
        // is checked.
        VideoWindow thisWindow = getWindow(winID);
        for (VideoWindow each : getWindows()) {
            if (each != thisWindow) {
                if (each.getPlayState() == PlayState.PLAYING) {
                    if (each.isTalking()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void pausePlayByUser(int winID){
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "pausePlay returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "pausePlay returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        // The extra true argument is the only difference from pausePlay. It marks the pause as
        // user-initiated for the player's command handling.
        player.sendCommand(new PauseCommand(player.getPlayerId(), true));
    }

    @Override
    public int getWinIDByPlaySource(PlayerSource source){
        for(VideoWindow window : getWindows()){
            if(window.hasPlayer()){
                if(!AttributeUtils.isNull(window.getPlayer().getPlaySource())){
                    if(window.getPlayer().getPlaySource().equalsSource(source)){
                        return window.getWinID();
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public  List<VideoWindow> getWindows(){
        return windows;
    }

    @Override
    public void refreshAllCellWindowColor(int selectWinId){
        // In the normal layout, exactly the window matching selectWinId is painted selected and
        // all others unselected, so -1 paints none. While maximized, only the maximized window's
        // border changes.
        if(!isMaximized()){
            for(VideoWindow cellWindow : getWindows()){
                if(selectWinId == cellWindow.getWinID()){
                    cellWindow.setWindowBorder(ColorTheme.selectedColor);
                }else{
                    cellWindow.setWindowBorder(ColorTheme.unselectedColor);
                }
            }
        }else{
            getMaximizedWindow().setWindowBorder(ColorTheme.maxedColor);
        }
    }

    /**
     * Positions are swapped first. If the destination was maximized, the source takes over the
     * maximized state and ADD_CAMERA_SUCCESS is announced for it. Otherwise the destination
     * animates in and both windows reset. Either way, WINDOW_SELECTED is sent for the source and
     * the destination's border ends unselected.
     */
    @Override
    public void swapCellWindow(int srcWindowID, int desWindowID){
        VideoWindow srcCellWindow = getWindow(srcWindowID);
        VideoWindow desCellWindow = getWindow(desWindowID);
        if(AttributeUtils.isNull(srcCellWindow)||AttributeUtils.isNull(desCellWindow)){
            Logger2.error(TAG, "swapCellWindow returned: srcCellWindow == null||desCellWindow == null");
            return;
        }

        swapWindowPositions(srcCellWindow, desCellWindow);

        final boolean isMaximized = desCellWindow.isMaximized();
        if(isMaximized){
            maximizeCellWindow(srcWindowID);
            sendEvent(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, srcCellWindow.getWinID()));
        }else{
            WindowAnimator.animateTranslateIn(desCellWindow);
            srcCellWindow.reset();
            desCellWindow.reset();
            srcCellWindow.setWindowBorder(ColorTheme.selectedColor);
        }

        sendEvent(new CellWindowEvent(EventID.WINDOW_SELECTED, srcCellWindow.getWinID()));
        desCellWindow.setWindowBorder(ColorTheme.unselectedColor);
    }

    @Override
    public void snapPic(int winID, PlaySource cameraInfo) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "snapPic returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "snapPic returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        // The snapshot command carries the source's URL, flag and source type, together with the
        // player ID of the window's current player.
        SnapPicCommand command = new SnapPicCommand(player.getPlayerId(), cameraInfo.getUrl(), cameraInfo.isFlagSet(), cameraInfo.getSourceType());
        player.sendCommand(command);
    }

    @Override
    public void addPlayer(int winID, Player player) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "addPlayer returned: cellWindow == null");
            return;
        }

        cellWindow.setPlayer(player);
        if(player != null){
            cellWindow.addChildDispatcher(player);
            sendEvent(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, winID));
        }else{
            Logger2.error(TAG, "addPlayer returned: player == null");
        }
    }

    @Override
    public void startRecord(int winID, PlayerSource url) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "startRecord returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "startRecord returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        StartRecordCommand command = new StartRecordCommand(player.getPlayerId());
        // The recording target is attached to the command before it is sent. The window's own play
        // source is not used here.
        command.setTarget(url);
        player.sendCommand(command);
    }

    @Override
    public void showDesSwapWindowBorder(int desWindowID, boolean isMax) {
        List<VideoWindow> list = getWindows();
        for(VideoWindow each : list){
            if(each == selectedWindow){
                continue;
            }
            if(each.isShown()){
                if(each.getWinID() == desWindowID && !isMax){
                    each.setWindowBorder(ColorTheme.draggingSrcColor);
                }else{
                    each.setWindowBorder(ColorTheme.unselectedColor);
                }
            }
        }
    }

    /**
     * Unhighlights the current selection before highlighting the new window. While maximized, the
     * new window keeps its border. setSelectedCellWindow calls this before assigning
     * selectedWindow, so the old window is still readable here.
     */
    void updateSelectedWindow(VideoWindow window) {
        if(selectedWindow != null){
            selectedWindow.setWindowBorder(ColorTheme.unselectedColor);
        }
        if(!isMaximized()){
            window.setWindowBorder(ColorTheme.selectedColor);
        }
    }

    @Override
    public void setCoverViewAdapter(ItemViewProvider ItemViewProvider) {
        for(VideoWindow cellWindow : getWindows()){
            // Each window is passed as the parent ViewGroup, so every VideoWindow used here must
            // be a ViewGroup or the cast throws ClassCastException.
            View itemView = ItemViewProvider.getView(cellWindow.getWinID(), null, (ViewGroup) cellWindow);
            cellWindow.setItemView(itemView);
        }
    }

    @Override
    public void sendEvent(Event2 event) {
        if(AttributeUtils.isNull(dispatcher)){
            Logger2.warn(TAG, "sendEvent returned: mDispatcher == null");
            return;
        }
        dispatcher.sendEvent(event);
    }

    @Override
    public void addChildDispatcher(EventDispatcher dispatcher){
        if(AttributeUtils.isNull(this.dispatcher)){
            Logger2.warn(TAG, "addChildDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.addChildDispatcher(dispatcher);
    }

    @Override
    public void refreshAllCellWindowLayout(boolean eraseWindowsData){
        for (final VideoWindow each : CellManager.this.getWindows()) {
            if(eraseWindowsData){
                each.reset();
                continue;
            }

            if(each.isMaximized()){
                each.setMaximized();
            }else {
                each.reset();
                final boolean maxMode = maximizedWindow != null;
                final boolean shown = each.isShown();
                if (!shown || maxMode) {
                    each.hide();
                }
            }

            refreshAllCellWindowColor(getSelectedWinID());
        }
    }

    @Override
    public VideoWindow getSelectedWindow(){
        return selectedWindow;
    }

    @Override
    public VideoWindow getWindow(int winID) {
        for(VideoWindow cellWindow : getWindows()){
            if(cellWindow.getWinID() == winID){
                return cellWindow;
            }
        }
        return null;
    }

    @Override
    public VideoWindow getCellWindowByPlaySource(PlayerSource target){
        for(VideoWindow cellWindow : getWindows()){
            if(cellWindow.hasPlayer() && !AttributeUtils.isNull(cellWindow.getPlayer().getPlaySource())){
                if(cellWindow.getPlayer().getPlaySource().equalsSource(target)){
                    return cellWindow;
                }
            }
        }
        return null;
    }

    @Override
    public void seek(int winID, int position) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "seek returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "seek returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        // The position is passed to SeekCommand unchanged, without any range check.
        player.sendCommand(new SeekCommand(player.getPlayerId(), position));
    }

    @Override
    public void removePlayer(int winID, Player player) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "removePlayer returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "removePlayer returned: mPlayer == null");
            return;
        }
        cellWindow.removeChildDispatcher(cellWindow.getPlayer());
        // The current player is detached from the window's dispatch, then the given player is
        // assigned, cleared and re-added as a child dispatcher. The window is then announced with
        // ADD_CAMERA_SUCCESS. The call order is kept as is.
        cellWindow.assignPlayer(player);
        cellWindow.clearPlayer();
        cellWindow.addChildDispatcher(player);
        sendEvent(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS,cellWindow.getWinID()));
    }

    @Override
    public void removeChildDispatcher(EventDispatcher dispatcher){
        if(AttributeUtils.isNull(this.dispatcher)){
            Logger2.warn(TAG, "removeChildDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.removeChildDispatcher(dispatcher);

    }

    @Override
    public boolean dispatchEvent(Event2 event){
        // CellWindowEvents stop here. All other events go to the child dispatcher, and the method
        // reports true when no dispatcher exists.
        if(event instanceof CellWindowEvent){
            CellWindowEvent e = (CellWindowEvent) event;
            return handleCellWindowEvent(e);
        }

        if(AttributeUtils.isNull(dispatcher)){
            Logger2.warn(TAG, "dispatchEvent returned: mDispatcher == null");
            return true;
        }

        return dispatcher.dispatchEvent(event);
    }

    @Override
    public int getWindowCount() {
        // Reports 0 rather than failing when the list is null.
        return AttributeUtils.isNull(getWindows())? 0: getWindows().size();
    }

    @Override
    public VideoWindow getCellWindowByPlayerID(int playerID) {
        for(VideoWindow cellWindow : getWindows()){
            if(!cellWindow.hasPlayer()){
                Logger2.warn(TAG, "getCellWindowByPlayerID returned: mPlayer == null");
                continue;
            }
            if(cellWindow.getPlayer().getPlayerId() == playerID){
                return cellWindow;
            }
        }
        return null;
    }

    @Override
    public void setPlaySpeed(int winID, int speed) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "closeSound returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "closeSound returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        // The speed value goes to ChangeSpeedCommand as given. The log tags above name closeSound,
        // not this method.
        player.sendCommand(new ChangeSpeedCommand(player.getPlayerId(), speed));

    }

    @Override
    public int getSelectedWinID() {
        // -1 means nothing is selected. resumeCellWindow and resumeSound compare window IDs
        // against this value.
        if(AttributeUtils.isNull(selectedWindow)){
            Logger2.error(TAG, "getSelectedWinID returned: mSelectedWindow == null");
            return -1;
        }
        return selectedWindow.getWinID();
    }

    @Override
    public boolean isWinIDInvalid(int winID) {
        for (VideoWindow each : getWindows()) {
            if (each.getWinID() == winID){
                return false;
            }
        }
        return true;
    }

    @Override
    public VideoWindow getWindowByWinPos(int desWindowPos) {
        for(VideoWindow each: getWindows()){
            if(each.getWinPos() == desWindowPos){
                return each;
            }
        }
        return null;
    }

    @Override
    public void maximizeSelectedCellWindow() {
        // Only asks the selected window to maximize itself, and only when nothing is maximized
        // yet. This method does not set maximizedWindow.
        if(AttributeUtils.isNull(selectedWindow)){
            Logger2.error(TAG, "maximizeSelectedCellWindow: mSelectedWindow == null");
            return;
        }

        if(!isMaximized()) selectedWindow.maximize();
    }

    @Override
    public int getWinIDByWinPos(int desWindowPos) {
        for(VideoWindow each : getWindows()){
            if(each.getWinPos() == desWindowPos){
                return each.getWinID();
            }
        }
        return -1;
    }

    @Override
    public boolean isMaximized(){
        return maximizedWindow != null;
    }

    @Override
    public void setSelectedCellWindow(int winId){
        VideoWindow window = getWindow(winId);
        if(AttributeUtils.isNull(window)){
            Logger2.error(TAG, "setSelectedCellWindow returned: newSelectedCellWindow == null");
            return;
        }
        updateSoundFocus(window);
        updateSelectedWindow(window);
        selectedWindow = window;
    }

    @Override
    public boolean isDragging(){
        return dragWindow != null;
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        if(AttributeUtils.isNull(dispatcher)){
            Logger2.warn(TAG, "getChildDispatchers returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getChildDispatchers();
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if(AttributeUtils.isNull(dispatcher)){
            Logger2.warn(TAG, "getParentDispatcher returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getParentDispatcher();
    }

    @Override
    public VideoWindow getDraggingCellWindow(){
        return dragWindow;
    }

    @Override
    public void maximizeCellWindow(int winId) {
        VideoWindow cellWindow = getWindow(winId);

        maximizedWindow = cellWindow;
        for(VideoWindow each : getWindows()){
            if(each.getWinID() != winId){
                each.reset();
                each.hide();
            }
        }

        cellWindow.setMaximized();
    }



    @Override
    public int getMaximizedWinID() {
        // Returns -1 when nothing is maximized.
        VideoWindow maximizedWindow = getMaximizedWindow();
        if(AttributeUtils.isNull(maximizedWindow)){
            Logger2.warn(TAG, "getMaximizedWinID returned: cellWindow == null");
            return -1;
        }
        return maximizedWindow.getWinID();
    }

    @Override
    public void resumeCellWindow(int winId) {
        for(final VideoWindow each : getWindows()){
            if (each.getWinID() == getSelectedWinID()){
                each.reset();
                each.setWindowBorder(ColorTheme.selectedColor);
            }else{
                each.restoreNormal();
            }
        }

    }

    @Override
    public VideoWindow getMaximizedWindow(){
        return maximizedWindow;
    }

    @Override
    public void play(int winID) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "play returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "play returned: mPlayer == null");
            return;
        }

        // Extra warning logged under a separate tag for each play request.
        Logger2.warn("performance test", "playing-time--->CellWindowManagerImpl:play"+winID);
        Player player = cellWindow.getPlayer();
        player.sendCommand(new PlayCommand(player.getPlayerId()));

    }

    @Override
    public void playAll() {
        for(VideoWindow cellWindow : getWindows()){
            play(cellWindow.getWinID());
        }
    }

    @Override
    public void stop(int winID) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "stop returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "stop returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        player.sendCommand(new StopPlayerCommand(player.getPlayerId()));
    }

    @Override
    public void stopAllWindows() {
        for(VideoWindow cellWindow : getWindows()){
            stop(cellWindow.getWinID());
        }
    }

    @Override
    public void stopByUser(int winID) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "stop returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "stop returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        // Same as stop, but the true flag marks the stop as user-initiated.
        player.sendCommand(new StopPlayerCommand(player.getPlayerId(), true));
    }

    @Override
    public void removeAll(){
        for(VideoWindow cellWindow : getWindows()){
            removePlayerAt(cellWindow.getWinID());
        }
    }

    @Override
    public void stopRecord(int winID) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "stopRecord returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "stopRecord returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        player.sendCommand(new StopRecordCommand(player.getPlayerId()));
    }

    @Override
    public void uninit() {
        for(VideoWindow cellWindow : getWindows()){
            cellWindow.release();
        }

        removeAll();
        selectedWindow = null;
        dragWindow = null;
        maximizedWindow = null;
    }

    @Override
    public void openSound(int winID) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "openSound returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "openSound returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        player.sendCommand(new PlayAudioCommand(player.getPlayerId()));
    }

    @Override
    public void maximizeOrResumeWindow() {
        if(AttributeUtils.isNull(selectedWindow)){
            Logger2.error(TAG, "maximizeOrResumeWindow: mSelectedWindow == null");
            return;
        }

        WindowAnimator.animateWindowRefresh(selectedWindow);

        if(isMaximized()){
            selectedWindow.restore();
        }else{
            selectedWindow.maximize();
        }
    }

    @Override
    public void closeSound(int winID) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "closeSound returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "closeSound returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        player.sendCommand(new CloseSoundCommand(player.getPlayerId()));
    }

    @Override
    public int getDesSwapWindowID() {
        VideoWindow draggedCellWindow = getDraggingCellWindow();
        if(draggedCellWindow == null || draggedCellWindow.isMaximized()){
            return -1;
        }

        for(VideoWindow each : getWindows()){
            if(each != getSelectedWindow() && each.isShown())
                if(ViewCenterUtil.isCenterInside((ViewGroup)each, (ViewGroup)draggedCellWindow)){
                    return each.getWinID();
                }
        }
        return -1;
    }

    @Override
    public void removePlayerAt(int winID) {
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "removePlayer returned: cellWindow == null");
            return;
        }

        if(!cellWindow.hasPlayer()){
            Logger2.warn(TAG, "removePlayer returned: mPlayer == null");
            return;
        }
        // The player is detached from the window's dispatch and cleared, and then the window's
        // player reference is set to null, so hasPlayer is expected to report false afterwards.
        cellWindow.removeChildDispatcher(cellWindow.getPlayer());
        cellWindow.clearPlayer();
        cellWindow.setPlayer(null);
    }

    @Override
    public void onCellWindowResumed(int winId) {
        maximizedWindow = null;
    }

    @Override
    public boolean isCurPageTalkOpened(){
        if(!isMaximized()){
            for(VideoWindow each: getWindows()){
                if(each.hasPlayer() && each.isTalking()){
                    return true;
                }
            }
            return false;
        }else{
            if(maximizedWindow == null && selectedWindow == null){
                return false;
            }else if (maximizedWindow != null && maximizedWindow.hasPlayer()){
                return maximizedWindow.isTalking();
            }else if (selectedWindow != null && selectedWindow.hasPlayer()){
                return selectedWindow.isTalking();
            }
            return false;
        }
    }

    @Override
    public void onCellWindowMaxized(final int windowId) {
        maximizedWindow = getSelectedWindow();
        List<VideoWindow> windows = getWindows();
        for (VideoWindow each : windows) {
            if (each.getWinID() != windowId) {
                stop(each.getWinID());
            }
        }
    }

    @Override
    public boolean isCurPageRecording(){
        if(!isMaximized()){
            for(VideoWindow each: getWindows()){
                if(each.hasPlayer() && each.isRecording()){
                    return true;
                }
            }
            return false;
        }else{
            if(maximizedWindow == null && selectedWindow == null){
                return false;
            }else if (maximizedWindow != null && maximizedWindow.hasPlayer()){
                return maximizedWindow.isRecording();
            }else if (selectedWindow != null && selectedWindow.hasPlayer()){
                return selectedWindow.isRecording();
            }
            return false;
        }
    }

    @Override
    public boolean isOnlySelectedWindowRecording() {
        boolean result = false;
        if (isMaximized()) {
            if (maximizedWindow != null || selectedWindow != null) {
                if (maximizedWindow != null && maximizedWindow.hasPlayer()) {
                    result = maximizedWindow.isRecording();
                } else if (selectedWindow != null && selectedWindow.hasPlayer()) {
                    result = selectedWindow.isRecording();
                }
            }
        } else {
            int count = 0;
            List<VideoWindow> windows = getWindows();
            for (VideoWindow each : windows) {
                if (each.hasPlayer() && each.isRecording()) {
                    ++count;
                }
            }
            if (count == 1) {
                result = selectedWindow != null && selectedWindow.isRecording();
            }
        }
        return result;
    }

    @Override
    public boolean hasPlayer(int winID) {
        // Returns false for an unknown ID rather than failing.
        boolean hasPlayer = false;
        VideoWindow cellWindow = getWindow(winID);
        if(AttributeUtils.isNull(cellWindow)){
            Logger2.error(TAG, "hasPlayer returned: cellWindow == null");
            return hasPlayer;
        }

        return cellWindow.hasPlayer();
    }


    @Override
    public void setParentDispatcher(EventDispatcher parent) {
        if(AttributeUtils.isNull(dispatcher)){
            Logger2.warn(TAG, "setParentDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.setParentDispatcher(parent);
    }

    @Override
    public int getCurTalkWinID() {
        int winID = -1;
        if (!isMaximized()) {
            List<VideoWindow> windows = getWindows();
            for (VideoWindow each : windows) {
                if (each.hasPlayer() && each.isTalking()) {
                    return each.getWinID();
                }
            }
        } else {
            if (maximizedWindow == null && selectedWindow == null) {
                return winID;
            }

            if (maximizedWindow != null && maximizedWindow.hasPlayer()) {
                if (maximizedWindow.isTalking()) {
                    return maximizedWindow.getWinID();
                }
            } else if (selectedWindow != null && selectedWindow.hasPlayer()) {
                if (selectedWindow.isTalking()) {
                    return selectedWindow.getWinID();
                }
            }
        }
        return winID;
    }

    @Override
    public int getPlayerID(int winId) {
        // -1 is returned both for an unknown window and for an empty window.
        int playerId = -1;
        VideoWindow window = getWindow(winId);
        if (AttributeUtils.isNull(window)) {
            Logger2.warn(TAG, "getPlayerID returned: cellWindow == null");
            return playerId;
        }
        if (!window.hasPlayer()) {
            Logger2.warn(TAG, "getPlayerID returned: mPlayer == null");
            return playerId;
        }
        return window.getPlayer().getPlayerId();
    }

    @Override
    public void resumeSound() {
        List<VideoWindow> windows = getWindows();
        for (VideoWindow each : windows) {
            if (each.getWinID() == getSelectedWinID()) {
                if (each.isSoundOpen()) {
                    each.openSound();
                }
            }
        }
    }

    @Override
    public boolean isSoundOpened(int winId) {
        boolean opened = false;
        VideoWindow window = this.getWindow(winId);
        if (AttributeUtils.isNull(window)) {
            Logger2.error(TAG, "isSoundOpened returned: cellWindow == null");
            return opened;
        }
        if (!window.hasPlayer()) {
            Logger2.warn(TAG, "isSoundOpened returned: mPlayer == null");
            return opened;
        }
        return window.isSoundOpen();
    }

    @Override
    public PlayState getPlayState(int winId) {
        // null means the window is unknown or has no player; it is not a play state.
        PlayState playState = null;
        VideoWindow window = this.getWindow(winId);
        if (AttributeUtils.isNull(window)) {
            Logger2.error(TAG, "getPlayState returned: cellWindow == null");
            return playState;
        }
        if (!window.hasPlayer()) {
            Logger2.warn(TAG, "getPlayState returned: mPlayer == null");
            return playState;
        }
        return window.getPlayState();
    }

    @Override
    public void closeAllSound() {
        List<VideoWindow> windows = getWindows();
        for (VideoWindow each : windows) {
            if (each.isSoundOpen()) {
                each.closeSound();
            }
        }
    }

    @Override
    public PlayerSource getPlayerSource(int winId) {
        // null covers both an unknown window and an empty window. The second log tag names
        // getPlayState.
        PlayerSource playerSource = null;
        VideoWindow window = this.getWindow(winId);
        if (AttributeUtils.isNull(window)) {
            Logger2.error(TAG, "getPlayerSource returned: cellWindow == null");
            return playerSource;
        }
        if (!window.hasPlayer()) {
            Logger2.warn(TAG, "getPlayState returned: mPlayer == null");
            return playerSource;
        }
        return window.getPlayerSource();
    }

    @Override
    public boolean isRecording(int winId) {
        // false covers unknown and empty windows as well as windows that are not recording.
        boolean isRecording = false;
        VideoWindow window = this.getWindow(winId);

        if (AttributeUtils.isNull(window)) {
            Logger2.error(TAG, "isRecording returned: cellWindow == null");
            return isRecording;
        }

        if (!window.hasPlayer()) {
            Logger2.warn(TAG, "isRecording returned: mPlayer == null");
            return isRecording;
        }

        return window.isRecording();
    }

    @Override
    public Player getPlayer(int winId) {
        // Returns the window's player, or null when the window is unknown or empty, so callers
        // need no separate hasPlayer check.
        Player player = null;
        VideoWindow window = this.getWindow(winId);
        if (AttributeUtils.isNull(window)) {
            Logger2.error(TAG, "getPlayer returned: cellWindow == null");
            return player;
        }
        if (!window.hasPlayer()) {
            Logger2.warn(TAG, "getPlayer returned: mPlayer == null");
            return player;
        }
        return window.getPlayer();
    }

    @Override
    public void resumePlayWindow(int winId) {
        VideoWindow cellWindow = this.getWindow(winId);
        if (AttributeUtils.isNull(cellWindow)) {
            Logger2.error(TAG, "resumePlay returned: cellWindow == null");
            return;
        }

        if (!cellWindow.hasPlayer()) {
            Logger2.warn(TAG, "resumePlay returned: mPlayer == null");
            return;
        }

        Player player = cellWindow.getPlayer();
        // ResumeCommand is sent with the player's own ID, using the same guard pattern as the
        // other playback commands.
        player.sendCommand(new ResumeCommand(player.getPlayerId()));
    }
}
