/*
 * Coordinates a grid of video windows (cellWindowManager) with the full list of players
 * (playerManager), splitting the players into split-screen pages that the windows show one page at
 * a time. The int array playerIdByPos records which player id sits in each global slot, and
 * curSplitPageIndex names the page on screen. Switching pages detaches the old page's players,
 * moves the index, then refills each window from the slots of the new page. When a window is
 * maximized each window position counts as its own page, so paging steps window by window and
 * crosses a split page only at the grid's edge. Window and page events pass through a
 * ChildEventDispatcher whose children are the two managers, and page switches announce
 * PAGE_CHANGE_START and PAGE_CHANGE_END events carrying the page count and current index.
 */
package com.lorreno.videoview;

import android.os.Bundle;

import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.RecordItem;

import java.util.Arrays;
import java.util.List;

/**
 * Most methods forward to cellWindowManager, or to playerManager, after a null check that logs and
 * returns a neutral value such as null, false, -1 or 0. The paging, slot and player-placement
 * methods combine both managers with the slot table.
 */
public class PageManager
implements PlayerGroup
{
    private static final String TAG = "apptest.PageManager";
    /**
     * Only the maximized window's player is detached when a window is maximized, and the players
     * of the other windows stay in place; otherwise every window is emptied. increasePage and
     * decreasePage call this before curSplitPageIndex changes, so it always acts on the page being
     * left.
     */
    private void removePage()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"removePage: mCellWindowManager == null");
            return;
        }
        if (cellWindowManager.isMaximized())
        {
            cellWindowManager.removePlayerAt(cellWindowManager.getMaximizedWinID());
        }
        else
        {
            cellWindowManager.removeAll();
        }
    }
    /**
     * 分屏状态时，当前播放的分屏页号，从1开始
     * */
    private int curSplitPageIndex;
    /**
     * Maps a global slot to its player through playerIdByPos and playerManager. Out-of-range
     * positions are clamped rather than rejected: -3 reads slot 0 and 200 reads slot 127. An empty
     * slot (-1) gives null without asking playerManager, and so does a missing playerManager.
     */
    private Player getPlayerByPos(int position)
    {
    	Player player = null;
    	int playerId = 0;
        if (AttributeUtils.isNull(playerManager))
        {
            Logger2.error(TAG,"getPlayerByPos: mPlayerManager == null");
            return null;
        }
        if (position < 0)
        {
            position = 0;
        }
        if (position >= MAX_WINDOW_POS_INDEX)
        {
            position = MAX_WINDOW_POS_INDEX - 1;
        }
        
        playerId = playerIdByPos[position];
        player = (playerId == -1 ? null : playerManager.getPlayerById(playerId));
        return player;
    }
    /**
     * The dispatcher field is initialised before this body runs, so both managers can be
     * registered as its children here; events dispatched through dispatcher can then reach the
     * window manager and the player list. Every slot starts empty (-1) and paging starts at split
     * page 1.
     */
    public PageManager(VideoWindowProvider provider)
    {
    	cellWindowManager = new CellManager(provider);
        playerManager = new PlayerListImpl();
        addChildDispatcher(cellWindowManager);
        addChildDispatcher(playerManager);
        
        playerIdByPos = new int[MAX_WINDOW_POS_INDEX];
        Arrays.fill(playerIdByPos, -1);
        curSplitPageIndex = 1;
    }
    /**
     * A null result here makes getCurPageIndex fall back to curSplitPageIndex.
     */
    @Override
    public VideoWindow getSelectedWindow()
    {
    	VideoWindow window;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getSelectedCellWindow: mCellWindowManager == null");
            window = null;
        }
        else
        {
            window = cellWindowManager.getSelectedWindow();
        }
        return window;
    }
    @Override
    public VideoWindow getWindowByWinPos(int winPos)
    {
    	VideoWindow window;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getCellWindowByWinPos: mCellWindowManager == null");
            window = null;
        }
        else
        {
            window = cellWindowManager.getWindowByWinPos(winPos);
        }
        return window;
    }
    /**
     * Returns 0 when cellWindowManager is absent; getPageCount then keeps its answer at 1 page,
     * and the maximized branch of slideNextPage returns early instead of taking a modulo by zero.
     */
    @Override
    public int getWindowCount()
    {
        int count;
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getCellWindowSize: mCellWindowManager == null");
            count = 0;
        }
        else
        {
            count = cellWindowManager.getWindowCount();
        }
        return count;
    }
    /**
     * The list comes from dispatcher, which holds the two managers registered in the constructor
     * plus any child added later through addChildDispatcher.
     */
    @Override
    public List<EventDispatcher> getChildDispatchers()
    {
    	List<EventDispatcher> dispathcers;
        if (AttributeUtils.isNull(dispatcher))
        {
            Logger2.error(TAG,"getChildDispatchers returned: mDispatcher == null");
            dispathcers = null;
        }
        else
        {
            dispathcers = dispatcher.getChildDispatchers();
        }
        return dispathcers;
    }
    @Override
    public void removeChildDispatcher(EventDispatcher childDispatcher)
    {
        if (AttributeUtils.isNull(dispatcher))
        {
            Logger2.error(TAG,"removeChildDispatcher returned: mDispatcher == null");
            return;
        }
        dispatcher.removeChildDispatcher(childDispatcher);
    }
    @Override
    public boolean isDragging()
    {
        boolean isDragging;
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"isDragging: mCellWindowManager == null");
            isDragging = false;
        }
        else
        {
            isDragging = cellWindowManager.isDragging();
        }
        return isDragging;
    }
    /**
     * Set once in the constructor to a CellManager built from the window provider; it holds the
     * windows, the selection, the maximize state and the per-window playback calls used below.
     */
    private WindowManager2 cellWindowManager;
    /**
     * Built with this page manager as owner. Every event method of this class, from dispatchEvent
     * and sendEvent to the parent and child dispatcher calls, goes through it.
     */
    private ChildEventDispatcher dispatcher = new ChildEventDispatcher(this);
    @Override
    public EventDispatcher getParentDispatcher()
    {
    	EventDispatcher parentDispatcher;
        if (AttributeUtils.isNull(dispatcher))
        {
            Logger2.error(TAG,"getParentDispatcher returned: mDispatcher == null");
            parentDispatcher = null;
        }
        else
        {
            parentDispatcher = dispatcher.getParentDispatcher();
        }
        return parentDispatcher;
    }
    @Override
    public VideoWindow getDraggingCellWindow()
    {
    	VideoWindow window;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getDraggingCellWindow: mCellWindowManager == null");
            window = null;
        }
        else
        {
            window = cellWindowManager.getDraggingCellWindow();
        }
        return window;
    }
    @Override
    public void maximizeCellWindow(int winID)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"maximizeCellWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.maximizeCellWindow(winID);
    }
    /**
     * Holds every player added to this group across all pages; the windows are refilled from it
     * page by page through addPlayersOfPage, and the ids in playerIdByPos refer to its players.
     */
    private PlayerCollection playerManager;
    /**
     * Returns -1 when cellWindowManager is absent; removePage, stopAll and playCurPage pass this
     * value on only after isMaximized has returned true.
     */
    @Override
    public int getMaximizedWinID()
    {
    	int winID;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getMaximizedWinID: mCellWindowManager == null");
            winID = -1;
        }
        else
        {
            winID = cellWindowManager.getMaximizedWinID();
        }
        return winID;
    }
    @Override
    public void resumeCellWindow(int winID)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"resumeCellWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.resumeCellWindow(winID);
    }
    @Override
    public VideoWindow getMaximizedWindow()
    {
    	VideoWindow curTalkWindow;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getMaximizedCellWindow: mCellWindowManager == null");
            curTalkWindow = null;
        }
        else
        {
            curTalkWindow = cellWindowManager.getMaximizedWindow();
        }
        return curTalkWindow;
    }
    /**
     * The window id goes straight to cellWindowManager; playOtherWindowsOfCurPage calls this once
     * per window of the current page.
     */
    @Override
    public void play(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"play: mCellWindowManager == null");
            return;
        }
        cellWindowManager.play(winId);
    }
    @Override
    public void playAll()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"playAll: mCellWindowManager == null");
            return;
        }
        cellWindowManager.playAll();
    }
    @Override
    public DeviceCredentials findDevice(String source)
    {
    	DeviceCredentials device;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"playPage: mCellWindowManager == null");
            device = null;
        }
        else
        {
        	device = playerManager.findDevice(source);
        }
        return device;
    }
    @Override
    public void stop(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"stop: mCellWindowManager == null");
            return;
        }
        cellWindowManager.stop(winId);
    }
    
    /**
     * 把当前正在播放的页全部停止
     * */
    @Override
    public void stopAll()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"stopPage: mCellWindowManager == null");
            return;
        }
        // When maximized only the maximized window is stopped; otherwise the manager's stopAllWindows
        // stops the page.
        if (cellWindowManager.isMaximized())
        {
            cellWindowManager.stop(cellWindowManager.getMaximizedWinID());
        }
        else
        {
            cellWindowManager.stopAllWindows();
        }
    }
    /**
     * This class's own stopAllWindows does nothing; stopAll calls the manager's stopAllWindows instead.
     */
    @Override
    public void stopAllWindows()
    {

    }
    @Override
    public void stopByUser(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"stopByUser: mCellWindowManager == null");
            return;
        }
        cellWindowManager.stopByUser(winId);
    }
    @Override
    public void removeAll()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"removeAll: mCellWindowManager == null");
            return;
        }
        cellWindowManager.removeAll();
    }
    /**
     * AbstractCellWindow.resetWinIDCounter runs only after cellWindowManager.uninit has returned,
     * and not at all when the manager is absent.
     */
    @Override
    public void uninit()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"uninit: mCellWindowManager == null");
            return;
        }
        cellWindowManager.uninit();
        AbstractCellWindow.resetWinIDCounter();
    }
    @Override
    public int getDesSwapWindowID()
    {
    	int desSwapWindowID;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getDesSwapWindowID: mCellWindowManager == null");
            desSwapWindowID = -1;
        }
        else
        {
            desSwapWindowID = cellWindowManager.getDesSwapWindowID();
        }
        return desSwapWindowID;
    }
    @Override
    public void removePlayer(int winId,Player player)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"removePlayer: mCellWindowManager == null");
            return;
        }
        cellWindowManager.removePlayer(winId, player);
    }
    /**
     * Detaches the window's player from all three places: the player collection, its slot in
     * playerIdByPos, and the window itself. A window without a player is left untouched. If the
     * player's id is not in the slot table, findPosByPlayerId gives 128 and setPlayerIdAt ignores
     * that write.
     */
    @Override
    public void removePlayerAt(int winId )
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"removePlayer: mCellWindowManager == null");
            return;
        }
        VideoWindow cellWindow = cellWindowManager.getWindow(winId);
        if (cellWindow.hasPlayer())
        {
            Player player = cellWindow.getPlayer();
            playerManager.removePlayer(player);
            setPlayerIdAt(findPosByPlayerId(player.getPlayerId()), -1);
            cellWindowManager.removePlayerAt(winId);
        }
    }
    /**
     * handlePageEvent calls this on WINDOW_RESUME_END, before it announces PAGE_CHANGE_END.
     */
    @Override
    public void onCellWindowResumed(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"onCellWindowResumed: mCellWindowManager == null");
            return;
        }
        cellWindowManager.onCellWindowResumed(winId);
    }
    @Override
    public boolean isCurPageTalkOpened()
    {
    	boolean isCurPageTalkOpened;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"isCurPageTalkOpened: mCellWindowManager == null");
            isCurPageTalkOpened = false;
        }
        else
        {
            isCurPageTalkOpened = cellWindowManager.isCurPageTalkOpened();
        }
        return isCurPageTalkOpened;
    }
    /**
     * handlePageEvent calls this on WINDOW_MAX_END, before it announces PAGE_CHANGE_END.
     */
    @Override
    public void onCellWindowMaxized(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"onCellWindowMaxized: mCellWindowManager == null");
            return;
        }
        cellWindowManager.onCellWindowMaxized(winId);
    }
    @Override
    public boolean isCurPageRecording()
    {
    	boolean isRecording;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"isCurPageRecording: mCellWindowManager == null");
            isRecording = false;
        }
        else
        {
            isRecording = cellWindowManager.isCurPageRecording();
        }
        return isRecording;
    }
    @Override
    public boolean isOnlySelectedWindowRecording()
    {
    	boolean isRecording;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"isOnlySelectedWindowRecording: mCellWindowManager == null");
            isRecording = false;
        }
        else
        {
        	isRecording = cellWindowManager.isOnlySelectedWindowRecording();
        }
        return isRecording;
    }
    @Override
    public boolean hasPlayer(int winId)
    {
    	boolean hasPlayer;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"hasPlayer: mCellWindowManager == null");
            hasPlayer = false;
        }
        else
        {
        	hasPlayer =cellWindowManager.hasPlayer(winId);
        }
        return hasPlayer;
    }
    /**
     * The parameter shadows the field, which is why the field is reached through this.dispatcher.
     */
    @Override
    public void setParentDispatcher(EventDispatcher dispatcher)
    {
        if (AttributeUtils.isNull(this.dispatcher))
        {
            Logger2.error(TAG,"setParentDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.setParentDispatcher(dispatcher);
    }
    /**
     * Returns -1 when cellWindowManager is absent.
     */
    @Override
    public int getCurTalkWinID()
    {
    	int curTalkWinID;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getCurTalkWinID: mCellWindowManager == null");
            curTalkWinID = -1;
        }
        else
        {
        	curTalkWinID = cellWindowManager.getCurTalkWinID();
        }
        return curTalkWinID;
    }
    /**
     * Returns -1 when cellWindowManager is absent, the same value the slot table uses for an empty
     * slot.
     */
    @Override
    public int getPlayerID(int winId)
    {
    	int playerID;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getPlayerID: mCellWindowManager == null");
            playerID = -1;
        }
        else
        {
        	playerID = cellWindowManager.getPlayerID(winId);
        }
        return playerID;
    }
    @Override
    public void resumeSound()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"resumeSound: mCellWindowManager == null");
            return;
        }
        cellWindowManager.resumeSound();
    }
    @Override
    public boolean isSoundOpened(int winId)
    {
    	boolean isSoundOpened;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"isSoundOpened: mCellWindowManager == null");
            isSoundOpened = false;
        }
        else
        {
        	isSoundOpened =cellWindowManager.isSoundOpened(winId);
        }
        return isSoundOpened;
    }
    
    
    @Override
    public PlayState getPlayState(int winId)
    {
    	PlayState playState;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getPlayState: mCellWindowManager == null");
            playState = null;
        }
        else
        {
        	playState = cellWindowManager.getPlayState(winId);
        }
        return playState;
    }
    @Override
    public void closeAllSound()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"closeSound: mCellWindowManager == null");
            return;
        }
        cellWindowManager.closeAllSound();
    }
    
    
    
    
    
    /**
     * 缓存当前界面中显示的Player位置
     * */
    private int[] playerIdByPos;
    /**
     * Counts pages from the highest occupied slot. With 4 windows and slot 9 the highest filled, 9
     * / 4 + 1 = 3 split pages; when maximized each window counts as a page, so the same table
     * gives 3 * 4 = 12. With no windows the answer stays 1, and it is 0 only when playerManager is
     * absent.
     */
    @Override
    public int getPageCount()
    {
        int pageSize = 1;
        int maxPosition;
        int posCount = 1;
        int curPageIndex;
        if (AttributeUtils.isNull(playerManager))
        {
            Logger2.error(TAG,"getPageSize: mPlayerManager == null");
            return 0;
        }
        maxPosition = MAX_WINDOW_POS_INDEX - 1;
        while (maxPosition >= 0 && playerIdByPos[maxPosition] == -1)
        {
            maxPosition--;
        }
        // With every slot empty, playerManager.getPlayerCount() stands in for the highest slot, so
        // 0 players still give 1 page and 5 unslotted players with 4 windows give 5 / 4 + 1 = 2.
        if (maxPosition < 0)
        {
            maxPosition = playerManager.getPlayerCount();
        }
        curPageIndex = getCurPageIndex();
        // 最大化时，每个分屏页按窗口数计为多页
        if (isMaximized())
        {
            posCount = getWindowCount();
        }
        if (getWindowCount() != 0)
        {
            pageSize = ((maxPosition / getWindowCount()) + 1) * posCount;
            // If the current page already lies past the computed count, the count grows by one
            // step, a single page in the grid or a whole row of windows when maximized; for
            // example curPageIndex 4 with pageSize 3 and posCount 1 gives 4.
            if (curPageIndex > pageSize)
            {
                pageSize = pageSize + posCount;
            }
            Logger2.debug(TAG, "pageSize == " + pageSize);
            Logger2.debug(TAG, "curPageIndex == " + curPageIndex);
            Logger2.debug(TAG, "maxPosition == " + maxPosition);
            Logger2.debug(TAG, "delta == " + posCount);
        }
        return pageSize;
    }
    /**
     * Mirrors stopAll: only the maximized window is played when one is maximized, otherwise every
     * window of the page.
     */
    @Override
    public void playCurPage()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"playPage: mCellWindowManager == null");
            return;
        }
        if (cellWindowManager.isMaximized())
        {
            cellWindowManager.play(cellWindowManager.getMaximizedWinID());
        }
        else
        {
        	cellWindowManager.playAll();
        }

    }
    /**
     * In the grid view the index is just curSplitPageIndex, which is also used when no window is
     * selected.
     */
    @Override
    public int getCurPageIndex()
    {
    	int curPageIndex;
        if (AttributeUtils.isNull(getSelectedWindow()))
        {
            Logger2.error(TAG,"getCurPageIndex returned: getSelectedCellWindow() == null");
            curPageIndex = curSplitPageIndex;
        }
        else
        {
            Logger2.debug(TAG, "mCurPageIndexOfSplitState == " + curSplitPageIndex);
            if (isMaximized())
            {
                // When maximized each window is its own page, counted across all split pages.
                // Split page 2 of a 4-window grid with winPos 1 selected gives 1 + 1 + (2 - 1) * 4
                // = 6.
                curPageIndex = getSelectedWindow().getWinPos() + 1 + (curSplitPageIndex - 1) * getWindowCount();
            }
            else
            {
                curPageIndex = curSplitPageIndex;
            }
        }
        return curPageIndex;
    }
    @Override
    public void resumePlayWindow(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"resumePlay: mCellWindowManager == null");
            return;
        }
        cellWindowManager.resumePlayWindow(winId);
    }
    

	@Override
	public void stopRecord(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"stopRecord: mCellWindowManager == null");
            return;
        }
        cellWindowManager.stopRecord(winId);
    }
    @Override
    public PlayerSource getPlayerSource(int winIndex)
    {
    	PlayerSource playerSource;
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getPlayerSource: mCellWindowManager == null");
            playerSource = null;
        }
        else
        {
        	playerSource = cellWindowManager.getPlayerSource(winIndex);
        }
        return playerSource;
    }
    /**
     * Guarded on playerManager, so this returns every player in the collection, not only those on
     * the current page.
     */
    @Override
    public List<Player> getPlayers()
    {
    	List<Player> players;
        if (AttributeUtils.isNull(playerManager))
        {
            Logger2.error(TAG,"getPlayerByPos: mPlayerManager == null");
            players = null;
        }
        else
        {
        	players = playerManager.getPlayers();
        }
        return players;
    }
    @Override
    public void openSound(int position)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"openSound: mCellWindowManager == null");
            return;
        }
        cellWindowManager.openSound(position);
    }
    @Override
    public void maximizeOrResumeWindow()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"maximizeOrResumeWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.maximizeOrResumeWindow();
    }
    @Override
    public boolean isRecording(int winID)
    {
    	boolean isRecording;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"isRecording: mCellWindowManager == null");
            isRecording = false;
        }
        else
        {
        	isRecording = cellWindowManager.isRecording(winID);
        }
        return isRecording;
    }
    @Override
    public void closeSound(int position)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"closeSound: mCellWindowManager == null");
            return;
        }
        cellWindowManager.closeSound(position);
    }
    @Override
    public Player getPlayer(int winID)
    {
    	Player player;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getPlayer: mCellWindowManager == null");
            player = null;
        }
        else
        {
        	player = cellWindowManager.getPlayer(winID);
        }
        return player;
    }
    
    
    
    /**
     * Page bookkeeping for a CellWindowEvent runs before the event is passed on, so any page
     * switch it triggers has already happened when the children receive it. The return value of
     * handlePageEvent is ignored; the result comes from dispatcher, or is true when dispatcher is
     * absent.
     */
    @Override
    public boolean dispatchEvent(Event2 event)
    {
        if (event instanceof CellWindowEvent)
        {
            CellWindowEvent cellWindowEvent = (CellWindowEvent)event;
            handlePageEvent(cellWindowEvent);
        }
        boolean res;
        if (AttributeUtils.isNull(dispatcher))
        {
            Logger2.error(TAG,"dispatchEvent returned: mDispatcher == null");
            res = true;
        }
        else
        {
        	res = dispatcher.dispatchEvent(event);
        }
        return res;
    }
    
    /**
     * Turns window events into page-change announcements and always returns false. SLIDE_LAST_PAGE
     * on page 1 or SLIDE_NEXT_PAGE on the last page match no branch, so they cause no page change
     * here but are still forwarded by dispatchEvent.
     */
    private boolean handlePageEvent(CellWindowEvent event)
    {
        // A slide to an existing previous page announces PAGE_CHANGE_START, then steps back through
        // slideLastPage, which sends PAGE_CHANGE_END itself. SLIDE_NEXT_PAGE works the same way with
        // slideNextPage.
        if (event.getEventId() == EventID.SLIDE_LAST_PAGE && getCurPageIndex() != 1)
        {
            sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.PrePage);
            slideLastPage();
        }
        else if (event.getEventId() == EventID.SLIDE_NEXT_PAGE && getCurPageIndex() < getPageCount())
        {
            sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.NextPage);
            slideNextPage();
        }
        else if (event.getEventId() == EventID.WINDOW_RESUME_END)
        {
            // onCellWindowResumed runs before PAGE_CHANGE_END is built, so the page count and
            // index in its bundle are read after the manager has handled the resume.
            onCellWindowResumed(event.getWinId());
            sendPageChangeEvent(EventID.PAGE_CHANGE_END, event.getWinId(), PageChange.ResumeWindow);
        }
        else if (event.getEventId() == EventID.WINDOW_MAX_END)
        {
            // Same order as the resume case: the manager is told first, then the END event reads
            // the page values.
            onCellWindowMaxized(event.getWinId());
            sendPageChangeEvent(EventID.PAGE_CHANGE_END, event.getWinId(), PageChange.MaxWindow);
        }
        else if (event.getEventId() == EventID.WINDOW_MAX)
        {
            // WINDOW_MAX and WINDOW_RESUME only announce PAGE_CHANGE_START; the matching END is
            // sent when the WINDOW_MAX_END or WINDOW_RESUME_END event arrives.
            sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.MaxWindow) ;
        }
        else if (event.getEventId() == EventID.WINDOW_RESUME)
        {
            sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.ResumeWindow) ;
        }
        return false;
    }
    
    /**
     * The bundle values are read at send time, so a START sent before a slide carries the page
     * being left and the END sent at the end of slideNextPage or slideLastPage carries the page
     * reached.
     */
    private void sendPageChangeEvent(EventID eventId, int winId, PageChange direction)
    {
        Bundle bundle = new Bundle();
        // Bundle keys: page_size from getPageCount, cur_page_index from getCurPageIndex, and page_change_dir
        // holding a PageChange.
        bundle.putInt("page_size", getPageCount());
        bundle.putInt("cur_page_index", this.getCurPageIndex());
        bundle.putSerializable("page_change_dir", direction);
        sendEvent(new CellWindowEvent(eventId, winId, bundle));
    }

    /**
     * Each window except winId is started through play, which checks cellWindowManager again; the
     * window named by winId is left as it is.
     */
    @Override
    public void playOtherWindowsOfCurPage(int winId)
    {
        if (AttributeUtils.isNull(getWindows()))
        {
            Logger2.error(TAG,"playOtherWindowsOfCurPage: getCellWindows == null");
            return;
        }
        for (VideoWindow cellWindow : getWindows())
        {
            if (winId != cellWindow.getWinID())
            {
                play(cellWindow.getWinID());
            }
        }
    }

    @Override
    public int getWinIDByPlaySource(PlayerSource playerSource)
    {
        int winId;
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getWinIDByPlaySource: mCellWindowManager == null");
            winId = -1;
        }
        else
        {
            winId = cellWindowManager.getWinIDByPlaySource(playerSource);
        }
        return winId;
    }

    @Override
    public List<VideoWindow> getWindows()
    {
    	List<VideoWindow> windows;
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getCellWindows: mCellWindowManager == null");
            windows = null;
        }
        else
        {
        	windows = cellWindowManager.getWindows();
        }
        return windows;
    }

    @Override
    public void refreshAllCellWindowColor(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"refreshAllCellWindowColor: mCellWindowManager == null");
            return;
        }
        cellWindowManager.refreshAllCellWindowColor(winId);
    }

    @Override
    public void swapCellWindow(int position1, int position2)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"swapCellWindow: mCellWindowManager == null");
            return;
        }
        // Both arguments are looked up with getWindow, the call used with window ids elsewhere in
        // this class, and addPlayer passes window ids here.
        VideoWindow cellWindow1 = cellWindowManager.getWindow(position1);
        VideoWindow cellWindow2 = cellWindowManager.getWindow(position2);
        int integer1;
        int integer2;
        int cellWindowsPerPage = getCellWindowsPerPage();
        // Slot of each window. It is winPos plus the current split page's offset, whether or not
        // cellWindow2 is maximized. Example: page 3, 4 windows per page, winPos 1 gives 2 *
        // 4 + 1 = 9.
        if (cellWindow2.isMaximized())
        {
            integer1 = cellWindow1.getWinPos() + (curSplitPageIndex - 1) * getWindowCount();
        }
        else
        {
            integer1 = cellWindow1.getWinPos() + (getCurPageIndex() - 1) * cellWindowsPerPage;
        }
        if (cellWindow2.isMaximized())
        {
            integer2 = cellWindow2.getWinPos() + (curSplitPageIndex - 1) * getWindowCount();
        }
        else
        {
            integer2 = cellWindow2.getWinPos() + (getCurPageIndex() - 1) * cellWindowsPerPage;
        }
        // The slot writes cross over: window1's player goes into window2's slot and window2's
        // player into window1's slot, and an empty window clears the other slot. They read the
        // players before cellWindowManager.swapCellWindow moves them, so the manager swap has to
        // come last.
        if (cellWindow1.hasPlayer())
        {
        	playerIdByPos[integer2]=cellWindow1.getPlayer().getPlayerId();
        }
        else
        {
            playerIdByPos[integer2] = -1;
        }
        if (cellWindow2.hasPlayer())
        {
        	playerIdByPos[integer1]=cellWindow2.getPlayer().getPlayerId();
        }
        else
        {
            playerIdByPos[integer1] = -1;
        }
        cellWindowManager.swapCellWindow(position1, position2);
    }
    /**
     * A maximized view shows one window per page, so page offsets are counted in single slots
     * then; in the grid view it is the window count.
     */
    public int getCellWindowsPerPage()
    {
        return isMaximized() ? 1 : getWindowCount();
    }

    @Override
    public void snapPic(int winID, PlaySource playSource)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"snapPic: mCellWindowManager == null");
            return;
        }
        cellWindowManager.snapPic(winID, playSource);
    }

    @Override
    public boolean isTalkEnabled(int winId)
    {
    	boolean isTalkEnabled;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"isTalkEnabled: mCellWindowManager == null");
            isTalkEnabled = false;
        }
        else
        {
        	isTalkEnabled = cellWindowManager.isTalkEnabled(winId);
        }
        return isTalkEnabled;
    }
    @Override
    public Player findPlayer(PlayerSource playerSource)
    {
    	Player player;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getPlayer: mCellWindowManager == null");
            player = null;
        }
        else
        {
        	player = playerManager.findPlayerByPlaySource(playerSource);
        }
        return player;
    }
    @Override
    public VideoWindow getWindow(int winId)
    {
    	VideoWindow window;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getCellWindowByWinID: mCellWindowManager == null");
            window = null;
        }
        else
        {
            window = cellWindowManager.getWindow(winId);
        }
        return window;
    }
    @Override
    public VideoWindow getCellWindowByPlaySource(PlayerSource playerSource)
    {
    	VideoWindow window;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getCellWindowByPlaySource: mCellWindowManager == null");
            window = null;
        }
        else
        {
            window = cellWindowManager.getCellWindowByPlaySource(playerSource);
        }
        return window;
    }
    @Override
    public VideoWindow getCellWindowByPlayerID(int playerId)
    {
    	VideoWindow window;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getCellWindowByPlayerID: mCellWindowManager == null");
            window = null;
        }
        else
        {
            window = cellWindowManager.getCellWindowByPlayerID(playerId);
        }
        return window;
    }
    
    @Override
    public void setPlaySpeed(int winId,int speed)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"setPlaySpeed: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setPlaySpeed(winId,speed);
    }
    @Override
    public void maximizeSelectedCellWindow()
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"maximizeSelectedCellWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.maximizeSelectedCellWindow();
    }
    @Override
    public int getWinIDByWinPos(int winPos)
    {
    	int winID;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getWinIDByWinPos: mCellWindowManager == null");
            winID = -1;
        }
        else
        {
            winID = cellWindowManager.getWinIDByWinPos(winPos);
        }
        return winID;
    }
    /**
     * Returns false when cellWindowManager is absent, so the paging methods then follow the grid
     * rules.
     */
    @Override
    public boolean isMaximized()
    {
    	boolean isMaximized;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
    		Logger2.error(TAG,"isMaximized: mCellWindowManager == null");
    		isMaximized = false;
        }
        else
        {
        	isMaximized = cellWindowManager.isMaximized();
        }
        return isMaximized;
    }
    /**
     * Returns true when cellWindowManager is absent, so every window id is treated as invalid
     * then.
     */
    @Override
    public boolean isWinIDInvalid(int winId)
    {
    	boolean isWinIDInvalid;
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"isWinIDInvalid: mCellWindowManager == null");
            isWinIDInvalid = true;
        }
        else
        {
        	isWinIDInvalid = cellWindowManager.isWinIDInvalid(winId);
        }
        return isWinIDInvalid;
    }
    @Override
    public void seek(int winId,int seek)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"seek: mCellWindowManager == null");
            return;
        }
        cellWindowManager.seek(winId, seek);
    }

    /**
     * Returns -1 when cellWindowManager is absent.
     */
    @Override
    public int getSelectedWinID()
    {

        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"getSelectedWinID: mCellWindowManager == null");
            return -1;
        }
        return cellWindowManager.getSelectedWinID();

    }
    /**
     * 分屏下一页
     * */
    @Override
    public void slideNextPage()
    {
        // Nothing happens on the last page, so curSplitPageIndex is never advanced past
        // getPageCount by this method.
        if (getCurPageIndex() >= getPageCount())
        {
            return;
        }

        // Playback is stopped before any window is refilled, so the outgoing page's players are
        // stopped while they are still attached to the windows.
        stopAll();
        int winId = getSelectedWinID();
        if (isMaximized())
        {
            if (AttributeUtils.isNull(getSelectedWindow()))
            {
                Logger2.error(TAG,"slideNextPage: getSelectedCellWindow == null");
                return;
            }
            int windowCount = getWindowCount();
            // Guards the modulo below against a division by zero.
            if (windowCount == 0)
            {
                return;
            }
            // In the maximized view the next page is the next window: from the last window
            // position the split page advances first and the position wraps to 0. With 4 windows
            // at winPos 3 the page increases and winPos (3 + 1) % 4 = 0 is maximized; at winPos 1
            // the page stays and winPos 2 is maximized.
            if (getSelectedWindow().getWinPos() == windowCount - 1)
            {
                increasePage();
            }
            winId = getWinIDByWinPos((getSelectedWindow().getWinPos() + 1) % windowCount);
            maximizeCellWindow(winId);
        }
        else
        {
            increasePage();
        }

        // These steps run after the page state is final, so the END bundle carries the new page
        // index. winId is the newly maximized window in the maximized view and the previously
        // selected window in the grid.
        WindowAnimator.animatePageSwitchAll(getWindows(), PageChange.NextPage);
        sendEvent(new CellWindowEvent(EventID.WINDOW_SELECTED, winId));
        sendPageChangeEvent(EventID.PAGE_CHANGE_END, winId, PageChange.NextPage);
        refreshAllCellWindowColor(getSelectedWinID());
    }
    /**
     * The order matters: removePage acts on the windows of the old page, and addPlayersOfPage
     * reads the slots for the new index. There is no lower bound check here; slideLastPage calls
     * this only after getCurPageIndex() has proved to be other than 1.
     */
    private void decreasePage()
    {
        removePage();
        curSplitPageIndex --;
        addPlayersOfPage(curSplitPageIndex);
    }
    
    @Override
    public boolean hasOtherWindowTalk(int winId)
    {
    	boolean hasOtherWindowTalk;
    	if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"hasOtherWindowTalk: mCellWindowManager == null");
            hasOtherWindowTalk = false;
        }
        else
        {
        	hasOtherWindowTalk = cellWindowManager.hasOtherWindowTalk(winId);
        }
        return hasOtherWindowTalk;
    }

    /**
     * 分屏上一页
     * */
    @Override
    public void slideLastPage()
    {
        // Returns on page 1. In the maximized view with winPos 0 the index is 1 +
        // (curSplitPageIndex - 1) * windowCount, so passing this check at winPos 0 means
        // curSplitPageIndex is above 1 and decreasePage cannot bring it to 0.
        if (getCurPageIndex() == 1)
        {
            return;
        }
        stopAll();
        int winId = getSelectedWinID();
        if (isMaximized())
        {
        	if (AttributeUtils.isNull(getSelectedWindow()))
            {
                Logger2.error(TAG,"slideLastPage: getSelectedCellWindow == null");
                return;
            }
        	if (getSelectedWindow().getWinPos() == 0)
            {
                decreasePage();
            }
            int windowCount = getWindowCount();
            // The position steps back with wrap-around. Adding windowCount before the modulo keeps
            // the value non-negative, so winPos 0 in a 4-window grid gives (0 + 3) % 4 = 3. With
            // no windows position 0 is used instead of dividing by zero.
            winId = getWinIDByWinPos((windowCount == 0 ? 0 : (getSelectedWindow().getWinPos() + windowCount - 1) % windowCount));
            maximizeCellWindow(winId);
        }
        else
        {
            decreasePage();
        }
        WindowAnimator.animatePageSwitchAll(getWindows(), PageChange.PrePage);
        sendEvent(new CellWindowEvent(EventID.WINDOW_SELECTED, winId));
        sendPageChangeEvent(EventID.PAGE_CHANGE_END, winId, PageChange.PrePage);
        refreshAllCellWindowColor(getSelectedWinID());
    }
    @Override
    public void setSelectedCellWindow(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG, "setSelectedCellWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setSelectedCellWindow(winId);

    }
    /**
     * Same three steps as decreasePage in the other direction. slideNextPage checks the page count
     * before calling it, so curSplitPageIndex stays within the pages getPageCount reports.
     */
    private void increasePage()
    {
        removePage();
        curSplitPageIndex ++;
        addPlayersOfPage(curSplitPageIndex);
    }
    /**
     * Unlike pausePlay, this calls pause(false) on the window object itself instead of going
     * through cellWindowManager.pausePlay.
     */
    @Override
    public void pauseWindowDirectly(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG, "pausePlay: mCellWindowManager == null");
            return;
        }
        VideoWindow videoWindow = cellWindowManager.getWindow(winId);
        videoWindow.pause(false);
    }
    
    @Override
    public void pausePlay(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG, "pausePlay: mCellWindowManager == null");
            return;
        }
        cellWindowManager.pausePlay(winId);
    }

    @Override
    public void pausePlayByUser(int winId)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG, "pausePlayByUser: mCellWindowManager == null");
            return;
        }
        cellWindowManager.pausePlayByUser(winId);
    }
    @Override
    public void startRecord(int winId, PlayerSource playSource)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG, "startRecord: mCellWindowManager == null");
            return;
        }
        cellWindowManager.startRecord(winId, playSource);
    }
    @Override
    public void showDesSwapWindowBorder(int destWinID, boolean isShow)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"showDesSwapWindowBorder: mCellWindowManager == null");
            return;
        }
        cellWindowManager.showDesSwapWindowBorder(destWinID, isShow);
    }

    /**
     * Puts player into window winId and records its slot. A player not yet in playerManager is
     * added there and to the window. A known player already shown in some window is swapped into
     * place, and its slot is then read from the table the swap updated. A known player that is not
     * on screen is placed directly and its old slot cleared.
     */
    @Override
    public void addPlayer(int winId, Player player)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG, "addPlayer: mCellWindowManager == null");
            return;
        }
        VideoWindow cellWindow = cellWindowManager.getWindow(winId);
        Logger2.debug(TAG,"addPlayer" + winId + "CellWindow" + cellWindow);
        if (AttributeUtils.isNull(cellWindow))
        {
            Logger2.error(TAG, "addPlayer: cellWindow == null");
            return;
        }
        if (AttributeUtils.isNull(playerManager))
        {
            Logger2.error(TAG, "addPlayer: mPlayerManager == null");
            return;
        }
        // Target slot for the window. When maximized, getCurPageIndex already includes winPos, so index -
        // 1 is the slot. Otherwise it is the page offset plus winPos. Example: page 2, 4 windows,
        // winPos 3 gives 4 + 3 = 7.
        int playerNo;
        if (cellWindow.isMaximized())
        {
            playerNo = getCurPageIndex() - 1;
        }
        else
        {
            playerNo = (getCurPageIndex() - 1) * getCellWindowsPerPage() + cellWindow.getWinPos();
        }
        // The player is checked only after the slot is computed, so a null player leaves every
        // table unchanged.
        if (AttributeUtils.isNull(player))
        {
            Logger2.error(TAG, "addPlayer: player == null");
            return;
        }
        if (!playerManager.containsPlayer(player))
        {
        	playerManager.addPlayer(player);
            cellWindowManager.addPlayer(winId, player);
        }
        else
        {
            // The player's current window is found by its play source, while its old slot is found
            // by its player id.
            int originalWinId = getWinIDByPlaySource(player.getPlaySource());
            int originalPlayerNo = findPosByPlayerId(player.getPlayerId());
            if (originalWinId != -1)
            {
                swapCellWindow(originalWinId, winId);
                // After the swap the player's slot is read back from the table. If the id is not
                // found the result is 128, and the final setPlayerIdAt ignores it.
                playerNo = findPosByPlayerId(player.getPlayerId());
            }
            else
            {
                cellWindowManager.addPlayer(winId, player);
                // Without a swap the old slot is cleared before the target slot is written. When
                // both are the same slot, the id survives.
                setPlayerIdAt(originalPlayerNo, -1);
            }
        }
        setPlayerIdAt(playerNo,player.getPlayerId());
    }
    /**
     * Replaces the player of window winId with a new one built from param. The old player's extras
     * move to the new player and the old player leaves playerManager. The new player takes the
     * window's slot before it is passed to removePlayer(winId, newPlayer), which forwards to
     * cellWindowManager.
     */
    @Override
    public void insertPlayer(int winId, Player player, ParamBundle param)
    {
        if (AttributeUtils.isNull(playerManager))
        {
            Logger2.error(TAG, "replacePlayer: mPlayerManager == null");
            return;
        }
        VideoWindow cellWindow = cellWindowManager.getWindow(winId);
        if (AttributeUtils.isNull(cellWindow))
        {
            Logger2.error(TAG, "addPlayer: cellWindow == null");
            return;
        }
        final Player newPlayer;
        // The first matching type wins; any other ParamBundle, null included, gives a BasePlayer.
        if (param instanceof RecordItem )
        {
        	newPlayer = new TaggedEventHandlerP(param);
        }
        else if (param instanceof DevRecordCamera )
        {
        	newPlayer = new TaggedEventHandlerV(param);
        }
        else if (param instanceof VideoStreamInfo )
        {
        	newPlayer = new DefaultPlayer(param);
        }
        else
        {
        	newPlayer = new BasePlayer(param);
        }
        
        if (!AttributeUtils.isNull(player))
        {
            // The extras are copied into a fresh Bundle rather than shared. The cast requires
            // player to be a BasePlayer; any other Player type throws ClassCastException here.
            Bundle bundle = new Bundle();
            bundle.putAll(((BasePlayer)player).getExtras());
            ((BasePlayer)newPlayer).setExtras(bundle);
            playerManager.removePlayer(player);
        }
        final int playerNo;
        // Same slot rule as in addPlayer: when maximized, getCurPageIndex() - 1 already equals
        // winPos plus the page offset.
        if (cellWindow.isMaximized())
        {
            playerNo = getCurPageIndex() - 1;
        }
        else
        {
            playerNo = (getCurPageIndex() - 1) * getCellWindowsPerPage() + cellWindow.getWinPos();
        }
        // playerManager and the slot table are updated before the final window call.
        playerManager.addPlayer(newPlayer);
        setPlayerIdAt(playerNo,newPlayer.getPlayerId());
        this.removePlayer(winId,newPlayer);
    }
    /**
     * Appends a player and shows it at once only while the player count fits in the window count,
     * in the window at the same position as its slot. With 4 windows the third player takes slot 2
     * and window position 2; the fifth takes slot 4 and stays off screen until addPlayersOfPage
     * loads page 2. From the 129th player on, no slot is recorded.
     */
    @Override
    public void addPlayer(Player player)
    {
        if (AttributeUtils.isNull(playerManager))
        {
            Logger2.error(TAG,"addPlayers: mPlayerManager == null");
            return;
        }
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"addPlayers: mCellWindowManager == null");
            return;
        }
        if (AttributeUtils.isNull(player))
        {
            Logger2.error(TAG,"addPlayers: players == null");
            return;
        }

        playerManager.addPlayer(player);
        // The new player takes the slot equal to its index in playerManager. The slot is written
        // only while it stays below MAX_WINDOW_POS_INDEX.
        int playerNo = playerManager.getPlayerCount() - 1;
        if (playerNo < MAX_WINDOW_POS_INDEX)
        	playerIdByPos[playerNo] = player.getPlayerId();
        if (playerManager.getPlayerCount() <= cellWindowManager.getWindowCount())
        {
            VideoWindow cellWindow = cellWindowManager.getWindowByWinPos(playerNo);
            if (AttributeUtils.isNull(cellWindow))
            {
                Logger2.error(TAG,"addPlayers: cellWindow == null");
                return;
            }
            cellWindowManager.addPlayer(cellWindow.getWinID(), player);
            if (playerNo == 0)
            {
                // 加入第一个播放器时，默认选中第一个格子
                sendEvent(new CellWindowEvent(EventID.WINDOW_SELECTED, 0));
            }

        }

    }
    @Override
    public void refreshAllCellWindowLayout(boolean isResume)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"refreshAllCellWindowLayout: mCellWindowManager == null");
            return;
        }
        cellWindowManager.refreshAllCellWindowLayout(isResume);
    }
    /**
     * Fills every window position of the grid from the slots of page pageIndex: window position i
     * gets slot (pageIndex - 1) * windowCount + i, or null where that slot is empty. Page 2 of a
     * 4-window grid reads slots 4 to 7. Slots past 127 are clamped to 127 by getPlayerByPos.
     */
    private void addPlayersOfPage(int pageIndex)
    {
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"addPlayerOfPageToCellWindowManager: mCellWindowManager == null");
            return;
        }
        int cellWindowCountPerPage;
        int startNo;
 
        cellWindowCountPerPage = cellWindowManager.getWindowCount();
        startNo = (pageIndex - 1) * cellWindowCountPerPage;
        for (int i = 0; i < cellWindowCountPerPage; i++)
        {
            Player player = getPlayerByPos(startNo + i);
            if (player != null)
            {
            	cellWindowManager.addPlayer(cellWindowManager.getWinIDByWinPos(i), player);
            }
            else
            {
            	cellWindowManager.addPlayer(cellWindowManager.getWinIDByWinPos(i), null);
            }
        }
    }
    /**
     * Linear search over all 128 slots, where the first match wins. When no slot holds the id, the
     * result is MAX_WINDOW_POS_INDEX (128), which setPlayerIdAt drops. Searching for -1 finds the
     * first empty slot.
     */
    private int findPosByPlayerId(final int playerId)
    {
    	int i;
    	for (i=0;i<MAX_WINDOW_POS_INDEX;i++)
    	{
    		if (playerIdByPos[i]==playerId)
    			break;
    	}
        
        return i;
    }
    /**
     * Size of the slot table. A slot is a global index: split page p and window position w give (p
     * - 1) * windowCount + w, so position 2 on page 3 of a 4-window grid is slot 10. addPlayers
     * keeps at most this many players.
     */
    private static final int MAX_WINDOW_POS_INDEX = 128;
    /**
     * 记录该位置的播放器ID，越界的位置忽略
     */
    private void setPlayerIdAt(int dataPos, int playerId)
    {
        if (dataPos < 0 || dataPos >= MAX_WINDOW_POS_INDEX){return;}
        playerIdByPos[dataPos] = playerId;
    }

	/**
	 * Page changes and window selections made by this class leave through here.
	 */
	@Override
	public void sendEvent(Event2 event2) {
        if (AttributeUtils.isNull(dispatcher))
        {
            Logger2.error(TAG,"sendEvent returned: mDispatcher == null");
            return;
        }
        dispatcher.sendEvent(event2);		
	}

	/**
	 * The parameter shadows the field; the constructor uses this method to register both managers.
	 */
	@Override
	public void addChildDispatcher(EventDispatcher dispatcher) {
		if (AttributeUtils.isNull(this.dispatcher))
		{
		   Logger2.error(TAG,"addChildDispatcher returned: mDispatcher == null");
		   return;
		}
		this.dispatcher.addChildDispatcher(dispatcher);		
	}
	@Override
	public void setCoverViewAdapter(ItemViewProvider adapter) {
		if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"setCoverViewAdapter: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setCoverViewAdapter(adapter);		
	}

	/**
	 * Registers a batch of players and shows the current page of it. List index i is written to
	 * slot i, but only from startNo, the first slot of the current page, so earlier slots keep
	 * whatever ids they held. Page 2 of a 4-window grid with 6 players gives startNo 4: slots 4
	 * and 5 get the players at list indexes 4 and 5, and the windows receive slots 4 to 7.
	 */
	@Override
	public void addPlayers(List<Player> players) {
        if (AttributeUtils.isNull(playerManager))
        {
            Logger2.error(TAG,"addPlayers: mPlayerManager == null");
            return;
        }
        if (AttributeUtils.isNull(cellWindowManager))
        {
            Logger2.error(TAG,"addPlayers: mCellWindowManager == null");
            return;
        }
        if (AttributeUtils.isNull(players))
        {
            Logger2.error(TAG,"addPlayers: players == null");
            return;
        }
        int playerSize = players.size();
        if (playerSize <= 0)
        {
            Logger2.debug(TAG,"addPlayers returned: playerSize <= 0");
            return;
        }
        // Lists longer than the slot table are cut to their first 128 players before anything is
        // registered, so playerManager and the slot table both receive the same truncated list.
        if (playerSize > MAX_WINDOW_POS_INDEX)
        {
            players = players.subList(0, MAX_WINDOW_POS_INDEX);
            playerSize = MAX_WINDOW_POS_INDEX;
        }
        
        playerManager.addPlayers(players);
        int startNo  = (getCurPageIndex() - 1) * getCellWindowsPerPage();
        for (int i = startNo; i < playerSize; i++)
        {
        	playerIdByPos[i] = players.get(i).getPlayerId();
        }
        // Every window position is refilled, including those whose slot is empty, which receive
        // null from getPlayerByPos; a position without a window is skipped and the loop goes on.
        for (int cellWindowNo = 0; cellWindowNo < cellWindowManager.getWindowCount(); cellWindowNo++)
        {
            VideoWindow cellWindow = cellWindowManager.getWindowByWinPos(cellWindowNo);
            if (AttributeUtils.isNull(cellWindow))
            {
                Logger2.debug(TAG,"addPlayers returned: cellWindow == null");
                continue;
            }
            cellWindowManager.addPlayer(cellWindow.getWinID(), getPlayerByPos(startNo + cellWindowNo));
        }
	}

}
