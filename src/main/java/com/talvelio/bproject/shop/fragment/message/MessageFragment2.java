/*
 * Shows the current user's messages from a local database, fills that database from the server,
 * and offers an unread filter and an all filter, marking as read, and a select-and-delete edit
 * mode. Server pages are written through the DAO, then showMessageList rereads the database with
 * the filter held in paramMap and hands the rows to the adapter. The edit state lives in staute
 * and two maps: messageMap holds the chosen ids, and cancelMessageMap holds ids unchecked while
 * select-all is on, so rows loaded later can be added to the selection without re-checking those.
 * setBottomLayout has to be called before initView runs. Pull down refetches from the server, and
 * pull up pages further rows from the database in an AsyncTask.
 */
package com.talvelio.bproject.shop.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.BaseAdapterHelper;
import com.talvelio.bproject.shop.adapter.BaseQuickAdapter;
import com.talvelio.bproject.shop.adapter.QuickAdapter;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.message.DeleteMessageParam;
import com.talvelio.bproject.shop.bean.apiParamBean.message.MessageListParam;
import com.talvelio.bproject.shop.bean.apiParamBean.message.ReadMessageParam;
import com.talvelio.bproject.shop.bean.apiResultBean.message.MessageListResult;
import com.talvelio.bproject.shop.bean.apiResultBean.message.ReadMessageResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.NestRadioGroup;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.db.DaoFactory;
import com.talvelio.bproject.shop.db.query.message.Message;
import com.talvelio.bproject.shop.db.query.message.MessageDao;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.LazyFragment;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.service.GetAllService;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 消息列表Fragment
 */
