/*
 * Shows the message thread for one return and lets the user post a new message, optionally
 * changing whether the return is solved. onCreate takes the return record and consignment number
 * from the arguments. onCreateView labels the checkbox from the record's status, lists the
 * existing comments through MyBaseAdapter and wires the submit button. Submitting restarts loader
 * 0, whose FetchReturnMessage task posts the message off the main thread and leaves the reply in
 * the shared serverResponse field. onLoadFinished then reads that field, relabels the checkbox
 * from the returned status and switches the list to MyBaseAdapterNew over the returned messages.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetReturnDetailsData;
import com.rennovio.comman.services.webservice.FetchReturnMessageService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.CommentVO;
import com.rennovio.vos.ServerResponseVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class FragmentReturnsMessageList extends NonCartFragment 
{
	public static final String FRAGMENT_ID = "1";
	private MainActivity mainActivity;
	private View fragmentView = null;
	/**
	 * Return record from the "returndata" argument. It starts as an empty ReturnDetail, and
	 * FetchReturnMessage reads its delivery status to decide whether to send the consignment
	 * number.
	 */
	private GetReturnDetailsData.ReturnDetail mGetOrderDetailsData;
	private TextView mTextViewCartEmpty,mTextViewSubmit,mTextViewTotalItems;
	private ListView mListViewCart;
	private SharedPreferences mSharedPreferencesSupplier;
	private MyBaseAdapter mBaseAdapter;
	private MyBaseAdapterNew mBaseAdapterNew;
	/**
	 * Holds at most the one return record shown. Element 0 supplies the status, the comments and
	 * the return id sent to the server.
	 */
	ArrayList<GetReturnDetailsData.ReturnDetail>returnDetails;
	ArrayList<GetReturnDetailsData.Comments>comments;
	/**
	 * Messages from the latest successful send. The list is cleared and refilled on each one and
	 * is the same instance MyBaseAdapterNew displays.
	 */
	ArrayList<CommentVO>chatMessages;
	/**
	 * Written by FetchReturnMessage on the loader thread, which resets it to null first, and read
	 * in onLoadFinished. If it is still null there, no message is shown.
	 */
	ServerResponseVO serverResponse;
	Bundle arguments;
	private PostParseGet mPostParseGet;
	GetLoginData loginData;
	EditText suggestion;
	CheckBox reopenCheckBox;
	/**
	 * statusLabel records which text the checkbox shows, and statusCode is derived from it. A
	 * checked box with the reopen text gives "1", a checked box with the mark-as-solved text gives
	 * "2", and an unchecked box gives "0".
	 */
	String supplierId="",suggestionText="",statusLabel="",statusCode="",consignmentNo="",returnStatus="";
	private CommonHelper mCommonHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mPostParseGet=new PostParseGet(mainActivity);
		mCommonHelper=new CommonHelper();
		returnDetails=new ArrayList<GetReturnDetailsData.ReturnDetail>();
		comments=new ArrayList<GetReturnDetailsData.Comments>();
		chatMessages=new ArrayList<CommentVO>();
		mGetOrderDetailsData=new GetReturnDetailsData.ReturnDetail();
		loginData=new GetLoginData();
		
		arguments = getArguments();
		if(arguments!=null)
		{
			// getParcelable replaces the empty default, so a bundle without "returndata" leaves
			// the field null.
			mGetOrderDetailsData=arguments.getParcelable("returndata");
			consignmentNo=arguments.getString("consignment");
			Utility.debugger("jvs mGetOrderDetailsData..."+mGetOrderDetailsData);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		fragmentView = inflater.inflate(R.layout.fragment_return_message, container, false);
		mTextViewCartEmpty = (TextView) fragmentView.findViewById(R.id.fragment_return_message_textview_nodata);
		mListViewCart = (ListView) fragmentView.findViewById(R.id.fragment_return_message_listview);
		mTextViewTotalItems = (TextView) fragmentView.findViewById(R.id.fragment_return_message_total_message);
		mTextViewSubmit = (TextView) fragmentView.findViewById(R.id.fragment_return_message_textview_submit_request);
		suggestion = (EditText) fragmentView.findViewById(R.id.fragment_return_message_edittext_suggestion);
		reopenCheckBox= (CheckBox) fragmentView.findViewById(R.id.fragment_return_message_checkboxreopen);
		/*Read the stored supplier id */
		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
		// Tags.SUPPLIER_ID is the fallback when no supplier id has been stored.
		supplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
		// Login data supplies the user id and email sent with each message.
		loginData=mPostParseGet.getUserDataObj(mainActivity);
		returnDetails.clear();
		// Rebuilt on every view creation, so the list never holds more than the one record.
		returnDetails.add(mGetOrderDetailsData);
		if(returnDetails!=null && returnDetails.size()>0)
		{
			// Any status other than "Solved", compared ignoring case, gets the mark-as-solved
			// label, so checking the box then requests code 2.
			String returnStatus=returnDetails.get(0).getStatus();
			if(returnStatus.equalsIgnoreCase("Solved"))
			{
				statusLabel=getString(R.string.check_reopen);
				reopenCheckBox.setText(statusLabel);
			}
			else
			{
				statusLabel=getString(R.string.mark_as_solved);
				reopenCheckBox.setText(statusLabel);
			}
			// Cleared first so that recreating the view does not append the same comments twice.
			comments.clear();
			if(returnDetails.get(0).getComments()!=null && returnDetails.get(0).getComments().size()>0)
			comments.addAll(returnDetails.get(0).getComments());
		}
		
		// Keeps statusCode in step with the box. FetchReturnMessage recomputes it from the box and
		// label before sending, so the value sent matches the state at send time.
		reopenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked)
				{
					// The label is compared rather than the record's status. After onLoadFinished
					// relabels the box, the same check therefore maps to the new action.
					if(statusLabel.equalsIgnoreCase(getString(R.string.check_reopen)))
					{
						statusCode="1";
					}
					else if (statusLabel.equalsIgnoreCase(getString(R.string.mark_as_solved))) 
					{
						statusCode="2";
					}
				}
				else 
				statusCode="0";
			}
		});
		// Example: three stored comments set the count text to "3" followed by the item_s string.
		if(comments!=null && comments.size()>0)
		{
			mBaseAdapter=new MyBaseAdapter(mainActivity, R.layout.row_chat, comments);
			mListViewCart.setAdapter(mBaseAdapter);
			mTextViewTotalItems.setText(comments.size()+getString(R.string.item_s));
		}
		else
		{
			// With no comments, the list, the count and the empty-text view are all hidden.
			mListViewCart.setVisibility(View.GONE);
			mTextViewTotalItems.setVisibility(View.GONE);
			mTextViewCartEmpty.setVisibility(View.GONE);
		}
		mTextViewSubmit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The connection check comes before the text is read, so an offline tap leaves the
				// typed message in place.
				if(!mCommonHelper.check_Internet(getActivity()))
				{
					Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
				}
				else
				{
					suggestionText=suggestion.getText().toString().trim();
					// The text is trimmed first, so a message of only spaces counts as empty and
					// nothing is sent.
					if(suggestionText.equalsIgnoreCase(""))
					{
						Snackbar.with(mainActivity).text(getString(R.string.review_message)).show(mainActivity);
					}
					else
					{
						Utility.debugger("jvs mStringConsignmentNo..."+consignmentNo);
						// restartLoader discards any earlier loader 0, so each tap starts a fresh
						// FetchReturnMessage instead of reusing a finished one.
						getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
							@Override
							public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) 
							{
								// The task gets no bundle; it reads everything it sends from this
								// fragment's fields.
								TaskExecutor asyncTaskLoader = new FetchReturnMessage(mainActivity,null);
								return new LoaderTask<>(mainActivity, asyncTaskLoader); 
							}
							@Override
							public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor arg1) 
							{
								// getString and getResources need the fragment to be attached, so
								// a result that arrives after detach is dropped.
								if(isAdded())
								{
									// Destroying loader 0 once its result is handled stops the
									// same result from being delivered again later.
									getLoaderManager().destroyLoader(0);
									// These flags on mPostParseGet are checked before
									// serverResponse, and a network error takes precedence over
									// any other error.
									if(mPostParseGet.isNetError)
									{
										Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
									}
									else if (mPostParseGet.isOtherError) 
									{
										Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
									}
									else
									{
										if(serverResponse!=null && serverResponse.getStatus()!=null)
										{
											// Only status "1" counts as success. Any other status
											// just shows the server's message and leaves the text,
											// the checkbox and the list as they were.
											if(serverResponse.getStatus().equalsIgnoreCase("1"))
											{
												Snackbar.with(mainActivity).text(serverResponse.getMsg()).show(mainActivity);
												
												suggestion.setText("");
												suggestionText="";
												// The returned status drives the new label: "Solved"
												// offers reopen, "Pending" offers mark as solved,
												// and any other value keeps the current label.
												returnStatus=serverResponse.getRstatus();
												if(returnStatus.equalsIgnoreCase("Solved"))
												{
													statusLabel=getString(R.string.check_reopen);
													reopenCheckBox.setText(statusLabel);
												}
												else if (returnStatus.equalsIgnoreCase("Pending")) 
												{
													statusLabel=getString(R.string.mark_as_solved);
													reopenCheckBox.setText(statusLabel);
												}
												// If the box was checked, unchecking it fires the
												// listener, which resets statusCode to "0" for the
												// next send.
												reopenCheckBox.setChecked(false);
												chatMessages.clear();
												// The elements of getData go into the list without a
												// type check; MyBaseAdapterNew reads them as
												// CommentVO.
												if(serverResponse.getData()!=null)
													chatMessages.addAll((ArrayList) serverResponse.getData());
												
												if(chatMessages!=null && chatMessages.size()>0)
												{
													mListViewCart.setVisibility(View.VISIBLE);
													mTextViewCartEmpty.setVisibility(View.GONE);
													mTextViewTotalItems.setVisibility(View.VISIBLE);
													// The list switches to the adapter for the returned
													// CommentVO messages, replacing the adapter over the
													// original comments.
													mBaseAdapterNew=new MyBaseAdapterNew(mainActivity, R.layout.row_chat, chatMessages);
													mListViewCart.setAdapter(mBaseAdapterNew);
													mTextViewTotalItems.setText(chatMessages.size()+getString(R.string.item_s));
												}
												else
												{
													mListViewCart.setVisibility(View.GONE);
													mTextViewTotalItems.setVisibility(View.GONE);
													mTextViewCartEmpty.setVisibility(View.GONE);
												}
											}
											
											else
											Snackbar.with(mainActivity).text(serverResponse.getMsg()).show(mainActivity);
											
										}
									}
								}
							}
							@Override
							public void onLoaderReset(Loader<TaskExecutor> arg0) 
							{
								
							}
						});
					}
				}
			}
		});
		return fragmentView;
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void doWork() 
	{
		onResumeData();
	}
	/**
	 * Called from both doWork and onResume, and it only hides the soft keyboard.
	 */
	public void onResumeData()
	{
		mCommonHelper.hideKeyboard(mainActivity);
		
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Restores the activity's options bar, search icon and toolbar, each only when it is
		// present.
		if(mainActivity.mRelativeLayoutOptions!=null)
		mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
		if(mainActivity.mImageViewSearch!=null)
		mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
		if(mainActivity.toolbar!=null)
			mainActivity.toolbar.setVisibility(View.VISIBLE);
		onResumeData();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	/***
	*ChatAdapter
	**/
	public class MyBaseAdapter extends ArrayAdapter<GetReturnDetailsData.Comments>
	{
		/**
		 * This is the same list instance the fragment passed in, so getCount and getView follow
		 * any changes made to it.
		 */
		ArrayList<GetReturnDetailsData.Comments>comments;
		public MyBaseAdapter(Context context, int resource,
				ArrayList<GetReturnDetailsData.Comments> objects) 
		{
			super(context, resource, objects);
			this.comments=objects;
		}
		
		@Override
		public int getCount() {
			return comments.size();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Rows are recycled. A new row inflates row_chat and caches its views in a ViewHolder
			// set as its tag, while a reused row takes the holder back from its tag.
			ViewHolder viewHolder;
			if(convertView==null)
			{
				convertView =mainActivity.getLayoutInflater().inflate(R.layout.row_chat, parent, false);
				viewHolder=new ViewHolder();
				viewHolder.dateView=(TextView) convertView.findViewById(R.id.row_chat_textview_date);
				viewHolder.messageView=(TextView) convertView.findViewById(R.id.row_chat_textview_message);
				viewHolder.nameView=(TextView) convertView.findViewById(R.id.row_chat_textview_name);
				viewHolder.orderLayout=(RelativeLayout) convertView.findViewById(R.id.row_chat_relative_order);
				convertView.setTag(viewHolder);
			}
			else
			viewHolder=(ViewHolder) convertView.getTag();
				
			viewHolder.messageView.setText(comments.get(position).getComment());
			// Admin rows get the green background and put the formatted date in nameView and the
			// sender name in dateView. All other rows use blue and the opposite placement.
			if(comments.get(position).getMsg_name().equalsIgnoreCase("Admin"))
			{
				viewHolder.orderLayout.setBackgroundColor(getResources().getColor(R.color.chat_green_color));
				String oldFormatDate=comments.get(position).getDate();
				// The server's 24-hour time is shown as a 24-hour time.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, MMM, d, yyyy  HH:mm:ss");
				try 
				{
					// Reformats the server's "yyyy-MM-dd HH:mm:ss" text into weekday, month, day
					// and year, then two spaces, then the same time. Day and month names follow
					// the device's default locale.
					String newFormatDate=sdf1.format(sdf.parse(oldFormatDate));
					viewHolder.nameView.setText(newFormatDate);
					viewHolder.nameView.setTextColor(Color.WHITE);
					viewHolder.dateView.setTextColor(Color.WHITE);
					
				} 
				catch (ParseException e) 
				{
				
					// On a parse failure the date view is not set here, so it keeps whatever text
					// and colour a recycled row last held.
					e.printStackTrace();
				}
				viewHolder.dateView.setText(comments.get(position).getMsg_name());
			}
			else
			{
				viewHolder.orderLayout.setBackgroundColor(getResources().getColor(R.color.blue_color));
				String oldFormatDate=comments.get(position).getDate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, MMM, d, yyyy  HH:mm:ss");
				try {
					String newFormatDate=sdf1.format(sdf.parse(oldFormatDate));
					viewHolder.dateView.setText(newFormatDate);
					viewHolder.dateView.setTextColor(Color.WHITE);
					viewHolder.nameView.setTextColor(Color.WHITE);
				} catch (ParseException e) {
				
					// The same applies here: a row whose date fails to parse keeps its previous
					// date text and colours.
					e.printStackTrace();
				}
				viewHolder.nameView.setText(comments.get(position).getMsg_name());
				}
			return convertView;
		}
		
	}
	/***
	*New ChatAdapter
	**/
	public class MyBaseAdapterNew extends ArrayAdapter<CommentVO>
	{
		/**
		 * This is the same list instance as chatMessages, which onLoadFinished clears and refills.
		 */
		ArrayList<CommentVO>comments;
		public MyBaseAdapterNew(Context context, int resource,
				ArrayList<CommentVO> objects) 
		{
			super(context, resource, objects);
			this.comments=objects;
		}
		
		@Override
		public int getCount() {
			return comments.size();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Row binding matches MyBaseAdapter and differs only in reading CommentVO items.
			ViewHolder viewHolder;
			if(convertView==null)
			{
				convertView =mainActivity.getLayoutInflater().inflate(R.layout.row_chat, parent, false);
				viewHolder=new ViewHolder();
				viewHolder.dateView=(TextView) convertView.findViewById(R.id.row_chat_textview_date);
				viewHolder.messageView=(TextView) convertView.findViewById(R.id.row_chat_textview_message);
				viewHolder.nameView=(TextView) convertView.findViewById(R.id.row_chat_textview_name);
				viewHolder.orderLayout=(RelativeLayout) convertView.findViewById(R.id.row_chat_relative_order);
				convertView.setTag(viewHolder);
			}
			else
			viewHolder=(ViewHolder) convertView.getTag();
				
			viewHolder.messageView.setText(comments.get(position).getComment());
			if(comments.get(position).getMsg_name().equalsIgnoreCase("Admin"))
			{
				viewHolder.orderLayout.setBackgroundColor(getResources().getColor(R.color.chat_green_color));
				String oldFormatDate=comments.get(position).getDate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, MMM, d, yyyy  HH:mm:ss");
				try 
				{
					String newFormatDate=sdf1.format(sdf.parse(oldFormatDate));
					viewHolder.nameView.setText(newFormatDate);
					viewHolder.nameView.setTextColor(Color.WHITE);
					viewHolder.dateView.setTextColor(Color.WHITE);
					
				} 
				catch (ParseException e) 
				{
				
					e.printStackTrace();
				}
				viewHolder.dateView.setText(comments.get(position).getMsg_name());
			}
			else
			{
				viewHolder.orderLayout.setBackgroundColor(getResources().getColor(R.color.blue_color));
				String oldFormatDate=comments.get(position).getDate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, MMM, d, yyyy  HH:mm:ss");
				try {
					String newFormatDate=sdf1.format(sdf.parse(oldFormatDate));
					viewHolder.dateView.setText(newFormatDate);
					viewHolder.dateView.setTextColor(Color.WHITE);
					viewHolder.nameView.setTextColor(Color.WHITE);
				} catch (ParseException e) {
				
					e.printStackTrace();
				}
				viewHolder.nameView.setText(comments.get(position).getMsg_name());
				}
			return convertView;
		}
		
	}
	/**
	 * Static, so holders keep no reference to the fragment; one is attached to each inflated row
	 * as its tag.
	 */
	static class ViewHolder
	{
		RelativeLayout orderLayout;
		TextView nameView,messageView,dateView;
	}
	/*********
	 * Posts the message in the background and stores the server response
	********/
	 public class FetchReturnMessage extends TaskExecutor
		{
		    /**
		     * The bundle is passed through to TaskExecutor; onCreateLoader builds this task with
		     * null.
		     */
		    protected FetchReturnMessage(Context mContext,Bundle bundle) {
				super(mContext,bundle);
			}
			@Override
			protected Object runInBackground() 
			{
				FetchReturnMessageService fetchOrderDetailService=new FetchReturnMessageService();
				// Cleared first so that a failure in this run cannot leave the previous reply for
				// onLoadFinished to show again.
				serverResponse=null;
				try 
				{
					// Reads the checkbox from the loader thread and applies the same label-to-code
					// mapping as the listener.
					if(reopenCheckBox.isChecked())
					{
						if(statusLabel.equalsIgnoreCase(getString(R.string.check_reopen)))
						{
							statusCode="1";
						}
						else if (statusLabel.equalsIgnoreCase(getString(R.string.mark_as_solved))) 
						{
							statusCode="2";
						}
					}
					else 
					statusCode="0";
					
					// A delivery status of "0" sends an empty consignment number; any other status
					// sends consignmentNo from the arguments.
					if(mGetOrderDetailsData.getDelivery_status().equalsIgnoreCase("0"))
					{
						// Posts to the add-return endpoint with the return id, status code,
						// consignment, user id, message text and user email, in that order.
						serverResponse=fetchOrderDetailService.getMessageData(mainActivity, AllURL.NEW_CRM1_URL+Tags.AddReturnWebservice,returnDetails.get(0).getReturn_id(),statusCode,"",loginData.getData().getUser().getQes_app_user_id(),suggestionText,loginData.getData().getUser().getApp_user_email());
					}
					else
					{
						serverResponse=fetchOrderDetailService.getMessageData(mainActivity, AllURL.NEW_CRM1_URL+Tags.AddReturnWebservice,returnDetails.get(0).getReturn_id(),statusCode,consignmentNo,loginData.getData().getUser().getQes_app_user_id(),suggestionText,loginData.getData().getUser().getApp_user_email());
					}
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				// The reply reaches onLoadFinished through serverResponse, not through this return
				// value.
				return null;
			}
		}
	
}
