/*
 * Turns a store home page JSON into a list of StoreCategoryVO sections, each holding StoreProduct
 * items, and saves the settings that come with it. getStoreData builds a request with
 * generateRequestJson, posts it with sendRequest, then hands the reply to parseJson and stores the
 * raw reply through DBService; the two getStoreDataFromSavedJason methods feed parseJson from a
 * saved file or a string instead. parseJson writes the JSON to a private file named after the app
 * name, copies the top-level "data" settings into SharedPreferences, then starts one MainRunnable
 * thread per "details" section, joins them all and saves the file again. Every public entry point
 * sets the shared appContext field before parseJson runs, because parseJson and MainRunnable read
 * preferences and files through it.
 */
package com.rennovio.comman.services.webservice;

import android.content.Context;
import android.content.SharedPreferences;


import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.gsonvo.StoreCategoryVO;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.HomeScreenNewInfo;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.PaymentVO;
import com.rennovio.vos.ResponseVO;
import com.rennovio.vos.StoreProduct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the appContext field shared between the entry methods, parseJson and MainRunnable, so one
 * instance should not serve overlapping calls from different contexts.
 */
public class StoreHomePageServiceNewTheme {
	/**
	 * Parses one section of the home page json into a category with its
	 * products and adds it to the shared category list
	 * 
	 */

	class MainRunnable implements Runnable {

		/**
		 * One element of the "details" array; run() may write into it, which changes the JSON that
		 * parseJson saves afterwards.
		 */
		JSONObject sectionJson;
		/**
		 * The list owned by the caller of parseJson; every section thread adds to it, so it is the
		 * lock object for those adds.
		 */
		ArrayList<StoreCategoryVO> categoryList;

		MainRunnable(ArrayList<StoreCategoryVO> categoryList, JSONObject sectionJson) {
			this.categoryList = categoryList;
			this.sectionJson = sectionJson;
		}

