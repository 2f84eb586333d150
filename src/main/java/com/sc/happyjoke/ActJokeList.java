/*
 * Lists the jokes of one classify under a paged grid of classifies, and opens a joke in
 * ActJokeContent when its row is tapped. onCreate builds the views, loadClassify cuts the bundled
 * classify list into grid pages, and requestJokes then asks for the first page of jokes.
 * requestJokes reads those pages, so it must come after loadClassify. Requests run on new threads
 * and answer through handleMessage: 4098 brings the first page, 4099 a further page asked for by
 * the scroll listener, and 4100 the list for a classify picked in the grid (code 100).
 * ActJokeContent reads the public static jokeList to match its page replies.
 */
package com.sc.happyjoke;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.lordafen.complete.AppWallSDK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ArticleListRequest;
import unnamed.CategoryInfo;
import unnamed.ClassifyAdapter;
import unnamed.DialogFactory;
import unnamed.JokeItem;
import unnamed.JokeListAdapter;
import unnamed.NetworkUtils;
import unnamed.PageCount;
import unnamed.ParamKeys;

public class ActJokeList extends Activity implements Handler.Callback, View.OnClickListener {
	private final int PROGRESS_DIALOG_ID = 10000;
	private Button backButton;
	private Button aboutButton;
	private Button rightButton;
	private Button leftButton;
	private ListView jokeListView;
	private FrameLayout appWallLayout;
	private GridView classifyGrid;
	private JokeApplication app;
	private List pages;
	JokeListAdapter jokeAdapter;
	List history;
	private List historyGroups;
	Handler handler;
	private Bundle extras;

	/**
	 * Display name that loadClassify gives to the "两性" classify.
	 */
	private static String replacementLabel = "夫妻";

	// 当前弹出的ProgressDialog
	private boolean dialogShowing = false;
	String classifyId;
	String currentClassify;
	private String classifyName;

	/**
	 * Static so ActJokeContent can read it; showResults replaces the object, while clearLists and
	 * case 4099 change it in place.
	 */
	public static List jokeList;
	int pageTotal;
	/**
	 * Last list page appended; the scroll listener asks for listPage + 1.
	 */
	private int listPage = 1;
	private ClassifyAdapter gridAdapter;
	ArticleListRequest request;
	PageCount pageInfo;
	/**
	 * Index of the last tapped row; showResults also passes it on when it opens content directly.
	 */
	int position;

	/**
	 * Empties the shown jokes and both history lists in place and returns paging to page 1, before
	 * case 4100 shows another classify.
	 */
	private void clearLists() {
		while (jokeList.size() > 0) {
			jokeList.remove(0);
		}
		while (history.size() > 0) {
			history.remove(0);
		}
		while (historyGroups.size() > 0) {
			historyGroups.remove(0);
		}
		listPage = 1;
	}

	/**
	 * gridPage is the grid page on screen, counted from 0; pageCount is the number of grid pages.
	 */
	private int gridPage = 0;
	private int pageCount = 0;

	private void loadClassify(String classifyId) {

		if (extras != null) {
			List classifyList = (List) extras.getSerializable(ParamKeys.listKey);
			
			// The classifyId parameter hides the field; a null or empty id selects the first
			// classify.
			if (classifyId != null && !"".equals(classifyId)) {
				currentClassify = classifyId;
			} else {
				currentClassify = ((CategoryInfo) classifyList.get(0)).getId();
			}

			int size = classifyList.size();
			// Five classifies fit on each grid page; for example, 12 gives lastPageSize 2 and
			// pageCount 3, while 10 gives 5 and 2.
			lastPageSize = size % 5 == 0 ? 5
					: size % 5;
			if (lastPageSize == 5) {
				pageCount = size / 5;
			} else {
				pageCount = size / 5 + 1;
			}
			if (pageCount == 1) {
				rightButton.setVisibility(View.GONE);
			}
			pages = new ArrayList();
			List items = null;
			for (int i = 0; i < size; i++) {
				CategoryInfo item = (CategoryInfo) classifyList.get(i);
				//修改特殊分类
				if(item.getName().equals("两性")){
					item.setName(replacementLabel);
				}
				// Every fifth index starts a new page list, so index 5 opens page 1.
				if (i % 5 == 0) {
					items = new ArrayList();
					pages.add(items);
				}
				items.add(item);
			}
			
			// An extra 推荐 item with id classify_for_appWall is added to the first page only, so
			// that page can hold six items; pageCount does not count it.
			CategoryInfo appWallItem = new CategoryInfo();
			appWallItem.setName("推荐");
			appWallItem.setId("classify_for_appWall");
			((List) pages.get(0)).add(appWallItem);

			classifyGrid = (GridView) this.findViewById(R.id.gvClass);
			// The adapter is given the handler; case 100 of handleMessage reads the picked
			// CategoryInfo from msg.obj.
			gridAdapter = new ClassifyAdapter(this, (List) pages.get(0),
					currentClassify, handler);

			classifyGrid.setAdapter(gridAdapter);
		}
	}

