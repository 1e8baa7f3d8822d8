/*
 * Lists the phone's contacts under sticky headers, filters them as the user types, and returns the
 * chosen ones. onCreate reads the multi-select flag from the intent extras, builds the views,
 * attaches listeners and starts loading. With READ_CONTACTS granted, GetContactTask queries the
 * contacts provider off the UI thread and builds the adapter afterwards. Confirm returns the
 * selection as JSON strings in the result intent and also as a JSON ContactSelectListDto in the
 * ContactSelect preference; back clears that preference. Loaded contacts are kept in a static
 * cache, so later openings in the same process skip the query.
 */
package com.norvevik.webapp.app.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevik.webapp.app.adapter.ContactSelectAdapter;
import com.norvevik.webapp.dto.ContactSelectListDto;
import com.norvevik.webapp.dto.WaSelectContactData;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.util.DialogUtil;
import com.norvevik.webapp.util.JsonUtils;
import com.norvevik.webapp.util.PrefUtils;
import com.norvevik.webapp.view.MyProgressDialog;
import com.norvevik.webapp.view.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机联系人
 */
public class ContactSelectActivity extends BaseActivity {

	/**用于多选传递标识*/
	public static final String BUNDLE_MULTITAG ="bundleMultiTag";

	/**
	 * Request code for starting this screen and the result code it always replies with, on both
	 * confirm and back.
	 */
	public static final int ACTIVITY_REQUEST_CODE = 601;
	public static final int ACTIVITY_RESULT_CODE = 602;
	public static final String BUNDEL_SELECTED_CONTACT = "bundelSelectedContact";

	private Activity activity;

	/**
	 * contactList is the list first handed to the adapter; later filtering passes searchList to
	 * adapter.refresh instead.
	 */
	private List<WaSelectContactData> contactList = new ArrayList<WaSelectContactData>();//显示的联系人列表
	private List<WaSelectContactData> localList = new ArrayList<WaSelectContactData>();//本地联系人列表
	private List<WaSelectContactData> searchList = new ArrayList<WaSelectContactData>();//搜索的联系人列表
	private List<WaSelectContactData> selectedList = new ArrayList<WaSelectContactData>();//已选择的联系人列表
	private boolean multiTag = false;