		@Override
		public void run() {

			// A new category is built for each section, so a section whose keys are all missing
			// still adds an empty category to the list.
			StoreCategoryVO categoryModel = new StoreCategoryVO();

			/** parsing index **/
			try {
				// Each key sits in its own try, so a missing or mistyped key leaves only that
				// property unset and parsing goes on with the next one.
				categoryModel.setIndex(sectionJson.getInt(PARAM_INDEX));
			} catch (JSONException e2) {
			}
			/** parsing title **/
			try {
				categoryModel.setTitle(sectionJson.getString(PARAM_TITLE));
			} catch (JSONException e2) {
			}
			/** parsing view type **/
			try {
				categoryModel.setView_type(sectionJson.getString(PARAM_VIEW_TYPE));
			} catch (JSONException e2) {
			}
			/** parsing category id **/
			try {
				categoryModel.setCategory_id(sectionJson.getString(PARAM_CATEGORY_ID));
			} catch (JSONException e2) {
			}
			// for recent view the item list comes from the locally saved file
			JSONArray jarrTemp = null;
			// On any failure in this block jarrTemp stays null and the section gets an empty
			// product list, even when the server sent items.
			try {

				// A section with no view_type throws here, before item_list is read, so its
				// products are skipped too.
				if (sectionJson.getString(PARAM_VIEW_TYPE).equalsIgnoreCase(PARAM_RECENTLY_VIEWED)) {

					Utility.debugger("jvs home come in if...");

					// Reads the file named "Recently " plus the app name; if that file is missing
					// the method returns an empty string.
					String mResponse = readFromRecentDataFile(appContext);

					Utility.debugger("jvs home come in recent..." + mResponse);

					// An empty string is not a valid JSON array, so with no recent-items file this
					// throws, item_list is never read, and the recently viewed section ends up
					// with no products.
					jarrTemp = new JSONArray(mResponse);

					// Replacing item_list inside the section object makes the recent items part of
					// the full JSON, so the save after the joins in parseJson stores them.
					sectionJson.put(PARAM_ITEM_LIST, jarrTemp);

				}

				// For a recently viewed section this reads back the array just put, so both paths
				// reach the loop below through the same key.
				jarrTemp = sectionJson.getJSONArray(PARAM_ITEM_LIST);

			} catch (Exception e1) {

			}

			// Starts empty, so a section without items still gets a non-null list.
			ArrayList<StoreProduct> productList = new ArrayList<StoreProduct>(0);

			if (jarrTemp != null) {
				for (int i1 = 0; i1 < jarrTemp.length(); i1++) {
					StoreProduct productModel = new StoreProduct();

					// If an element is not an object, item_objt stays null; each getter below then
					// throws, the catch absorbs it, and an empty StoreProduct is still added.
					JSONObject item_objt = null;
					try {
						item_objt = jarrTemp.getJSONObject(i1);
					} catch (JSONException e) {
					}
					// price
					try {
						// Price is read as a double, while discount, specialprice, stock and the
						// quantities below are kept as strings as sent.
						productModel.setPrice((item_objt.getDouble(PARAM_PRICE)));

					} catch (Exception e) {
					}
					// image
					try {
						productModel.setImgUrl(item_objt.getString(PARAM_IMAGE));
					} catch (Exception e) {

					}
					// /pickupcod
					try {
						productModel.setStringPickup_COD(item_objt.getString("pickup_cod"));
					} catch (Exception e) {

					}
					// category id
					try {
						productModel.setCategoryId(item_objt.getString(PARAM_CATEGORY_ID));
					} catch (Exception e) {

					}
					// category Name
					try {
						productModel.setCategoryName(item_objt.getString(PARAM_CATEGORY_NAME));
					} catch (Exception e) {

					}
					// name
					try {
						productModel.setName(item_objt.getString(PARAM_NAME));
					} catch (Exception e) {

					}
					// productid
					try {
						productModel.setProduct_id(item_objt.getString(PARAM_PRODUCT_ID));
					} catch (Exception e) {

					}
					// productid
					try {
						// The same productid value also fills this second id, so both setters hold
						// equal values.
						productModel.setMagentoId(item_objt.getString(PARAM_PRODUCT_ID));
					} catch (Exception e) {

					}

					// productdetailstype
					try {
						productModel.setProductDetailType(item_objt.getString(PARAM_PRODUCT_DETAIL_TYPE));
					} catch (Exception e) {
					}

					// product home type
					try {
						productModel.setProductHomeType(item_objt.getString(PARAM_PRODUCT_HOME_TYPE));
					} catch (Exception e) {
					}

					// PRODUCT PICKUP Option
					try {
						// Only this field logs a failure; a missing product_pickuponly prints a
						// stack trace for every item that lacks it.
						productModel.setStringPickupOnly(item_objt.getString(PARAM_PRODUCT_PICKUPONLY));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// product_home_type is read a second time into setHomeType, so both home
						// type properties match.
						productModel.setHomeType(item_objt.getString(PARAM_PRODUCT_HOME_TYPE));
					} catch (Exception e) {

					}
					// discount
					try {
						productModel.setDiscount(item_objt.getString(PARAM_DISCOUNT));
					} catch (Exception e) {

					}
					// specialprice
					try {
						productModel.setSpecialprice(item_objt.getString(PARAM_SPECIALPRICE));
					} catch (Exception e) {

					}
					// sku
					try {
						productModel.setSku(item_objt.getString(PARAM_SKU));
					} catch (Exception e) {

					}
					// available stock
					try {
						productModel.setAvailable_stock(item_objt.getString(PARAM_AVAILABLE_STOCK));
					} catch (Exception e) {

					}

					// TYPE ID
					try {
						productModel.setTypeId(item_objt.getString(PARAM_TYPE_ID));
					} catch (Exception e) {

					}
					// minimum qty
					try {
						productModel.setMinimum_qty(item_objt.getString(PARAM_MINIMUM_QTY));
					} catch (Exception e) {

					}
					// Maximum qty
					try {
						productModel.setMaximum_qty(item_objt.getString(PARAM_MAXIMUM_QTY));
					} catch (Exception e) {
					}
					// external url
					try {
						productModel.setExternalURL(item_objt.getString(PARAM_EXTERNAL_URL));
					} catch (Exception e) {

					}

					// Details Json For parsing of product details
					try {
						// The whole item object is kept as text twice, once for the detail screen
						// and once for recently viewed use, so later screens can read keys that
						// are not parsed here.
						productModel.setProductDetailsJson(item_objt.toString());
					} catch (Exception e) {

					}

					// item Json For parsing for recently view product
					try {
						productModel.setItemJson(item_objt.toString());
					} catch (Exception e) {

					}

					// Items are added in array order, so product order inside a category matches
					// the JSON.
					productList.add(productModel);
				}
			}
			categoryModel.setProductList(productList);

			// several section threads add to the same list
			synchronized (categoryList) {
				// Sections finish in whatever order their threads complete, so the list order can
				// differ from the JSON order; the parsed index is what records each section's
				// position.
				categoryList.add(categoryModel);
			}
		}
	}

