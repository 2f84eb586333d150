/*
 * Fetches two app lists on background threads and renders them into a container supplied by the
 * caller: a vertical list of "nor" rows, with a grid of up to eight "rec" cells placed above it.
 * init shows a loading dialog and starts the "nor" fetch; the handler starts the "rec" fetch when
 * that reply arrives, and dismisses the loading dialog on the second reply, so the lists load in
 * that order. Tapping an item launches it if it is installed, or else opens a detail dialog,
 * fetching the detail first unless dialogDataMap already holds it. Download controls pass the item
 * to DownloadManager.
 */
package com.lordafen.complete;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.download.DownloadManager;
import com.lordafen.complete.utils.MyCoder;
import com.lordafen.complete.utils.NetworkDataAsync;
import com.lordafen.complete.utils.Tools;
import com.lordafen.complete.utils.Views;
import com.lordafen.complete.webInterface.GetAppDetail;
import com.lordafen.complete.webInterface.GetAppLists;
import com.lordafen.complete.webInterface.InterfaceConst;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Silences the lint hint about the HashMap with Integer keys used for dialogDataMap.
 */
@SuppressLint("UseSparseArrays")
public class AppWallEmbedView {
	
	/**
	 * Replaced as a whole by setAppInfos; list rows keep only an index into it, and their click
	 * listeners read the item at that index when clicked.
	 */
	private ArrayList<AppBean> appInfosNor;
	
	/**
	 * Read by parseRecommendData and parseRowItemData; set from the "rec" reply.
	 */
	private ArrayList<AppBean> appInfosRec;
	/**
	 * onCreateDialog tests only DIALOG_LOADING_ID, so this id, like any other id, takes the
	 * detail-dialog branch.
	 */
	private int DIALOG_ID = 0x3000;
	private int DIALOG_LOADING_ID = 0x3001;
	/**
	 * Bundle key that carries an app's sid from showDialog to both onCreateDialog and
	 * onPrepareDialog, which use it to look the app up in dialogDataMap.
	 */
	private String DETAIL_SOFT_ID = "detail_soft_id";
	private LinearLayout llyList;
	private Context context;
	/**
	 * Details keyed by sid, filled on each successful detail reply; a later tap on the same
	 * uninstalled app finds the entry and shows the dialog without fetching again.
	 */
	private Map<Integer, AppBean> dialogDataMap;
	private WeakHashMap<String, NetworkDataAsync> networkMap;
	/**
	 * Set when a tap on an uninstalled item starts opening details, and cleared on a detail
	 * success, a cancel of the loading dialog or a dismiss of the detail dialog. While it is set,
	 * taps on uninstalled items do nothing.
	 */
	private boolean isClicked;
	/**
	 * Holds the most recent loading dialog made by onCreateDialog; the handler dismisses whatever
	 * this field refers to when a reply arrives.
	 */
	private ProgressDialog progressDialog;
	private ViewGroup container;
	private ScrollView scrollView;
	

	/**
	 * context and container must be set first, because showDialog and the handler replies use
	 * them. The loading dialog is shown before the fetch thread starts, so progressDialog is
	 * already set when the handler later dismisses it.
	 */
	public void init(Context context, ViewGroup container ){
		
		this.context = context;
		this.container = container;
		
		 bindDownloadService(context);
		 
		 dialogDataMap =  new HashMap<Integer, AppBean>();
		 networkMap = new WeakHashMap<String, NetworkDataAsync>();
		
		
		 // Opens the progress dialog that the CMD_GET_COMMEND_APP_LISTS branch dismisses once the
		 // second list has arrived.
		 showDialog(DIALOG_LOADING_ID);
		 
		 // The "nor" fetch posts its result to handler as CMD_GET_APP_LISTS; the "rec" fetch is
		 // started only from that branch.
		 GetAppLists getAppLists = new GetAppLists(context, handler, "nor");
		 new Thread(getAppLists).start();
		 
		 Intent localIntent = new Intent(context, AppWallService.class);
		 context.startService(localIntent);

		 	 	 		 
	}
	
