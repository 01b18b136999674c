package com.altalor.app.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

public class Gettoken extends AppCompatActivity {
  /**
   * Reads "token" from the "info" preferences. The result is never null.
   */
  public static String tokenuser(Context context){
      // check user login
      SharedPreferences bearertoken = context.getSharedPreferences("info",MODE_PRIVATE);
      String token = bearertoken.getString("token", null);
      if(token==null){ token="hkjhkhjhjh"; } // fallback token when the user is not logged in
      return token;
  }
}