	// category
	public static final String PARAM_MERCHANT_ID = "merchant_id";
	/**
	 * Keys read from each section and item object by MainRunnable; PARAM_HOME_TYPE further down
	 * has the same value as this one.
	 */
	public static final String PARAM_PRODUCT_HOME_TYPE = "product_home_type";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_WORKING_KEY = "working_key";
	public static final String PARAM_DISCOUNT = "discount";
	public static final String PARAM_SPECIALPRICE = "specialprice";
	public static final String PARAM_PRICE = "price";
	public static final String PARAM_SKU = "sku";
	public static final String PARAM_AVAILABLE_STOCK = "available_stock";
	public static final String PARAM_TYPE_ID = "typeid";
	public static final String PARAM_MINIMUM_QTY = "minimum_quantity";
	public static final String PARAM_MAXIMUM_QTY = "maximum_quantity";
	public static final String PARAM_EXTERNAL_URL = "external_url";
	public static final String PARAM_CATEGORY_ID = "category_id";
	public static final String PARAM_CATEGORY_NAME = "category_name";
	public static final String PARAM_PRODUCT_ID = "productid";
	public static final String PARAM_VIEW_TYPE = "view_type";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_IMAGE = "image";
	public static final String PARAM_INFO = "info";
	public static final String PARAM_PRODUCT_DETAIL_TYPE = "product_detail_type";
	public static final String PARAM_PRODUCT_PICKUPONLY = "product_pickuponly";
	public static final String PARAM_ITEM_LIST = "item_list";
	public static final String PARAM_RECENTLY_VIEWED = "recently_viewed";

	// payment
	public static final String PARAM_CURRENCY = "currency";
	/**
	 * Keys read from the top-level "data" object or from a payment method's info object.
	 */
	public static final String PARAM_CURRENCY_SYMBOL = "currency_symbol";
	public static final String PARAM_ACCESS_CODE = "access_code";
	public static final String PARAM_INDEX = "index";

	public static final String PARAM_PAYMENT_IMAGE_SIZE_LARGE = "image_size_large";

	public static final String PARAM_PAYMENT_CART_URL = "cart_url";
	public static final String PARAM_PAYMENT_METHODS = "payment_methods";

	/**
	 * Top-level "data" keys whose string values parseJson copies into their own SharedPreferences
	 * files.
	 */
	public final static String PARAM_IOS_APP_LINK = "ios_app_link";
	public final static String PARAM_ANDROID_APP_LINK = "android_app_link";
	public final static String PARAM_ADD_BUTON_SHOW = "add_button_show";
	public final static String PARAM_IMAGE_SCALE = "image_scale";
	public final static String PARAM_ZIPCODE_CHECK = "zipcode_check";
	public final static String PARAM_DELIVERY_TYPE = "delivery_type";
	public final static String RETURN_SYSTEM = "return_system";
	public final static String INQUIRY_FORM = "inquiry_form";
	public final static String CALL_FOR_PRICE = "call_for_price";
	public final static String WISHLIST_PRICE = "wishlist_price";
	public static final String PARAM_HOME_TYPE = "product_home_type";


