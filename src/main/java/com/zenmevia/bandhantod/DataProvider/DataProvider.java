/*
 * Wraps the app's one SQLite connection with helpers that run raw SQL, read single values or row
 * maps, and bulk-load JSON payloads into tables whose columns are discovered at runtime. The
 * connection comes from the DatabaseHelper singleton in the constructor. Every query method resets
 * the shared cursor field, fills it from rawQuery, walks it from the first row to past the last,
 * and closes it. The import methods take a JSON object keyed by table name. ReturnMasterFieldValue
 * lists a table's lowercase column names, getIgnoreCase lowercases each record's keys to match,
 * and each column is filled from the key of the same name. Most methods catch and log errors and
 * return an empty or null result instead of throwing.
 */
package com.zenmevia.bandhantod.DataProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenmevia.bandhantod.Utility.Validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataProvider {

	private Context context;
	public SQLiteDatabase sqLiteDatabase;
	private DatabaseHelper dbHelper;
	private final static String TAG = "DataProvider";
	static final int DATABASE_VERSION = 1;
	static final String DATABASE_NAME = "BANDHANTOD";
	/**
	 * Shared by every query method; each one nulls it, assigns a fresh rawQuery result and closes
	 * it after reading.
	 */
	private Cursor cursor;
	SharedPreferences sharedPreferences;

	/**
	 * Any exception while opening preferences or the database is swallowed, which leaves
	 * sqLiteDatabase null. The helper copies or opens the file only on its first getInstance call.
	 */
	public DataProvider(Context context) {
		try {
			this.context = context;
			sharedPreferences = context.getSharedPreferences("BTSharedPreference",Context.MODE_PRIVATE);
			sqLiteDatabase = (DatabaseHelper.getInstance(this.context,DATABASE_NAME)).getDatabase();
			cursor = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Runs one statement in its own transaction, marked successful only when execSQL returns. A
	 * failing statement is rolled back and only logged, never thrown.
	 */
	public void executeSql(String value) {
		sqLiteDatabase.beginTransaction();
		try {
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();
			sqLiteDatabase.execSQL(value);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.e(TAG, "Error in executeSql :: " + ex.getMessage());
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * Returns the integer in the first column of the last row the query yields, e.g. 7 for a
	 * SELECT COUNT(*) that counts 7 rows. Returns 0 when there are no rows or the query fails.
	 */
	public int getMaxRecord(String sql) {
		try {
			cursor = null;
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, null);
			int tmpCount=0;
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {

				 tmpCount= (cursor.getInt(0));
					cursor.moveToNext();
				}
				cursor.close();
			}
			return tmpCount;

		} catch (Exception e) {
			Log.e(TAG, "Error in getMaxRecord :: " + e.getMessage());
		}
		return 0;
	}


	/**
	 * Returns 1 whenever the query runs without an exception, whatever rows it yields, and 0 when
	 * it throws, e.g. on a column or table that does not exist; the row walk only advances the
	 * cursor.
	 */
	public int getcheckField(String sql) {
		try {
			cursor = null;
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, null);

			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					cursor.moveToNext();
				}
				cursor.close();
			}
			return 1;
		} catch (Exception e) {
			Log.e(TAG, "Error in getMaxRecord :: " + e.getMessage());
		}
		return 0;
	}

	/**
	 * Uses the same walk as getMaxRecord, so a multi-row result gives the first column of the last
	 * row as a string. Returns an empty string when there are no rows or on error.
	 */
	public String getRecord(String sql) {
		try {
			String tmpCount = "";
			cursor = null;
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, null);

			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					tmpCount = cursor.getString(0);
					cursor.moveToNext();
				}
				cursor.close();
			}
			return tmpCount;

		} catch (Exception e) {
			Log.e(TAG, "Error in getRecord :: " + e.getMessage());
		}
		return "";
	}
	/**
	 * The argument is run as a whole statement by executeSql, so it must be complete SQL, and its
	 * errors are already caught there.
	 */
	public void DeleteRecord(String selectSurveyGUID) {
		try {
			executeSql(selectSurveyGUID);
		} catch (Exception e) {
			System.out.println("error in deletng data  " + e);
		}
	}

	public String[] ReturnMasterFieldValue(String masterName) {
		String selectQuery = "PRAGMA table_info (" + masterName + ")";
		this.cursor = null;
		String[] arrRecord = null;
		try {
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();
			this.cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			if (cursor != null) {
				arrRecord = new String[cursor.getCount()];

				int i = 0;
				this.cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					arrRecord[i] = cursor.getString(1).toLowerCase();
					i++;
					cursor.moveToNext();
				}
				this.cursor.close();
			}
			return arrRecord;
		} catch (Exception e) {
			Log.e(TAG, "Error in ReturnMasterFieldValue :: " + e.getMessage());
			return arrRecord;
		}
	}

	/**
	 * For each listed table, replaces all rows with the JSON array stored under that table's name.
	 * The array is fetched before ClearMasterData, so a missing key throws first and leaves that
	 * table untouched, and a failure on one table does not stop the rest. Inserts run one
	 * statement each, with no wrapping transaction.
	 */
	public void ImportMasterInMyWay(JSONObject jsonObject, String[] tableName) {
		for (int j = 0; j < tableName.length; j++) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray(tableName[j]);
				String[] fieldName = ReturnMasterFieldValue(tableName[j]);
				ClearMasterData(tableName[j]);
				for (int i = 0; i < jsonArray.length(); i++) {
					ContentValues cv = new ContentValues();
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					// Needed because optString lookups are case-sensitive and the column names are
					// lowercase.
					jsonObject1 = getIgnoreCase(jsonObject1);
					if (jsonObject1 != null) {
						// Only the table's own columns are copied: JSON keys with no matching
						// column are ignored, and a column absent from the record gets optString's
						// empty string.
						for (int k = 0; k < fieldName.length; k++) {
							cv.put(fieldName[k], Validate.returnStringValue(jsonObject1.optString(fieldName[k])));
						}
					}

					sqLiteDatabase.insert(tableName[j], null, cv);
				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}
	}

	/**
	 * Copies every top-level key in lowercase, e.g. {"SurveyGUID":"a1","Default":5} becomes
	 * {"surveyguid":"a1","defaultvalue":5}. Keys that differ only in case collapse to one, and the
	 * value iterated later wins. On error it returns what was copied so far.
	 */
	public JSONObject getIgnoreCase(JSONObject jo) {
		JSONObject jsonObject = new JSONObject();
		try {
			Iterator<String> iter = jo.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				if (key != null) {
					// "Default" is stored under the column name "defaultvalue"
					if (key.equalsIgnoreCase("Default"))
						jsonObject.put("defaultvalue".toLowerCase(), jo.get(key));
					else
						jsonObject.put(key.toLowerCase(), jo.get(key));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Upserts instead of clearing. PrimaryKey[j] names the key columns for tableName[j], so the
	 * two arrays must be parallel. Each table loads inside one transaction: an error on any row
	 * rolls back that whole table while the other tables go on.
	 */
	public void ImportDataInMyWay(JSONObject jsonObject, String[] tableName, String[][] PrimaryKey) {
		for (int j = 0; j < tableName.length; j++) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray(tableName[j]);
				String[] fieldName = ReturnMasterFieldValue(tableName[j]);
				// Skips tables with no columns, which includes names that do not exist in the
				// database.
				if (fieldName.length > 0) {

					sqLiteDatabase.beginTransaction();
					try {
						// Reused across rows, but every table column is put again for each record,
						// so no value carries over from the previous row.
						ContentValues cv = new ContentValues();
						String[] keyName;
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							jsonObject1 = getIgnoreCase(jsonObject1);
							keyName = PrimaryKey[j];
							String strWhere = "";

							// For keys {"SurveyGUID","ID"} this builds "surveyguid =? AND id =?",
							// with the record's values bound in the same order.
							String[] siwhere = new String[keyName.length];
							for (int k = 0; k < keyName.length; k++) {
								if (k == keyName.length - 1)
									strWhere = strWhere + keyName[k].toLowerCase() + " =?";
								else
									strWhere = strWhere + keyName[k].toLowerCase() + " =? AND ";
								siwhere[k] = Validate.returnStringValue(jsonObject1.optString(keyName[k].toLowerCase()));
							}

							for (int k = 0; k < fieldName.length; k++) {
								cv.put(fieldName[k], Validate.returnStringValue(jsonObject1.optString(fieldName[k])));
							}

							// Update the row by its key; insert it when no row matched
							int upd = sqLiteDatabase.update(tableName[j], cv, strWhere, siwhere);
							if (upd <= 0)
								sqLiteDatabase.insert(tableName[j], null, cv);
						}

						sqLiteDatabase.setTransactionSuccessful();

						Log.e("insert  ", tableName[j]);
					} catch (Exception ex) {
						Log.e("error  ", ex.toString());
					} finally {
						sqLiteDatabase.endTransaction();
					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void ClearMasterData(String tableName) {
		String deleteQuery = "Delete from " + tableName;
		executeSql(deleteQuery);
	}

	/**
	 * Returns one map per row from column name to value, each value passed through
	 * Validate.returnStringValue. The list is empty when nothing matches and null if the query
	 * itself throws.
	 */
	public ArrayList<HashMap<String, String>> getDynamicVal(String sqlString) {
		cursor = null;
		ArrayList<HashMap<String, String>> arrMainQue = null;
		try {
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();
			cursor = sqLiteDatabase.rawQuery(sqlString, null);
			if (cursor != null) {
				arrMainQue = new ArrayList<HashMap<String, String>>();
				int i = 0;
				cursor.moveToFirst();
				HashMap<String, String> hmMain;
				while (cursor.isAfterLast() == false) {
					hmMain = new HashMap<String, String>();
					for (i = 0; i < cursor.getColumnNames().length; i++) {
						hmMain.put(cursor.getColumnName(i),
								Validate.returnStringValue(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i)))));
					}
					arrMainQue.add(hmMain);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error in MSTFormQuestion :: " + e.getMessage());
		}
		return arrMainQue;
	}

	/**
	 * Builds "Select * from <table> <clause>" from tableName[j] and whereClaue[j], e.g. "Select *
	 * from MstUser where ID=1"; the clause may be empty. It returns inside the loop, so the rows
	 * come from the first table whose query succeeds, with values as raw cursor strings.
	 */
	public ArrayList<HashMap<String, String>> getDynamicValQuery(String[] tableName, String[] whereClaue) {
		ArrayList<HashMap<String, String>> arrMainQue = null;
		for (int j = 0; j < tableName.length; j++) {
			String query = "Select * from " + tableName[j] + " " + whereClaue[j];
			cursor = null;
			try {
				if (sqLiteDatabase == null)
					sqLiteDatabase = dbHelper.getDatabase();
				cursor = sqLiteDatabase.rawQuery(query, null);
				if (cursor != null) {
					arrMainQue = new ArrayList<HashMap<String, String>>();
					int i = 0;
					cursor.moveToFirst();
					HashMap<String, String> hmMain;
					while (cursor.isAfterLast() == false) {
						hmMain = new HashMap<String, String>();
						for (i = 0; i < cursor.getColumnNames().length; i++) {
							hmMain.put(cursor.getColumnName(i),
									cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
						}
						arrMainQue.add(hmMain);
						cursor.moveToNext();
					}
					cursor.close();
				}
				return arrMainQue;
			} catch (Exception e) {
				Log.e(TAG, "Error in MSTFormQuestion :: " + e.getMessage());
			}
		}
		return arrMainQue;
	}

	/**
	 * flag 0 inserts cv, flag 1 updates the rows whose key columns equal the matching entries of
	 * data, and any other flag does nothing. Keys {"A","B"} give "A=? and B=?", so data needs at
	 * least as many entries as key.
	 */
	public void Save(ContentValues cv, String tableName, String[] key, String[] data, int flag) {
		try {
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();

			if (flag == 0) {
				Log.d(TAG, "Save :: " + sqLiteDatabase.insert(tableName, null, cv));
			} else if (flag == 1) {
				String strWhere = "";
				String strWher = "";
				String[] siwhere = new String[key.length];
				for (int k = 0; k < key.length; k++) {
					if (k == 0)
						strWher = key[k] + "=?";
					else
						strWher = " and " + key[k] + "=?";
					siwhere[k] = data[k];
					strWhere = strWhere + strWher;
				}
				Log.d(TAG, "Save :: " + sqLiteDatabase.update(tableName, cv, strWhere, siwhere));
			}

		} catch (Exception e) {
			Log.e(TAG, "Error in " + tableName + " :: " + e.getMessage());
		}
	}

	/**
	 * Replaces a survey's tracker rows. The delete runs first so that saving again never
	 * duplicates rows, then one row is inserted for each non-empty path. Each row has ImageFlag 1,
	 * IsDataUpload 0, IsEdited 1 and IsImageUpload 0, so the first insert ends in values
	 * (?,?,'Signature',1,0,1,0). The three statements share no transaction, so a failed insert
	 * leaves the delete applied.
	 */
	public void SaveImage( String imagePath, String signpath,String SurveyGuid)
	{
		final String q1 = "Delete from Tbl_ImageTracker where SurveyGUID=?";
		String q2="",q3="";
		if(imagePath.length()>0)
		{
			q2 =
					"Insert into Tbl_ImageTracker (SurveyGUID,ImageName,ImageFieldName,ImageFlag,IsDataUpload,IsEdited,IsImageUpload) values (?,?,'"
							+ "Signature" +"',1,0"+","+1+","+0+")";

		}

		if(signpath.length()>0)
		{
			q3 =
					"Insert into Tbl_ImageTracker (SurveyGUID,ImageName,ImageFieldName,ImageFlag,IsDataUpload,IsEdited,IsImageUpload) values (?,?,'"
							+ "Stamp" +"',1,0"+","+1+","+0+")";

		}

		try {
			sqLiteDatabase.execSQL(q1, new Object[]{SurveyGuid});
			if(imagePath.length()>0) {
				sqLiteDatabase.execSQL(q2, new Object[]{SurveyGuid, imagePath});
			}
			if(signpath.length()>0) {
				sqLiteDatabase.execSQL(q3, new Object[]{SurveyGuid, signpath});
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Returns one map per result row in which every column name maps to an empty string; the
	 * stored values are never read.
	 */
	public ArrayList<HashMap<String, String>> getDynamicValBlank(String sqlString) {
		cursor = null;
		ArrayList<HashMap<String, String>> arrMainQue = null;
		try {
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();
			cursor = sqLiteDatabase.rawQuery(sqlString, null);
			if (cursor != null) {
				arrMainQue = new ArrayList<HashMap<String, String>>();
				int i = 0;
				cursor.moveToFirst();
				HashMap<String, String> hmMain;
				while (cursor.isAfterLast() == false) {
					hmMain = new HashMap<String, String>();
					for (i = 0; i < cursor.getColumnNames().length; i++) {
						hmMain.put(cursor.getColumnName(i), "");
					}
					arrMainQue.add(hmMain);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error in MSTFormQuestion :: " + e.getMessage());
		}
		return arrMainQue;
	}

	/**
	 * Reads the first column of the last row as a blob; returns null when there are no rows or the
	 * query fails.
	 */
	public byte[] getRecordvalue(String qry) {
		try {
			byte[] tmpCount =null;
			 cursor = null;
			if (sqLiteDatabase == null)
				sqLiteDatabase = dbHelper.getDatabase();
			cursor = sqLiteDatabase.rawQuery(qry, null);

			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					tmpCount = cursor.getBlob(0);
					cursor.moveToNext();
				}
				cursor.close();
			}
			return tmpCount;

		} catch (Exception e) {
			Log.e(TAG, "Error in getRecord :: " + e.getMessage());
		}
		return null;
	}

}
