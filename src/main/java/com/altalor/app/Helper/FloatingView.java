package com.altalor.app.Helper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.altalor.app.R;

/**
 * Holds one popup at a time. Each call to onShowPopup replaces the stored window.
 */
public class FloatingView {
    private static PopupWindow popWindow;
    private FloatingView(){}
    /*
     * Method to dismiss the popup window
     */
    public static void dismissWindow(){
        // onShowPopup must have run first, because the field is null until then. Only the most
        // recent popup is dismissed.
        popWindow.dismiss();
    }
    /*
     * Method to show a popup window at the bottom of the screen
     */
    public static  void onShowPopup(Activity activity,View inflatedView){
        // get a reference to the view used as the popup's parent
        View mainLayout = activity.findViewById(R.id.img_attach);
        // create the popup window
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        popWindow = new PopupWindow(inflatedView, width, height, focusable);

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Outside taps are only delivered for dismissal when a background is set.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // pan the window when the keyboard opens so it doesn't cover the buttons
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 100);

    }
}