public class MessageFragment2 extends LazyFragment implements OnClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * 未读消息
     */
    private static final String     UNREAD = "unRead";
    /**
     * 全部消息
     */
    private static final String     ALL = "all";
    /**
     * 设置显示条数
     */
    private int                     limit = 10;
    /**
     * Local store the list is read from and that server pages are written to; configContext sets
     * it.
     */
    private MessageDao              messageDao;
    /**
     * Rows now shown. showMessageList replaces the reference with a fresh DAO result, pull-up
     * appends to it, and its size decides how many rows the next reread asks for.
     */
    private List<Message>           mMessageList = new ArrayList<Message>();
    /**
     * 底部栏
     */
    private View                    mBottomLayout;
    /**
     * 设置/取消编辑
     */
    private EditStaute              staute = new EditStaute();
    private TextView                tvSelect;
    private TextView                tvDelete;
    private FrameLayout             messageLayout;
    private FrameLayout             emptyMessageLayout;
    private PullToRefreshListView   mListView;
    private BaseQuickAdapter        listAdapter; // Message列表的适配器
    private NestRadioGroup          message_radioGroup;
    /**
     * 查询条件（State）
     */
    private Map<String, String>     paramMap = new HashMap<String, String>();
    /**
     * Selected messages keyed by message id, so selecting the same message twice keeps one entry.
     * A new map is made each time edit mode starts, and the field is null before that.
     */
    private Map<String, Message>    messageMap;
    /**
     * Filled only while allSelectStaute is true; selectAllMessages skips any id in it.
     */
    private Map<String, Message>    cancelMessageMap; // 全选时被取消选择的消息
    /**
     * Holds the per-user last update time that getMessageByNet sends and stores.
     */
    private AppPreferences          pref;
    /**
     * Kept in step with paramMap by setState; the queries read the map, not this field.
     */
    private String                  State;

    private Button                  tvAllBt;                        //全部
    private Button                  tvUnReadBt;                     //未读
    private GetAllService           mGetAllService;
    private View                    allMessageLine;
    private View                    unReadMessageLine;
    /**
     * Both filter underlines, so clearList can hide them all before the checked one is shown.
     */
    private List<View>              lineViews = new ArrayList<View>();

    private boolean                 isFirst = true;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fm_message_main2, container, false);
    }

    @Override
    protected void configContext() {
        pref = new AppPreferences(mActivity);
        messageDao = DaoFactory.getMessageInstance(mActivity);
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    protected void initView() {
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        mHeaderLayout.setHeaderTitle(R.string.message_topber_title_message);
        // The edit action starts disabled, and showMessageList enables it only when rows exist.
        mHeaderLayout.setRightActionEnable(false);
        mHeaderLayout.setRightAction(R.string.message_topber_title_edit);
        mHeaderLayout.showRightAction();
        mListView = (PullToRefreshListView) _view.findViewById(R.id.lvMessageList_order);
        mListView.setOnRefreshListener(this);
        messageLayout = (FrameLayout) _view.findViewById(R.id.message_frameLayout); // 显示消息列表的布局
        emptyMessageLayout = (FrameLayout) _view.findViewById(R.id.no_message_frameLayout); // 显示没有消息的布局
        top_network_layout = _view.findViewById(R.id.top_network_layout);

        // mBottomLayout comes from setBottomLayout, and without it this lookup throws a
        // NullPointerException.
        tvSelect = (TextView) mBottomLayout.findViewById(R.id.allSelect); // 全选/取消按钮
        tvDelete = (TextView) mBottomLayout.findViewById(R.id.delete); // 删除按钮
        // Delete stays disabled until setDeleteEnable finds at least one selection.
        tvDelete.setEnabled(false);

        tvAllBt = (Button) _view.findViewById(R.id.all_message); // 全部消息的按钮
        tvUnReadBt = (Button) _view.findViewById(R.id.unread_message); // 未读消息的按钮
        message_radioGroup = (NestRadioGroup) _view.findViewById(R.id.message_radioGroup);
        allMessageLine = _view.findViewById(R.id.all_message_line);
        unReadMessageLine = _view.findViewById(R.id.unread_message_line);
        lineViews.add(allMessageLine);
        lineViews.add(unReadMessageLine);
        // 切换全部消息和未读消息的切换事件
        message_radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) { // 消息分类切换事件
                // Hides both underlines first, so only the one for the checked tab ends up
                // visible.
                clearList();
                switch (checkedId) {
                    case R.id.all_message:
                        allMessageLine.setVisibility(View.VISIBLE);
                        break;
                    case R.id.unread_message:
                        unReadMessageLine.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Unread is the starting filter; showMessageList reads it from paramMap and checks the
        // matching radio button.
        setState(UNREAD);
    }

    /**
     * 隐藏所有分类下划线
     */
    private void clearList() {
        for (View view : this.lineViews) {
            view.setVisibility(View.GONE);
        }
    }

    protected void registerListener() {
        mListView.setOnRefreshListener(this);

        // 底部栏
        tvDelete.setOnClickListener(this);
        // Both bottom-bar buttons and both filter buttons route to onClick, which dispatches on
        // the view id.
        tvSelect.setOnClickListener(this);
        // 切换全部消息和未读消息的监听事件
        tvAllBt.setOnClickListener(this);
        tvUnReadBt.setOnClickListener(this);

    }

    @Override
    protected void lazyLoad() {
        // Loads only once the view is prepared and visible. onStart also calls this, so each start
        // while visible clears the list and syncs from index 0 with limit rows.
        if (isPrepared && isVisible) {
            getMessage(0, this.limit);
            showNetwork();
        }
    }

    @Override
    protected void unVisiable() {

    }

    /**
     * 开启MessageDetailFragment 显示消息详情
     * 
     * @param item
     */
    public void startFragment(Message item) {
        String name = item.getSenderName();
        String time = item.getSendTime();
        String title = item.getTitle();
        String content = item.getContent();
        // The order name, time, title, content must match the indexes that setFragmentArguments
        // reads.
        String[] params = { name, time, title, content };
        tranFragment(new MessageDetailFragment(), R.id.flContent_main,
                MessageDetailFragment.class.getName(), params);
    }

    @Override
    protected void setFragmentArguments(BaseFragment fragment, String... params) {
        Bundle bundle = new Bundle();
        // params must hold at least four entries, or this indexing throws.
        bundle.putString("name", params[0]);
        bundle.putString("time", params[1]);
        bundle.putString("title", params[2]);
        bundle.putString("content", params[3]);
        fragment.setArguments(bundle);
    }

    @Override
    public void onRefresh() {
        // Type 1 (pull down) rewinds the last-update time to 30 days ago. It then refetches as
        // many rows as are shown, at least limit and at most 50: 4 shown gives 10, 35 gives 35, 80
        // gives 50. Because the stored time is no longer empty, it pages onward only while a page
        // comes back full.
        if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {

            pref.setMessageLastTime(gv.getUserId(), TimeUtil.getdaysAgoString(30));
            int size = 0;
            if (mMessageList == null || mMessageList.size() < limit) {
                size = limit;
            } else {
                size = mMessageList.size() > 50 ? 50 : mMessageList.size();
            }
            getMessageByNet(0, size);
        }
        if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
            // Pull up reads further rows from the local database only, not from the server.
            new PullUpToRefreshTask().execute();
        }
    }

    /**
     * 获取消息列表
     */
    private void getMessage(int index, int size) {
        // With no user id, nothing is cleared or fetched.
        if (!StringUtil.isEmpty(gv.getUserId())) {
            if (mMessageList != null) {
                // Clearing first makes showMessageList ask for limit rows, because the size is now
                // below limit.
                mMessageList.clear();
            }
            // Cached rows show at once, before the network answer arrives.
            showMessageList();
            getMessageByNet(index, size);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means onEventUI is delivered only while the
        // fragment is started.
        EventBus.getInstatnce().register(this);
        lazyLoad();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstatnce().unregister(this);
    }

    /**
     * 订阅UI事件
     */
    public void onEventUI(Event.MessageNewEvent item) {
        // A new-message event only rereads the database; it does not call the server.
        showMessageList();
    }

    /**
     * Without a stored last-update time this is a first sync. It starts 30 days back and keeps
     * requesting the next page (index 0, 10, 20, … for size 10) until a page comes back empty, and
     * only that empty page stores the server time. With a stored time, the next page is fetched
     * while a page comes back full, and the server time is stored after the last one.
     */
    private void getMessageByNet(final int index, final int size) {
        MessageListParam mlp = new MessageListParam();
        mlp.setIndex(index);
        mlp.setSize(size);
        String lastTimeString = pref.getMessageLastTime(gv.getUserId());
        // isfirst is fixed for this call. The recursive calls read the preference again, and it
        // stays empty until a page comes back empty, so a first sync stays a first sync through
        // all its pages.
        final boolean isfirst = StringUtil.isEmpty(lastTimeString);
        if (StringUtil.isEmpty(lastTimeString)) {
            lastTimeString = TimeUtil.get30daysAgoString();
        }
        mlp.setLastUpdateTime(lastTimeString);
        IUserApi.getMessageList(mlp, MessageListResult.class, new BaseCallBack() {

            @Override
            public void onComplete(Object obj, String hostDate) {
                super.onComplete(obj, hostDate);
                // Unchecked cast; the list goes to the DAO as it is.
                List<MessageListResult> msgList = (List<MessageListResult>) obj;
                if((msgList != null && msgList.size() != 0)){
                    if (isfirst) {
                        messageDao.insert(gv.getUserId(), msgList);
                        getMessageByNet(index + size, size);
                    } else {
                        messageDao.insert(gv.getUserId(), msgList);
                        // A short page, such as 7 rows for a size of 10, is the last one, so the
                        // server time is stored instead of asking for more.
                        if (msgList.size() < size)
                            pref.setMessageLastTime(gv.getUserId(), hostDate);
                        else
                            getMessageByNet(index + size, size);
                    }
                    // Each non-empty page rereads the visible list from the database, so rows
                    // appear while paging goes on.
                    showMessageList();
                }else{
                    pref.setMessageLastTime(gv.getUserId(), hostDate);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onFinal() {
                super.onFinal();
                // Each page's callback ends the refresh spinner, guarded in case the field is
                // null.
                if (mListView != null)
                    mListView.onRefreshComplete();
            }

            @Override
            public void onComplete(Object obj) {

            }

        });
    }

    /**
     * 显示未读消息数量
     */
    private void showMessageUnreadCount(long count) {
        ((MainActivity) mActivity).showMessageUnreadCount((int) count);
    }

    /**
     * 刷新消息列表
     */
    private void showMessageList() {
        // Rereads the first N rows for the filter, where N is the shown count but at least limit:
        // 3 shown reads 10 and 25 shown reads 25, so rows already pulled up are kept.
        mMessageList = messageDao.getMsgList(paramMap.get("State"), gv.getUserId(), mMessageList == null || mMessageList.size() < limit ? limit : mMessageList.size(), 0);
        // Counts unread messages whatever the filter, for the badge in MainActivity.
        long unreadMessageCount = DaoFactory.getMessageInstance(mActivity).countMessageByState(false, gv.getUserId());

        showMessageUnreadCount(unreadMessageCount);
        // State must already be set, as switching on a null String throws; initView sets it
        // through setState.
        switch (paramMap.get("State")) {
            case UNREAD:
                message_radioGroup.check(R.id.unread_message);
                break;

            case ALL:
                message_radioGroup.check(R.id.all_message);
                break;
        }
        if (mMessageList != null && mMessageList.size() > 0) { // 判断数据库是否有数据，若有，加载适配器，没有，加载空的布局
            mHeaderLayout.setRightActionEnable(true);
            messageLayout.setVisibility(View.VISIBLE);
            emptyMessageLayout.setVisibility(View.GONE);

            if (listAdapter != null) {
                listAdapter.replaceAll(mMessageList);
                if (staute.allSelectStaute) { // 判断是否点了全部选择。当添加数据时会被再次选择
                    refreshMessageWithSelectablStaute();
                }
            } else {
                // The first fill creates the adapter over mMessageList.
                setMessageList();
            }
        } else {
            emptyMessageLayout.setVisibility(View.VISIBLE);
            if (listAdapter != null) {
                listAdapter.replaceAll(mMessageList);
            } else {
                setMessageList();
            }
            mHeaderLayout.setRightActionEnable(false);
            if (staute.editStaute) { // 当删除最后一个Item的时候，使编辑图标设为不可点击，不能进入编辑模式
                setEditablStaute();
                setMessageList();
            }
        }
    }

    private void setMessageList() {
        // A new adapter is made on each call, and its rows bind with the current staute; that is
        // how switching edit mode shows or hides the checkboxes.
        mListView.getRefreshableView().setAdapter(listAdapter = new MessagesAdapter(mActivity, R.layout.messagelistcell, mMessageList));
    }

    private void setEditablStaute() { // 设置编辑按钮状态 底部栏的显示影藏
        // Leaving edit mode also turns off select-all and drops every selection.
        if (staute.editStaute) {
            mBottomLayout.setVisibility(View.GONE);
            mHeaderLayout.setRightAction(R.string.message_topber_title_edit);
            staute.allSelectStaute = false;
            staute.editStaute = false;
            cancelAllMessages();
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mHeaderLayout.setRightAction(R.string.message_topber_title_finish);
            tvSelect.setText(R.string.message_botton_allselect);
            tvDelete.setText(R.string.message_botton_delete);
            tvDelete.setEnabled(false);
            // New maps each time edit mode starts, so no earlier selection carries over.
            messageMap = new HashMap<String, Message>();
            cancelMessageMap = new HashMap<String, Message>();
            staute.editStaute = true;
        }
        // Rebuilds the adapter so every row binds again in the new mode.
        setMessageList();
    }

    private void setAllSelectablStaute() {
        // Turning select-all off clears both maps; turning it on adds every row the adapter holds.
        if (staute.allSelectStaute) {
            cancelAllMessages();
            tvSelect.setText(R.string.message_botton_allselect);
            staute.allSelectStaute = false;
        } else {
            selectAllMessages(listAdapter.getData());
            tvSelect.setText(R.string.message_botton_cancel);
            staute.allSelectStaute = true;
        }
        // Refreshes the delete label and its enabled state from the new selection count.
        setDeleteEnable();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after new rows arrive while select-all is on; rows the user unchecked stay out because
     * of cancelMessageMap.
     */
    private void refreshMessageWithSelectablStaute() {
        selectAllMessages(listAdapter.getData());
        setDeleteEnable();
    }

    /**
     * 删除消息列表
     */
    private void deleteMessages() {
        Message message;
        // Only ids in messageMap are sent; under select-all that means the loaded rows that were
        // not unchecked.
        Iterator<Entry<String, Message>> it = messageMap.entrySet().iterator();
        final List<String> list = new ArrayList<String>(); // 确定要删除的消息列表
        while (it.hasNext()) {
            Entry<String, Message> entry = it.next();
            message = entry.getValue();
            list.add(message.getMessageId());
        }
        showLoading(false);
        DeleteMessageParam deleteMessageParam = new DeleteMessageParam();
        deleteMessageParam.setMessageIds(list); // 需要删除的MessageID
        IUserApi.deleteMessageList(deleteMessageParam, String.class, new BaseCallBack() {

            @Override
            public void onError(HttpException error, String msg) {
                // On failure the local rows and the selection are left as they were.
                Toast.makeText(mActivity, R.string.message_delete_failed, Toast.LENGTH_SHORT).show();
                closeLoading();
            }

            @Override
            public void onComplete(Object obj) {
                // Local rows are deleted only after the server call succeeds.
                for (String messageId : list) {
                    messageDao.delete(messageId);
                }
                cancelAllMessages();
                // The maps are already empty; leaving select-all also resets the select button
                // text.
                if (staute.allSelectStaute) {
                    setAllSelectablStaute();
                }
                setDeleteEnable();
                // If this leaves no rows, showMessageList also leaves edit mode.
                showMessageList();
                closeLoading();
            }
        });
    }

    @Override
    public void onRightAction() {
        super.onPressBack();
        // The header action switches between edit mode and normal mode.
        setEditablStaute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_message: // 全部
                // Clearing first makes the reread fetch limit rows for the new filter and drops
                // rows pulled up before.
                setState(ALL);
                if (mMessageList != null) {
                    mMessageList.clear();
                }
                showMessageList();
                break;
            case R.id.unread_message: // 未读
                setState(UNREAD);
                if (mMessageList != null) {
                    mMessageList.clear();
                }
                showMessageList();
                break;
            case R.id.allSelect: // 底部栏全选
                setAllSelectablStaute();
                break;
            case R.id.delete: // 底部栏的删除
                deleteMessages();
                break;
        }
    }

    /**
     * 编辑栏状态
     */
    private class EditStaute {
        /**
         * When true, rows show checkboxes and do not open the detail view.
         */
        boolean editStaute = false;

        /**
         * Only has meaning in edit mode, and is cleared when edit mode ends.
         */
        boolean allSelectStaute = false;
    }

    /**
     * 查找未读/全部消息 {@link #paramMap} {@link #State}
     */
    public void setState(String state) {
        State = state;
        // paramMap holds the filter under the key "State", the key that showMessageList and the
        // pull-up task read.
        paramMap.put("State", State);
    }

    // 设置删除按钮显示删除的条目数，并判断是否可以点击
    private void setDeleteEnable() {
        if (messageMap != null && messageMap.size() > 0) {
            // With 3 selected, for example, the count "3" is formatted into the delete label.
            tvDelete.setText(String.format(rString(R.string.message_botton_deletes), messageMap.size() + ""));
            tvDelete.setEnabled(true);
        } else {
            tvDelete.setText(R.string.message_botton_delete);
            tvDelete.setEnabled(false);
        }
    }

    /**
     * 
     * 选择单个
     */
    private void selectMessage(Message message) {
        // Keyed by id, so a repeat selection changes nothing.
        messageMap.put(message.getMessageId(), message);
        if (staute.allSelectStaute) {
            // Checking a row again under select-all takes it out of the excluded set.
            cancelMessageMap.remove(message.getMessageId());
        }
    }

    /**
     * 取消选择单个
     */
    private void cancelMessage(Message message) {
        messageMap.remove(message.getMessageId());
        if (staute.allSelectStaute) {
            cancelMessageMap.put(message.getMessageId(), message);
            // Unchecking the last selected row under select-all turns select-all off, which clears
            // both maps.
            if (messageMap.size() <= 0) {
                setAllSelectablStaute();
            }
        }
    }

    // 选择所有的消息
    private void selectAllMessages(List<Message> data) {
        for (Message message : data) {
            // Skips ids that are already chosen or that the user unchecked.
            if (!messageMap.containsKey(message.getMessageId()) && !cancelMessageMap.containsKey(message.getMessageId())) {
                messageMap.put(message.getMessageId(), message);
            }
        }
    }

    // 取消选择所有的消息
    private void cancelAllMessages() {
        // Both maps are only emptied here, not replaced, so they must already exist.
        messageMap.clear();
        cancelMessageMap.clear();
    }

    /**
     * Must be called before initView, which looks up the select and delete buttons in this view.
     */
    public void setBottomLayout(View view) {
        this.mBottomLayout = view;
    }

    /**
     * 消息列表的适配器
     */
    private class MessagesAdapter extends QuickAdapter<Message> {

        public MessagesAdapter(Context context, int layoutResId, List<Message> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final Message item) {

            helper.setText(R.id.message_taitol, item.getTitle());
            helper.setText(R.id.message_wellocom, item.getContent());
            helper.setText(R.id.tvData_message, item.getSendTime());
            final View view = helper.getView(R.id.item_message_unread_iv);
            // In edit mode the unread dot is hidden and the checkbox takes its place.
            if (staute.editStaute) {
                view.setVisibility(View.INVISIBLE);
                CheckBox boxtext = (CheckBox) helper.getView(R.id.check);
                // Each bind sets a new listener tied to this item, so a recycled row reports
                // changes for the message it now shows.
                boxtext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            helper.setChecked(R.id.check, true);
                            selectMessage(item);
                        } else {
                            helper.setChecked(R.id.check, false);
                            cancelMessage(item);
                        }
                        setDeleteEnable();
                    }
                });
                helper.setVisible(R.id.check, true);
                // A row is checked only if its id is in messageMap and not in cancelMessageMap.
                if (messageMap.containsKey(item.getMessageId())) {
                    if (!cancelMessageMap.containsKey(item.getMessageId())) { // 正反向选择
                        helper.setChecked(R.id.check, true);
                    } else {
                        helper.setChecked(R.id.check, false);
                    }
                } else {
                    helper.setChecked(R.id.check, false);
                }
            } else {
                // Outside edit mode a tap marks the row read locally first, rereads the list,
                // tells the server without a callback, and then opens the detail view.
                helper.getView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        messageDao.updateMessageIsRead(item.getMessageId(), true);
                        showMessageList();
                        // 更新服务器
                        ReadMessageParam rmp = new ReadMessageParam();
                        rmp.setMessageId(item.getMessageId());
                        // A null callback means the server result is not handled.
                        IUserApi.readMessageList(rmp, ReadMessageResult.class, null);

                        listAdapter.notifyDataSetChanged();
                        // 开启MessageDetailFragment 显示消息详情
                        startFragment(item);
                    }
                });
                // The dot shows only for unread messages.
                if (item.isRead()) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler _mHandle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

        }

    };

    class PullUpToRefreshTask extends AsyncTask<Void, Void, List<Message>> {
        // Taken on the UI thread when the task is made: the list shown and its length.
        private final List<Message> list = mMessageList;
        private final int offset = mMessageList == null ? 0 : mMessageList.size();

        @Override
        protected List<Message> doInBackground(Void... params) {

            // Runs off the UI thread. It loads the next limit rows after the ones held (20 held
            // with limit 10 reads rows 20 to 29); onPostExecute appends them on the UI thread. The
            // 500 ms pause delays onRefreshComplete.
            List<Message> tempList = messageDao.getMsgList(paramMap.get("State"), gv.getUserId(), limit, offset);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return tempList;

        }

        @Override
        protected void onPostExecute(List<Message> tempList) {
            // A list cleared or replaced meanwhile (a refresh, the other filter) gets none of them.
            if (tempList != null && tempList.size() > 0 && list == mMessageList)
                mMessageList.addAll(tempList);
            if (listAdapter != null) {
                // Runs even when nothing was appended, so the list binds again and the refresh
                // still ends.
                listAdapter.replaceAll(mMessageList);
                if (staute.allSelectStaute) { // 判断是否点了全部选择。当添加数据时会被再次选择
                    refreshMessageWithSelectablStaute();
                }
            } else {
                setMessageList();
            }
            if (mListView != null)
                mListView.onRefreshComplete();
        }
    }

}