	/**
	 * Runs on successful 4098 and 4100 replies; each list shown adds jokeList to historyGroups and
	 * the current classify to history.
	 */
	private void showResults() {
		// Results whose first item has a title are treated as a joke list; otherwise the first item
		// is opened directly as a joke's content.
		if (request.getTopics() != null && request.getTopics().size() > 0) {
			if (((JokeItem) request.getTopics().get(0)).getTitle() != null
					&& !"".equals(((JokeItem) request.getTopics().get(0))
							.getTitle())) {
				pageInfo = request.getPageInfo();
				// jokeList is replaced by a new list holding each topic's id, title, content and
				// header, and also recorded in historyGroups.
				jokeList = new ArrayList();
				List topics = request.getTopics();
				for (int i = 0, length = topics.size(); i < length; i++) {
					// 装载数据
					JokeItem item = new JokeItem();
					item.setId(((JokeItem) topics.get(i)).getId());
					item.setTitle(((JokeItem) topics.get(i)).getTitle());
					item.setContent(((JokeItem) topics.get(i)).getContent());
					item.author = ((JokeItem) topics.get(i)).author;
					jokeList.add(item);
				}
				historyGroups.add(jokeList);
				jokeAdapter.setItems(jokeList);
				jokeAdapter.notifyDataSetChanged();
				history.add(currentClassify);
			} else {
				// The bundle uses the same keys that ActJokeContent reads, with position and
				// jokeList as they stand when the reply arrives.
				Bundle b = new Bundle();
				b.putSerializable(ParamKeys.contentKey, (Serializable) request.getTopics().get(0));
				b.putSerializable(ParamKeys.pageKey, request.getPageInfo());
				b.putSerializable(ParamKeys.listKey, (Serializable) jokeList);
				b.putString(ParamKeys.titleKey, classifyName);
				b.putInt(ParamKeys.curIndexKey, position);
				b.putString(ParamKeys.siKey, classifyId);
				if(request.getButtons()!=null && request.getButtons().size()>0)
				{
					b.putSerializable(ParamKeys.buttonKey,(Serializable)request.getButtons());
				}

				Intent intent = new Intent(ActJokeList.this,
						ActJokeContent.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		}

	}

	/**
	 * Only the first grid page is searched. An id not found there falls back to index 0 for
	 * classifyId and classifyName, while the request still sends currentClassify as loadClassify
	 * set it.
	 */
	private void requestJokes(String cur_classify) {
		if (NetworkUtils.isNetworkAvailable(ActJokeList.this)) {
			int index = 0;
			if (cur_classify != null && !cur_classify.equals("")) {
				List items = (List) pages.get(0);
				for (int i = 0; i < items.size(); i++) {
					if (((CategoryInfo) items.get(i)).getId().equals(
							cur_classify)) {
						index = i;
						break;
					}
				}
			}
			classifyId = ((CategoryInfo) ((List) pages.get(0)).get(index))
					.getSourceId();
			classifyName = ((CategoryInfo) ((List) pages.get(0)).get(index))
					.getName();
			request = new ArticleListRequest(handler, classifyId,
					currentClassify, "1", "",
					4098, 1);
			new Thread(request).start();
			handler.sendEmptyMessage(10001);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.noNetwork),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message, so the title bar hidden for the app wall comes back on the next
		// message of any kind; only case 100 hides it again, after this line.
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		switch (msg.what) {
		case 4098: // first page of the list loaded
			request = (ArticleListRequest) msg.obj;
			if (request.isSuccess()) {
				showResults();
			} else {
				// 显示错误消息
				DialogFactory.showDialog(this, null, "", request.getErrorMessage(), null,null,DialogInterface.BUTTON_NEGATIVE,DialogInterface.BUTTON_POSITIVE);
			}
			// Here the dialog is hidden after the reply is applied, unlike in ActJokeContent,
			// which hides it first.
			handler.sendEmptyMessage(10002);
			request = null;
			break;
		case 4099: // next page of the list loaded
			request = (ArticleListRequest) msg.obj;
			if (request.isSuccess()) {
				// pageInfo is taken from every successful reply, including one that the check
				// below drops.
				pageInfo = request.getPageInfo();
				List topics = request.getTopics();
				if (topics != null && topics.size() > 0){
					// A page is appended only when its current page equals listPage + 1, so a
					// repeated or late reply, or the last page answered again, is dropped.
					if(pageInfo.getCurPage() == listPage + 1){
						listPage++;
						for (int i = 0, length = topics.size(); i < length; i++) {
							// 装载数据
							JokeItem item = new JokeItem();
							item.setId(((JokeItem) topics.get(i)).getId());
							item.setTitle(((JokeItem) topics.get(i)).getTitle());
							item.setContent(((JokeItem) topics.get(i)).getContent());
							item.author = ((JokeItem) topics.get(i)).author;
							jokeList.add(item);
						}
						historyGroups.add(jokeList);
						jokeAdapter.setItems(jokeList);
						jokeAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// 显示错误消息
				DialogFactory.showDialog(this, null, "", request.getErrorMessage(), null,null,DialogInterface.BUTTON_NEGATIVE,DialogInterface.BUTTON_POSITIVE);
			}
			handler.sendEmptyMessage(10002);
			request = null;
			break;
		case 4100: // list of another classify loaded
			request = (ArticleListRequest) msg.obj;
			if (request.isSuccess()) {
				// The old list and histories are cleared before showResults builds the new list,
				// and the view returns to the top.
				clearLists();
				showResults();
				jokeListView.setSelection(0);
				history.add(currentClassify);
			} else {
				// 显示错误消息
				DialogFactory.showDialog(this, null, "", request.getErrorMessage(), null,null,DialogInterface.BUTTON_NEGATIVE,DialogInterface.BUTTON_POSITIVE);
			}
			handler.sendEmptyMessage(10002);
			request = null;
			break;
		case 10001: // show the progress dialog
			dialogShowing = true;
			showDialog(PROGRESS_DIALOG_ID);
			break;
		case 10002: // hide the progress dialog
			if (dialogShowing) {
				dialogShowing = false;
				removeDialog(PROGRESS_DIALOG_ID);
			}
			break;
		case 100: // a classify was picked in the grid
			CategoryInfo info = (CategoryInfo) msg.obj;
			currentClassify = info.getId();
			appWallLayout.setVisibility(View.GONE);
			jokeListView.setVisibility(View.VISIBLE);
			// The 推荐 item built in loadClassify swaps the joke list for the app-wall layout and
			// hides the title bar. Any other item loads the first page of its classify with code
			// 4100.
			if(currentClassify == "classify_for_appWall"){
				findViewById(R.id.title_layout).setVisibility(View.GONE);
				appWallLayout.setVisibility(View.VISIBLE);
				jokeListView.setVisibility(View.GONE);
			}else{
				// An empty source id keeps the previous classifyId for the request.
				if ( !"".equals(info.getSourceId())) {
						classifyId = info.getSourceId();
				}
				classifyName = info.getName();
				request = new ArticleListRequest(handler, classifyId,
						currentClassify, "1", "",
						4100, 1);
				new Thread(request).start();
				handler.sendEmptyMessage(10001);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			if (v == backButton) {
				finish();
			} else if (v == aboutButton) {
				startActivity(new Intent(this, ActJokeAbout.class));
			} else if (v == leftButton || v == rightButton) {
				// Grid paging happens only while a network is available; otherwise a toast is
				// shown and the page stays.
				if (NetworkUtils.isNetworkAvailable(ActJokeList.this)) {
					if (v == leftButton) {
						if (gridPage > 0) {
							gridPage--;
							gridAdapter.setItems((List) pages.get(gridPage));
							if (gridPage == 0) {
								leftButton.setVisibility(View.GONE);
							}
							rightButton.setVisibility(View.VISIBLE);
						}
					} else if (v == rightButton) {
						// For example, with pageCount 3 and gridPage 1, pressing right moves to
						// page 2, hides the right button and shows the left one.
						if (gridPage < pageCount - 1) {
							gridPage++;
							gridAdapter.setItems((List) pages.get(gridPage));
							if (gridPage == pageCount - 1) {
								rightButton.setVisibility(View.GONE);
							}
							leftButton.setVisibility(View.VISIBLE);
						}
					}
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.noNetwork),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private int lastPageSize = 0;

	/**
	 * Appends the next list page when scrolling stops with the last row visible and
	 * footViewReleased set by onScroll.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int lastTotalItemCount = -1;
		private boolean footViewReleased = false;

		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {
			// True when the visible window ends at the last item; for example, first 12 plus 8
			// visible equals a total of 20.
			footViewReleased = firstVisibleItem + visibleItemCount == totalItemCount;
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (lastTotalItemCount == totalItemCount) {
					jokeAdapter.footerInactive();
					footViewReleased = false;
				}
			}
			if (lastTotalItemCount != totalItemCount) {
				lastTotalItemCount = -1;
			}
		}

		@Override
		public void onScrollStateChanged(final AbsListView view,
				final int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				final int lastVisibleItem = view.getLastVisiblePosition();
				int totalItem = jokeAdapter.getItemList().size();
				// As in the content screen, the end is reached when the last row is visible.
				if (lastVisibleItem == totalItem - 1
						&& footViewReleased) {
					System.out
							.println("---ActJokeList----listScroll_totalPage:"
									+ pageInfo.getTotalPage());
					// For example, listPage 2 of totalPage 5 requests page "3" with code 4099; on
					// the last page nothing is sent.
					if (pageInfo.getTotalPage() > listPage) {
						if (NetworkUtils.isNetworkAvailable(ActJokeList.this)) {
							ArticleListRequest request = new ArticleListRequest(
									handler, classifyId, currentClassify,
									listPage + 1 + "", "",
									4099, 1);
							new Thread(request).start();
							handler.sendEmptyMessage(10001);
						} else {
							Toast.makeText(
									ActJokeList.this,
									getResources().getString(R.string.noNetwork),
									Toast.LENGTH_SHORT).show();
						}
					}
					// Reset after each check, so a further idle event needs a new scroll to the
					// end.
					footViewReleased = false;
				}
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// Rows made by JokeListAdapter carry their holder as tag; each opens its joke.
			if (view.getTag() != null) {
				// Stored in the field so showResults can pass the same index if it opens content
				// directly.
				position = index;
				Intent intent = new Intent(ActJokeList.this,
						ActJokeContent.class);
				Bundle b = new Bundle();
				b.putSerializable(ParamKeys.contentKey, (Serializable) jokeList.get(index));
				b.putSerializable(ParamKeys.pageKey, pageInfo);
				b.putSerializable(ParamKeys.listKey, (Serializable) jokeList);
				b.putString(ParamKeys.titleKey, classifyName);
				b.putInt(ParamKeys.curIndexKey, position);
				b.putString(ParamKeys.siKey, classifyId);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_joke_list);
		app = (JokeApplication) this.getApplication();
		app.register(this);
		handler = new Handler(this);
		Intent intent = getIntent();

		if (intent != null) {
			extras = intent.getExtras();
			if (extras != null) {
				// Everything below runs only when the starting intent has extras; loadClassify
				// reads the classify list from them.
				historyGroups = new ArrayList();
				backButton = (Button) this.findViewById(R.id.btnBack);
				backButton.setOnClickListener(this);
				aboutButton = (Button) this.findViewById(R.id.btnAbout);
				aboutButton.setOnClickListener(this);
				leftButton = (Button) this.findViewById(R.id.btnLeft);
				rightButton = (Button) this.findViewById(R.id.btnRigth);
				leftButton.setOnClickListener(this);
				// The grid starts on page 0, so there is nothing to its left.
				leftButton.setVisibility(View.GONE);
				rightButton.setOnClickListener(this);
				jokeListView = (ListView) this.findViewById(R.id.lvList);
				appWallLayout = (FrameLayout) this.findViewById(R.id.appwall);

				AppWallSDK.init(ActJokeList.this, null,
						null);

				String cur_classify = "";
				if (extras != null) {
					cur_classify = extras.getString(ParamKeys.classifyIdKey);
					loadClassify(cur_classify);
					jokeList = new ArrayList();
					jokeAdapter = new JokeListAdapter(this, jokeList);
					jokeListView.setAdapter(jokeAdapter);
					jokeListView.setOnItemClickListener(itemClickListener);
					jokeListView.setOnScrollListener(scrollListener);

					// history starts with the idKey value when one is given.
					history = new ArrayList();
					String id = extras.getString(ParamKeys.idKey);
					if (id != null && !"".equals(id)) {
						history.add(id);
					}
				}
				// Must follow loadClassify, which builds the pages this call reads.
				requestJokes(cur_classify);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The same ProgressDialog serves any id; showDialog builds it and removeDialog discards
		// it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.loading));
		dialog.setIndeterminate(false);
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the flag cleared, a later 10002 does not call removeDialog.
		dialogShowing = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The app-wall view is attached to appWallLayout again on each resume.
		AppWallSDK.onResume(this);
		AppWallSDK.setIntegralWallView(ActJokeList.this,
				appWallLayout);
	}
}