	private ImageView ivBack;
	private TextView iv_confirm;
	private EditText etInputKey;
	private StickyListHeadersListView lvContactList;
	private ContactSelectAdapter adapter;
	private ImageView ivNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.contact_select_layout);
		Bundle data = this.getIntent().getExtras();
		// getExtras is used directly, so callers must start this screen with extras; without the
		// key the screen stays single-select.
		if(data.containsKey(BUNDLE_MULTITAG)){
			this.multiTag=data.getBoolean(BUNDLE_MULTITAG);
		}
		initViews();
		setViewListener();
		initData();
	}

	/**
	 * 初始化控件对象
	 */
	private void initViews(){
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		iv_confirm = (TextView) this.findViewById(R.id.iv_confirm);
		// INVISIBLE rather than GONE, so the hidden confirm button still keeps its space in the
		// layout.
		if(!multiTag){
			iv_confirm.setVisibility(View.INVISIBLE);
		}
		etInputKey = (EditText) this.findViewById(R.id.et_input_key);
		lvContactList = (StickyListHeadersListView) this.findViewById(R.id.lv_contact_list);
		ivNoData = (ImageView) this.findViewById(R.id.iv_no_data);
		ivNoData.setVisibility(View.GONE);
	}

	/**
	 * 设置监听器
	 */
	private void setViewListener(){
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		iv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				ArrayList<String> listStr = new ArrayList<String>();
				// Each selected contact becomes its own JSON string in the result bundle.
				for (WaSelectContactData info:adapter.getSelectList()){
					listStr.add(JsonUtils.toJson(info));
				}
				data.putStringArrayList(BUNDEL_SELECTED_CONTACT, listStr);
				// WebviewActivity reads the choice from the "ContactSelect" preference.
				ContactSelectListDto listDto = new ContactSelectListDto();
				listDto.list = adapter.getSelectList();
				PrefUtils.putString(context, "ContactSelect", JsonUtils.toJson(listDto));
				// The intent is only a carrier for the extras handed back to the caller through
				// setResult.
				Intent intent = new Intent(context, ContactSelectActivity.class);
				intent.putExtras(data);
				activity.setResult(ACTIVITY_RESULT_CODE, intent);
				activity.finish();
			}
		});

		etInputKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//按时间间隔350毫秒为标准: the search runs once the input has rested that long
				etInputKey.removeCallbacks(searchByKey);
				// Example: three letters typed 100 ms apart cancel the first two posts, so one
				// search runs 350 ms after the last letter.
				etInputKey.postDelayed(searchByKey, 350);
			}
		});
	}

	private Runnable searchByKey = new Runnable() {
		@Override
		public void run() {
			doSearchByKey(etInputKey.getText().toString().trim());
			// An empty result swaps the list for the no-data image; doSearchByKey shows the list
			// again at the start of the next search.
			if(searchList.size() == 0){
				ivNoData.setImageResource(R.drawable.contact_search_no_data);
				ivNoData.setVisibility(View.VISIBLE);
				lvContactList.setVisibility(View.GONE);
			}
			adapter.refresh(searchList);
		}
	};

	/**
	 * 刷新数据
	 */
	private void initData(){
		PackageManager pm = this.getPackageManager();
		// Checks whether READ_CONTACTS is granted to this package; when it is not, only the alert
		// and the no-data image appear, no query runs and the adapter holds no contacts.
		boolean permission = (PackageManager.PERMISSION_GRANTED ==
				pm.checkPermission("android.permission.READ_CONTACTS", ActivityUtil.getAppPackageName(context)));
		if (permission) {
			new GetContactTask().execute();
		}else {
			DialogUtil.showAlert(this.context, "读取联系人权限已被禁用！", null);
			ivNoData.setVisibility(View.VISIBLE);
			// Without permission the adapter wraps the empty contactList and is never set on the
			// list view.
			adapter = new ContactSelectAdapter(context,activity,contactList,multiTag);
		}
	}

	/**
	 * 根据搜索关键词搜索
	 * @param key 搜索关键词
	 */
	private void doSearchByKey(String key){
		Log.e("afterTextChanged",key);
		ivNoData.setVisibility(View.GONE);
		lvContactList.setVisibility(View.VISIBLE);
		searchList.clear();
		// An empty key restores the whole local list.
		if(CheckUtil.isEmpty(key)){
			searchList.addAll(localList);
		}else{
			for(WaSelectContactData info : localList){
				// Matches if the name contains the key as typed, or the pinyin header string
				// contains the lower-cased key; e.g. key ZS tests the name for ZS and the header
				// string for zs.
				if(info.getName().contains(key) ||
						info.getConNamePinYinHeaderStr().contains(key.toLowerCase())){
					searchList.add(info);
				}
	        }
		}
	}

	public static List<WaSelectContactData> localListCache = new ArrayList<WaSelectContactData>();
	/**
	 * 获取联系人信息
	 */
	public List<WaSelectContactData> getLocalContactsInfos() {
		// The first load in the process fills the static cache; later instances copy it into
		// localList without a query. An empty phone book leaves the cache empty, so the query runs
		// again next time.
		if(localListCache.size() == 0){
			ContentResolver resolver = context.getContentResolver();
			String projection[] = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.PHOTO_ID
			};
			// Phone rows come sorted by display name in locale order; a contact with several
			// numbers gives one entry per number.
			Cursor cur = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
					null, null,"display_name COLLATE LOCALIZED ASC");
			if(cur != null){
				while (cur.moveToNext()){
					WaSelectContactData contactsInfo = new WaSelectContactData();
					// data1 and display_name are the column names behind Phone.NUMBER and
					// DISPLAY_NAME, so each entry gets a number and a name.
					contactsInfo.setTel(cur.getString(cur.getColumnIndex("data1")));
					contactsInfo.setName(cur.getString(cur.getColumnIndex("display_name")));
					localList.add(contactsInfo);
				}
				cur.close();
			}
			localListCache.addAll(localList);
		}else{
			localList.addAll(localListCache);
		}
		return localList;
	}

	/**
	 * 返回上层页面
	 */
	@Override
	public void onBackPressed() {
		// Back returns an empty bundle and clears the ContactSelect preference, so the caller sees
		// no selection.
		Bundle data = new Bundle();
		Intent intent = new Intent(context,ContactSelectActivity.class);
		intent.putExtras(data);
		PrefUtils.putString(context, "ContactSelect", "");
		activity.setResult(ACTIVITY_RESULT_CODE, intent);
		this.finish();
	}

	class GetContactTask extends AsyncTask<Void, Void, Void>{

		private MyProgressDialog dialog;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread and fills localList, which onPostExecute then reads on
			// the UI thread.
			getLocalContactsInfos();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// With no contacts the list turns INVISIBLE and the no-data image shows, but the
			// adapter is still built and attached.
			if(localList.size() == 0){
				ivNoData.setVisibility(View.VISIBLE);
				lvContactList.setVisibility(View.INVISIBLE);
			}
			contactList.addAll(localList);
			// With the permission the adapter exists only from here on, after loading has finished.
			adapter = new ContactSelectAdapter(context,activity,contactList,multiTag);
			lvContactList.setDrawingListUnderStickyHeader(false);
			lvContactList.setAreHeadersSticky(true);
			lvContactList.setAdapter(adapter);
			// The dialog from onPreExecute is closed last, after the adapter is attached.
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new MyProgressDialog(context);
			// Not cancelable, so the dialog stays up until loading has finished.
			dialog.setCancelable(false);
			dialog.show();
		}

	}
}
