package com.welderia.imo.helper;

import android.Manifest;
import android.os.Build;
import android.util.ArrayMap;

import com.welderia.imo.entity.TelAreaEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Process-wide mutable statics; nothing here is persisted, so values reset when the process
 * restarts.
 */
public class AppConstants {
  public static int firstRequestCode;
  public static int secondRequestCode;
  public static boolean firstFlag = false;
  public static boolean secondFlag = false;
  public static boolean thirdFlag = false;
  public static boolean fourthFlag = false;
  public static boolean fifthFlag = false;
  //权限相关
  public static final String[] cameraAndStoragePermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
  public static final String[] calendarPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
  //权限相关
  public static double ratio = 1.0;
  public static String currency = "USDM";
  public static List<TelAreaEntity> telAreaList;//电话区号
  public static int counter = 0;
  public static boolean flag = false;
  public static String firstValue = "";
  public static String secondValue = "";
  public static String thirdValue = "";
  public static String supportNumber = "2025550143";
  /**
   * Device values are read once, when the class loads.
   */
  public static String deviceBrand = Build.BRAND;
  public static String deviceModel = Build.MODEL;
  public static String osVersion = Build.VERSION.RELEASE;
  public static String downloadUrl = "https://www.payapp.example/#/download";
  /**
   * Profile ("mine") values cached by whichever screen fetched the profile last.
   */
  public static boolean userInfoLoaded = false;
  public static boolean bindEmail = false;
  public static boolean bindMobile = false;
  public static boolean bindGoogleAuth = false;
  public static boolean payCodeSet = false;
  public static String authKey = "";//key of the BIO_PAY_MAP / BIO_PAY_PWD_MAP preferences maps
  public static String inviteUrl = "";
  public static String inviteCode = "";
  /**
   * The login screen may be opened by HttpResultObserver only while this is true.
   */
  public static boolean loginPromptEnabled = true;
  public static int mailCodeSeconds;
  public static int telCodeSeconds;
  public static int orderTabPosition;
  public static boolean appStarted = false;

  /**
   * Synchronized: keys are put on the main thread and taken by the network threads at once.
   */
  public static Map<String, String> extras = Collections.synchronizedMap(new ArrayMap<>());
}
