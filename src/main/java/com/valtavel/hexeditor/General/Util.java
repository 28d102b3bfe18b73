/*
 * Static helpers for the hex editor screens: integer remainders, decoding hex pairs to characters,
 * and replacing or colouring one character of a text row by its 1-based column. It also has
 * keyboard, theme-colour and storage-permission helpers. isShowEditFunctionality accepts last
 * digits 1 to 8, the same column numbers that the two switch-based editing methods handle.
 */
package com.valtavel.hexeditor.General;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valtavel.hexeditor.R;

import java.io.File;

/**
 * This class contains only method used in project which is helpful.
 */
public class Util {

    /**
     * For positive n the result lies in 0..n-1; for example, modulo(-3, 10) gives -3 + 10 = 7. An
     * n of 0 throws ArithmeticException.
     */
    public static int modulo(int m, int n) {
        int mod = m % n;
        if (mod < 0) {
            mod += n;
        }
        return mod;
    }

    /**
     * Negative input gives a negative digit; for example, -13 yields -3.
     */
    public static int lastDigit(int number) {
        int last = number % 10;
        return last;
    }

    //check string is empty or not.
    public static boolean isNonEmptyString(String str) {
        // Whitespace-only strings count as empty; a null argument throws NullPointerException at
        // trim().
        return str.trim().length() != 0;
    }

    //check for Edit menu visibility available or not.
    public static boolean isShowEditFunctionality(int position) {
        // A last digit of 0 or 9 disables editing, so positions 20 and 29 return false while 23
        // returns true.
        int iColunno = Util.lastDigit(position);
        boolean flag = true;
        if (iColunno == 0) {
            flag = false;
        } else if (iColunno == 9) {
            flag = false;
        }
        return flag;
    }

    // convert Hex Value to ascii
    public static String hexToASCII(String hexValue) {
        StringBuilder output = new StringBuilder("");
        // Each two-character slice is read as one base-16 value and cast to a char, so "4142"
        // becomes "AB". A trailing odd digit or a non-hex pair throws inside the loop, is logged
        // and adds nothing.
        for (int i = 0; i < hexValue.length(); i += 2) {
            int end = i + 2;
            try {
                String str = hexValue.substring(i, end);
                String sbyte = String.valueOf((char) Integer.parseInt(str, 16));
                output.append(sbyte);
            } catch (Exception ex) {
                Log.d("TAG", "hexToASCII(): " + ex);
            }
        }
        return output.toString();
    }

    // Edit textview according to Hex position
    public static String EditTextAccordingtoHex(String strUpdateHex, String strOldHex, int iSelectedColumnNo) {
        String str = strOldHex;
        String strword = hexToASCII(strUpdateHex);
        // Columns are 1-based, and the decoded text replaces the character at that column. For
        // example, old "abcdefgh", update "41" and column 3 give "ab" + "A" + "defgh". If decoding
        // yields nothing the character is removed; columns outside 1 to 8 return the old text.
        switch (iSelectedColumnNo) {
            case 1:
                strword = strword + str.substring(1, str.length());
                break;
            case 2:
                strword = str.substring(0, 1) + strword + str.substring(2, str.length());
                break;
            case 3:
                strword = str.substring(0, 2) + strword + str.substring(3, str.length());
                break;
            case 4:
                strword = str.substring(0, 3) + strword + str.substring(4, str.length());
                break;
            case 5:
                strword = str.substring(0, 4) + strword + str.substring(5, str.length());
                break;
            case 6:
                strword = str.substring(0, 5) + strword + str.substring(6, str.length());
                break;
            case 7:
                strword = str.substring(0, 6) + strword + str.substring(7, str.length());
                break;
            case 8:
                strword = str.substring(0, 7) + strword + str.substring(8, str.length());
                break;
            default:
                strword = str;
                break;
        }
        return strword;
    }

    //text color changed of edit text
    public static String ChangeCharacterTextColor(int position, String str) {
        // The character at the 1-based position is wrapped in a cyan font tag for HTML rendering,
        // so position 2 of "abc" gives "a<font color='#00FFFF'>b</font>c". The position must be
        // between 1 and the length, or substring throws; above 8, only the wrapped character is
        // returned.
        String str1 = str.substring(position - 1, position);
        String strword = "<font color='#00FFFF'>" + str1 + "</font>";
        switch (position) {
            case 1:
                strword = strword + str.substring(1, str.length());
                break;
            case 2:
                strword = str.substring(0, 1) + strword + str.substring(2, str.length());
                break;
            case 3:
                strword = str.substring(0, 2) + strword + str.substring(3, str.length());
                break;
            case 4:
                strword = str.substring(0, 3) + strword + str.substring(4, str.length());
                break;
            case 5:
                strword = str.substring(0, 4) + strword + str.substring(5, str.length());
                break;
            case 6:
                strword = str.substring(0, 5) + strword + str.substring(6, str.length());
                break;
            case 7:
                strword = str.substring(0, 6) + strword + str.substring(7, str.length());
                break;
            case 8:
                strword = str.substring(0, 7) + strword + str.substring(8, str.length());
                break;
            default:
                break;
        }
        return strword;
    }

    //hide opened keyboard in activity
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static int fetchAccentColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        // Returns 0 when colorAccent does not resolve; the TypedArray is recycled after reading.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static boolean checkExternal_writePermission(Context mContext) {
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // The cast requires an Activity context. The outcome arrives later in that activity's
            // onRequestPermissionsResult with STORAGE_REQUEST_W_permission, so false means only
            // that the request was started.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.STORAGE_REQUEST_W_permission);
            return false;
        }
    }

    public static void HandleRquest_R_external(int[] grantResults, Context mContext) {
        // Only the first result is checked. An empty array, as from a cancelled request, does
        // nothing, and a denial that may still show a rationale gives no message.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //permission denied permanently: tell the user to grant it in the settings
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SettingPermissionMsg), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void HandleRquest_W_external(int[] grantResults, Context mContext) {
        // Applies the same rule as the read handler to WRITE_EXTERNAL_STORAGE.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //permission denied permanently: tell the user to grant it in the settings
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SettingPermissionMsg), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }
}