	/**
	 * Called from both success branches; whichever reply succeeds first builds the scroll view and
	 * llyList. After that the container has a child, so later calls keep the existing llyList.
	 */
	private void initViewGroup(){
		
		if(container.getChildCount() == 0){
		
		
			scrollView = new ScrollView(context);
			
			llyList = new LinearLayout(context);
			llyList.setOrientation(LinearLayout.VERTICAL);
			llyList.setBackgroundColor(Color.WHITE);
	        
			scrollView.addView(llyList);
			
			container.addView(scrollView); 
		}
	}
	
	/**
	 * Binds through the application context instead of the context that was passed in.
	 */
	private void bindDownloadService(Context context){
		DownloadManager localDownloadManager = DownloadManager.getInstance();
		Context localContext = context.getApplicationContext();
		localDownloadManager.bindService(localContext);
	}
	
	/**
	 * Creates, prepares and shows the dialog with the given id.
	 *
	 * @param id The id of the dialog.
	 * @param args Arguments for the dialog, may be null.
	 * @return Always true.
	 */
	public final boolean showDialog(int id, Bundle args) {
		
		Dialog mDialog;
		
	    // A new dialog is built on every call; nothing is kept per id, so onPrepareDialog fills in
	    // a fresh dialog each time.
	    mDialog = onCreateDialog(id, args);
	    onPrepareDialog(id, mDialog, args);
	    mDialog.show();
	
	    return true;
	}
	
	/**
	 * Simple version of {@link #showDialog(int, Bundle)} that does not
	 * take any arguments.  Default args as null.
	 *
	 * @see #showDialog(int, Bundle)
	 */
	public final void showDialog(int id) {
	    showDialog(id, null);
	}
	
	/**
	 * Replaces the list with a fresh copy rather than keeping the caller's list; a null input
	 * gives an empty list. The flag chooses which field is set: true fills appInfosRec, the
	 * recommended list, and false appInfosNor.
	 */
	public synchronized void setAppInfos(ArrayList<AppBean> appInfos, boolean isCommend) {
		
		if(isCommend){
			appInfosRec = new ArrayList<AppBean>();
			if(appInfos != null)
				appInfosRec.addAll(appInfos);
		}else{
			appInfosNor = new ArrayList<AppBean>();
			if(appInfos != null)
				appInfosNor.addAll(appInfos);
		}
			
	}
	
