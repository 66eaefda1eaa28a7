/*
 * Shows the signed-in user's messages in a pull-to-refresh list backed by a local message table,
 * syncing that table from the server and letting the user open, mark read, select and delete
 * messages. Loads from lazyLoad, onStart and pull-down go through getMessageByNet, which pages
 * server results into the DAO and saves the server's time as the next sync point. Each result ends
 * in showMessageList, which rereads mMessageList from the DAO and refreshes or rebuilds the
 * adapter. The header's right action toggles edit mode, which keeps two maps: messageMap for
 * ticked messages and cancelMessageMap for ones unticked while select-all is on.
 */
package com.talvelio.bproject.shop.fragment.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.talvelio.bproject.shop.service.BaseService;
import com.talvelio.bproject.shop.service.GetAllService;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageFragment extends LazyFragment implements
		PullToRefreshBase.OnRefreshListener,
		android.view.View.OnClickListener {

	private PullToRefreshListView mListView;

	private BaseQuickAdapter listAdapter;
	private FrameLayout messageLayout, emptyMessageLayout;

	private AppPreferences pref;

	/**
	 * Page size for the first server request, the least number of rows reread from the database,
	 * and the step each pull-up appends.
	 */
	private int limit = 10;

	private GetAllService mGetAllService;
	private MessageDao messageDao;
	/**
	 * Rows now shown. showMessageList replaces this reference instead of clearing it, and
	 * PullUpToRefreshTask compares references to tell whether a reload happened.
	 */
	private List<Message> mMessageList = new ArrayList<Message>();
	private boolean mGetMessageListBound = false;

	/**
	 * allSelectStaute only matters while editStaute is true; setEditablStaute clears it on leaving
	 * edit mode.
	 */
	private EditStaute staute = new EditStaute();
	private TextView tvSelect, tvDelete;

	private View mBottomLayout;
	/**
	 * Ticked messages keyed by message id, so ticking the same row twice keeps one entry. A new
	 * map is made each time edit mode is entered, and it is null before the first time.
	 */
	private Map<String, Message> messageMap;
	/**
	 * Messages unticked while select-all is on; selectAllMessages skips these so a later refresh
	 * does not tick them again.
	 */
	private Map<String, Message> cancelMessageMap;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fm_message_main, container, false);
	}

	@Override
	protected void configContext() {
		pref = new AppPreferences(mActivity);
		messageDao = DaoFactory.getMessageInstance(mActivity);
	}

	@Override
	protected void initView() {

		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		mHeaderLayout.setHeaderTitle(R.string.message_topber_title_message);
		// The edit action stays disabled until showMessageList finds at least one message.
		mHeaderLayout.setRightActionEnable(false);

		mHeaderLayout.setRightAction(R.string.message_topber_title_edit);
		mHeaderLayout.showRightAction();

		mListView = (PullToRefreshListView) _view
				.findViewById(R.id.lvMessageList_order);

		mListView.setOnRefreshListener(this);

		messageLayout = (FrameLayout) _view
				.findViewById(R.id.message_frameLayout);
		emptyMessageLayout = (FrameLayout) _view
				.findViewById(R.id.no_message_frameLayout);

		top_network_layout = _view.findViewById(R.id.top_network_layout);

		// These lookups search mBottomLayout, so setBottomLayout must have been called before
		// initView.
		tvSelect = (TextView) mBottomLayout.findViewById(R.id.allSelect);
		tvDelete = (TextView) mBottomLayout.findViewById(R.id.delete);

		// Delete starts disabled; setDeleteEnable turns it on once messageMap holds an entry.
		tvDelete.setEnabled(false);

	}

	@Override
	protected void registerListener() {

		mListView.setOnRefreshListener(this);
		tvDelete.setOnClickListener(this);
		tvSelect.setOnClickListener(this);
	}

	@Override
	protected void lazyLoad() {
		// onStart also calls this, so while the fragment is prepared and visible each start shows
		// the cached list and then asks the server again from index 0.
		if (isPrepared && isVisible) {
			getMessage(0, limit);
			showNetwork();
		}
	}

	@Override
	protected void unVisiable() {
	}

	/**
	 * Built on the thread that creates the fragment, so startFragment runs later from that
	 * thread's queue rather than inside the click handler.
	 */
	private Handler _mHandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			startFragment(msg.arg1);
		}
	};

	/**
	 * position is an index into mMessageList.
	 */
	public void startFragment(int position) {
		String name = mMessageList.get(position).getSenderName();
		String time = mMessageList.get(position).getSendTime();
		String title = mMessageList.get(position).getTitle();
		String content = mMessageList.get(position).getContent();
		// setFragmentArguments reads these by position, so the order name, time, title, content
		// must match it.
		String[] params = new String[] { name, time, title, content };
		tranFragment(new MessageDetailFragment(), R.id.flContent_main,
				"com.talvelio.bproject.shop.fragment.message.MessageDetailFragment",
				params);
	}

	@Override
	protected void setFragmentArguments(BaseFragment fragment, String... params) {
		// params must hold at least four entries, in the order startFragment builds them.
		Bundle bundle = new Bundle();
		bundle.putString("name", params[0]);
		bundle.putString("time", params[1]);
		bundle.putString("title", params[2]);
		bundle.putString("content", params[3]);
		fragment.setArguments(bundle);
	}

	@Override
	public void onRefresh() {

		// 1: pulled down, reload from the server; 2: pulled up, load more from the local database
		if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
			// Moving the stored time back 30 days makes the server resend that window. Because the
			// time is now non-empty, the request pages on while a page comes back full and then
			// stores hostDate.
			pref.setMessageLastTime(gv.getUserId(),
					TimeUtil.getdaysAgoString(30));
			// The request size follows what is shown: with 23 rows it asks for 23, with 80 it caps
			// at 50, and with fewer than 10 it asks for limit.
			getMessageByNet(0, (mMessageList != null && mMessageList.size() >= limit) ? (mMessageList
					.size() > 50 ? 50 : mMessageList.size()) : limit);
		}
		if (mListView.getRefreshType() == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
			// Pull-up reads only the local database; no server call is made.
			new PullUpToRefreshTask().execute();
		}
	}

	private void getMessage(int index, int size) {

		// With no user id nothing loads, not even the cached list.
		if (!StringUtil.isEmpty(gv.getUserId())) {
			showMessageList();
			getMessageByNet(index, size);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only between start and stop, so new-message events update the list only while
		// the fragment is started.
		EventBus.getInstatnce().register(this);
		lazyLoad();
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getInstatnce().unregister(this);
	}

	/**
	 * Rereads the database only; the server is not asked.
	 */
	public void onEventUI(Event.MessageNewEvent item) {
		showMessageList();
	}

	private void getMessageByNet(final int index, final int size) {

		MessageListParam mlp = new MessageListParam();
		mlp.setIndex(index);
		mlp.setSize(size);
		final String lastTimeString = pref.getMessageLastTime(gv.getUserId());
		// Stays true across the chained page requests, since the first-run branch stores no time
		// until an empty page arrives.
		final boolean isfirst = StringUtil.isEmpty(lastTimeString);

		// Without a stored time the request starts 30 days back.
		mlp.setLastUpdateTime(StringUtil.isEmpty(lastTimeString) ? TimeUtil
				.get30daysAgoString() : lastTimeString);
		// Each full page starts the next request with index advanced by size, for example 0, 10,
		// 20 with size 10, until a page ends the chain.
		IUserApi.getMessageList(mlp, MessageListResult.class,
				new BaseCallBack() {

					@Override
					public void onComplete(Object obj) {
					}

					@Override
					public void onError(HttpException error, String msg) {
					}

					@Override
					public void onFinal() {
						super.onFinal();

						if (mListView != null) {
							mListView.onRefreshComplete();
						}

					}

					@Override
					public void onComplete(Object obj, String hostDate) {
						super.onComplete(obj, hostDate);

						// The result is cast unchecked to a list of MessageListResult.
						List<MessageListResult> msgList = (List<MessageListResult>) obj;

						if (msgList != null && msgList.size() != 0) {

							// without a stored update time, keep paging until the server returns nothing
							if (isfirst) {
								messageDao.insert(gv.getUserId(), msgList);
								getMessageByNet(index + size, size);
							} else {
								messageDao.insert(gv.getUserId(), msgList);
								// A short page, for example 7 rows for size 10, means the end was
								// reached, so hostDate is saved as the next sync point.
								if (msgList.size() < size)
									pref.setMessageLastTime(gv.getUserId(),
											hostDate);
								else
									getMessageByNet(index + size, size);
							}

							// The shown list refreshes after every page, so rows appear while
							// later pages are still loading.
							showMessageList();
						} else {
							// A null or empty page ends the chain and saves the server's time.
							pref.setMessageLastTime(gv.getUserId(), hostDate);
						}

					}
				});
	}

	private void showMessageUnreadCount(long count) {
		((MainActivity) mActivity).showMessageUnreadCount((int) count);
	}

	private void showMessageList() {

		// Rereads from offset 0 at least limit rows, or as many as are shown so pulled-up rows
		// stay: 30 shown rereads 30, 4 shown reads 10.
		mMessageList = messageDao.getMsgList("", gv.getUserId(),
				(mMessageList != null && mMessageList.size() >= limit) ? mMessageList
						.size() : limit, 0);

		// The unread count comes from the database for this user and goes to the host activity,
		// which is cast to MainActivity.
		long unreadMessageCount = DaoFactory
				.getMessageInstance(mActivity).countMessageByState(false,
						gv.getUserId());

		showMessageUnreadCount(unreadMessageCount);

		if ((mMessageList != null && mMessageList.size() > 0)) {

			mHeaderLayout.setRightActionEnable(true);

			messageLayout.setVisibility(View.VISIBLE);
			emptyMessageLayout.setVisibility(View.GONE);

			if (listAdapter != null) {

				// With select-all on, rows that arrived since are ticked too unless the user
				// unticked them.
				listAdapter.replaceAll(mMessageList);

				if (staute.allSelectStaute) {
					refreshMessageWithSelectablStaute();
				}
			} else {
				setMessageList();
			}
		} else {
			emptyMessageLayout.setVisibility(View.VISIBLE);
			mHeaderLayout.setRightActionEnable(false);

			// When the last message is gone during editing, edit mode is closed and the adapter
			// rebuilt so the checkboxes disappear.
			if (staute.editStaute) {
				setEditablStaute();
				setMessageList();
			}

		}
	}

	private void setMessageList() {

		// A new adapter wraps the current mMessageList reference and also serves as the item click
		// listener; rebuilding rebinds every row so convert sees the current edit flag.
		mListView.getRefreshableView().setAdapter(
				listAdapter = new MessagesAdapter(mActivity,
						R.layout.messagelistcell, mMessageList));
		mListView.getRefreshableView().setOnItemClickListener(
				(MessagesAdapter) listAdapter);

	}

	/**
	 * Toggles edit mode. Leaving clears select-all and both maps; entering makes new empty maps
	 * and resets the bottom buttons. Both paths rebuild the adapter.
	 */
	private void setEditablStaute() {

		if (staute.editStaute) {
			mBottomLayout.setVisibility(View.GONE);
			mHeaderLayout.setRightAction(R.string.message_topber_title_edit);

			staute.allSelectStaute = false;

			staute.editStaute = false;

			cancelAllMessages();
		} else {
			mBottomLayout.setVisibility(View.VISIBLE);
			mHeaderLayout
					.setRightAction(R.string.message_topber_title_finish);

			tvSelect.setText(R.string.message_botton_allselect);

			tvDelete.setText(R.string.message_botton_delete);
			tvDelete.setEnabled(false);

			messageMap = new HashMap<String, Message>();
			cancelMessageMap = new HashMap<String, Message>();

			staute.editStaute = true;
		}

		setMessageList();
	}

	private void setAllSelectablStaute() {
		if (staute.allSelectStaute) {
			cancelAllMessages();
			tvSelect.setText(R.string.message_botton_allselect);
			staute.allSelectStaute = false;
		} else {
			// Ticks every row in the adapter's data except those in cancelMessageMap; this needs
			// listAdapter to exist.
			selectAllMessages(listAdapter.getData());
			tvSelect.setText(R.string.message_botton_cancel);
			staute.allSelectStaute = true;
		}

		setDeleteEnable();

		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}

	}

	private void refreshMessageWithSelectablStaute() {
		// Reapplies select-all after the data was replaced, then updates the delete label count.
		selectAllMessages(listAdapter.getData());
		setDeleteEnable();
	}

	private void deleteMessages() {

		// The ids are sent in the map's iteration order, which for a HashMap is unspecified.
		Iterator<Map.Entry<String, Message>> it = messageMap.entrySet().iterator();
		final List<String> list = new ArrayList<String>();
		while (it.hasNext()) {
			Map.Entry<String, Message> entry = it.next();
			Message message = entry.getValue();
			list.add(message.getMessageId());
		}

		showLoading(false);

		DeleteMessageParam deleteMessageParam = new DeleteMessageParam();
		deleteMessageParam.setMessageIds(list);

		IUserApi.deleteMessageList(deleteMessageParam, String.class,
				new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						Toast.makeText(mActivity,
								R.string.message_delete_failed,
								Toast.LENGTH_SHORT).show();
						closeLoading();
					}

					@Override
					public void onComplete(Object obj) {

						// Local rows are deleted only after the server reports success; on error
						// the database and the selection stay as they were.
						for (String messageId : list) {
							messageDao.delete(messageId);
						}

						cancelAllMessages();

						// With select-all on, the toggle switches it off and resets the select
						// button's label.
						if (staute.allSelectStaute) {
							setAllSelectablStaute();
						}

						setDeleteEnable();

						showMessageList();

						closeLoading();
					}

				});

	}

	@Override
	public void onRightAction() {
		super.onPressBack();
		setEditablStaute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allSelect:
			setAllSelectablStaute();
			break;
		case R.id.delete:
			deleteMessages();
			break;

		default:
			break;
		}
	}

	private class EditStaute {
		boolean editStaute = false;
		boolean allSelectStaute = false;
	}

	private class MessagesAdapter extends QuickAdapter<Message> implements
			AdapterView.OnItemClickListener {

		public MessagesAdapter(Context context, int layoutResId,
				List<Message> data) {
			super(context, layoutResId, data);
		}

		/**
		 * In edit mode the unread mark is hidden and the checkbox shown, ticked when the id is in
		 * messageMap and not in cancelMessageMap; otherwise the mark shows only for unread items.
		 */
		@Override
		protected void convert(final BaseAdapterHelper helper,
				final Message item) {

			helper.setText(R.id.message_taitol, item.getTitle());
			helper.setText(R.id.message_wellocom, item.getContent());
			helper.setText(R.id.tvData_message, item.getSendTime());

			View view = helper.getView(R.id.item_message_unread_iv);

			if (staute.editStaute) {
				view.setVisibility(View.INVISIBLE);
				CheckBox boxtext = (CheckBox) helper.getView(R.id.check);
				boxtext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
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

				if (messageMap.containsKey(item.getMessageId())) {
					if (!cancelMessageMap.containsKey(item.getMessageId())) {
						helper.setChecked(R.id.check, true);
					} else {
						helper.setChecked(R.id.check, false);
					}

				} else {
					helper.setChecked(R.id.check, false);

				}

			} else {
				if (item.isRead()) {
					view.setVisibility(View.INVISIBLE);
				} else {
					view.setVisibility(View.VISIBLE);
				}

			}

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The index comes from the helper stored as the row's tag, so it points straight into
			// mMessageList.
			BaseAdapterHelper helper = (BaseAdapterHelper) view.getTag();
			int index = helper.getPosition();
			final Message item = mMessageList.get(index);
			if (staute.editStaute) {

				if (helper.isChecked(R.id.check)) {
					helper.setChecked(R.id.check, false);
					cancelMessage(item);

				} else {
					helper.setChecked(R.id.check, true);
					selectMessage(item);

				}
				setDeleteEnable();
			} else {
				// The item is marked read locally and the list refreshed so its mark clears; the
				// server call carries no callback, so a failure there is not reported.
				messageDao.updateMessageIsRead(item.getMessageId(), true);
				showMessageList();

				ReadMessageParam rmp = new ReadMessageParam();
				rmp.setMessageId(item.getMessageId());

				IUserApi.readMessageList(rmp, ReadMessageResult.class, null);
				listAdapter.notifyDataSetChanged();

				// Opening the detail is posted through _mHandle with the index in arg1, so it runs
				// after this click returns.
				android.os.Message msg = new android.os.Message();
				msg.what = index;
				msg.arg1 = index;
				_mHandle.sendMessage(msg);
				new Bundle().putInt("index", index);
			}

		}
	}

	/**
	 * The label shows the count, for example three ticked rows fill the format string with "3".
	 */
	private void setDeleteEnable() {
		if (messageMap != null && messageMap.size() > 0) {

			tvDelete.setText(String.format(
					rString(R.string.message_botton_deletes),
					messageMap.size() + ""));

			tvDelete.setEnabled(true);
		} else {

			tvDelete.setText(R.string.message_botton_delete);
			tvDelete.setEnabled(false);
		}

	}

	/**
	 * Under select-all, reticking a row takes it off the unticked set.
	 */
	private void selectMessage(Message message) {
		messageMap.put(message.getMessageId(), message);

		if (staute.allSelectStaute) {
			cancelMessageMap.remove(message.getMessageId());
		}
	}

	/**
	 * Under select-all, unticking the last ticked row switches select-all off, which also clears
	 * both maps.
	 */
	private void cancelMessage(Message message) {
		messageMap.remove(message.getMessageId());

		if (staute.allSelectStaute) {
			cancelMessageMap.put(message.getMessageId(), message);

			if (messageMap.size() <= 0) {
				setAllSelectablStaute();
			}
		}
	}

	/**
	 * Adds only rows not yet selected and not unticked by the user, so earlier choices survive a
	 * refresh.
	 */
	private void selectAllMessages(List<Message> data) {

		for (Message message : data) {
			if (!messageMap.containsKey(message.getMessageId())
					&& !cancelMessageMap.containsKey(message.getMessageId())) {
				messageMap.put(message.getMessageId(), message);
			}

		}
	}

	private void cancelAllMessages() {
		messageMap.clear();
		cancelMessageMap.clear();
	}

	/**
	 * Reads the next rows from the local database off the UI thread and appends them to the shown
	 * list.
	 */
	class PullUpToRefreshTask extends AsyncTask<Void, Void, List<Message>> {
		// Taken on the UI thread when the task is made: the list shown and its length.
		private final List<Message> list = mMessageList;
		private final int offset = mMessageList == null ? 0 : mMessageList.size();

		@Override
		protected List<Message> doInBackground(Void... params) {

			// Offset is the list length at the pull, so onPostExecute appends the next limit rows
			// from the local database.
			List<Message> tempList = messageDao
					.getMsgList(
							"",
							gv.getUserId(),
							limit,
							offset);

			try {
				// Holds the result for half a second, so the refresh indicator stays up at least
				// that long even when the query is quick.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return tempList;

		}

		@Override
		protected void onPostExecute(List<Message> tempList) {
			// A list replaced meanwhile by a reload gets none of them.
			if (tempList != null && tempList.size() > 0 && list == mMessageList) {
				mMessageList.addAll(tempList);
			}
			// The adapter is refreshed whether or not rows were appended, and select-all is
			// reapplied to any new rows.
			if (listAdapter != null) {
				listAdapter.replaceAll(mMessageList);

				if (staute.allSelectStaute) {
					refreshMessageWithSelectablStaute();
				}
			} else {
				setMessageList();
			}

			if (mListView != null) {
				mListView.onRefreshComplete();
			}

		}
	}

	/**
	 * On connect keeps the GetAllService from its local binder and sets a listener whose callbacks
	 * do nothing; mGetMessageListBound follows the connection state.
	 */
	private ServiceConnection mGetMessageListConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			GetAllService.LocalBinder binder = (GetAllService.LocalBinder) service;
			mGetAllService = binder.getService();

			mGetAllService
					.setNewRefreshListener(new BaseService.NewRefreshListener() {

						@Override
						public void onComplete(Object obj, String responseDateTime) {

						}

						@Override
						public void onComplete(Object obj) {

						}
					});

			mGetMessageListBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mGetMessageListBound = false;
		}
	};

	/**
	 * Must be called before initView, which looks up the select and delete buttons inside this
	 * view.
	 */
	public void setBottomLayout(View view) {
		mBottomLayout = view;
	}
}