	/**
	 * Writes mbody to the app's private files directory under the name mname; FileWriter without
	 * append replaces any earlier content, and an IOException is printed and ignored, leaving the
	 * caller unaware of it.
	 */
	public void CreateAndSaveFile(Context context, String mname, String mbody) {

		try {

			String FILENAME = mname;
			// the file is created in the app's private files directory
			File dir = context.getFilesDir();

			FileWriter mFileWriter = new FileWriter(dir.toString() + "/" + FILENAME);

			// write to the file
			mFileWriter.write(mbody);
			mFileWriter.flush();
			mFileWriter.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the recently viewed JSON text, or an empty string when the file cannot be opened or
	 * read; MainRunnable depends on that empty result to fall back to no products.
	 */
	public String readFromRecentDataFile(Context mContext) {
		String mResponse = "";

		try {

			File dir = mContext.getFilesDir();

			// The name is "Recently " followed by the app_name string resource, which keeps it
			// apart from the home page file that holds only the app name.
			File file = new File(dir.toString() + "/Recently "
					+ mContext.getString(R.string.app_name));

			// read the file into a byte array
			FileInputStream is = new FileInputStream(file);

			// The buffer is sized from available() and filled with one read; bytes become a String
			// in the platform default charset.
			byte[] buffer = new byte[is.available()];

			is.read(buffer);
			is.close();

			mResponse = new String(buffer);
			Utility.debugger("jvs mResponse...." + mResponse);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return mResponse;
	}

	/**
	 * Called only on the second branch of getStoreData, after the response has already been parsed
	 * and stored.
	 */
	public void searchWord(Context mContext) {
		BufferedReader br = null;

		String stringToFind = "\"view_type\": \"recently_viewed\"item_list\": []";
		stringToFind = stringToFind.replace("\\", " ");
		Utility.debugger("jvs home search..." + stringToFind);

		File dir = mContext.getFilesDir();
		File file = null;

		file = new File(dir.toString() + "/" + mContext.getString(R.string.app_name));

		// Reads the recent-items text before opening the home page file, so a missing recent file
		// only logs an empty string here.
		String uppendText = readFromRecentDataFile(mContext);

		Utility.debugger("jvs String uppendText...." + uppendText);
		String line;

		try {
			// Opens the home page file that parseJson writes; if it is missing the IOException is
			// caught below and nothing is logged.
			br = new BufferedReader(new FileReader(file));

			while ((line = br.readLine()) != null) {
				line.replace(line, uppendText);
				Utility.debugger("jvs String found...." + line);
			}

		} catch (IOException e) {
		} finally {
			// br stays null when opening failed, so the close is guarded; close errors are
			// ignored.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Reads back the home page file that parseJson saves, the one named by the app_name resource,
	 * and returns an empty string when it is missing or unreadable.
	 */
	public String ReadJsonData(Context mContext, String mName) {

		String mResponse = "";

		try {

			File dir = mContext.getFilesDir();
			File file = null;

			file = new File(dir.toString() + "/" + mContext.getString(R.string.app_name));

			// read the file into a byte array
			FileInputStream is = new FileInputStream(file);

			byte[] buffer = new byte[is.available()];

			is.read(buffer);
			is.close();

			mResponse = new String(buffer);
			Utility.debugger("jvs mResponse length...." + mResponse.length());

		} catch (IOException e) {
			e.printStackTrace();
		}

		return mResponse;
	}

	/**
	 * Set by each getStore entry method; parseJson and MainRunnable use it for preferences and the
	 * recent-items file, so calling parseJson before any entry method throws a
	 * NullPointerException.
	 */
	Context appContext;


	/**
	 * Wraps the merchant id, app code, screen density and width in a HomeScreenNewInfo and lets
	 * RequestFactory turn it into the JSON body sent by sendRequest.
	 */
	public JSONObject generateRequestJson(String mMerchantId, String appcode,String screenDensity, String screenWidth) {
		HomeScreenNewInfo oReq = new HomeScreenNewInfo(mMerchantId,appcode,
                screenDensity, screenWidth);

		return new RequestFactory().getFinalRequestObject(oReq);

	}

	/**
	 * Requests the home page data from the server, parses it into categories
	 * and stores the response in the database. On failure the categories
	 * parsed so far are returned.
	 */
	public ArrayList<StoreCategoryVO> getStoreData(Context context, String serverUrl,
				String mMerchantId, String appcode, String string, String string2,
				ResponseVO model, boolean fetchOnLine) {

		// Filled by the section threads inside parseJson; returned even when a later step fails.
		ArrayList<StoreCategoryVO> categoryList = new ArrayList<StoreCategoryVO>();

		appContext = context;

		JSONObject myJson = null;

		long time = System.currentTimeMillis();

		DBService dbservice = new DBService();

		try {
			
			Utility.debugger("jvs home fetchOnLine..."+fetchOnLine);

			// Both branches post the request, parse it and store the response; only the second one
			// also calls searchWord.
			if (fetchOnLine) {
				Utility.debugger("jvs home fetchOnLine if...");

				try {

					// The two plain String parameters go to generateRequestJson as screen density
					// and screen width, in that order.
					myJson = generateRequestJson(mMerchantId, appcode, string, string2);
					Utility.debugger("jvs home new theme url..." + serverUrl);
					Utility.debugger("jvs home new theme req..." + myJson);
					// If the request fails, the exception skips parsing and storing and ends in
					// the outer catch, so the caller gets an empty list.
					myJson = sendRequest(serverUrl, myJson, context);

					// parseJson has already joined all section threads when it returns, so the
					// list is complete before the response is stored.
					parseJson(context, categoryList, myJson);
					Utility.debugger("jvs home new theme response received...");
					// The full reply, including any recently viewed items merged in during
					// parsing, is what goes to the database.
					model.setResponse(myJson.toString());
					Utility.debugger("jvs home new theme time milliseconds...."
							+ (System.currentTimeMillis() - time));

					// A database failure here still returns the categories already parsed, since
					// the outer catch swallows it.
					dbservice.setResponseInDB(context, model);

					Utility.debugger("jvs string search word 1...");

				} catch (Exception e1) {
					throw e1;
				}

			} else {
				Utility.debugger("jvs home fetchOnLine else...");

				myJson = generateRequestJson(mMerchantId, appcode, string, string2);

				try {
					Utility.debugger("jvs home new theme url..." + serverUrl);
					Utility.debugger("jvs home new theme req..." + myJson);
					myJson = sendRequest(serverUrl, myJson, context);

					parseJson(context, categoryList, myJson);

					model.setResponse(myJson.toString());

					dbservice.setResponseInDB(context, model);

					Utility.debugger("jvs url home new theme time milliseconds...."
							+ (System.currentTimeMillis() - time));

					Utility.debugger("jvs string search word 2...");
					searchWord(context);

					Utility.debugger("jvs home time elapsedTime...."
							+ (System.currentTimeMillis() - time));
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {

		} catch (Throwable t) {

		}

		Utility.debugger("jvs home category return..." + categoryList.size());
		// Never null; an empty list stands for a failed request, a status of 0, or malformed data.
		return categoryList;
	}

	/**
	 * Parses the given saved home page json into categories.
	 */
	public ArrayList<StoreCategoryVO> getStoreDataFromSavedJasonFromString(Context context, String mResponse) {

		// A null mResponse throws on equalsIgnoreCase, is caught below, and yields an empty list.
		ArrayList<StoreCategoryVO> categoryList = new ArrayList<StoreCategoryVO>();

		appContext = context;

		long time = System.currentTimeMillis();

		try {

			Utility.debugger("jvs saved jason...");

			// Unlike getStoreDataFromSavedJason, this path does not write the response to the
			// database, though parseJson still rewrites the file and preferences.
			if (!mResponse.equalsIgnoreCase("")) {

				parseJson(context, categoryList, new JSONObject(mResponse));

				Utility.debugger("jvs url home new theme time milliseconds...."
						+ (System.currentTimeMillis() - time));

				Utility.debugger("jvs string search word 3...");
			}

		} catch (Exception e) {

		} catch (Throwable t) {

		}

		return categoryList;
	}

	/**
	 * Parses the home page json saved in the locally stored file and stores it
	 * in the database.
	 */
	public ArrayList<StoreCategoryVO> getStoreDataFromSavedJason(Context context,ResponseVO model) {

		// Reads the file parseJson last saved, so it shows the home page from the most recent
		// successful parse.
		ArrayList<StoreCategoryVO> categoryList = new ArrayList<StoreCategoryVO>();

		appContext = context;

		JSONObject myJson = null;

		long time = System.currentTimeMillis();

		String mResponse = null;
		DBService dbservice = new DBService();

		try {

			mResponse = ReadJsonData(context,context.getString(R.string.app_name));

			Utility.debugger("jvs saved jason...");

			// An empty file or one that cannot be read skips parsing and the database write,
			// returning an empty list.
			if (!mResponse.equalsIgnoreCase("")) {

				myJson = new JSONObject(mResponse);

				parseJson(context, categoryList, myJson);

				model.setResponse(myJson.toString());

				// Stores the saved JSON through DBService as getStoreData does, so later readers
				// see the same record whichever path filled it.
				dbservice.setResponseInDB(context, model);

				Utility.debugger("jvs url home new theme time milliseconds...."
						+ (System.currentTimeMillis() - time));
			}

		} catch (Exception e) {

		} catch (Throwable t) {

		}

		return categoryList;
	}

	/**
	 * Posts the request json to the given url and returns the json response.
	 * Exceptions of the connection are logged and rethrown unchanged.
	 */
	public JSONObject sendRequest(String url, JSONObject criteria,Context context) {

		// Stays null only if HttpConnector returns null; every failure leaves by an exception.
		JSONObject myJson = null;

		try {
			try {
				Utility.debugger("jvs URL req" + criteria.toString());
				myJson = HttpConnector.getJSONObject(url,criteria);
			} catch (MalformedURLException e) {
				Utility.debugger("MalformedURLException");
				e.printStackTrace();
				throw e;
			} catch (SocketTimeoutException e) {
				Utility.debugger("SocketTimeoutException");
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				Utility.debugger("IOException");
				e.printStackTrace();
				throw e;
			} catch (JSONException e) {

				Utility.debugger("JSONException");
				e.printStackTrace();
				throw e;
			} catch (Exception e) {

				Utility.debugger("Exception");
				throw e;
			}
		} catch (Throwable t) {
			// sneakyThrow throws the original exception itself; the throw keyword here only tells
			// the compiler this line never completes, so callers receive the checked exception
			// even though the method declares none.
			throw sneakyThrow(t);
		}
		return myJson;
	}

	/**
	 * Returns the same list it was given, after all section threads have joined; the outer
	 * JSONException catch means a missing required key leaves the list empty and skips the final
	 * save.
	 */
	public ArrayList<StoreCategoryVO> parseJson(Context context,ArrayList<StoreCategoryVO> categoryList,JSONObject json) {
		// Becomes true only when every required step succeeded, which controls the second save at
		// the end.
		boolean parsed = false;
		try {
			// A status of 0 skips everything: no file, no preferences, no categories.
			if (json.getJSONObject("data").getInt("status") != 0) {
				
				// First save of the raw server JSON, before the sections run; the later save
				// overwrites it with the version that includes recent items.
				CreateAndSaveFile(context, context.getString(R.string.app_name), json.toString());

				String tempJson = null;

				// app_type and platform are read outside any inner try, so if either is missing
				// the JSONException aborts the rest of parsing and no categories are built.
				tempJson = json.getJSONObject("data").getString(
						"app_type");

				SharedPreferences mAppTypePreference = appContext
						.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_TYPE, Context.MODE_PRIVATE);
				SharedPreferences.Editor mAppTypeEditor = mAppTypePreference.edit();

				mAppTypeEditor.putString(Tags.APPKEY, tempJson);

				mAppTypeEditor.commit();

				// view_type is optional: a missing value only prints a stack trace and parsing
				// continues.
				try {

					tempJson = json.getJSONObject("data").getString(
							"view_type");

					SharedPreferences mPreference = appContext
							.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_VIEW, Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor = mPreference.edit();

					mEditor.putString(Tags.VIEWTYPE, tempJson);

					mEditor.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}

				tempJson = json.getJSONObject("data").getString(
						"platform");

				SharedPreferences mPlatformPreference = appContext
						.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
				SharedPreferences.Editor mPlatformEditor = mPlatformPreference.edit();

				mPlatformEditor.putString(Tags.PLATFORMKEY, tempJson);

				mPlatformEditor.commit();

				try {

					// All payment handling shares one try, so a missing payment_methods array or a
					// malformed entry stops this block without affecting the settings that follow.
					JSONArray jsonArray = json.getJSONObject("data").getJSONArray(
							PARAM_PAYMENT_METHODS);
					
					DBService dbService = new DBService();
					
					// The array is wrapped as an object under payment_methods and saved with the
					// fixed supplier id, keeping the full list even for methods without info.
					JSONObject mainObject = new JSONObject();
					
					mainObject.put(PARAM_PAYMENT_METHODS, jsonArray);
					
					PaymentVO vo = new PaymentVO();
					
					vo.setSupplierID(Tags.SUPPLIER_ID);
					
					vo.setParamJSON(mainObject.toString());
					
					dbService.insertPaymentTypes(appContext, vo);
					
					// Each method that has info overwrites the same preference keys, so when
					// several methods carry info the last one in the array decides the stored
					// values.
					for (int i = 0; i < jsonArray.length(); i++) {

						if (jsonArray.getJSONObject(i).has("info")) {

							JSONObject infoJsonObject = jsonArray.getJSONObject(i).getJSONObject(
									"info");

							SharedPreferences mPaymentName = appContext
									.getSharedPreferences(
											"SHARED_PREFRENCE_COMMON_PAYMENT",
											Context.MODE_PRIVATE);

							SharedPreferences mCcEvanuePreference = appContext
									.getSharedPreferences(
											"SHARED_PREFRENCE_CCAVENUE_DATA",
											Context.MODE_PRIVATE);

							SharedPreferences.Editor mEditorPaymentName = mPaymentName.edit();

							SharedPreferences.Editor mEditor = mCcEvanuePreference.edit();

							mEditorPaymentName.putString(Tags.PAYNETZ_INFO,
									infoJsonObject.toString());

							mEditorPaymentName.commit();

							if (infoJsonObject != null) {
								if (infoJsonObject instanceof JSONObject
										&& infoJsonObject.length() != 0) {

									// If any of merchant_id, access_code or working_key is
									// missing, the throw ends the whole loop, and later payment
									// methods are not processed.
									String merchantId = jsonArray.getJSONObject(i)
											.getJSONObject("info")
											.getString("merchant_id");

									String accessCode = jsonArray.getJSONObject(i)
											.getJSONObject("info")
											.getString("access_code");

									String wrkngKey = jsonArray.getJSONObject(i)
											.getJSONObject("info")
											.getString("working_key");

									mEditor.putString(Tags.MERCHANT_ID, merchantId);
									mEditor.putString(Tags.MERCHANT_ID, merchantId);
									mEditor.putString(Tags.ACCESS_CODE, accessCode);
									mEditor.putString(Tags.WORKING_KEY,wrkngKey);

									mEditor.commit();

								}
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Every optional setting below has its own try, so a missing key keeps whatever
				// value the preferences held before and does not stop the others.
				try {

					tempJson = json.getJSONObject("data").getString(
							PARAM_PAYMENT_CART_URL);

					SharedPreferences mPreference = appContext
							.getSharedPreferences("PREFRENCE_URLS",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor mEditor = mPreference.edit();

					mEditor.putString("PREFRENCE_CART_URL", tempJson);

					mEditor.commit();

				} catch (Exception e) {

				}

				try {

					SharedPreferences mImageSizePreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_IMAGE_SIZE",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor mImageSizeEditor = mImageSizePreference.edit();

					String string = json.getJSONObject("data").getString(
							PARAM_PAYMENT_IMAGE_SIZE_LARGE);

					mImageSizeEditor.putString(Tags.TAG_SHARED_IMAGE_SIZE,
							string);

					mImageSizeEditor.commit();

				} catch (Exception e) {

				}



				try {

					SharedPreferences mWishListPricePreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_WISHLIST_PRICE",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor mWishListPriceEditor = mWishListPricePreference.edit();

					String string = json.getJSONObject("data").getString(
							WISHLIST_PRICE);

					mWishListPriceEditor.putString(Tags.TAG_WISHLIST_PRICE,
							string);

					mWishListPriceEditor.commit();

				} catch (Exception e1) {
				}

				try {

					SharedPreferences mCallForPricePreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_CALL_FOR_PRICE",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor mCallForPriceEditor = mCallForPricePreference.edit();

					String string1 = json.getJSONObject("data").getString(
							CALL_FOR_PRICE);

					mCallForPriceEditor.putString(Tags.TAG_CALL_FOR_PRICE,
							string1);

					mCallForPriceEditor.commit();

				} catch (Exception e1) {
				}

				try {

					SharedPreferences mInquiryPreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_INQUIRY_FORM",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor mInquiryEditor = mInquiryPreference.edit();

					String string2 = json.getJSONObject("data").getString(
							INQUIRY_FORM);

					mInquiryEditor.putString(Tags.TAG_INQUIRY_FORM, string2);

					mInquiryEditor.commit();

				} catch (Exception e1) {
				}

				try {

					SharedPreferences mReturnSystemPreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_RETURN_SYSTEM",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor mReturnSystemEditor = mReturnSystemPreference.edit();

					String string3 = json.getJSONObject("data").getString(
							RETURN_SYSTEM);

					mReturnSystemEditor
							.putString(Tags.TAG_RETURN_SYSTEM, string3);

					mReturnSystemEditor.commit();

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Delivery Slot

				try {

					SharedPreferences mDeliveryPreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_DELIVERY_TYPE",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor mDeliveryEditor = mDeliveryPreference.edit();

					String string5 = json.getJSONObject("data").getString(
							PARAM_DELIVERY_TYPE);

					mDeliveryEditor.putString(Tags.TAG_SHARED_DELIVERY_TYPE,
							string5);

					mDeliveryEditor.commit();

				} catch (Exception e) {
				}

				try {

					SharedPreferences ImageScalePreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_IMAGE_SCALE",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor ImageScaleEditor = ImageScalePreference.edit();

					String string6 = json.getJSONObject("data").getString(
							PARAM_IMAGE_SCALE);

					ImageScaleEditor.putString(Tags.TAG_SHARED_IMAGE_SCALE,
							string6);

					ImageScaleEditor.commit();

				} catch (Exception e) {
				}

				try {

					SharedPreferences AddButtonShowPreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_ADD_BUTTON",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor AddButtonShowEditor = AddButtonShowPreference.edit();

					String string7 = json.getJSONObject("data").getString(
							PARAM_ADD_BUTON_SHOW);

					AddButtonShowEditor.putString(Tags.TAG_SHARED_ADD_BUTTON,
							string7);

					AddButtonShowEditor.commit();

				} catch (Exception e1) {
				}

				try {

					SharedPreferences AndroidAppPreference = appContext
							.getSharedPreferences(
									"SHARED_PREFRENCE_ANDROID_APP",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor AndroidAppEditor = AndroidAppPreference.edit();

					String string8 = json.getJSONObject("data").getString(
							PARAM_ANDROID_APP_LINK);

					AndroidAppEditor.putString(Tags.TAG_ANDROID_APP,
							string8);

					AndroidAppEditor.commit();

				} catch (Exception e) {
				}

				try {

					SharedPreferences IosAppPreference = appContext
							.getSharedPreferences("SHARED_PREFRENCE_IOS_APP",
									Context.MODE_PRIVATE);

					SharedPreferences.Editor iosAppEditor = IosAppPreference.edit();

					String string9 = json.getJSONObject("data").getString(
							PARAM_IOS_APP_LINK);

					iosAppEditor.putString(Tags.TAG_IOS_APP, string9);

					iosAppEditor.commit();

				} catch (Exception e1) {

				}

				// zipcode validation

				Tags.TAG_ZIPCODE_CHECK = json.getJSONObject("data")
						.getString(PARAM_ZIPCODE_CHECK);

				// Currency is stored only while no currency rate is saved
				tempJson = null;

				SharedPreferences mPreference_currency = appContext
						.getSharedPreferences(
								"SHARED_PREFRENCE_CURRENCY_RATE",
								Context.MODE_PRIVATE);

				tempJson = mPreference_currency.getString("", "");

				if (tempJson.equalsIgnoreCase("")) {
					// Currency and its symbol are each tried separately, so one can be saved while
					// the other is missing.
					try {

						SharedPreferences mCurrencyPreference = appContext
								.getSharedPreferences(
										"SHARED_PREFRENCE_CURRENCY",
										Context.MODE_PRIVATE);

						SharedPreferences.Editor mCurrencyEditor = mCurrencyPreference.edit();

						String currency = json.getJSONObject("data")
								.getString(PARAM_CURRENCY);

						mCurrencyEditor.putString("", currency);

						mCurrencyEditor.commit();

					} catch (Exception e1) {
					}

					// Currency Symbol

					try {
						SharedPreferences mCurrencySymbol_Preference = appContext
								.getSharedPreferences(
										"SHARED_PREFRENCE_CURRENCY_SYMBOL",
										Context.MODE_PRIVATE);

						SharedPreferences.Editor mCurrencySymbolEditor = mCurrencySymbol_Preference
								.edit();

						String currencySymbol = json.getJSONObject("data")
								.getString(PARAM_CURRENCY_SYMBOL);

						mCurrencySymbolEditor.putString("", currencySymbol);

						mCurrencySymbolEditor.commit();

					} catch (Exception e1) {

					}

				}

				// A missing details array throws, parsed stays false, and the list comes back
				// empty.
				JSONArray jsonArray = json.getJSONObject("data")
						.getJSONArray("details");

				// each section is parsed on its own thread; wait for all of them
				ArrayList<Thread> threadP = new ArrayList<Thread>();

				MainRunnable runnable1;
				// All threads start before any join, so sections are parsed at the same time; with
				// five sections, five threads run at once and the loop below waits for each in
				// turn.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sectionJosnObject = jsonArray.getJSONObject(i);

					runnable1 = new MainRunnable(categoryList,
							sectionJosnObject);

					Thread workerThreadb = new Thread(runnable1);
					workerThreadb.start();
					threadP.add(workerThreadb);

				}
				for (int i = 0; i < threadP.size(); i++) {
					try {
						// An interrupted join is ignored and the loop moves to the next thread, so
						// the method can return before that section has been added.
						threadP.get(i).join();
					} catch (InterruptedException e) {

					}
				}
				// Reached only when no JSONException was thrown above, which is the condition for
				// the second save below.
				parsed = true;

			}
		} catch (JSONException e) {

		}
		
		// This runs after the section threads have joined, so the saved copy includes the recently
		// viewed items merged in by MainRunnable. It runs only when status is not 0 and the
		// sections were parsed, and it overwrites the file written above. It uses appContext, not
		// context.
		if (parsed) {
			CreateAndSaveFile(appContext, appContext.getString(R.string.app_name), json.toString());
		}
		
		return categoryList;
	}

	/**
	 * Throws the given throwable without the compiler requiring it to be
	 * declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased at runtime, so the original throwable, checked or not, is
		// thrown unchanged.
		throw (T) thrown;
	}

}