	/**
	 * Runs on the thread that built this object, so the views and fields it touches are changed
	 * from that thread only. CMD_GET_APP_LISTS carries the "nor" reply, CMD_GET_COMMEND_APP_LISTS
	 * the second reply and CMD_GET_APP_DETAIL an app detail.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// msg.obj is the runnable that did the fetch; it carries the HTTP outcome and the
			// parsed result.
			switch (msg.what) {
			case InterfaceConst.CMD_GET_APP_LISTS:
			{
				GetAppLists mGetAppLists = (GetAppLists) msg.obj;
				if (mGetAppLists.isHttpSuccess()) {
					
					// llyList must exist before parseListData appends rows to it.
					initViewGroup();
					setAppInfos(mGetAppLists.getAppLists(),false);
					parseListData();
				}
				
				// Starts whether or not the first fetch succeeded, so the loading dialog is still
				// dismissed by the CMD_GET_COMMEND_APP_LISTS branch.
				new Thread(new GetAppLists(context, handler, "rec")).start();
				
				break;
			}
			case InterfaceConst.CMD_GET_COMMEND_APP_LISTS:{
				
				GetAppLists mGetCommendAppLists = (GetAppLists) msg.obj;
				if (mGetCommendAppLists.isHttpSuccess()) {
					// Needed here too, because the "rec" fetch can succeed even when the "nor" one
					// failed.
					initViewGroup();
					setAppInfos(mGetCommendAppLists.getAppLists(),true);
					parseRecommendData();
				}
				
				// Reached whether or not the "rec" fetch succeeded, so the loading started in init
				// always ends here.
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				
				break;
			}
			case InterfaceConst.CMD_GET_APP_DETAIL:{
				
				GetAppDetail mGetAppDetail = (GetAppDetail) msg.obj;
				if (mGetAppDetail.isHttpSuccess()) {
					final AppBean detailsData = mGetAppDetail.getAppDetail();
					// Cached before showDialog, because onCreateDialog and onPrepareDialog both
					// read the app from this map by sid.
					dialogDataMap.put(detailsData.sid, detailsData);
					
					Bundle bundle = new Bundle();
					bundle.putInt(DETAIL_SOFT_ID, detailsData.sid);
					showDialog(DIALOG_ID,bundle);
					
					isClicked = false;
					
					progressDialog.dismiss();
					
				}else{
					// On failure only a toast appears. The loading dialog stays open and isClicked
					// stays set until the user cancels that dialog, whose cancel listener clears
					// the flag.
					Toast.makeText(context, mGetAppDetail.GetFailReason(), Toast.LENGTH_LONG).show();
				}
				
				break;
			}
			
				
			}
	
		}

	};
	
	/**
	 * Builds at most two rows of four weighted cells from appInfosRec and inserts each row at the
	 * top of llyList, so the grid sits above the list rows.
	 */
	private void parseRecommendData() {
				
		ArrayList<AppBean> dataList = appInfosRec;
		try {	
			
			if(dataList != null){
				
				// One row per four items, rounded up: 5 to 8 items give 2 rows, 4 items give 1.
				int rows = (appInfosRec.size() + 3) /4;
				
				// Caps the grid at two rows, so items past index 7 are not shown; for example, 12
				// items give rows 3, which becomes rowCount 2.
				int rowCount = rows > 2?2:rows;
				
				
	    		for (int i = 0; i < rowCount; i++) {
	    			
	    			LinearLayout llyRow = new LinearLayout(context);
	    			llyRow.setOrientation(LinearLayout.HORIZONTAL);
	    			LinearLayout.LayoutParams paramsll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    			// Converts 5 dp to pixels for the screen density; at a density of 2.0 the
	    			// margin is 10 px.
	    			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
	    			paramsll.setMargins(margin, margin, margin, margin);
	    			llyRow.setLayoutParams(paramsll);
	    			// A weight sum of 1 with a weight of 0.25 per cell divides the row into four
	    			// equal shares.
	    			llyRow.setWeightSum(1f);
	    			// Each row goes in at index 0, so a later row lands above an earlier one. With
	    			// 6 items, row 1 (items 4–5 and two empty cells) ends up above row 0 (items
	    			// 0–3).
	    			llyList.addView(llyRow, 0);
				
	    			// Covers the four slots of row i, from i*4 to i*4+3; row 1 covers 4 to 7.
	    			for(int j = i*4 ; j< (i+1)*4;j++){
	    			
						// 使用LayoutInflater获取布局
						View vwRowItem = ((Activity) context).getLayoutInflater().inflate(
							this.context.getResources().getIdentifier("appwall_item_row", "layout", this.context.getPackageName()), null);
							
						//根据权重显示
						LayoutParams paramsl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.25f);

						if (j<appInfosRec.size())
							parseRowItemData(vwRowItem, j);
						else {
							// INVISIBLE, unlike GONE, keeps the empty cell's space in the layout.
							vwRowItem.setVisibility(View.INVISIBLE);
						}
						
						llyRow.addView(vwRowItem, paramsl);
	    			}
	    		}
			}
		}catch(Exception e) {
			// Any exception stops the grid at that point and is only printed; rows already added
			// stay in llyList.
			e.printStackTrace();
		}
		
	} 
	
	/**
	 * Fills one grid cell from appInfosRec at index id and sets a click that opens the app if
	 * installed or else shows its details.
	 */
	private void parseRowItemData(View vwRowItem, final int id) {		
		
		// Read outside the try block, so id must be a valid index; parseRecommendData only calls
		// this when j < appInfosRec.size().
		final AppBean localAppBean = appInfosRec.get(id);
		
		try {
			 // These values are captured when the cell is built, so the click listener keeps using
			 // them even if appInfosRec is replaced later.
			 final int softId = localAppBean.sid;
			 final String softPackage = localAppBean.packageName;
			 final String downloadUrl = localAppBean.downUrl;
			 
			 vwRowItem.setOnClickListener(new OnClickListener() {

				 @Override
				 public void onClick(View paramView) {
					 
					 //如果行项目下记录已经安装，点击唤起应用
					 if (Tools.isPkgInstallded(softPackage)) {
						 Tools.launchApp(softPackage, downloadUrl, context);
					 } else {
						 
						if(!isClicked){
							 
							 isClicked = true;
							 
							 if (dialogDataMap.containsKey(softId)) {
								 
				                    Bundle localBundle = new Bundle();
				                    localBundle.putInt(DETAIL_SOFT_ID, softId);
				                    showDialog(DIALOG_ID, localBundle);
				                    
							} else {
			
								// The fetch runs on its own thread and replies through handler as
								// CMD_GET_APP_DETAIL, which caches the result and opens the
								// dialog.
								GetAppDetail localGetAppDetail = new GetAppDetail(context, handler,softId);
					            Thread localThread = new Thread(localGetAppDetail);
					            localThread.start();
					           
					            //显示加载
					            showDialog(DIALOG_LOADING_ID);
							} 
						}
					 }	 
				 }
			 });
	 
	
			 	ImageView icoImageView = (ImageView) vwRowItem
			 			.findViewById(context.getResources().getIdentifier("imgIcon", "id", this.context.getPackageName()));
			 	
			 	loadImage(localAppBean.iconUrl, icoImageView);	
			 	
			 	
			 	int wallType = AppWallSDK.getWallType(context);
			 
			 	if (wallType == AppWallSDK.GOLD_WALL) {
	
		 			
		 			String integral = localAppBean.integral+"";
		 			boolean isInstalled = Tools.isPkgInstallded(softPackage);
		 				 			 			
					// A reward label is shown only when the integral is non-zero and the app is
					// not installed; an integral of 30 gives "+30分钟".
					if( !integral.equals("") && !integral.equals("0") && !isInstalled){
							TextView txvLabel = (TextView) vwRowItem.findViewById(
									context.getResources().getIdentifier("txvLabel", "id", this.context.getPackageName()));
							txvLabel.setVisibility(View.VISIBLE);
		 		 			txvLabel.setBackgroundDrawable(Views.getShapeLabel());
		 		 			txvLabel.setText("+"+integral+"分钟");
		 		 			
					}
					
				}
				
			 	
			 	
		 		TextView icoTextView = (TextView) vwRowItem
		 			.findViewById(context.getResources().getIdentifier("txvName", "id", this.context.getPackageName()));
		 		icoTextView.setText(localAppBean.name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inflates one row per item and appends it in list order; because grid rows go in at index 0,
	 * the grid stays above these rows.
	 */
	private void parseListData(){
		
		try {
    		if(appInfosNor != null){
    		
    			
	    		for (int i = 0; i < appInfosNor.size(); i++) {
	    			
	    			View view = ((Activity) context).getLayoutInflater().inflate(
	    					this.context.getResources().getIdentifier("appwall_item_list", "layout", this.context.getPackageName()), null);
	    			
	    			// Rows are filled before they are added; an exception inside parseListItemData
	    			// is caught there, and the row is still appended.
	    			parseListItemData(view,i);
	    			
	    			llyList.addView(view);
	    			
	    		}
    		}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void parseListItemData(View view, final int id) {
			
		
		try {
		
				 AppBean localAppBean = appInfosNor.get(id);
			 
				 String softName = localAppBean.name;
				 String softPackage = localAppBean.packageName;
				 boolean isInstalled = Tools.isPkgInstallded(softPackage);
				 
				 // Stores the index on the view; the click listener looks up appInfosNor by that
				 // index at click time instead of holding the bean.
				 view.setTag(id);
				 view.setOnClickListener(new OnClickListener() {

				 @Override
				 public void onClick(View view) {
					 	
					 AppBean localAppBean = appInfosNor.get((Integer)view.getTag());
					 
					 final int softId = localAppBean.sid;
					 final String softPackage = localAppBean.packageName;
					 final String downloadUrl = localAppBean.downUrl;
					 
					 //如果列表项下记录已经安装，点击唤起应用
					 if (Tools.isPkgInstallded(softPackage)) {
						 Tools.launchApp(softPackage, downloadUrl, context);
					 } else {
						 
						 if(!isClicked){
						 
							 isClicked = true;
							 
							 if (dialogDataMap.containsKey(softId)) {
								 
				                    Bundle localBundle = new Bundle();
				                    localBundle.putInt(DETAIL_SOFT_ID, softId);
				                    showDialog(DIALOG_ID, localBundle);
				                    
							} else {
			
									GetAppDetail localGetAppDetail = new GetAppDetail(context, handler,softId);
					                Thread localThread = new Thread(localGetAppDetail);
					                localThread.start();
					               
					                //显示加载
					                showDialog(DIALOG_LOADING_ID);
								} 
						 }
						 
					}
				 }
			 });
			
				String iconUrl = localAppBean.iconUrl;
	
				ImageView icoImageView = (ImageView) view
				.findViewById(context.getResources().getIdentifier("imvIcon", "id", this.context.getPackageName()));
	
				loadImage(iconUrl, icoImageView);
				
				TextView txvSoftName = (TextView) view
				.findViewById(context.getResources().getIdentifier("txvName", "id", this.context.getPackageName()));
				
				txvSoftName.setText(softName);
		
				RatingBar ratingBar = (RatingBar) view
				.findViewById(context.getResources().getIdentifier("rabRating", "id", this.context.getPackageName()));
				
				ratingBar.setRating(localAppBean.hot);
		
				TextView txvSoftSize = (TextView) view
				.findViewById(context.getResources().getIdentifier("txvSize", "id", this.context.getPackageName()));
				
				txvSoftSize.setText("大小: "+localAppBean.size);
		
				int wallType = AppWallSDK.getWallType(context);
				
	 			// With the gold wall, the row shows either a reward label or the installed text,
	 			// and gets a download button. Otherwise the download block is hidden and
	 			// txvDownload is shown instead, with the same launch-or-download behaviour.
	 			if (wallType == AppWallSDK.GOLD_WALL) {
	 				 
	 				
	 	 			 int integral = localAppBean.integral;
	 				
	 				// For example, an integral of 30 on an app that is not installed shows
	 				// "+30分钟"; an installed app gets the button text instead.
	 				if( !(integral==0) && !isInstalled){
						TextView tvLabel = (TextView) view.findViewById(
								context.getResources().getIdentifier("txvLabel", "id", this.context.getPackageName()));
	 		 			tvLabel.setVisibility(View.VISIBLE);
						tvLabel.setText("+"+integral+"分钟");
	
					}
					else if(isInstalled){
						Button btnDownload = (Button) view
						.findViewById(context.getResources().getIdentifier("btnDownload", "id", this.context.getPackageName()));
	
						btnDownload.setText("已经安装");
					}
					
					
					Button btnDownload = (Button) view
					.findViewById(context.getResources().getIdentifier("btnDownload", "id", this.context.getPackageName()));
					// Holds the row index, so the listener reads the current bean from appInfosNor
					// when it is clicked.
					btnDownload.setTag(id);
					btnDownload.setOnClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View v) {
							
							AppBean localAppBean = appInfosNor.get((Integer)v.getTag());
							
							final String softPackage = localAppBean.packageName;
							final String downloadUrl = localAppBean.downUrl;
							
	 			            // The installed check is repeated at click time, so an app installed
	 			            // after the row was built is launched instead of downloaded.
	 			            if (Tools.isPkgInstallded(softPackage)) {
	 			                Tools.launchApp(softPackage, downloadUrl, context);
	 			            } else {
	 			           	 DownloadManager localDownloadManager = DownloadManager.getInstance();
	           	                localDownloadManager.startDownloadService(context, localAppBean);
	 			            }
							
							
						}
	 				});
				 }else{
					 
	    			// The reward label and the download button are set only in the gold-wall
	    			// branch, so this layout shows neither.
	    			View llayout = view
	    		 				.findViewById(this.context.getResources().getIdentifier("llyDownload", "id", this.context.getPackageName()));
	    			llayout.setVisibility(View.GONE);
		 					 			
						 
		 			TextView txvDownload = (TextView) view
		 				 			.findViewById(context.getResources().getIdentifier("txvDownload", "id", this.context.getPackageName()));
		 			txvDownload.setVisibility(View.VISIBLE);
		 			txvDownload.setTag(id);
	
		 			txvDownload.setOnClickListener(new OnClickListener() {
	
		 				@Override
		 				
		 				public void onClick(View v) {
		 					
		 							 					
		 					AppBean localAppBean = appInfosNor.get((Integer)v.getTag());
		 					
							final int softid = localAppBean.sid;
							final String softPackage = localAppBean.packageName;
							final String downloadUrl = localAppBean.downUrl;
							
		 				    if (Tools.isPkgInstallded(softPackage)) {
		 				    	Tools.launchApp(softPackage, downloadUrl, context);
		 			        } else {
		 			           	 DownloadManager localDownloadManager = DownloadManager.getInstance();
	           	                localDownloadManager.startDownloadService(context, localAppBean);
		 			        }
		 				 }
		 			});
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * The cache path is the "i" cache folder followed by the MyCoder encoding of the URL bytes. An
	 * existing file is decoded on the calling thread; otherwise the URL, the path and the image
	 * view go to a NetworkDataAsync task. The returned path is not used by any caller here.
	 */
	private String loadImage(String url, ImageView icoImageView) {

		String path = Tools.getCacheFolder(this.context, "i") + new String(MyCoder.encode(url.getBytes()));
	
		File iconFile = new File(path);
	
		
		if (iconFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			icoImageView.setImageBitmap(bitmap);
		} else {
			
			NetworkDataAsync networkDataAsync = new NetworkDataAsync(context,null,icoImageView);

			networkDataAsync.execute(url, "file", "image_file", path);
		}	
		return path;
	}
	
	/*
	 *悬浮窗
	 */
	public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
	

		Log.i("appwall", "onPreparDialog()o--");
			
		
		if (id == DIALOG_ID && args != null) {
			
			AppBean localAppBean = dialogDataMap.get(args.getInt(DETAIL_SOFT_ID));
			    
			final String softPackage;
		
			
			try {
				
				// When the sid is not in dialogDataMap, the dialog is shown without being filled
				// in.
				if(localAppBean != null){
					
		            String softName = localAppBean.name;
		            softPackage = localAppBean.packageName;
	
		            String iconUrl = localAppBean.iconUrl;
		            
		            ImageView icoImageView = (ImageView) dialog
		    		.findViewById(context.getResources().getIdentifier("imvAppIcon", "id", this.context.getPackageName()));
		            
		            loadImage(iconUrl,icoImageView);
	
		            TextView txvAppName = (TextView) dialog
							.findViewById(context.getResources().getIdentifier("txvAppName", "id", this.context.getPackageName()));
					txvAppName.setText(softName);
		
					RatingBar ratingBar = (RatingBar) dialog
							.findViewById(context.getResources().getIdentifier("appRating", "id", this.context.getPackageName()));
					ratingBar.setRating(localAppBean.hot);
					
		 			int wallType = AppWallSDK.getWallType(context);
					
		 			// The label is shown only on the gold wall, for a non-zero integral and an app
		 			// that is not installed; in every other case it is GONE.
		 			if (wallType == AppWallSDK.GOLD_WALL) {
		 				 
		 	 			 String integral = localAppBean.integral+"";
		 	 			 boolean isInstalled = Tools.isPkgInstallded(softPackage);
		 				 
						 if( integral.equals("") || integral.equals("0") || isInstalled)
						 {
							 TextView txvLabel = (TextView) dialog
		 					 		.findViewById(context.getResources().getIdentifier("txvDetailLabel", "id", this.context.getPackageName()));
							 txvLabel.setVisibility(View.GONE);
						 }
						 else{
							 	TextView txvLabel = (TextView) dialog
								.findViewById(context.getResources().getIdentifier("txvDetailLabel", "id", this.context.getPackageName()));
								txvLabel.setVisibility(View.VISIBLE);
								
								txvLabel.setText("+"+integral+" 分钟");
						 }
		 			}else{
		 				 TextView txvLabel = (TextView) dialog
		 					.findViewById(context.getResources().getIdentifier("txvDetailLabel", "id", this.context.getPackageName()));
						 txvLabel.setVisibility(View.GONE);
		 			}
	
		 			TextView txvAppVersion = (TextView) dialog
							.findViewById(context.getResources().getIdentifier("txvAppVersion", "id", this.context.getPackageName()));
					txvAppVersion.setText("版本："+localAppBean.version);
	
					TextView txvSize = (TextView) dialog
							.findViewById(context.getResources().getIdentifier("txvAppSize", "id", this.context.getPackageName()));
					txvSize.setText("大小："+localAppBean.size);
	
					TextView txvLanguage = (TextView) dialog
							.findViewById(context.getResources().getIdentifier("txvAppLanguage", "id", this.context.getPackageName()));
					txvLanguage.setText("语言："+localAppBean.language);
	
					TextView txvAppSort = (TextView) dialog
							.findViewById(context.getResources().getIdentifier("txvAppSort", "id", this.context.getPackageName()));
					txvAppSort.setText("分类："+localAppBean.type);
	
					TextView txvDesc = (TextView) dialog.findViewById(context.getResources().getIdentifier("txvDesc", "id", this.context.getPackageName()));
					// Html.fromHtml renders the markup in the description as styled text.
					txvDesc.setText(Html.fromHtml(localAppBean.content));
	
					LinearLayout llyImages = (LinearLayout) dialog
							.findViewById(context.getResources().getIdentifier("llyCaptures", "id", this.context.getPackageName()));
					
					// Fixed 240×320 pixel slots, not density-scaled, so screenshots have the same
					// pixel size on every screen.
					LayoutParams layoutParams = new LinearLayout.LayoutParams(240, 320);
					// Clears the screenshot strip before adding this app's images.
					llyImages.removeAllViews();
	
					ArrayList<String> images = localAppBean.images;
					
					for (int i = 0; i < images.size(); i++) {
						ImageView imageView;
						String impath = images.get(i);
						if (!impath.startsWith("http://") || !(impath.endsWith("png") || impath.endsWith("jpg"))) {
							continue;
						}
						imageView = new ImageView(this.context);
	
						loadImage(impath, imageView);
	
						llyImages.addView(imageView, layoutParams);
					}
	
					
					Button btnDownload = (Button) dialog
							.findViewById(context.getResources().getIdentifier("btnDownload", "id", this.context.getPackageName()));
					// Tags the button with the sid, so the click looks up the cached bean in
					// dialogDataMap rather than using a list index.
					btnDownload.setTag(args.get(DETAIL_SOFT_ID));
					
	 				
					btnDownload.setOnClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View v) {
							
							// Unlike the list buttons, this one always starts a download and makes
							// no installed check.
							AppBean localAppBean = dialogDataMap.get((Integer)v.getTag());
							
	           	            DownloadManager localDownloadManager = DownloadManager.getInstance();
	           	            localDownloadManager.startDownloadService(context, localAppBean);
	           	                       
						}
	 				});
					
					ScrollView scrollView = (ScrollView) dialog.findViewById(context.getResources().getIdentifier("scvDetail", "id", this.context.getPackageName()));
					// Resets the scroll to the top so the details open at the start.
					scrollView.scrollTo(0, 0);
					
				}	
	 			
	 			
				
			}catch(Exception e) {
				e.printStackTrace();
			}
	
		}
	
	}
	
	/**
	 * Returns the loading dialog for DIALOG_LOADING_ID. For any other id it builds the detail
	 * dialog, but only when args is present and the sid is cached; otherwise mDialog stays null,
	 * as it also does when inflation throws.
	 */
	public Dialog onCreateDialog(int id,Bundle args) {
		
		Dialog mDialog = null;
		
		if(id == DIALOG_LOADING_ID) {
			
			// The dialog is cancelable, so the back key cancels it and runs the listener, which
			// clears isClicked.
			progressDialog = ProgressDialog.show(context, "", "加载中", false, true,
					new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface paramDialogInterface) {
							
							// Looks up a running task under the negated id as a string: 0x3001 is
							// 12289, so the key is "-12289". The task is stopped only if it is
							// found.
							NetworkDataAsync localAsync = networkMap.get(String.valueOf(-id));
							if (localAsync != null) {
								localAsync.setStop(true);
							}
							
							isClicked = false;

						}
					});
			
			mDialog = progressDialog;
			
			
		}else{
			
			if (args != null) {
				
				AppBean localAppBean = dialogDataMap.get(args.getInt(DETAIL_SOFT_ID));
				 
				if(localAppBean != null){
					
					try {
						View view = ((Activity) context).getLayoutInflater().inflate(
								this.context.getResources().getIdentifier("appwall_item_detail", "layout", this.context.getPackageName()), null);  
	
						mDialog = new Dialog(context);
						// The title feature must be requested before setContentView on the dialog.
						mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						mDialog.setContentView(view);
						// Touching outside does not close it; closing goes through a dismiss, and
						// the listener then clears isClicked.
						mDialog.setCanceledOnTouchOutside(false);
						
						mDialog.setOnDismissListener(new OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								
								isClicked = false;
							}
						});
						
						Window dialogWindow = mDialog.getWindow();
						WindowManager.LayoutParams localLayoutParams = dialogWindow.getAttributes();
						// A dim amount of 0 leaves the screen behind the dialog undimmed.
						localLayoutParams.dimAmount = 0.0F;
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} 
		}
				
		return mDialog;
	  }

}
