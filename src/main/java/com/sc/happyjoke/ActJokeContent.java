/*
 * Shows one joke's text line by line in a list and lets the user load more pages of it or step to
 * the neighbouring jokes. It starts from the Bundle that ActJokeList builds: the joke, its page
 * info, the joke list, the title, the index and the classify id. Each load runs an
 * ArticleListRequest on a new thread, and the reply comes back to handleMessage with a code. Code
 * 4101 appends the next page, 4102 and 4103 replace the view with the previous or next joke, and
 * 10001/10002 show and hide one progress dialog. position, pageIndex and jokeLines are the state
 * that these handlers and the scroll listener share.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArticleListRequest;
import unnamed.DialogFactory;
import unnamed.JokeContentAdapter;
import unnamed.JokeItem;
import unnamed.NetworkUtils;
import unnamed.PageCount;
import unnamed.ParamKeys;
import unnamed.ShareInfo;

public class ActJokeContent extends Activity implements View.OnClickListener, Handler.Callback {
	/**
	 * This id is passed to showDialog and removeDialog; onCreateDialog builds the same
	 * ProgressDialog for any id.
	 */
	private final int PROGRESS_DIALOG_ID = 10000;
	private JokeApplication app;

	private String currentContent;
	private TextView titleView;
	private TextView contentTitleView;
	private TextView timeView;
	private ListView contentList;
	private Button backButton;
	private Button shareButton;
	private Button nextItemButton;
	private Button previousItemButton;
	List jokeList;
	List sourceList;
	
	/**
	 * Index of the shown joke in jokeList; it moves only when a previous- or next-joke reply
	 * succeeds, so a failed load leaves it unchanged.
	 */
	int position;
	JokeContentAdapter jokeAdapter;
	ArticleListRequest request;
	Handler handler;
	private Bundle extras = null;
	// 当前弹出的ProgressDialog
	private boolean dialogShowing = false;

	String classifyId;
	private List jokeLines;
	/**
	 * Last page of the current joke already shown; it is reset to 1 whenever another joke replaces
	 * the view.
	 */
	private int pageIndex = 1;
	PageCount pageInfo;
	private String category;

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.txvTitle);
		titleView.setVisibility(View.VISIBLE);
		ImageView imvTitle = (ImageView) findViewById(R.id.imvTitle);
		imvTitle.setVisibility(View.GONE);
		contentTitleView = (TextView) this.findViewById(R.id.txvContentTitle);
		timeView = (TextView) this.findViewById(R.id.txvTime);

		if (extras != null) {
			category = extras.getString(ParamKeys.titleKey);
			if (category != null && !"".equals(category)) {
				// For example, category "冷笑" shows "冷笑话", while "夫妻" shows "夫妻笑话".
				if(category.equals("冷笑")){
					titleView.setText(category + "话");
				}else{
					titleView.setText(category + "笑话");
				}
			}
			classifyId = extras.getString(ParamKeys.siKey);
			pageInfo = (PageCount) extras.getSerializable(ParamKeys.pageKey);
			jokeList = (List) extras.getSerializable(ParamKeys.listKey);
			String jokeListSizeLog = "ActJokeContent------1--------jokeList-size---------->"+jokeList.size();
			// The static list shared from ActJokeList is read here; the 4101 handler compares
			// ids against it, not against the bundled copy.
			sourceList = ActJokeList.jokeList;
			String sourceListSizeLog = "ActJokeContent-------2-------list-size---------->"+sourceList.size();
			JokeItem item = (JokeItem) extras.getSerializable(ParamKeys.contentKey);
			currentContent = item.getContent();
			// Each line of the joke content becomes one adapter row; content with no newline becomes a
			// single row.
			String[] t = item.getContent().split("\n");
			int size = t.length;
			jokeLines = new ArrayList();

			for (int i = 0; i < size; i++) {
				jokeLines.add(t[i]);
			}
			// Index of this joke in the bundled list; the previous and next buttons and the scroll
			// loader read their neighbour ids from it.
			position = extras.getInt(ParamKeys.curIndexKey);

			showHeader(item.author);
		}
		contentList = (ListView) this.findViewById(R.id.lvContent);
		jokeAdapter = new JokeContentAdapter(this, jokeLines);
		contentList.setAdapter(jokeAdapter);
		contentList.setOnScrollListener(scrollListener);
		backButton = (Button) this.findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		previousItemButton = (Button) this.findViewById(R.id.btnLastItem);
		nextItemButton = (Button) this.findViewById(R.id.btnNextItem);
		shareButton = (Button) this.findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);
		previousItemButton.setOnClickListener(this);
		nextItemButton.setOnClickListener(this);
	}

	/**
	 * A null author hides the whole header row. With an author, an empty title or time leaves that
	 * view's current text in place, which after switching jokes is the previous joke's text.
	 */
	private void showHeader(ShareInfo author) {
		if (author != null) {
			String title = author.getTitle();
			if (title != null && !"".equals(title)) {
				contentTitleView.setText(title);
			}
			String author_timeStr = author.getTime();
			if (author_timeStr != null && !author_timeStr.equals("")) {
				if (author.getSource() != null) {
					// The source is appended directly after the time text, with no separator.
					author_timeStr += author.getSource();
				}
				timeView.setText(author_timeStr);
			}
		} else {
			LinearLayout contentHeader = (LinearLayout) findViewById(R.id.contentTitleLayout);
			contentHeader.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each network case first posts 10002 so the dialog is hidden before the reply is applied.
		// Returning false lets the Handler's own handleMessage run as well, and for a plain
		// Handler that does nothing.
		switch (msg.what) {
		case 10001: // show the progress dialog
			dialogShowing = true;
			showDialog(PROGRESS_DIALOG_ID);
			break;
		case 10002: // hide the progress dialog
			// The flag keeps removeDialog from running when a hide arrives without a prior show.
			if (dialogShowing) {
				dialogShowing = false;
				removeDialog(PROGRESS_DIALOG_ID);
			}
			break;
		// A page is appended only if it still belongs to the joke on screen and its current page
		// equals pageIndex + 1; a late reply after switching jokes, or a repeated page, is
		// dropped.
		case 4101: // next page of the current joke loaded
			handler.sendEmptyMessage(10002);
			request = (ArticleListRequest) msg.obj;
			if (request.isSuccess()) {
				PageCount pageInfo = request.getPageInfo();
				if (((JokeItem) sourceList.get(position)).getId().equals(
						((JokeItem) request.getTopics().get(0))
								.getId())) {
					if (pageInfo.getCurPage() == pageIndex + 1) {
						JokeItem item = (JokeItem) request.getTopics().get(0);
						String[] t = item.getContent().split("\n");

						// Unless the last stored row ends in a newline, the first row of the new
						// page is stored with a leading one; the other rows are added as split.
						if (((String) jokeLines.get(jokeLines.size() - 1)).endsWith("\n")) {
							jokeLines.add(t[0]);
						} else {
							jokeLines.add("\n" + t[0]);
						}

						for (int i = 1; i < t.length; i++) {
							jokeLines.add(t[i]);
						}

						// pageIndex advances only here, so the next scroll-end request asks for
						// the page after the one just appended; for example, after page 2 arrives
						// the next request is for page 3.
						pageIndex++;
						this.pageInfo = pageInfo;
						jokeAdapter.setItems(jokeLines);
						jokeAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// 显示错误消息
				DialogFactory.showDialog(this, null, "", request.getErrorMessage(), null,null,DialogInterface.BUTTON_NEGATIVE,DialogInterface.BUTTON_POSITIVE);
			}

			request = null;
			break;
		case 4102: // previous joke loaded
			handler.sendEmptyMessage(10002);
			request = (ArticleListRequest) msg.obj;
			if (request.isSuccess()) {
				// A new list replaces the rows, pageIndex returns to 1 and the view scrolls to the
				// top, because the previous joke is loaded from its first page.
				jokeLines = new ArrayList();
				JokeItem item = (JokeItem) request.getTopics().get(0);
				String[] t = item.getContent().split("\n");
				currentContent = item.getContent();
				for (int i = 0; i < t.length; i++) {
					jokeLines.add(t[i]);
				}
				pageIndex = 1;
				position--;
				pageInfo = request.getPageInfo();
				showHeader(item.author);
				jokeAdapter.setItems(jokeLines);
				jokeAdapter.notifyDataSetChanged();
				contentList.setSelection(0);
			} else {
				// 显示错误消息
				DialogFactory.showDialog(this, null, "", request.getErrorMessage(), null,null,DialogInterface.BUTTON_NEGATIVE,DialogInterface.BUTTON_POSITIVE);
			}

			request = null;
			break;
		case 4103: // next joke loaded
			handler.sendEmptyMessage(10002);
			request = (ArticleListRequest) msg.obj;
			if (request.isSuccess()) {
				// Same as 4102 but for the next joke, so position moves up by one.
				jokeLines = new ArrayList();
				JokeItem item = (JokeItem) request.getTopics().get(0);
				String[] t = item.getContent().split("\n");
				currentContent = item.getContent();
				for (int i = 0; i < t.length; i++) {
					jokeLines.add(t[i]);
				}
				pageIndex = 1;
				position++;
				pageInfo = request.getPageInfo();
				showHeader(item.author);
				jokeAdapter.setItems(jokeLines);
				jokeAdapter.notifyDataSetChanged();
				contentList.setSelection(0);
			} else {
				// 显示错误消息
				DialogFactory.showDialog(this, null, "", request.getErrorMessage(), null,null,DialogInterface.BUTTON_NEGATIVE,DialogInterface.BUTTON_POSITIVE);
			}

			request = null;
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
			} else if (v == shareButton) {
				// currentContent holds the joke's first page only; pages added by 4101 are not
				// part of the shared text.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, currentContent + "\n----来自《天天笑不停》");
				startActivity(Intent.createChooser(intent, this.getTitle()));
			} else if (v == previousItemButton) {
				// The request names the neighbour's id and page 1, with reply code 4102; position
				// changes only when that reply succeeds.
				if (position > 0) {
					if (NetworkUtils.isNetworkAvailable(ActJokeContent.this)) {
						request = new ArticleListRequest(handler, classifyId,
								((JokeItem) jokeList.get(position - 1))
										.getId(),
								"1", "",
								4102, 2);
						new Thread(request).start();
						handler.sendEmptyMessage(10001);
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.noNetwork),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.firstItem),
							Toast.LENGTH_SHORT).show();
				}
			} else if (v == nextItemButton) {
				// The bound is the bundled list's last index; for example, with 20 jokes, position
				// 19 shows the last-item toast instead of sending a request.
				if (position < jokeList.size() - 1) {
					if (NetworkUtils.isNetworkAvailable(ActJokeContent.this)) {
						request = new ArticleListRequest(handler, classifyId,
								((JokeItem) jokeList.get(position + 1))
										.getId(),
								"1", "",
								4103, 2);
						new Thread(request).start();
						handler.sendEmptyMessage(10001);
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.noNetwork),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.lastItem),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Loads the next page of the current joke when the list comes to rest with its last row
	 * visible.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int lastSelectedItem = -1;
		private int lastTotalItemCount = -1;
		private boolean footViewReleased = false;

		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {
			// True when the visible window ends at the last item; for example, first 10 plus 5
			// visible equals a total of 15.
			footViewReleased = firstVisibleItem + visibleItemCount == totalItemCount;
			if (lastSelectedItem == firstVisibleItem + visibleItemCount) {
				if (lastTotalItemCount == totalItemCount) {
					jokeAdapter.footerInactive();
					footViewReleased = false;
				}
			}
			if (lastTotalItemCount != totalItemCount) {
				lastSelectedItem = -1;
				lastTotalItemCount = -1;
			}
		}

		@Override
		public void onScrollStateChanged(final AbsListView view,
				final int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				final int lastVisibleItem = view.getLastVisiblePosition();
				int totalItem = jokeAdapter.getItemList().size();
				// The end is reached when the last row is visible.
				if (lastVisibleItem == totalItem - 1
						&& footViewReleased) {
					// More pages remain while totalPage exceeds pageIndex; for example, pageIndex
					// 1 of 3 requests page "2" with reply code 4101.
					if (pageInfo.getTotalPage() > pageIndex) {
						if (NetworkUtils
								.isNetworkAvailable(ActJokeContent.this)) {
							ArticleListRequest request = new ArticleListRequest(handler, classifyId,
									((JokeItem) jokeList.get(position))
											.getId(), pageIndex + 1 + "", "",
									4101, 2);
							new Thread(request).start();
							handler.sendEmptyMessage(10001);
						} else {
							Toast.makeText(ActJokeContent.this,
									getResources().getString(R.string.noNetwork),
									Toast.LENGTH_SHORT).show();
						}
					}
					// Cleared after each check, so another idle event needs a fresh scroll to the
					// end before it can request again.
					footViewReleased = false;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_joke_content);
		
		app = (JokeApplication) this.getApplication();
		app.register(this);
		// Bound to this activity's thread; the handler is passed into each request run on a worker
		// thread, and the replies are read from msg.obj in handleMessage.
		handler = new Handler(this);
		Intent intent = getIntent();
		if (intent != null) {
			extras = intent.getExtras();
			if (extras != null) {
				initViews();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Built by showDialog on 10001; removeDialog on 10002 discards it, so each show builds a
		// new one.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.loading));
		dialog.setIndeterminate(false);
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
