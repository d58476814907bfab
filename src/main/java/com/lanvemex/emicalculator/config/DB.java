/*
 * Keeps loan profiles in a SQLite table whose rows hold an integer id and a JSON text with the
 * loan's details; the database is shipped as an app asset. open() must run before either read
 * method, because both query through the readable handle it stores in a field. The read methods
 * decode each row's JSON into LoanProfile objects. The write methods each get their own writable
 * handle and store the caller's JSON string as it is. Reading all profiles also deletes any row
 * whose saved EMI is "NaN".
 */
package com.lanvemex.emicalculator.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvemex.emicalculator.models.LoanProfile;
import com.lanvemex.emicalculator.models.LoanType;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DB extends SQLiteAssetHelper {

    /**
     * Name of the prebuilt database asset that SQLiteAssetHelper copies into place on first use.
     */
    private static final String DATABASE_NAME = "loan_profiles.sqlite";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "loan_profiles";
    private SQLiteDatabase database;
    private Context context;

    public DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With forced upgrade, raising DATABASE_VERSION makes the helper replace the database with
        // the asset copy rather than run upgrade scripts.
        setForcedUpgrade();
        this.context = context;
    }

    public void open() {
        // Until this runs, the field is null and both read methods fail on their first query.
        database = getReadableDatabase();
    }

    public ArrayList<LoanProfile> getLoanProfileData() {
        // Column 0 is read as the id and column 1 as the JSON text, so the table's column order
        // must stay id, then profile JSON.
        Cursor cursor = database.query(TABLE_NAME,
                new String[]{"*"}, null,
                null, null, null, null);
        cursor.moveToFirst();
        ArrayList<LoanProfile> loanProfiles = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            LoanProfile loanProfile = new LoanProfile();
            loanProfile.setId(cursor.getInt(0));
            try {
                JSONObject jsonObject = new JSONObject(cursor.getString(1));
                int loanTypeNumber = jsonObject.getInt("loan_type");
                // loan_type is stored 1-based: 1 maps to the first LoanType constant, 2 to the
                // second. A value of 0, or one above the constant count, throws an index exception
                // that is not caught here.
                loanProfile.setLoanType(LoanType.values()[loanTypeNumber - 1]);
                loanProfile.setProfileName(jsonObject.getString("profile_name"));
                loanProfile.setPrincipalAmt(Float.valueOf(jsonObject.getString("principal_amt")));
                loanProfile.setInterest(Float.valueOf(jsonObject.getString("interest")));
                loanProfile.setLoanTenure(jsonObject.getInt("loan_tenure"));
                loanProfile.setLoanTenureType(jsonObject.getString("loan_tenure_type"));
                DecimalFormat decimalFormat = new DecimalFormat();
                // Parsing to BigDecimal uses the default locale's separators, so in a locale using
                // commas for grouping, "1,234.5" reads as 1234.5 before it becomes a float.
                decimalFormat.setParseBigDecimal(true);
                // Profiles saved with an invalid EMI are removed and skipped
                if (jsonObject.getString("emi").equals("NaN")) {
                    // This deletes while the cursor is still open, and the cursor is then stepped
                    // past the deleted row.
                    deleteLoanProfile(loanProfile.getId());
                    cursor.moveToNext();
                    continue;
                }
                loanProfile.setEmi(((BigDecimal) decimalFormat.parse(jsonObject.getString("emi")))
                        .floatValue());
                loanProfile.setFirstEMIDate(jsonObject.getString("first_emi_date"));
                loanProfile.setLoanAcNumber(jsonObject.getString("loan_ac_number"));
                loanProfile.setLoanTakenFrom(jsonObject.getString("loan_provider"));
                loanProfile.setContactNumber(jsonObject.getString("contact_number"));
                loanProfile.setContactEmail(jsonObject.getString("contact_email"));
                loanProfile.setRemarks(jsonObject.getString("note"));
                // Only the exact string "1" turns the reminder on; any other value leaves it off.
                loanProfile.setReminder(jsonObject.getString("is_reminding").equals("1"));
            } catch (JSONException e) {
                // When a key is missing or a number fails to parse, the fields set before it keep
                // their values, and the partly filled profile is still added to the list.
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            loanProfiles.add(loanProfile);
            cursor.moveToNext();
        }
        cursor.close();
        return loanProfiles;
    }

    public LoanProfile getLoanProfile(int id) {
        // The id is joined straight into the SQL text, so it must be an int, as the signature
        // ensures.
        final String whereClause = " id = " + id;
        Cursor cursor = database.query(TABLE_NAME,
                new String[]{"*"}, whereClause,
                null, null, null, null);
        cursor.moveToFirst();
        LoanProfile loanProfile = new LoanProfile();
        // Each matching row overwrites the same object, so the last match wins. With no match, a
        // profile holding only default field values is returned.
        while (!cursor.isAfterLast()) {
            loanProfile.setId(cursor.getInt(0));
            try {
                JSONObject jsonObject = new JSONObject(cursor.getString(1));
                int loanTypeNumber = jsonObject.getInt("loan_type");
                loanProfile.setLoanType(LoanType.values()[loanTypeNumber - 1]);
                loanProfile.setProfileName(jsonObject.getString("profile_name"));
                loanProfile.setPrincipalAmt(Float.valueOf(jsonObject.getString("principal_amt")));
                loanProfile.setInterest(Float.valueOf(jsonObject.getString("interest")));
                loanProfile.setLoanTenure(jsonObject.getInt("loan_tenure"));
                loanProfile.setLoanTenureType(jsonObject.getString("loan_tenure_type"));
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setParseBigDecimal(true);
                // Unlike the list read, this method has no "NaN" check, so that value goes
                // straight to the parser.
                loanProfile.setEmi(((BigDecimal) decimalFormat.parse(jsonObject.getString("emi")))
                        .floatValue());
                loanProfile.setFirstEMIDate(jsonObject.getString("first_emi_date"));
                loanProfile.setLoanAcNumber(jsonObject.getString("loan_ac_number"));
                loanProfile.setLoanTakenFrom(jsonObject.getString("loan_provider"));
                loanProfile.setContactNumber(jsonObject.getString("contact_number"));
                loanProfile.setContactEmail(jsonObject.getString("contact_email"));
                loanProfile.setRemarks(jsonObject.getString("note"));
                loanProfile.setReminder(jsonObject.getString("is_reminding").equals("1"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return loanProfile;
    }

    public int deleteLoanProfile(int id) {
        SQLiteDatabase database = getWritableDatabase();
        int aff = 0;
        try {
            // Returns the number of rows removed: 0 when no id matches or the delete throws.
            aff = database.delete(TABLE_NAME, " id = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handle open() shares with the read methods stays open for their cursor.
            if (database != this.database) {
                database.close();
            }
        }
        return aff;
    }

    public long insertLoanProfile(String data) {
        SQLiteDatabase database = getWritableDatabase();
        long insertedId = 0L;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("loan_profile", data);
            // insert returns the new row id, or -1 when SQLite reports a failure. The method
            // returns 0 only if an exception is thrown first.
            insertedId = database.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return insertedId;
    }

    public long updateLoanProfile(int lpId, String data) {
        SQLiteDatabase database = getWritableDatabase();
        int affectedRows = 0;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("loan_profile", data);
            // The int count of changed rows is widened to long for the return: 1 when the id
            // exists, 0 otherwise or on an exception.
            affectedRows = database.update(TABLE_NAME, contentValues, " id =" + lpId, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return affectedRows;
    }

}
